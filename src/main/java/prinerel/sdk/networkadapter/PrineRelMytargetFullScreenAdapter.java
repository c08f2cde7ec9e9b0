/*
 * Wraps myTarget's InterstitialAd for both PrineRel full-screen types. loadVideo, showVideo and
 * destroyVideo delegate to their interstitial methods, so one InterstitialAd in mAd1 serves both.
 * loadInterstitial sends consent, creates the ad on the current PrineRel activity and starts
 * loading. Its listener stores mAd1 and forwards ready, fail, dismiss, completion and click
 * events. showInterstitial needs an earlier successful load and otherwise reports a show failure.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.interfaces.PrineRelFullScreenInterface;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetPrivacy;

public class PrineRelMytargetFullScreenAdapter extends PrineRelFullScreenInterface {

    public PrineRelMytargetFullScreenAdapter() {
        super();
        // Turns off both singleton flags inherited from the base class, whose effect is defined
        // there.
        isSingleton = false;
        isSingletonForIntAndRewardedBoth = false;
    }

    @Override
    public void destroyInterstitial() {
        ((InterstitialAd) mAd1).destroy();
    }

    @Override
    public void destroyVideo() {
        destroyInterstitial();
    }

    @Override
    protected void loadInterstitial() {
        try {
            // Consent is sent on every load, unlike the banner adapter's once-only flag; a failure
            // is only logged.
            MyTargetPrivacy.setUserConsent(PrineRel.getInstance().getConfiguration().showPersonalizedAdForGDPR());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // AdSpaceId must parse as an integer, or NumberFormatException escapes before loading
        // starts.
        final InterstitialAd ad = new InterstitialAd(Integer.parseInt(mBannerResponseItem.AdSpaceId), PrineRel.getInstance().getActivity());
        ad.setListener(new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onLoad(InterstitialAd ad) {
                mAd1 = ad;
                onAmrReady();
            }

            @Override
            public void onNoAd(String s, InterstitialAd ad) {
                onAmrFail(mBannerResponseItem, "onNoAd: " + s);
            }

            @Override
            public void onDisplay(InterstitialAd ad) {
            }

            @Override
            public void onDismiss(InterstitialAd ad) {
                onAmrDismiss();
            }

            @Override
            public void onVideoCompleted(InterstitialAd ad) {
                // Because loadVideo reuses this listener, video completion reaches onAmrComplete
                // for the video type too.
                onAmrComplete();
            }

            @Override
            public void onClick(InterstitialAd ad) {
                onAmrClick();
            }
        });
        ad.load();
    }

    @Override
    public void loadVideo() {
        loadInterstitial();
    }

    @Override
    public void showInterstitial() {
        // mAd1 is null until a load succeeds; that case is reported through onAmrFailToShow
        // instead of throwing.
        if (mAd1 != null)
            ((InterstitialAd) mAd1).show();
        else
            onAmrFailToShow(mBannerResponseItem, "showInterstitial: mAd1 null");
    }

    @Override
    public void showVideo() {
        showInterstitial();
    }
}
