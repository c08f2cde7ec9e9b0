/*
 * Serves Yandex interstitial and rewarded ads through the PrineRel full-screen contract. Each load
 * creates its SDK object, starts an asynchronous request, and on success stores that object in the
 * shared mAd1 field. The show and destroy methods cast mAd1 to the type that the matching load
 * stored, so interstitial methods must follow loadInterstitial and video methods must follow
 * loadVideo. Dismissal and leaving the app become dismiss and click events, and the reward
 * callback drives completion.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.interfaces.PrineRelFullScreenInterface;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

public class PrineRelYandexFullScreenAdapter extends PrineRelFullScreenInterface {

    /**
     * Casts mAd1 without a null check, so it assumes loadInterstitial succeeded.
     */
    @Override
    protected void destroyInterstitial() {
        ((InterstitialAd) mAd1).destroy();
    }

    /**
     * Expects mAd1 to hold the RewardedAd stored by loadVideo.
     */
    @Override
    protected void destroyVideo() {
        ((RewardedAd) mAd1).destroy();
    }

    @Override
    protected void loadInterstitial() {
        // Both loads use the application context from PrineRel rather than an activity.
        final InterstitialAd mInterstitialAd = new InterstitialAd(PrineRel.getInstance().getContext());
        // The block id is passed as the raw AdSpaceId string, with no numeric parsing.
        mInterstitialAd.setBlockId(mBannerResponseItem.AdSpaceId);
        final AdRequest request = new AdRequest.Builder().build();
        mInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                // Stored before onAmrReady so that a show triggered by readiness finds the ad.
                mAd1 = mInterstitialAd;
                onAmrReady();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // A null error becomes code -1 with an empty description.
                onAmrFail(mBannerResponseItem, adRequestError == null ? -1 : adRequestError.getCode(), "onInterstitialFailedToLoad: " + (adRequestError == null ? "" : adRequestError.getDescription()));
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdDismissed() {
                onAmrDismiss();
            }

            @Override
            public void onLeftApplication() {
                // Leaving the application counts as a click.
                onAmrClick();
            }

            @Override
            public void onReturnedToApplication() {
            }
        });
        mInterstitialAd.loadAd(request);
    }

    @Override
    protected void loadVideo() {
        final RewardedAd mRewardedAd = new RewardedAd(PrineRel.getInstance().getContext());
        mRewardedAd.setBlockId(mBannerResponseItem.AdSpaceId);
        final AdRequest request = new AdRequest.Builder().build();
        mRewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
            @Override
            public void onAdLoaded() {
                mAd1 = mRewardedAd;
                onAmrReady();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // Logs the full error, then reports its code and description.
                PrineRelLog.e(adRequestError.toString());
                onAmrFail(mBannerResponseItem, adRequestError.getCode(), "onAdFailedToLoad: " + adRequestError.getDescription());
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdDismissed() {
                onAmrDismiss();
            }

            @Override
            public void onLeftApplication() {
                onAmrClick();
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onRewarded(Reward reward) {
                // Completion comes only from the reward callback; dismissal is reported separately
                // through onAmrDismiss.
                onAmrComplete();
            }
        });
        mRewardedAd.loadAd(request);
    }

    /**
     * Casts mAd1 to InterstitialAd with no null check, so it needs a successful loadInterstitial
     * first.
     */
    @Override
    protected void showInterstitial() {
        ((InterstitialAd) mAd1).show();
    }

    /**
     * Needs a successful loadVideo first, since mAd1 is cast to RewardedAd.
     */
    @Override
    protected void showVideo() {
        ((RewardedAd) mAd1).show();
    }
}
