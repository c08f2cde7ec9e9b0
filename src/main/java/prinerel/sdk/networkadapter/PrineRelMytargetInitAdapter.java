/*
 * Registers myTarget with PrineRel and forwards privacy consent at startup. The constructor passes
 * fixed settings to the base class along with the five ad-type keys this network handles.
 * initialize marks the network initialized first. It then sends GDPR consent if GDPR is required,
 * otherwise CCPA consent if CCPA is required, and never both. An exception during consent setup is
 * only logged, so the network still counts as initialized.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import android.app.Activity;

import com.my.target.common.MyTargetPrivacy;

public class PrineRelMytargetInitAdapter extends PrineRelAdNetworkInitInterface {

    public PrineRelMytargetInitAdapter() {
        super(true, 0, 16, true,"fullscreen_banner", "fullscreen_video", "fullscreen_native", "banner_banner", "banner_native");
    }

    @Override
    public void initialize(Activity activity, String[] params) {
        // Runs before the try, so a consent failure below does not undo initialization.
        setAsInitialized();
        try {
            if (PrineRel.getInstance().getConfiguration().isGDPRRequired())
                MyTargetPrivacy.setUserConsent(PrineRel.getInstance().getConfiguration().showPersonalizedAdForGDPR());
            else if (PrineRel.getInstance().getConfiguration().isCCPARequired())
                MyTargetPrivacy.setCcpaUserConsent(PrineRel.getInstance().getConfiguration().showPersonalizedAdForCCPA());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdapterVersion() {
        return ".a25";
    }

    @Override
    public String getMinSdkVersion() {
        return "2.3.2";
    }
}
