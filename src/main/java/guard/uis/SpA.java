/*
 * Splash screen that waits for five separate conditions before opening HoA and finishing itself.
 * onCreate starts a five-second timer and the ad consent flow, then plays a logo animation whose
 * callback either shows a terms panel or moves on. Once terms are accepted, first-run users pick a
 * language in LaA, and then servers load. Server loading, the timer-then-app-open-ad step and
 * consent gathering each set their own flag and call startHome, which navigates only when every
 * flag is true. Mobile ads SDK start-up is guarded so it runs at most once.
 */
package guard.uis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.soldevex.odvpn.R;

import adsupport.AdStateTracker;

import de.blinkt.openvpn.core.VpnStatus;

import app.prefs.AppPrefs;

import guard.SApplication;
import guard.ui.WbA;

import strings.StringDecoder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.FeedbackApi;
import api.ServerLoader;

import app.data.AppSettings;

import util.DeviceInfo;
import app.util.ToastUtil;
import utils.TorrentUtils;

import anim.AnimationHelper;

public class SpA extends AppCompatActivity {
    /**
     * initializeMobileAdsSdk can be reached both from the consent callback and right after
     * gatherConsent returns; getAndSet lets only the first caller through.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * consentGathered and finishedAd are set from asynchronous callbacks; together with the three
     * private flags below they are the five conditions startHome checks.
     */
    boolean consentGathered = false;
    boolean finishedAd = false;
    private boolean finishedAnimation = false;
    private boolean finishedLoading = false;
    private boolean selectedLanguage = false;
    private TorrentUtils torrentUtils;
    private AdStateTracker googleMobileAdsConsentManager;
    /**
     * Request code passed to LaA and matched in onActivityResult.
     */
    private static final int REQUEST_LANG = 101;

    protected SApplication getSApplication() {
        return (SApplication) getApplication();
    }

    /**
     * Skips the server load when the VPN is active or the device is offline, so the splash still
     * moves on without network.
     */
    private void loadServers() {
        // When a VPN is active or the device is offline, the server load and topic subscriptions
        // are skipped, but finishedLoading is still set so the splash can complete.
        if (VpnStatus.isVPNActive() || !DeviceInfo.isNetworkAvailable(this)) {
            finalInitializeAndStartHome();
            return;
        }
        // The callback never reads success. It subscribes to two messaging topics, the second
        // suffixed with the stored country, then loads apps and update data before finishing
        // initialization.
        ServerLoader.load(success -> {
            FirebaseMessaging.getInstance().subscribeToTopic(StringDecoder.decode(-3461336857557L));
            FirebaseMessaging.getInstance().subscribeToTopic(StringDecoder.decode(-3508581497813L) + AppSettings.getCountry());
            ServerLoader.loadAppsAndUpdate(this::finalInitializeAndStartHome);
        });
    }

    /**
     * torrentUtils is created in preInitialize during onCreate, before any path that can reach
     * this method.
     */
    private void finalInitializeAndStartHome() {
        AppSettings.initDefaults();
        torrentUtils.load();

        finishedLoading = true;
        startHome();
    }

    /**
     * start next activities based on strategy
     */
    private void startHome() {
        // Each flag is set on a different asynchronous path, and every path calls this method.
        // Only the call that finds the last flag set navigates: for example, consent at 2 s, ad at
        // 5 s and servers at 7 s means the 7 s call opens HoA.
        if ((finishedAnimation) && finishedLoading && selectedLanguage && finishedAd && consentGathered) {
            HoA.start(this);
            finish();
        }
    }


