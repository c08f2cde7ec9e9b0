/*
 * Runs the home screen against a real OpenVPNService instance bound through Robolectric and a test
 * backend that serves the server list. setUp starts the backend, registers the service binder for
 * bindService and loads the servers before any activity is built. tearDown stops the VPN and the
 * backend, so connection state in VpnStatus does not leak into the next test. The helpers drive
 * the connect path: tapping Connect, granting the VPN permission in LaunchVPN and finding the
 * service start that carries the server address.
 */
package guard.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.livechatinc.inappchat.ChatWindowEventsListener;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.soldevex.odvpn.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import api.ServerLoader;
import app.prefs.AppPrefs;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.VpnStatus;
import guard.LaunchVPN;
import server.BackendServer;
import testing.TestBackend;
import util.CountryNameResolver;

/**
 * The home screen as the app runs it: the engine stand-in is the bound VPN service, the backend
 * stand-in serves the server list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Shared by setUp, the helpers and the tests for reading started services and binding.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by tests that restart the backend with other data, so tearDown always stops the
     * latest one.
     */
    private BackendServer backend;
    private OpenVPNService engine;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        engine = Robolectric.buildService(OpenVPNService.class).create().get();
        // Every bindService to OpenVPNService in this application now receives this instance's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), engine.onBind(new Intent()));
        loadServers();
    }

    /**
     * The server list as the app loads it from the backend.
     */
    private static void loadServers() throws Exception {
        List<Boolean> loaded = new ArrayList<>();
        // The callback receives one Boolean for the load result, and the wait ends once it has
        // arrived.
        ServerLoader.load(loaded::add);
        TestBackend.await(() -> !loaded.isEmpty());
        // Exactly one successful load is accepted: a failed or repeated callback fails the test
        // here.
        assertEquals(List.of(true), loaded);
    }

    @After
    public void tearDown() throws Exception {
        // Stops through the same binder interface the app uses, so VpnStatus ends disconnected for
        // the next test.
        IOpenVPNServiceInternal.Stub.asInterface(engine.onBind(new Intent())).stopVPN(false);
        backend.stop();
    }

    private static String text(HoA home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first queued activity start of the given class and drops the ones before it, or
     * null if none is left.
     */
    private Intent nextStarted(HoA home, Class<?> type) {
        Intent started = shadowOf(home).getNextStartedActivity();
        while (started != null && !started.getComponent().getClassName().equals(type.getName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        return started;
    }

    /**
     * Taps Connect, lets the VPN be allowed and answers the address the engine is started with.
     */
    private Intent connect(HoA home) throws Exception {
        home.findViewById(R.id.connectButton).performClick();
        // The click leads to the launch through asynchronous work, so the test waits for the first
        // started activity.
        TestBackend.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent launch = nextStarted(home, LaunchVPN.class);
        LaunchVPN launcher = Robolectric.buildActivity(LaunchVPN.class, launch).setup().get();
        // the user allows the VPN
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivity(), Activity.RESULT_OK, null);
        // After the permission result arrives with RESULT_OK, the launcher is expected to finish
        // itself.
        assertTrue(launcher.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        // Several service starts can be queued. Only the one with the server address extra is the
        // engine start the test needs.
        while (start.getStringExtra(OpenVPNService.EXTRA_SERVER_ADDRESS) == null) {
            start = shadowOf(app).getNextStartedService();
        }
        return start;
    }

    @Test
    public void connectReachesEngineAndControlsFollowIt() throws Exception {
        HoA home = Robolectric.buildActivity(HoA.class).setup().get();
        assertEquals(home.getString(R.string.string_disconnected), text(home, R.id.tvConnectionStatus));
        // Before any choice is made, the first served server is shown.
        assertEquals("New York", text(home, R.id.tvServerName));

        Intent start = connect(home);
        assertEquals("vpn-us1.example.net", start.getStringExtra(OpenVPNService.EXTRA_SERVER_ADDRESS));

        // The engine does not start by itself under Robolectric, so the captured start intent is
        // fed to it by hand.
        engine.onStartCommand(start, 0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.string_connecting), text(home, R.id.tvConnectionStatus));
        // Advancing the clock by two seconds lets the engine complete the connection. The timer
        // then reads one second.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(VpnStatus.isConnected());
        assertEquals(home.getString(R.string.string_connected), text(home, R.id.tvConnectionStatus));
        assertEquals("00:00:01", text(home, R.id.tvDuration));
        assertTrue(text(home, R.id.tvDownload), text(home, R.id.tvDownload).startsWith(home.getString(R.string.speed_download) + "\n"));

        // Tapping Connect while connected opens the disconnect dialog instead of starting again.
        home.findViewById(R.id.connectButton).performClick();
        assertEquals(DsA.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverChosenInTheListIsShownAndConnected() throws Exception {
        ActivityController<HoA> controller = Robolectric.buildActivity(HoA.class).setup();
        HoA home = controller.get();
        assertEquals("New York", text(home, R.id.tvServerName));
        home.findViewById(R.id.layoutServer).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CaA.class.getName(), open.getComponent().getClassName());
        // Pauses and stops home as if the server list covered it, so the later restart and resume
        // make it read the new choice.
        controller.pause().stop();

        CaA screen = Robolectric.buildActivity(CaA.class, open).setup().get();
        // Lets the pager's tab pages be created before the list inside it is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        // the first tab holds the two servers of mode 0
        assertEquals(2, list.getAdapter().getItemCount());
        DrawerScreensTest.lay(list);
        TextView second = list.getChildAt(1).findViewById(R.id.tv_country);
        assertEquals(CountryNameResolver.getCountryName("de"), second.getText().toString());
        list.getChildAt(1).performClick();
        // Choosing a row closes the list. The choice must be stored where home reads it on resume.
        assertTrue(screen.isFinishing());

        controller.restart().resume();
        assertEquals("Frankfurt", text(home, R.id.tvServerName));
        // The next connect uses the chosen server's address, not the one shown first.
        assertEquals("vpn-de1.example.net", connect(home).getStringExtra(OpenVPNService.EXTRA_SERVER_ADDRESS));
    }

    @Test
    public void serverWithoutAddressStopsTheAttemptAndHomeShowsDisconnected() throws Exception {
        backend.stop();
        // Serves a single server entry that has no address field, so a connect attempt cannot get
        // an address.
        backend = TestBackend.start(jsonFile("[{id:9,serverName:'Nowhere',configName:'x.ovpn',country:'us',mode:0,weight:5,available:true}]"), TestBackend.UPDATE);
        loadServers();
        HoA home = Robolectric.buildActivity(HoA.class).setup().get();
        home.findViewById(R.id.connectButton).performClick();
        // The toast is shown after asynchronous work, so the test waits for it before reading its
        // text.
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.message_loading_server), ShadowToast.getTextOfLatestToast());
        assertEquals(home.getString(R.string.string_disconnected), text(home, R.id.tvConnectionStatus));
    }

    @Test
    public void incomingChatMessageRaisesTheUnreadBadge() {
        HoA home = Robolectric.buildActivity(HoA.class).setup().get();
        // the chat service delivers a message from the operator
        ChatWindowEventsListener chat = ReflectionHelpers.getField(ReflectionHelpers.getField(home.livechatController, "chatView"), "listener");
        chat.onNewMessage(new NewMessageModel(), false);
        assertEquals("1", text(home, R.id.txtLivechatBadge));
    }

    private static int mainTextColor(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolving with references followed gives the final colour value of the current theme in
        // data.
        activity.getTheme().resolveAttribute(R.attr.mainTextColor, value, true);
        return value.data;
    }

    @Test
    public void serverRowOpensListChatOpensWindowAndThemeSwitches() {
        ActivityController<HoA> controller = Robolectric.buildActivity(HoA.class).setup();
        HoA home = controller.get();
        home.findViewById(R.id.layoutServer).performClick();
        assertEquals(CaA.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ivStartLivechat).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The chat window is told the shown server name followed by the selected country from
        // AppPrefs.
        assertEquals("New York, " + AppPrefs.getSelectedCountry(), chat.getStringExtra("cur_server"));

        assertEquals(home.getColor(R.color.darkMainText), mainTextColor(home));
        home.findViewById(R.id.ivTheme).performClick();
        // The theme switch is applied through the main looper, so the colour is read after idling
        // and through controller.get().
        ShadowLooper.idleMainLooper();
        assertEquals(home.getColor(R.color.lightMainText), mainTextColor(controller.get()));
        controller.get().findViewById(R.id.ivTheme).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getColor(R.color.darkMainText), mainTextColor(controller.get()));
    }

    private static Path jsonFile(String json) throws Exception {
        // The backend takes its served JSON from a file, so each test writes its own temporary
        // one.
        Path file = Files.createTempFile("update", ".json");
        Files.writeString(file, json);
        return file;
    }

    @Test
    public void homeShowsTheServedUpdateAndMaintenanceNotices() throws Exception {
        backend.stop();
        // Serves version 3857 with maintenance on and a maintenance message.
        backend = TestBackend.start(jsonFile("{version:3857,maintain:1,maintainMessage:'Back soon'}"));
        SplashLanguagePushTest.start(true);
        Robolectric.buildActivity(HoA.class).setup();
        // not newer than the installed version: no update offered
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        backend.stop();

        backend = TestBackend.start(jsonFile("{message:'Version 3900 is out',version:3900,maintain:0}"));
        SplashLanguagePushTest.start(false);
        Robolectric.buildActivity(HoA.class).setup();
        // ShadowDialog counts every dialog shown in the test, so 2 means this start added exactly
        // one, the update offer.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 3900 is out", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        backend.stop();

        // the backend out of reach: the stored notice stays
        SplashLanguagePushTest.start(false);
        Robolectric.buildActivity(HoA.class).setup();
        // With the backend stopped, the update offer kept from the previous start is shown again,
        // raising the count to 3.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        backend = TestBackend.start(); // for tearDown to stop
    }
}
