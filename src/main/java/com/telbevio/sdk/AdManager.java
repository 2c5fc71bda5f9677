package com.telbevio.sdk;

/**
 * The SDK's ads.
 */
public final class AdManager {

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
