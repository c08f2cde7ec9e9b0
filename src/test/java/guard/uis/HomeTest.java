package guard.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.soldevex.odvpn.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppPrefs;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.f_2;
import de.blinkt.openvpn.core.x_2;
import guard.LaunchVPN;
import server.BackendServer;
import strings.StringDecoder;
import testing.TestBackend;
import util.AppStorage;

/**
 * The home screen as the app runs it: the engine stand-in is the bound VPN service, the backend
 * stand-in serves the server list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private OpenVPNService engine;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        engine = Robolectric.buildService(OpenVPNService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), engine.onBind(new Intent()));
        ServerListAndDialogsTest.seedQueue("[{id:1,serverName:'New York',serverAddress:'vpn-us1.example.net',country:'us',weight:5,available:true}]");
    }

    @After
    public void tearDown() throws Exception {
        f_2.a_2.d(engine.onBind(new Intent())).a(false);
        backend.stop();
    }

    private static String text(HoA home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Intent nextStarted(HoA home, Class<?> type) {
        Intent started = shadowOf(home).getNextStartedActivity();
        while (started != null && !started.getComponent().getClassName().equals(type.getName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void connectReachesEngineAndControlsFollowIt() throws Exception {
        HoA home = Robolectric.buildActivity(HoA.class).setup().get();
        assertEquals(home.getString(R.string.string_disconnected), text(home, R.id.tvConnectionStatus));
        assertEquals("New York", text(home, R.id.tvServerName));

        home.findViewById(R.id.connectButton).performClick();
        TestBackend.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent launch = nextStarted(home, LaunchVPN.class);
        LaunchVPN launcher = Robolectric.buildActivity(LaunchVPN.class, launch).setup().get();
        // the user allows the VPN
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(launcher.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        while (start.getStringExtra(OpenVPNService.EXTRA_SERVER_ADDRESS) == null) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals("vpn-us1.example.net", start.getStringExtra(OpenVPNService.EXTRA_SERVER_ADDRESS));

        engine.onStartCommand(start, 0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.string_connecting), text(home, R.id.tvConnectionStatus));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(x_2.m());
        assertEquals(home.getString(R.string.string_connected), text(home, R.id.tvConnectionStatus));
        assertEquals("00:00:01", text(home, R.id.tvDuration));
        assertTrue(text(home, R.id.tvDownload), text(home, R.id.tvDownload).startsWith(home.getString(R.string.speed_download) + "\n"));

        home.findViewById(R.id.connectButton).performClick();
        assertEquals(DsA.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverRowOpensListAndChatOpensWindow() {
        HoA home = Robolectric.buildActivity(HoA.class).setup().get();
        home.findViewById(R.id.layoutServer).performClick();
        assertEquals(CaA.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ivStartLivechat).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("New York, " + AppPrefs.getDeviceName(), chat.getStringExtra("cur_server"));

        // the theme switch stores the other theme (under its writer's name) and rebuilds the screen
        home.findViewById(R.id.ivTheme).performClick();
        String themeKey = StringDecoder.decode(-6570893179861L) + StringDecoder.decode(-7193663437781L) + StringDecoder.decode(-6519353572309L);
        assertTrue(AppStorage.getInstance().getBoolean(themeKey));
    }
}
