/*
 * Declares the local persistence contract: filter settings loaded through a callback,
 * per-environment session and device-id stores, and a set of ad flags with no environment.
 * SqlSessionStore, SqlUdidStore and SqlAdFlagsStore implement the three nested store interfaces on
 * SQLite, keying the session and device-id rows by the env string.
 */
package com.telbevio.sdk;

import java.util.ArrayList;

public interface LocalDataStore {
    void loadFilters(ResultCallback<FilterSettings> listener);

    /**
     * In SqlSessionStore the env string becomes the row key, so each environment keeps its own
     * session.
     */
    SessionStore getSessionStore(String
                                         env);

    UdidStore getUdidStore(String env);

    AdFlagsStore getAdFlags();

    /**
     * In SqlSessionStore, setting a session id also clears the user and avatar objects, so the id
     * has to be set first.
     */
    interface SessionStore {
        String getSessionId();

        void setSessionId(String value);

        String getUserObject();

        void setUserObject(String value);

        String getAvatarObject();

        void setAvatarObject(String value);

        void clearSession();
    }

    /**
     * In SqlUdidStore, getUdid never returns null and getSocialUpdateTime returns 0 when no row
     * exists.
     */
    interface UdidStore {
        UdidRecord getUdid();

        void setUdid(UdidRecord value);

        void setUdidString(String value);

        long getSocialUpdateTime();
    }

    interface AdFlagsStore {
        void setShowAds(boolean value);

        boolean getShowAds();

        void setBannerFallback(boolean value);

        boolean getBannerFallback();

        void setAdMarketplace(boolean value);

        boolean getAdMarketplace();

        void setAdDialogCache(boolean value);

        boolean getAdDialogCache();
    }

    interface FilterSettings {
        void addCategory(ComparableNamedItem category);

        ArrayList<ComparableNamedItem> getCategories();

        void addPriceRange(RankedItem range);

        void setLocationSelected(IdNameRecord
                                         location,
                                 boolean value);

        ArrayList<IdNameRecord> getSelectedLocations();

        ArrayList<IdNameRecord> getLocations();

        void setBrandSelected(IdNameEntry
                                      brand,
                              boolean value);

        ArrayList<IdNameEntry> getSelectedBrands();

        ArrayList<IdNameEntry> getBrands();

        void setSortOption(SortingOption
                                   order, int[] direction);

        ArrayList<RankedItem> getPriceRanges();

        FilterSelection getSelection();
    }

    /**
     * Mutable value carrying a device id, two attribute strings and the social update time,
     * matching the columns SqlUdidStore writes to the udid table.
     */
    final class UdidRecord {
        public String udid;
        public String fbAttr;
        public String gaAttr;
        public long socialUpdateTime;

        public UdidRecord(String udid,
                          String fbAttr, String
                                  gaAttr, long udt) {
            this.udid = udid;
            this.fbAttr = fbAttr;
            this.gaAttr = gaAttr;
            this.socialUpdateTime = udt;
        }

        public UdidRecord(String udid, String fbAttr, String
                gaAttr) {
            // Leaves socialUpdateTime at 0.
            this(udid, fbAttr, gaAttr, 0);
        }

        /**
         * All strings stay null and the time stays 0; SqlUdidStore returns this form when no row
         * is found.
         */
        public UdidRecord() {
            super();
        }
    }
}
