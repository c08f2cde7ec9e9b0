/*
 * Loads Yandex banner views for PrineRel in two sizes. loadBanner maps the zone size to a Yandex
 * AdSize, rejects any other size by returning false before a request, and otherwise starts
 * loading. onAdLoaded stores the view in mAd, which getBannerAdView returns and destroyBanner
 * releases.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.PrineRelManager;
import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.interfaces.PrineRelBannerInterface;

import android.app.Activity;
import android.view.View;

import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

import java.lang.ref.WeakReference;

public class PrineRelYandexBannerAdapter extends PrineRelBannerInterface {

    @Override
    protected void destroyBanner() {
        // mAd stays null when no banner loaded, hence the guard.
        if (mAd != null)
            ((BannerAdView) mAd).destroy();
    }

    @Override
    protected View getBannerAdView(WeakReference<Activity> activityRef) {
        return (View) mAd;
    }

    @Override
    protected boolean loadBanner(WeakReference<Activity> activityRef) {
        // Uses PrineRel's context; activityRef is not read in this method.
        final BannerAdView mAdView = new BannerAdView(PrineRel.getInstance().getContext());
        mAdView.setBlockId(mBannerResponseItem.AdSpaceId);
        PrineRelManager.getInstance();
        // Zone 250 maps to 300x250 and zone 50 to 320x50; any other zone, e.g. 90, is logged and
        // refused with false.
        if (mBannerResponseItem.ZoneSize == 250) {
            mAdView.setAdSize(AdSize.BANNER_300x250);
        } else {
            PrineRelManager.getInstance();
            if (mBannerResponseItem.ZoneSize != 50) {
                PrineRelLog.e("Yandex doesn't support 320x90 sized banner");
                return false;
            }
            mAdView.setAdSize(AdSize.BANNER_320x50);
        }
        final AdRequest request = new AdRequest.Builder().build();

        mAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                mAd = mAdView;
                onAmrReady();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // A null error maps to code -1 and an empty description.
                onAmrFail(mBannerResponseItem, adRequestError == null ? -1 : adRequestError.getCode(), "onAdFailedToLoad: " + (adRequestError == null ? "" : adRequestError.getDescription()));
            }

            @Override
            public void onLeftApplication() {
                // Leaving the application is reported as a click.
                onAmrClick();
            }

            @Override
            public void onReturnedToApplication() {

            }
        });

        mAdView.loadAd(request);
        // True only means the request was sent; the result comes through the listener.
        return true;
    }
}
