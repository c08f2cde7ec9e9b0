/*
 * Drives the app-open and interstitial ad managers and the application's show methods with fake
 * loaded ads put into private fields by reflection. Each fake counts a show and dismisses itself
 * at once, so managers finish synchronously and report through callbacks collected in results.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.data.AppSettings;
import guard.SApplication;
import guard.uis.HoA;
import guard.ui.WbA;

/**
 * The ad services answer "no fill"; a loaded ad is handed in the way the SDK would hand it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

    private Activity activity;
    /**
     * Callback answers in order: true when an ad was shown, false when it was not.
     */
    private final List<Boolean> results = new ArrayList<>();
    /**
     * Counts how many times a fake ad was actually shown.
     */
    private int shows;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(WbA.class);
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField does not search superclasses, so the caller must name the class that
        // declares the field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Object get(Object target, String name) throws Exception {
        // Looks only in the target's runtime class, so the field must be declared directly there.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private AppOpenAd loadedAppOpenAd() {
        return new AppOpenAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                shows++;
                // Dismissing inside show runs the callback the manager set, as a user closing the
                // ad would.
                callback.onAdDismissedFullScreenContent();
            }
        };
    }

    private InterstitialAd loadedInterstitial() {
        return new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                shows++;
                callback.onAdDismissedFullScreenContent();
            }
        };
    }

    @Test
    public void appOpenAdExpiresAfterFourHours() throws Exception {
        AppOpenAdManager manager = AppOpenAdManager.factory.create(activity);
        set(manager, AppOpenAdManager.class, "loadedAd", loadedAppOpenAd());
        set(manager, AppOpenAdManager.class, "loadTime", System.currentTimeMillis() - 4 * 3600000L - 1000);
        manager.showAdWithCallback(activity, results::add);
        set(manager, AppOpenAdManager.class, "loadedAd", loadedAppOpenAd());
        set(manager, AppOpenAdManager.class, "loadTime", System.currentTimeMillis() - 3 * 3600000L);
        manager.showAdWithCallback(activity, results::add);
        assertEquals(List.of(false, true), results);
        assertEquals(1, shows);
        // After the fake ad's dismissal the manager must not report an ad on screen.
        assertFalse(manager.isShowing());
    }

    @Test
    public void loadInFlightIsNotRepeated() {
        ShadowLog.clear();
        AppOpenAdManager manager = AppOpenAdManager.factory.create(activity);
        // The second call comes while the first load is still pending and must not start another
        // request.
        manager.loadAd(activity);
        manager.loadAd(activity);
        // Running the main looper lets the pending load fail with no fill and log it.
        ShadowLooper.idleMainLooper();
        // With no load pending, this call starts a new request, giving two logged failures in all.
        manager.loadAd(activity);
        ShadowLooper.idleMainLooper();
        long failures = ShadowLog.getLogsForTag("AdmobOpen").stream().filter(l -> l.msg.startsWith("onAdFailedToLoad")).count();
        assertEquals(2, failures);
    }

    @Test
    public void interstitialShownWhenCounterReachesRetryCount() throws Exception {
        SApplication app = (SApplication) RuntimeEnvironment.getApplication();
        set(null, SApplication.class, "interstitialInterval", -100);
        AppSettings.setRetryCount(2);
        Object interstitials = get(app, "admobInterstitial");
        for (int call = 0; call < 6; call++) {
            set(interstitials, InterstitialAdManager.class, "interstitialAd", loadedInterstitial());
            app.showInterstitialAdIfAvailable(activity, results::add);
        }
        // With a retry count of 2, only the third and fifth of six calls show an ad; the other
        // four answer false.
        assertEquals(List.of(false, false, true, false, true, false), results);
        assertEquals(2, shows);
    }

    @Test
    public void appOpenAdsSkippedUntilHomeIsReached() throws Exception {
        SApplication app = (SApplication) RuntimeEnvironment.getApplication();
        Object appOpen = get(app, "admobAppOpen");
        set(appOpen, AppOpenAdManager.class, "loadedAd", loadedAppOpenAd());
        set(appOpen, AppOpenAdManager.class, "loadTime", System.currentTimeMillis());
        // Home has not been reached yet, so a loaded and fresh ad must still be skipped.
        app.showAppOpenAdIfAvailable(activity, results::add);
        HoA.start(activity); // home reached
        app.showAppOpenAdIfAvailable(activity, results::add);
        assertEquals(List.of(false, true), results);
        assertTrue(shows == 1);
    }
}
