package guard.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.soldevex.odvpn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.AppInfo;
import app.data.DataPoint;
import app.data.SettingsStore;
import app.prefs.AppPrefs;
import de.blinkt.openvpn.core.OpenVPNService;
import guard.ui.UgA;
import guard.ui.WbA;
import server.BackendServer;
import strings.StringDecoder;
import tasks.AppLoader;
import testing.TestBackend;
import util.AppStorage;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void lay(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), OpenVPNService.class),
                Robolectric.buildService(OpenVPNService.class).create().get().onBind(new Intent()));
        HoA home = Robolectric.buildActivity(HoA.class).setup().get();
        Map<Integer, Class<?>> screens = Map.of(R.id.mivSplit, TlA.class, R.id.mivSpeed, StA.class,
                R.id.mivMoreApps, MrA.class, R.id.mivUsage, UgA.class, R.id.mivLanguage, LaA.class,
                R.id.mivPrivacy, WbA.class, R.id.mivFeedback, FbA.class, R.id.mivChat, ChatWindowActivity.class);
        for (Map.Entry<Integer, Class<?>> item : screens.entrySet()) {
            home.findViewById(item.getKey()).performClick();
            assertEquals(item.getValue().getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.mivShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.mivRate).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.mivExit).performClick();
        assertEquals(StringDecoder.decode(-27049297247189L), shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void speedTestRunsAgainstBackendAndOpensResult() throws Exception {
        BackendServer backend = TestBackend.start();
        try {
            StA screen = Robolectric.buildActivity(StA.class).setup().get();
            screen.findViewById(R.id.startButton).performClick();
            TestBackend.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
            assertEquals(SrA.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
            // the download samples as the result screen reads them (stored under the writer's name)
            String key = StringDecoder.decode(-6570893179861L) + StringDecoder.decode(-7691879644117L) + StringDecoder.decode(-6519353572309L);
            List<DataPoint> download = AppStorage.getInstance().getList(key, DataPoint.class);
            assertTrue(download.stream().anyMatch(point -> point.getValue() > 0));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void splitTunnellingListsAppsAndKeepsTheChoice() throws Exception {
        install("org.example.browser", "Browser");
        install("org.example.mail", "Mail");
        TlA screen = Robolectric.buildActivity(TlA.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(screen.getString(R.string.n_app_using_vpn, 2), ((TextView) screen.findViewById(R.id.app_header_title)).getText().toString());
        lay(list);
        CheckBox mail = list.getChildAt(1).findViewById(R.id.checkbox);
        mail.performClick();
        assertEquals(screen.getString(R.string.n_app_using_vpn, 1), ((TextView) screen.findViewById(R.id.app_header_title)).getText().toString());
        screen.onBackPressed();
        Set<String> bypassing = AppStorage.getInstance().getStringSet(StringDecoder.decode(-22213164071893L), null);
        assertEquals(Set.of("Mail"), bypassing);
    }

    @Test
    public void appLoaderListsInstalledAppsButThisOne() {
        install("org.example.browser", "Browser");
        List<AppInfo> seen = new ArrayList<>();
        List<AppInfo> apps = AppLoader.load(RuntimeEnvironment.getApplication(), seen::add);
        assertEquals(1, apps.size());
        assertEquals("Browser", apps.get(0).getLabel());
        assertEquals(apps, seen);
    }

    @Test
    public void moreAppsShowsEmptyStateWithoutApps() {
        MrA screen = Robolectric.buildActivity(MrA.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
    }
}
