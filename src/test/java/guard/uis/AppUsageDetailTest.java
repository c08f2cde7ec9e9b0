/*
 * Opens the per-app usage screen for the host package and checks that changing its time filter
 * sends a new request to the usage service. NetStatsPrefs is prepared in detail mode before the
 * activity starts. Services started during setup are drained, so only the request caused by the
 * spinner change is inspected.
 */
package guard.uis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import app.netusage.NetStatsPrefs;
import soldevex.od.model.AppNetUsage;
import stats.ViewMode;
import strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AppUsageDetailTest {

    @Test
    public void filterChangeAsksServiceForThatApp() {
        AppNetUsage app = new AppNetUsage();
        app.setPackageName(RuntimeEnvironment.getApplication().getPackageName());
        app.setLabel("This app");
        NetStatsPrefs.init();
        // Detail mode must be set before the activity is created, because the screen reads it
        // while starting.
        NetStatsPrefs.setViewMode(ViewMode.DETAIL); // as the usage list does before opening it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UdA.class)
                .putExtra(StringDecoder.decode(-4277380643797L), app);
        UdA screen = Robolectric.buildActivity(UdA.class, open).setup().get();
        assertEquals("This app", ((TextView) screen.findViewById(R.id.textAppName)).getText().toString());
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        // Discards every service start queued while the screen opened, so the next one read comes
        // from the filter change alone.
        while (host.getNextStartedService() != null) {
            // requests made while the screen opened
        }
        ((Spinner) screen.findViewById(R.id.spinnerTime)).setSelection(2);
        // Spinner selection callbacks are delivered through the main looper, so nothing is started
        // until it is idled.
        ShadowLooper.idleMainLooper();
        Intent request = host.getNextStartedService();
        // The request carries the encoded action and extra keys the screen uses, plus the same
        // package that was opened.
        assertEquals(StringDecoder.decode(-4101286984661L), request.getAction());
        AppNetUsage asked = request.getParcelableExtra(StringDecoder.decode(-4217251101653L));
        assertEquals(app.getPackageName(), asked.getPackageName());
        // Spinner position 2 maps to YESTERDAY, and the screen stores it in the shared prefs and
        // marks a detail result as pending.
        assertEquals(model.TimeRange.YESTERDAY, NetStatsPrefs.getTimeRange());
        assertEquals(true, NetStatsPrefs.isDetailPending());
    }
}
