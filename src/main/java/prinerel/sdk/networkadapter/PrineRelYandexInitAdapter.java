/*
 * Starts Yandex Metrica and the Yandex Mobile Ads SDK for PrineRel. initialize marks the network
 * initialized, activates Metrica with params[0] as the API key, and enables activity auto-tracking
 * on the current activity's application. It also turns on SDK logging when ad network logs are
 * enabled and passes GDPR consent. Any exception, including an empty params array, is logged with
 * a hint to check the API key and sent to the fail-to-init listeners.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import android.app.Activity;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.common.MobileAds;

public class PrineRelYandexInitAdapter extends PrineRelAdNetworkInitInterface {

    public PrineRelYandexInitAdapter() {
        super(true, 1, 16, true, "banner_banner", "fullscreen_banner", "fullscreen_video");
    }

    @Override
    public String getVersion() {
        // Reports the version of the linked Mobile Ads library rather than a fixed string.
        return MobileAds.getLibraryVersion();
    }

    @Override
    public void initialize(Activity activity, String[] params) {
        // Runs before the try, so the network counts as initialized even when listeners are later
        // told setup failed.
        setAsInitialized();
        try {
            // params needs at least one element; an empty array throws
            // ArrayIndexOutOfBoundsException, which the catch handles.
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(params[0]).build();
            YandexMetrica.activate(PrineRel.getInstance().getContext(), config);
            YandexMetrica.enableActivityAutoTracking(PrineRel.getInstance().getActivity().getApplication());
            if (PrineRelLog.isAdNetworkLogsEnabled())
                MobileAds.enableLogging(true);
            // GDPR consent is sent whether or not GDPR is required, unlike the myTarget init's
            // check.
            MobileAds.setUserConsent(PrineRel.getInstance().getConfiguration().showPersonalizedAdForGDPR());
        } catch (Exception e) {
            e.printStackTrace();
            PrineRelLog.e("Please check YANDEX API Key");
            sendFailToInitListeners();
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