    /**
     * create timer to navigate user to the next screen
     */
    private void createTimer(long millis) {
        CountDownTimer countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the application is asked to show an app open ad.
                // finishedAd is set whether or not an ad was shown, because hasAd is not read.
                getSApplication().showAppOpenAdIfAvailable(
                        SpA.this,
                        hasAd -> {
                            finishedAd = true;
                            startHome();
                        });
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled language picker also counts as a selected
        // language and server loading begins.
        if (requestCode == REQUEST_LANG) {
            selectedLanguage = true;
            loadServers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ia);
        // Runs before preInitialize, so the five-second timer and consent request start before the
        // animation.
        initConsentManager();

        preInitialize();

        // The toast only informs the user; loadServers later handles being offline by skipping the
        // network load.
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtil.show(this, getString(R.string.message_offline));
        }
    }

    private void preInitialize() {
        // The animation-end callback proceeds at once if terms were accepted before. Otherwise it
        // shows the terms panel and waits for the agree button, which saves acceptance and follows
        // the same path. finishedAnimation is set only after acceptance, so startHome cannot pass
        // before the user agrees.
        AnimationHelper logoHelper = new AnimationHelper(this, () -> {
            if (AppPrefs.isTermsAccepted()) {
                finishedAnimation = true;

                findViewById(R.id.loadingView).setVisibility(View.VISIBLE);
                findViewById(R.id.layoutTerms).setVisibility(View.GONE);
                // On first run the language is chosen in LaA and loadServers starts from
                // onActivityResult; on later runs the language counts as already chosen.
                if (AppPrefs.isFirstRun()) {
                    LaA.startForResult(this, REQUEST_LANG);
                } else {
                    selectedLanguage = true;
                    loadServers();
                }

            } else {
                findViewById(R.id.loadingView).setVisibility(View.GONE);
                findViewById(R.id.layoutTerms).setVisibility(View.VISIBLE);
                findViewById(R.id.buttonAgree).setOnClickListener(v -> {
                    // consent terms
                    AppPrefs.setTermsAccepted(true);

                    finishedAnimation = true;
                    findViewById(R.id.loadingView).setVisibility(View.VISIBLE);
                    findViewById(R.id.layoutTerms).setVisibility(View.GONE);
                    if (AppPrefs.isFirstRun()) {
                        LaA.startForResult(this, REQUEST_LANG);
                    } else {
                        selectedLanguage = true;
                        loadServers();
                    }
                });
                findViewById(R.id.textTerms).setOnClickListener(v -> WbA.start(this));
            }
        });
        logoHelper.start();


        FeedbackApi.init(this);

        // Started here and loaded later in finalInitializeAndStartHome.
        torrentUtils = new TorrentUtils(this);
        torrentUtils.start();
    }

    /**
     * Create a new intent from current context
     *
     * @param ctx context
     * @return new intent
     */
    public static Intent newIntent(Context ctx, String firstExtra, String secondExtra, int intExtra) {
        // Builds an intent for this activity carrying two string extras and one int extra, under
        // keys produced by StringDecoder.
        Intent intent = new Intent(ctx, SpA.class);
        intent.putExtra(StringDecoder.decode(-3375437511637L), firstExtra);
        intent.putExtra(StringDecoder.decode(-3401207315413L), secondExtra);
        intent.putExtra(StringDecoder.decode(-3431272086485L), intExtra);
        return intent;
    }

    /**
     * Initialize consent manager and UMP data
     */
    private void initConsentManager() {
        // The timer runs independently of the consent outcome; after 5000 ms it drives the app
        // open ad step that sets finishedAd.
        createTimer(5000L);

        googleMobileAdsConsentManager =
                AdStateTracker.getInstance(this.getApplicationContext());
        googleMobileAdsConsentManager.gatherConsent(
                this,
                formError -> {
                    // consentGathered is set even when formError is non-null, so a failed consent
                    // form does not block navigation.
                    consentGathered = true;

                    if (formError != null) {
                        StringDecoder.decode(-3560121105365L);
                        String.format(StringDecoder.decode(-3615955680213L), formError.getCode(), formError.getMessage());
                    }

                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }
                    startHome();
                });

        // Checked immediately as well as in the callback; the atomic flag in
        // initializeMobileAdsSdk stops the two checks from initializing the SDK twice.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }

    }

    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // The interstitial loads only after SDK initialization completes, while the app open ad
        // load starts right away.
        MobileAds.initialize(this, initializationStatus -> getSApplication().loadInterstitialAd());

        getSApplication().loadAppOpenAd(this);
    }
}
