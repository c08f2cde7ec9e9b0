/*
 * Loads and shows a single interstitial ad. loadAd skips the request while one is in flight or an
 * ad is already held, and its callback stores the ad or just clears the in-flight flag on failure.
 * showAd, given a held ad, attaches a full-screen callback that drops the ad and reports true on
 * dismissal or false on show failure, then shows it. Without an ad it may start a load and reports
 * false at once, so a later showAd is the one that can use the result.
 */
package app.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import adsupport.AdConfig
import adsupport.AdLog
import adsupport.AdShowCallback
import guard.SApplication

class InterstitialAdManager private constructor(context: Context, unitId: String) : BaseAdManager(context, unitId) {
    private var interstitialAd: InterstitialAd? = null
    private var loading = false
    private val tag = "AdmobInter"
    /**
     * When false, showAd reports false without requesting a new ad.
     */
    private var autoLoad = true

    fun loadAd() {
        // There is no age check here, so a held ad is kept until some showAd consumes it.
        if (loading || interstitialAd != null) { return }
        loading = true
        val request = AdRequest.Builder().build()
        InterstitialAd.load(getContext(), getUnitId(), request, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitial: InterstitialAd) {
                interstitialAd = interstitial
                loading = false
                AdLog.log(tag, "onAdLoaded")
            }
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                AdLog.log(tag, loadAdError.message)
                interstitialAd = null
                loading = false
            }
        })
    }

    fun showAd(activity: Activity, callback: AdShowCallback) {
        if (interstitialAd != null) {
            interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Unlike the app-open manager, no reload starts here; the next one waits for a
                    // showAd that finds no ad.
                    interstitialAd = null
                    AdLog.log(tag, "The ad was dismissed.")
                    callback.onResult(true)
                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    interstitialAd = null
                    AdLog.log(tag, "The ad failed to show.")
                    callback.onResult(false)
                }
                override fun onAdShowedFullScreenContent() {
                    AdLog.log(tag, "The ad was shown.")
                }
            })
            interstitialAd?.show(activity)
            return
        }
        // The load is asynchronous, so even when it starts, this call still reports false below.
        if (autoLoad && getTracker().shouldLoad()) {
            loadAd()
        }
        callback.onResult(false)
    }

    class InterstitialAdFactory {
        fun create(context: Context): InterstitialAdManager {
            val unitId: String
            // Debug builds use a fixed unit id; otherwise adIndex 0 selects one id and any other
            // value the other.
            if (AdConfig.debug) {
                unitId = "ca-app-pub-3940256099942544/1033173712"
            } else if (SApplication.adIndex == 0L) {
                unitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_DEFAULT"
            } else {
                unitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_ALT"
            }
            return InterstitialAdManager(context, unitId)
        }
    }

    companion object {
        @JvmField
        val factory: InterstitialAdFactory = InterstitialAdFactory()
    }
}
