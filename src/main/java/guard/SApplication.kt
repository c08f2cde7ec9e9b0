/*
 * Application subclass that, at process start, sets up the SDK, the notification channels and two
 * ad managers, then decides when app-open and interstitial ads are shown. Activity lifecycle
 * callbacks track the most recently started activity. When the process lifecycle reports the app
 * coming to the foreground, an app-open ad is shown on that activity. App-open ads are held back
 * while AppPrefs.isFirstRun() is true, and interstitials are rationed by a counter in the
 * companion object. The ad managers are lateinit and assigned in onCreate, so every ad method
 * depends on onCreate having run first.
 */
package guard

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AppOpenAdManager
import app.ads.InterstitialAdManager
import adsupport.AdLog
import adsupport.AdShowCallback
import app.data.AppSettings
import app.prefs.AppPrefs
import app.sdk.SdkInitializer
import com.soldevex.odvpn.R
import java.util.Date

class SApplication : Application(), DefaultLifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    /**
     * The last activity seen starting. onStart shows the app-open ad on it, and it is cleared when
     * that activity is destroyed.
     */
    private var currentActivity: Activity? = null
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannels() {
        val mNotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Background message
        var name: CharSequence = this.getString(R.string.channel_name_background)
        // Re-creating an existing channel ID on a later launch only updates its name and
        // description. Notifications must name these IDs to land in these channels.
        var mChannel = NotificationChannel(
            "openvpn_bg",
            name,
            NotificationManager.IMPORTANCE_MIN
        )
        mChannel.description = this.getString(R.string.channel_description_background)
        mChannel.enableLights(false)
        mChannel.lightColor = Color.DKGRAY
        mNotificationManager.createNotificationChannel(mChannel)

        // Connection status change messages
        name = this.getString(R.string.channel_name_status)
        mChannel =
            NotificationChannel(
                "openvpn_newstat",
                name,
                NotificationManager.IMPORTANCE_LOW
            )
        mChannel.description = this.getString(R.string.channel_description_status)
        mChannel.enableLights(true)
        mChannel.lightColor = Color.BLUE
        mNotificationManager.createNotificationChannel(mChannel)

        name = "User interaction required"
        mChannel =
            NotificationChannel(
                "openvpn_userreq",
                name,
                NotificationManager.IMPORTANCE_HIGH
            )
        mChannel.enableVibration(true)
        mChannel.lightColor = Color.CYAN
        mNotificationManager.createNotificationChannel(mChannel)
    }

    /**
     * Any ad call made before onCreate assigns these throws UninitializedPropertyAccessException.
     */
    private lateinit var admobAppOpen: AppOpenAdManager
    private lateinit var admobInterstitial: InterstitialAdManager


    fun loadAppOpenAd(activity: Activity) {
        // App-open ads are skipped entirely while AppPrefs.isFirstRun is true.
        if (!AppPrefs.isFirstRun()) {
            admobAppOpen.loadAd(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // While an app-open ad is on screen, newly started activities do not replace
        // currentActivity, so the host activity stays the target.
        if (!admobAppOpen.isShowing()) {
            currentActivity = activity
        }
    }

    override fun onCreate() {
        super<Application>.onCreate()
        context = this
        application = this
        SdkInitializer.initialize(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels()
        }
        // Both listeners are registered before the ad managers are assigned, which works because
        // neither fires until activities start after onCreate.
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Parity of the current time in milliseconds, so adIndex is 0 or 1, picked once per
        // process.
        adIndex = Date().time % 2
        admobAppOpen = AppOpenAdManager.factory.create(applicationContext)
        admobInterstitial = InterstitialAdManager.factory.create(applicationContext)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Process-wide ON_START, reached when the first activity starts and on each return from the
     * background.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        val activity = currentActivity
        if (activity != null && !AppPrefs.isFirstRun()) {
            admobAppOpen.showAd(activity)
        }
    }

    fun showAppOpenAdIfAvailable(
        activity: Activity,
        onAdmobAdShowedListener: AdShowCallback
    ) {
        if (!AppPrefs.isFirstRun()) {
            AdLog.log("AdmobOpen", "Showing appopen ad")
            admobAppOpen.showAdWithCallback(activity, onAdmobAdShowedListener)
        } else {
            AdLog.log("AdmobOpen", "Not showing appopen ad")
            // The callback is still answered, so a caller waiting on it can carry on.
            onAdmobAdShowedListener.onResult(false)
        }
    }

    fun showInterstitialAd(activity: Activity, onAdmobAdShowedListener: AdShowCallback) {
        admobInterstitial.showAd(activity, onAdmobAdShowedListener)
    }

    fun showInterstitialAdIfAvailable(activity: Activity, onAdmobAdShowedListener: AdShowCallback) {
        // The first call starts the counter so that an interstitial is shown right away
        if (interstitialInterval < -99) {
            interstitialInterval = -1
        }
        ++interstitialInterval
        if (interstitialInterval >= AppSettings.getRetryCount()) {
            interstitialInterval = 0
            showInterstitialAd(
                activity,
                onAdmobAdShowedListener
            )
        } else {
            onAdmobAdShowedListener.onResult(false)
        }
    }

    fun loadInterstitialAd() {
        admobInterstitial.loadAd()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {
        // A destroyed activity is not kept for a later app-open ad.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private var context: Context? = null
            private set
        private var application: Application? = null

        /**
         * Shared across the process, and -100 marks that no interstitial request has been counted
         * yet.
         */
        private var interstitialInterval = -100

        var adIndex: Long = 0
            private set
    }
}
