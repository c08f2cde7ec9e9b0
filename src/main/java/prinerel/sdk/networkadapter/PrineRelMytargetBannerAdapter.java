/*
 * Adapts the myTarget SDK to the PrineRel banner contract, serving standard banners through
 * MyTargetView and native ads through NativeAd. loadBanner and loadNative build the SDK object,
 * pass the user's personalized-ad consent once per adapter instance, and start an asynchronous
 * load. Each SDK listener stores the loaded object in the inherited mAd and reports readiness,
 * failure or clicks through the base-class callbacks. getBannerAdView, getNativeAdView and
 * destroyBanner then cast mAd to the type that the matching load stored there.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.PrineRelViewBinder;
import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelUtil;
import prinerel.sdk.base.PrinerelImageLoader;
import prinerel.sdk.interfaces.PrineRelBannerInterface;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetPrivacy;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativeBanner;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.factories.NativeViewsFactory;

import java.lang.ref.WeakReference;

public class PrineRelMytargetBannerAdapter extends PrineRelBannerInterface {

    /**
     * Set only after MyTargetPrivacy accepts consent without throwing, so later loads on this
     * instance skip the call; loadBanner and loadNative share it.
     */
    boolean isConsentSent;

    /**
     * Casts mAd to MyTargetView, so it expects the object stored by loadBanner's onLoad.
     */
    @Override
    protected void destroyBanner() {
        ((MyTargetView) mAd).destroy();
    }

    @Override
    protected View getBannerAdView(WeakReference<Activity> activityRef) {
        // Returns the MyTargetView itself, which loadBanner's onLoad has already added to the
        // RelativeLayout built there.
        return (View) mAd;
    }

    @Override
    protected View getNativeAdView(final LayoutInflater inflater, final PrineRelViewBinder prineRelViewBinder, WeakReference<Activity> activityRef, ViewGroup nativeHolder) {

        // The title, texts and icon come from the NativeAd's banner, so mAd must have been set by
        // loadNative's onLoad.
        NativeBanner adBanner = ((NativeAd) mAd).getBanner();

        // Passes attachToRoot as false, so nativeHolder supplies layout params while the caller
        // decides when to attach the view.
        View nativeAdView = inflater.inflate(prineRelViewBinder.layoutId, nativeHolder, false);

        // The icon is optional; without one, the icon view keeps whatever the layout gives it.
        if (adBanner.getIcon() != null) {
            PrinerelImageLoader.getInstance().loadAdIcon(adBanner.getIcon().getUrl(), prineRelViewBinder.rounded, (ImageView) nativeAdView.findViewById(prineRelViewBinder.iconImageId));
        }

        // Media container from the SDK; it may be null, which the next check handles.
        FrameLayout mediaView = NativeViewsFactory.getMediaAdView(activityRef.get());

        // The media view replaces the main image only for zone sizes 250 and 90; for zone 50 the
        // layout's main image stays.
        if ((mBannerResponseItem.ZoneSize == 250 || mBannerResponseItem.ZoneSize == 90) && mediaView != null) {

            // Put the media view in place of the main image, keeping its position and layout params
            ((ViewGroup) (nativeAdView.findViewById(prineRelViewBinder.mainImageId).getParent())).addView(mediaView, ((ViewGroup) (nativeAdView.findViewById(prineRelViewBinder.mainImageId).getParent())).indexOfChild(nativeAdView.findViewById(prineRelViewBinder.mainImageId)), nativeAdView.findViewById(prineRelViewBinder.mainImageId).getLayoutParams());
            ((ViewGroup) (nativeAdView.findViewById(prineRelViewBinder.mainImageId).getParent())).removeView(nativeAdView.findViewById(prineRelViewBinder.mainImageId));

            // Giving the media view the main image's id means later lookups by mainImageId find
            // the media view instead.
            mediaView.setId(prineRelViewBinder.mainImageId);
        }

        TextView descriptionView = nativeAdView.findViewById(prineRelViewBinder.textId);

        String titleText = adBanner.getTitle();
        String descriptionText = adBanner.getDescription();
        String ctaText = adBanner.getCtaText();

        // The description view may be absent from the layout, so both the text and the view are
        // checked.
        if (descriptionText != null && descriptionView != null)
            descriptionView.setText(descriptionText);

        TextView titleView = nativeAdView.findViewById(prineRelViewBinder.titleId);

        // The title and call-to-action views are expected in the layout; only their texts are
        // checked for null.
        if (titleText != null)
            titleView.setText(titleText);

        TextView ctaButton = nativeAdView.findViewById(prineRelViewBinder.callToActionId);

        if (ctaText != null)
            ctaButton.setText(ctaText);

        ((NativeAd) mAd).registerView(mediaView);

        ((NativeAd) mAd).registerView(nativeAdView);

        return nativeAdView;
    }


    @Override
    public boolean loadBanner(final WeakReference<Activity> activityRef) {
        // Consent goes out before the first load; if it throws, the flag stays false and the next
        // load tries again.
        if (!isConsentSent) {
            try {
                MyTargetPrivacy.setUserConsent(PrineRel.getInstance().getConfiguration().showPersonalizedAdForGDPR());
                isConsentSent = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final MyTargetView view = new MyTargetView(activityRef.get());
        // AdSpaceId must be a numeric string; parseInt throws NumberFormatException before any
        // listener is set.
        view.init(Integer.parseInt(mBannerResponseItem.AdSpaceId));

        final RelativeLayout layout = new RelativeLayout(activityRef.get());
        // Size in dp: zone 250 gives 300x250 and any other zone, e.g. 50 or 90, gives 320x50,
        // converted to pixels by getDip.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(PrineRelUtil.getDip(mBannerResponseItem.ZoneSize == 250 ? 300 : 320), PrineRelUtil.getDip(mBannerResponseItem.ZoneSize == 250 ? 250 : 50)));

        view.setListener(new MyTargetView.MyTargetViewListener() {
            @Override
            public void onLoad(MyTargetView myTargetView) {
                // mAd is assigned before onAmrReady, so code reacting to readiness can already
                // read the loaded view.
                mAd = myTargetView;
                onAmrReady();
                layout.addView(myTargetView);
            }

            @Override
            public void onNoAd(String s, MyTargetView myTargetView) {
                // Reports no fill, prefixing the SDK's reason string.
                onAmrFail(mBannerResponseItem, "onNoAd: " + s);
            }

            @Override
            public void onShow(MyTargetView myTargetView) {
            }

            @Override
            public void onClick(MyTargetView myTargetView) {
                onAmrClick();
            }
        });
        view.load();
        // True means the request started, not that an ad loaded; the outcome arrives through the
        // listener.
        return true;
    }

    @Override
    protected boolean loadNative(WeakReference<Activity> activityRef) {

        if (!isConsentSent) {
            try {
                MyTargetPrivacy.setUserConsent(PrineRel.getInstance().getConfiguration().showPersonalizedAdForGDPR());
                isConsentSent = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same numeric AdSpaceId rule as loadBanner.
        final NativeAd ad = new NativeAd(Integer.parseInt(mBannerResponseItem.AdSpaceId), activityRef.get());
        ad.setListener(new NativeAd.NativeAdListener() {
            @Override
            public void onLoad(NativePromoBanner banner, NativeAd ad) {
                // Stores the loaded NativeAd for getNativeAdView before signalling readiness.
                mAd = ad;
                onAmrReady();
            }

            @Override
            public void onNoAd(String s, NativeAd ad) {
                onAmrFail(mBannerResponseItem, "onNoAd: " + s);
            }

            @Override
            public void onShow(NativeAd ad) {
            }

            @Override
            public void onVideoComplete(NativeAd ad) {
            }

            @Override
            public void onClick(NativeAd ad) {
                onAmrClick();
            }

            @Override
            public void onVideoPause(NativeAd ad) {
            }

            @Override
            public void onVideoPlay(NativeAd ad) {
            }
        });
        ad.load();
        return true;
    }
}
