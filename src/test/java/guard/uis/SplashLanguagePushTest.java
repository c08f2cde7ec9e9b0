package guard.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.soldevex.odvpn.R;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import adsupport.AdStateTracker;
import guard.fb.FBMessageService;
import j6.Language;
import n6.LanguagePrefs;
import server.BackendServer;
import testing.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashLanguagePushTest {

    @Test
    public void firstStartGoesThroughTermsLanguageAndServersToHome() throws Exception {
        BackendServer backend = TestBackend.start();
        try {
            SpA splash = Robolectric.buildActivity(SpA.class).setup().get();
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.layoutTerms).getVisibility());
            splash.findViewById(R.id.buttonAgree).performClick();
            assertEquals(View.VISIBLE, splash.findViewById(R.id.loadingView).getVisibility());
            Intent language = shadowOf(splash).getNextStartedActivity();
            assertEquals(LaA.class.getName(), language.getComponent().getClassName());
            shadowOf(splash).receiveResult(language, Activity.RESULT_OK, new Intent());
            TestBackend.await(() -> splash.isFinishing());
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertTrue(splash.isFinishing());
            assertEquals(HoA.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(AdStateTracker.getInstance(splash).canRequestAds());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void chosenLanguageIsKeptAndApplied() {
        Locale before = Locale.getDefault();
        try {
            LaA screen = Robolectric.buildActivity(LaA.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            list.getChildAt(2).performClick();
            assertEquals(Language.fa, LanguagePrefs.getSelected());
            assertEquals("fa", Locale.getDefault().getLanguage());
            Configuration shown = RuntimeEnvironment.getApplication().getResources().getConfiguration();
            assertEquals("fa", shown.getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void pushMessageBecomesNotificationOpeningTheApp() {
        FBMessageService service = Robolectric.buildService(FBMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Map.of(), new RemoteMessage.Notification("Hello", "New servers are online")));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hello", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New servers are online", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("openvpn_userreq", posted.getChannelId());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SpA.class.getName(), opens.getComponent().getClassName());
    }
}
