/*
 * Checks what starting the application leaves behind and what the privacy screen shows, using
 * Robolectric. The first test reads the notification channels and the stored SDK context. The
 * second builds the privacy activity, then compares the URL its WebView last loaded and its action
 * bar title.
 */
package guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.SdkInitializer;
import guard.ui.WbA;
import strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesChannelsAndContext() {
        // Robolectric creates the application before the test body runs, so the three channels and
        // the context must come from application startup alone.
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("openvpn_bg"));
        assertNotNull(manager.getNotificationChannel("openvpn_newstat"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("openvpn_userreq").getImportance());
        assertEquals(app, SdkInitializer.getAppContext());
    }

    @Test
    public void privacyPolicyLoadsItsPage() {
        WbA activity = Robolectric.setupActivity(WbA.class);
        WebView webView = activity.findViewById(com.soldevex.odvpn.R.id.webView);
        // The expected URL comes from the same decoder call the screen is compared against, so
        // both sides change together if the encoded key changes.
        assertEquals(StringDecoder.decode(-6107036711893L), shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(com.soldevex.odvpn.R.string.string_privacy_policy), activity.getSupportActionBar().getTitle());
    }
}
