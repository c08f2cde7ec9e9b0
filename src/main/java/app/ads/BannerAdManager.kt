/*
 * Puts an adaptive anchored banner into a FrameLayout found by id and requests an ad on the
 * container's first layout pass. The init block looks up the container, registers a layout
 * listener, creates the AdView and makes it the container's only child. The first layout calls
 * tryLoadOnLayout, which runs loadBanner if the shared tracker allows, sizing the banner to the
 * container width in dp. pause, resume and destroy forward the host's lifecycle to the AdView.
 */
package app.ads

import android.app.Activity
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import adsupport.AdConfig
import guard.SApplication
import java.util.concurrent.atomic.AtomicBoolean

class BannerAdManager private constructor(
    private val activity: Activity,
    unitId: String,
    containerId: Int
) : BaseAdManager(activity, unitId) {
    private val adView: AdView
    private val layoutReady: AtomicBoolean
    private val container: FrameLayout

    private fun tryLoadOnLayout() {
        // getAndSet lets only the first layout pass reach the load; if shouldLoad is false then,
        // later passes still find the flag set and never retry.
        if (!layoutReady.getAndSet(true) && getTracker().shouldLoad()) {
            loadBanner()
        }
    }

    private fun createAdSize(): AdSize {
        val display: Display = activity.getWindowManager().getDefaultDisplay()
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // Width is converted from pixels to dp below; for example 1080 px at density 2.625 gives
        // 411.43, truncated to 411.
        var widthPixels2 = container.width.toFloat()
        // Fall back to the screen width before the container has been laid out.
        if (widthPixels2 == 0f) {
            widthPixels2 = outMetrics.widthPixels.toFloat()
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            getContext(),
            (widthPixels2 / density).toInt()
        )
    }

    fun loadBanner() {
        adView.setAdSize(createAdSize())
        adView.loadAd(AdRequest.Builder().build())
    }

    fun destroy() {
        adView.destroy()
    }

    fun pause() {
        adView.pause()
    }

    fun resume() {
        adView.resume()
    }

    class BannerAdFactory {
        fun create(activity: Activity, containerId: Int): BannerAdManager {
            val unitId = if (AdConfig.debug) {
                "ca-app-pub-3940256099942544/6300978111"
            } else if (SApplication.adIndex == 0L) {
                "YOUR_BANNER_AD_UNIT_ID_DEFAULT"
            } else {
                "YOUR_BANNER_AD_UNIT_ID_ALT"
            }
            return BannerAdManager(activity, unitId, containerId)
        }
    }

    companion object {
        @JvmField
        val factory: BannerAdFactory = BannerAdFactory()
    }

    init {
        this.layoutReady = AtomicBoolean(false)
        // The cast throws if the id is not found or names a view that is not a FrameLayout.
        this.container = activity.findViewById<View>(containerId) as FrameLayout
        // The listener runs on a later layout pass, not here, so adView is assigned by the time
        // loadBanner can use it.
        container.getViewTreeObserver().addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            tryLoadOnLayout()
        })
        this.adView = AdView(getContext())
        adView.setAdUnitId(unitId)
        container.removeAllViews()
        container.addView(adView)
    }
}
