package guard.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.soldevex.odvpn.R;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.api.FeedbackApi;
import app.data.DataPoint;
import app.data.HistoryEntry;
import app.prefs.AppPrefs;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.x_2;
import server.BackendServer;
import strings.StringDecoder;
import testing.TestBackend;
import util.AppStorage;
import util.CountryNameResolver;

@RunWith(RobolectricTestRunner.class)
public class ServerListAndDialogsTest {

    private static final String QUEUE_PREFIX = StringDecoder.decode(-9293902445525L);

    static void seedQueue(String json) {
        HistoryEntry[] servers = new Gson().fromJson(json, HistoryEntry[].class);
        AppStorage.getInstance().putList(QUEUE_PREFIX + StringDecoder.decode(-9723399175125L), new ArrayList(Arrays.asList(servers)));
    }

    @Test
    public void serverListShowsCountriesAndTapMakesOneCurrent() {
        seedQueue("[{id:1,country:'us',mode:0,available:true},{id:2,country:'de',mode:0,available:true},"
                + "{id:3,country:'sg',mode:1,available:true}]");
        CaA screen = Robolectric.setupActivity(CaA.class);
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView second = list.getChildAt(1).findViewById(R.id.tv_country);
        assertEquals(CountryNameResolver.getCountryName("de"), second.getText().toString());
        list.getChildAt(1).performClick();
        HistoryEntry current = (HistoryEntry) AppStorage.getInstance().getObject(QUEUE_PREFIX + StringDecoder.decode(-9366916889557L), HistoryEntry.class);
        assertEquals(2, current.getId());
        assertEquals("de", AppPrefs.getDeviceName());
        assertEquals(0, AppPrefs.getSessionCount());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void disconnectDialogStopsRunningConnection() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OpenVPNService.class);
        start.putExtra(OpenVPNService.EXTRA_SERVER_ADDRESS, "10.0.0.1");
        OpenVPNService engine = Robolectric.buildService(OpenVPNService.class, start).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(x_2.m());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), OpenVPNService.class), engine.onBind(start));
        DsA dialog = Robolectric.setupActivity(DsA.class);
        dialog.findViewById(R.id.buttonOK).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(x_2.l());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void feedbackReachesBackendAndFailureAllowsRetry() throws Exception {
        FeedbackApi.init(RuntimeEnvironment.getApplication()); // as the splash screen does
        FbA screen = Robolectric.setupActivity(FbA.class);
        ((EditText) screen.findViewById(R.id.etOpinion)).setText("slow at night");
        screen.findViewById(R.id.tvSubmit).performClick();
        TestBackend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(screen.getString(R.string.toast_feedback_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        BackendServer backend = TestBackend.start();
        try {
            screen.findViewById(R.id.tvSubmit).performClick();
            TestBackend.await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(screen.getString(R.string.toast_feedback_success), ShadowToast.getTextOfLatestToast());
            String sent = backend.getFeedback().get(0);
            assertTrue(sent, sent.contains("\"description\":\"slow at night\"") && sent.contains("\"goal\":\"Suggestion\""));
            assertTrue(screen.isFinishing());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void liveChatOpensWithConfiguration() {
        FbA screen = Robolectric.setupActivity(FbA.class);
        screen.findViewById(R.id.tvLiveChat).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("YOUR_LICENSE_NUMBER", chat.getStringExtra("license"));
    }

    @Test
    public void speedResultShowsLastValuesOfStoredLists() {
        String prefix = StringDecoder.decode(-6570893179861L);
        String suffix = StringDecoder.decode(-6519353572309L);
        AppStorage store = AppStorage.getInstance();
        store.putList(prefix + StringDecoder.decode(-7752009186261L) + suffix, new ArrayList(Arrays.asList(new DataPoint(0, 3f), new DataPoint(1, 12.46f))));
        store.putList(prefix + StringDecoder.decode(-7863678335957L) + suffix, new ArrayList(Arrays.asList(new DataPoint(0, 4.04f))));
        SrA screen = Robolectric.setupActivity(SrA.class);
        assertEquals("12.5", ((TextView) screen.findViewById(R.id.tvDownloadSpeed)).getText().toString());
        assertEquals("4.0", ((TextView) screen.findViewById(R.id.tvUploadSpeed)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.tvPingSpeed)).getText().toString());
    }
}
