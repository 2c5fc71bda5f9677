package com.telbevio.external.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

import com.telbevio.sdk.AdController;
import com.telbevio.sdk.AdErrorCode;
import com.telbevio.sdk.AdManager;
import com.telbevio.sdk.BaseBannerFactory;
import com.telbevio.sdk.ui.Banner;

/**
 * The view where an app shows the SDK's banner ads. Set its ad unit, then loadAd(). Nothing is
 * asked for while the server's settings turn ads off; with banner fallback on, an ad that fails
 * leaves the SDK's own banner in its place.
 */
public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView view);

        void onBannerFailed(MoPubView view, AdErrorCode errorCode);

        void onBannerClicked(MoPubView view);
    }

    private String adUnitId;
    private String keywords;
    private AdController adController;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** Returns false when ads are off. */
    public boolean loadAd() {
        if (!AdManager.showAds()) {
            return false;
        }
        if (adController == null) {
            adController = BaseBannerFactory.create(getContext(), this);
        }
        adController.loadAd(new AdUrlBuilder(getContext()).setAdUnitId(adUnitId).setKeywords(keywords)
                .generateUrlString(AdManager.getServerUrl()));
        return true;
    }

    public void adLoaded() {
        if (listener != null) {
            listener.onBannerLoaded(this);
        }
    }

    public void adFailed(AdErrorCode errorCode) {
        if (AdManager.bannerFallback()) {
            Banner banner = new Banner(getContext());
            banner.load(AdManager.getServerUrl() + "/m/banner?id=" + adUnitId,
                    AdManager.getServerUrl() + "/m/imp?id=" + adUnitId);
            removeAllViews();
            addView(banner);
        }
        if (listener != null) {
            listener.onBannerFailed(this, errorCode);
        }
    }

    public void adClicked() {
        if (listener != null) {
            listener.onBannerClicked(this);
        }
    }
}
