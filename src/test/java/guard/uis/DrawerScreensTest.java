/*
 * Walks the navigation drawer of the home screen and the screens it opens: split tunnelling, the
 * speed test, the app loader and the more-apps list. Packages are installed through the shadow
 * package manager, and RecyclerViews are laid out by hand so their rows exist. Tests that need
 * server data start the test backend and stop it in finally, so a failure does not leave it
 * running for later tests. The split-tunnelling test relies on the choices saved when the screen
 * is left being read back when it is opened again.
 */
package guard.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.soldevex.odvpn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.data.AppInfo;
import de.blinkt.openvpn.core.OpenVPNService;
import guard.ui.UgA;
import guard.ui.WbA;
import server.BackendServer;
import strings.StringDecoder;
import tasks.AppLoader;
import tasks.FetchAppsTask;
import testing.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /**
     * Registers a minimal package with a label, so the app list shows it without a real APK.
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * A RecyclerView creates its child rows only on layout, so the tests measure and lay it out at
     * a fixed size before reading getChildAt.
     */
    static void lay(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        // The home screen binds to the VPN service while it starts, so its binder is registered
        // before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), OpenVPNService.class),
                Robolectric.buildService(OpenVPNService.class).create().get().onBind(new Intent()));
        HoA home = Robolectric.buildActivity(HoA.class).setup().get();
        Map<Integer, Class<?>> screens = Map.of(R.id.mivSplit, TlA.class, R.id.mivSpeed, StA.class,
                R.id.mivMoreApps, MrA.class, R.id.mivUsage, UgA.class, R.id.mivLanguage, LaA.class,
                R.id.mivPrivacy, WbA.class, R.id.mivFeedback, FbA.class, R.id.mivChat, ChatWindowActivity.class);
        // Map.of gives no fixed order, but each click is checked against the very next started
        // activity, so the order does not matter.
        for (Map.Entry<Integer, Class<?>> item : screens.entrySet()) {
            home.findViewById(item.getKey()).performClick();
            assertEquals(item.getValue().getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.mivShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.mivRate).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.mivExit).performClick();
        // Exit starts an activity identified only by the decoded action string, not by a
        // component.
        assertEquals(StringDecoder.decode(-27049297247189L), shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void speedTestRunsAgainstBackendAndOpensResult() throws Exception {
        BackendServer backend = TestBackend.start();
        try {
            StA screen = Robolectric.buildActivity(StA.class).setup().get();
            screen.findViewById(R.id.startButton).performClick();
            // The peek call leaves the started activity queued, so the next line can still take it
            // and read its intent.
            TestBackend.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
            Intent result = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(SrA.class.getName(), result.getComponent().getClassName());
            // The result screen is built from the same intent the speed test sent, so the measured
            // values must travel in its extras.
            SrA shown = Robolectric.buildActivity(SrA.class, result).setup().get();
            assertTrue(Float.parseFloat(((TextView) shown.findViewById(R.id.tvDownloadSpeed)).getText().toString()) > 0);
            assertTrue(Float.parseFloat(((TextView) shown.findViewById(R.id.tvUploadSpeed)).getText().toString()) > 0);
            assertFalse(((TextView) shown.findViewById(R.id.tvPingSpeed)).getText().toString().isEmpty());
        } finally {
            backend.stop();
        }
    }

    private static TlA openSplitTunnelling() throws Exception {
        TlA screen = Robolectric.buildActivity(TlA.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Exactly two rows are expected, the two installed packages. The app loader leaves out the
        // host app itself.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        lay(list);
        return screen;
    }

    private static CheckBox mailBox(TlA screen) {
        // Row 1 is the second installed package, the mail app, once the list has been laid out.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.checkbox);
    }

    @Test
    public void splitTunnellingKeepsItsOptionsAndTheAppsLeftOut() throws Exception {
        install("org.example.browser", "Browser");
        install("org.example.mail", "Mail");
        TlA screen = openSplitTunnelling();
        // With no app excluded yet, both installed apps count as using the VPN.
        assertEquals(screen.getString(R.string.n_app_using_vpn, 2), ((TextView) screen.findViewById(R.id.app_header_title)).getText().toString());
        screen.findViewById(R.id.checkboxBypassMode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper, so the confirmed bypass mode is applied before the row is
        // toggled.
        ShadowLooper.idleMainLooper();
        mailBox(screen).performClick();
        assertEquals(screen.getString(R.string.n_app_using_vpn, 1), ((TextView) screen.findViewById(R.id.app_header_title)).getText().toString());
        // Leaving the screen stores the options and the excluded apps that the reopened screen
        // reads back.
        screen.onBackPressed();

        TlA again = openSplitTunnelling();
        assertTrue(((CheckBox) again.findViewById(R.id.checkboxOn)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.checkboxBypassMode)).isChecked());
        assertFalse(mailBox(again).isChecked());
        assertEquals(again.getString(R.string.n_app_using_vpn, 1), ((TextView) again.findViewById(R.id.app_header_title)).getText().toString());

        // leaving while the apps are still loading keeps the stored choice
        CountDownLatch loading = new CountDownLatch(1);
        // Reads the loader's private static executor and gives it a task that waits on the latch.
        // The next screen is then left while its app list is still loading.
        ExecutorService loader = ReflectionHelpers.getStaticField(FetchAppsTask.class, "executor");
        loader.execute(() -> {
            try {
                loading.await();
            } catch (InterruptedException ignored) {
            }
        });
        Robolectric.buildActivity(TlA.class).setup().get().onBackPressed();
        loading.countDown();
        // Once the latch is released, a freshly opened screen still shows mail excluded. The
        // interrupted load did not overwrite the stored choice.
        assertFalse(mailBox(openSplitTunnelling()).isChecked());
    }

    @Test
    public void appLoaderListsInstalledAppsButThisOne() {
        install("org.example.browser", "Browser");
        List<AppInfo> seen = new ArrayList<>();
        // The callback sees each app as it is added, so its list must equal the returned one in
        // content and order.
        List<AppInfo> apps = AppLoader.load(RuntimeEnvironment.getApplication(), seen::add);
        assertEquals(1, apps.size());
        assertEquals("Browser", apps.get(0).getLabel());
        assertEquals(apps, seen);
    }

    @Test
    public void moreAppsListsTheServedAppsInOrderAndOpensTheirStorePage() throws Exception {
        MrA empty = Robolectric.buildActivity(MrA.class).setup().get();
        // Before any backend data has been stored, the screen shows its empty layout instead of
        // the list.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layoutEmpty).getVisibility());
        BackendServer backend = TestBackend.start();
        try {
            // Runs the splash start against the backend, so the served app list is stored before
            // the backend is stopped.
            SplashLanguagePushTest.start(true);
        } finally {
            backend.stop();
        }
        // Built after the backend has stopped, so the rows can only come from the stored list.
        MrA screen = Robolectric.buildActivity(MrA.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        lay(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        assertEquals(List.of("Quick Scanner", "Clean Notes", "Daily Weather"), names);
        list.getChildAt(0).findViewById(R.id.tvGo).performClick();
        // Tapping the first row's button opens a store URI carrying that app's package name.
        assertEquals("market://details?id=org.example.scanner", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
