/*
 * Robolectric tests that drive the app's screens and services the way a user or the system would.
 * start() walks a launch from the splash activity to the moment it opens the home activity, and
 * the tests build on it. They check that the terms appear only on a first start, that returning to
 * the home screen asks for an app-open ad, that a chosen language is saved and applied, and that a
 * push message is posted as a notification. The tests that need the backend start it first and
 * stop it afterwards so its port is free again. Within one test the app keeps what earlier steps
 * saved, which is why a second start() can expect the terms to stay hidden.
 */
package guard.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import adsupport.AdStateTracker;
import de.blinkt.openvpn.core.OpenVPNService;
import guard.fb.FBMessageService;
import app.state.Language;
import app.prefs.LanguagePrefs;
import server.BackendServer;
import testing.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashLanguagePushTest {

    /**
     * Starts the app from the launcher as a user would, until the splash opens home. A first start
     * asks for the terms, which the user agrees to, and the language, which the user keeps.
     */
    static ActivityController<SpA> start(boolean first) throws Exception {
        ActivityController<SpA> controller = Robolectric.buildActivity(SpA.class).setup();
        SpA splash = controller.get();
        // The splash's delayed work only runs when the paused main looper's clock is advanced, so
        // the terms check below depends on this 1.1 s step.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // The first start must show the terms, and any later start in the same test must find them
        // GONE, because the earlier start agreed to them.
        assertEquals(first ? View.VISIBLE : View.GONE, splash.findViewById(R.id.layoutTerms).getVisibility());
        if (first) {
            splash.findViewById(R.id.buttonAgree).performClick();
            assertEquals(View.VISIBLE, splash.findViewById(R.id.loadingView).getVisibility());
            // getNextStartedActivity removes the intent it returns, so the check after the wait
            // sees the next activity the splash started, which is expected to be home.
            Intent language = shadowOf(splash).getNextStartedActivity();
            assertEquals(LaA.class.getName(), language.getComponent().getClassName());
            // The language screen is never built here: RESULT_OK with an empty intent is handed
            // straight to the splash, as if the user kept the offered language.
            shadowOf(splash).receiveResult(language, Activity.RESULT_OK, new Intent());
        }
        // Waits up to 30 s while the splash talks to the backend on other threads, advancing the
        // main looper so its callbacks run.
        TestBackend.await(splash::isFinishing);
        assertEquals(HoA.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return controller;
    }

    @Test
    public void firstStartAsksTermsAndLanguageOnceThenGoesHome() throws Exception {
        BackendServer backend = TestBackend.start();
        try {
            // Runs a first start and then a second one in the same test. The second start passes
            // false, so it must not show the terms again.
            SpA first = start(true).get();
            // Once the terms are agreed to, the ad state must allow ad requests.
            assertTrue(AdStateTracker.getInstance(first).canRequestAds());
            start(false);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void returnToTheAppAsksForAnAppOpenAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host installs the providers the manifest declares
        assertNotNull(app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".lifecycle-process"));
        // A bindService call for the VPN service component receives the binder of a real, created
        // OpenVPNService, so the activities can connect to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class),
                Robolectric.buildService(OpenVPNService.class).create().get().onBind(new Intent()));
        BackendServer backend = TestBackend.start();
        ActivityController<SpA> splash = start(true);
        // The backend serves only the first start; leaving and returning to home runs without it.
        backend.stop();
        splash.pause().stop().destroy();
        ActivityController<HoA> home = Robolectric.buildActivity(HoA.class).setup();
        // Clearing the log means only entries written after home's setup can satisfy the final
        // check.
        ShadowLog.clear();
        // Pausing and stopping home, letting 1 s pass and then restarting and resuming it imitates
        // leaving the app and coming back.
        home.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.start().resume();
        ShadowLooper.idleMainLooper();
        // A log under AdmobOpen that starts with onAdFailedToLoad counts as proof that an app-open
        // ad load was attempted on return.
        assertTrue(ShadowLog.getLogsForTag("AdmobOpen").stream().anyMatch(log -> log.msg.startsWith("onAdFailedToLoad")));
    }

    @Test
    public void chosenLanguageIsKeptAndApplied() {
        // Choosing a language changes the JVM default locale, which Robolectric does not reset, so
        // the finally block restores it to keep it from leaking into later tests.
        Locale before = Locale.getDefault();
        try {
            LaA screen = Robolectric.buildActivity(LaA.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            // A RecyclerView creates its row views only when it is laid out, so the list must be
            // laid out before a row can be clicked.
            DrawerScreensTest.lay(list);
            // The third row (index 2) is expected to be Persian, code "fa".
            list.getChildAt(2).performClick();
            // The choice must show up in three places: the saved preference, the JVM default
            // locale and the application's resource configuration.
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
        // The message has an empty data map and only a notification part with a title and a body.
        service.onMessageReceived(new RemoteMessage(Map.of(), new RemoteMessage.Notification("Hello", "New servers are online")));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // get(0) takes the only notification, since Robolectric gives each test a fresh
        // notification manager.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hello", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New servers are online", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("openvpn_userreq", posted.getChannelId());
        // The saved intent behind the notification's tap action must name the splash activity, so
        // tapping it starts the app from the beginning.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SpA.class.getName(), opens.getComponent().getClassName());
    }
}
