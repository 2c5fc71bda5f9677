package com.telbevio.sdk;

/**
 * The SDK's ads.
 */
public final class AdManager {
    /** The ad server; the SDK's server unless a setting names another. */
    private static String serverUrl = ApiConfig.baseUrl;

    public static synchronized void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /** Flag "sh": whether ads are asked for at all. */
    public static boolean showAds() {
        return SdkCore.getStore().getAdFlags().getShowAds();
    }

    /** Flag "bfsh": whether the SDK's own banner stands in for an ad that failed. */
    public static boolean bannerFallback() {
        return SdkCore.getStore().getAdFlags().getBannerFallback();
    }

    /**
     * The ad flags the server sends in meta "ad", kept in the store's ad flags.
     */
    public static final class Settings {
        private final LocalDataStore.AdFlagsStore flags;

        public Settings(LocalDataStore.AdFlagsStore flags) {
            this.flags = flags;
        }

        public void setSh(boolean value) {
            flags.setShowAds(value);
        }

        public void setBfsh(boolean value) {
            flags.setBannerFallback(value);
        }

        public void setAdmp(boolean value) {
            flags.setAdMarketplace(value);
        }

        public void setSadc(boolean value) {
            flags.setAdDialogCache(value);
        }
    }
}
