/*
 * Exercises the disconnect dialog, the feedback screen and its chat entry. Each test builds its
 * screen directly with Robolectric, with no home screen involved. The disconnect test first brings
 * a real OpenVPNService to connected and binds its binder, so the dialog stops a live connection.
 * The feedback test sends once with no backend running and once with the test backend up, and
 * checks the toast and finishing behaviour of each attempt.
 */
package guard.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.soldevex.odvpn.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.api.FeedbackApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;
import server.BackendServer;
import testing.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ServerListAndDialogsTest {

    @Test
    public void disconnectDialogStopsRunningConnection() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OpenVPNService.class);
        start.putExtra(OpenVPNService.EXTRA_SERVER_ADDRESS, "10.0.0.1");
        // Created and started with the address extra directly, so no permission step is involved.
        OpenVPNService engine = Robolectric.buildService(OpenVPNService.class, start).create().startCommand(0, 1).get();
        // Two simulated seconds are enough for the engine to report connected.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(VpnStatus.isConnected());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), OpenVPNService.class), engine.onBind(start));
        DsA dialog = Robolectric.setupActivity(DsA.class);
        dialog.findViewById(R.id.buttonOK).performClick();
        // The stop completes on the main looper, so half a second of simulated time is advanced
        // before checking.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(VpnStatus.isConnectingOrConnected());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void feedbackReachesBackendAndFailureAllowsRetry() throws Exception {
        FeedbackApi.init(RuntimeEnvironment.getApplication()); // as the splash screen does
        FbA screen = Robolectric.setupActivity(FbA.class);
        ((EditText) screen.findViewById(R.id.etOpinion)).setText("slow at night");
        screen.findViewById(R.id.tvSubmit).performClick();
        // No backend is running yet, so the first send fails. Toast counts add up over the test,
        // so the wait expects 1, then 2.
        TestBackend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(screen.getString(R.string.toast_feedback_fail), ShadowToast.getTextOfLatestToast());
        // A failed send keeps the screen open, so the same text can be sent again.
        assertFalse(screen.isFinishing());

        BackendServer backend = TestBackend.start();
        try {
            screen.findViewById(R.id.tvSubmit).performClick();
            TestBackend.await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(screen.getString(R.string.toast_feedback_success), ShadowToast.getTextOfLatestToast());
            String sent = backend.getFeedback().get(0);
            // The backend records the raw request body, which must hold the typed text and the
            // goal value the screen sends.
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
        // The license extra is passed to the chat window as this exact string.
        assertEquals("YOUR_LICENSE_NUMBER", chat.getStringExtra("license"));
    }
}
