/*
 * Loads and shows a single app-open ad, treating a loaded ad as usable for only four hours after
 * it arrived. loadAd skips the request while one is already in flight or a fresh ad is held, and
 * its callback records the ad and its load time. showAdWithCallback shows a fresh ad under a
 * full-screen callback, or reports false and may start a load when there is none. Dismissal and
 * show failure both discard the ad, clear showing, report to the caller and reload when the shared
 * tracker allows.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.text.format.DateUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import adsupport.AdConfig
import adsupport.AdLog
import adsupport.AdShowCallback
import guard.SApplication
import java.util.Date

class AppOpenAdManager private constructor(context: Context, unitId: String) : BaseAdManager(context, unitId) {
    private var loadedAd: AppOpenAd? = null
    private var loading = false
    private var showing = false
    private var loadTime: Long = 0
    private val tag = "AdmobOpen"

    fun loadAd(activity: Activity) {
        // A stale ad does not block this guard, so an ad older than four hours gets replaced by a
        // new request.
        if (loading || isAdAvailable()) { return }
        loading = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(activity, getUnitId(), request, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                loadedAd = ad
                loading = false
                loadTime = Date().time
                AdLog.log(tag, "onAdLoaded.")
            }
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                loading = false
                AdLog.log(tag, "onAdFailedToLoad: " + loadAdError.message)
            }
        })
    }

    fun showAd(activity: Activity) {
        showAdWithCallback(activity, EmptyAdShowCallback())
    }

    fun showAdWithCallback(activity: Activity, callback: AdShowCallback) {
        // This early return does not invoke the callback, so while an ad is on screen a second
        // caller gets no onResult at all.
        if (showing) {
            AdLog.log(tag, "The app open ad is already showing.")
            return
        }
        if (!isAdAvailable()) {
            AdLog.log(tag, "The app open ad is not ready yet.")
            callback.onResult(false)
            if (getTracker().shouldLoad()) {
                loadAd(activity)
            }
            return
        }
        loadedAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Clearing loadedAd first is what lets the loadAd call below pass its
                // isAdAvailable guard and request a replacement.
                loadedAd = null
                setShowing(false)
                AdLog.log(tag, "onAdDismissedFullScreenContent.")
                callback.onResult(true)
                if (getTracker().shouldLoad()) {
                    loadAd(activity)
                }
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                loadedAd = null
                setShowing(false)
                AdLog.log(tag, "onAdFailedToShowFullScreenContent: " + adError.message)
                callback.onResult(false)
                if (getTracker().shouldLoad()) {
                    loadAd(activity)
                }
            }
            override fun onAdShowedFullScreenContent() {
                AdLog.log(tag, "onAdShowedFullScreenContent.")
            }
        })
        // The flag is set before show so that overlapping calls return early; only the dismiss and
        // failure callbacks reset it.
        showing = true
        loadedAd?.show(activity)
    }

    private fun isAdAvailable(): Boolean {
        return loadedAd != null && isLoadedWithin(4)
    }

    // A loaded ad is only treated as usable for the given number of hours.
    private fun isLoadedWithin(hours: Long): Boolean {
        val dateDifference = Date().time - loadTime
        val dateDifferenceLimit = hours * DateUtils.HOUR_IN_MILLIS
        // The comparison is strict: four hours is 14,400,000 ms, so a difference of 14,399,999 ms
        // is usable and 14,400,000 ms is not.
        return dateDifference < dateDifferenceLimit
    }

    fun isShowing(): Boolean = showing

    fun setShowing(value: Boolean) {
        showing = value
    }

    class AppOpenAdFactory {
        fun create(context: Context): AppOpenAdManager {
            val unitId: String
            // In debug builds a fixed unit id is used; otherwise an adIndex of 0 picks one id and
            // any other value picks the other.
            if (AdConfig.debug) {
                unitId = "ca-app-pub-3940256099942544/9257395921"
            } else if (SApplication.adIndex == 0L) {
                unitId = "YOUR_APP_OPEN_AD_UNIT_ID_DEFAULT"
            } else {
                unitId = "YOUR_APP_OPEN_AD_UNIT_ID_ALT"
            }
            return AppOpenAdManager(context, unitId)
        }
    }

    /**
     * Ignores the result, which is how showAd can reuse showAdWithCallback for callers that do not
     * need the outcome.
     */
    class EmptyAdShowCallback : AdShowCallback {
        override fun onResult(success: Boolean) {}
    }

    companion object {
        @JvmField
        val factory: AppOpenAdFactory = AppOpenAdFactory()
    }
}
