/*
 * Wraps a parsed JSON config object and exposes each setting through a typed getter that reads the
 * JSON on every call. A missing key gives a default rather than an error: false for flags, null
 * for strings unless the caller passes a fallback, and an empty array for purchase ids. Marketing
 * options are read from an includeMarketing array. When that array is missing, every option is
 * enabled; when it is present, only the names it lists are enabled.
 */
package com.valletra.hoh3.config;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the JSONObject it is given and reads it on each call, holding no other state.
 */
public class ConfigProvider {

    private static final String TAG = "ConfigProvider";

    private static final String INCLUDE_MARKETING_ARRAY_KEY = "includeMarketing";

    private JSONObject configJson;

    public ConfigProvider(JSONObject configJson) {
        this.configJson = configJson;
    }

    public boolean isGameResourcesDownloadable() {
        // optBoolean also accepts the strings true and false in any case; any other value, or a
        // missing key, gives false.
        return configJson.optBoolean("gameResourcesDownloadable", false);
    }

    public String getGameResourcesDownloadSource() {
        // The null fallback is returned only when the key is missing; a present non-string value
        // comes back in its string form.
        return configJson.optString("gameResourcesDownloadSource", null);
    }

    public String getAlawarResourcesDownloadUrl() {
        return configJson.optString("alawarResourcesDownloadUrl", null);
    }

    public String getAndroidStore() {
        return configJson.optString("android_store", null);
    }

    public String getFlurryApiKey() {
        return configJson.optString("flurryApiKey", null);
    }

    public String getRateMyAppUrl() {
        return configJson.optString("rateMyAppUrl", null);
    }

    public String getMoreGamesUrl() {
        return configJson.optString("moreGamesUrl", null);
    }

    public String getGameUrl() {
        return configJson.optString("gameUrl", null);
    }

    public String getGoogleLicenseKey() {
        return configJson.optString("google_license_key", null);
    }

    public boolean isChartboostAllowed() {
        return configJson.optBoolean("chartboostAllowed", false);
    }

    public String getChartboostAppId() {
        return configJson.optString("chartboostAppId", null);
    }

    public String getChartboostAppSignature() {
        return configJson.optString("chartboostAppSignature", null);
    }

    public boolean isGetJarAllowed() {
        return configJson.optBoolean("getJarAllowed", false);
    }

    public String getGetJarAppToken() {
        return configJson.optString("getJarAppToken", null);
    }

    public String getGetJarEncryptionKey() {
        return configJson.optString("getJarEncryptionKey", null);
    }

    public JSONArray getGetJarProducts() {
        // Null when the key is missing or does not hold an array.
        JSONArray productsJsonArr = configJson.optJSONArray("getJarProducts");
        return productsJsonArr;
    }

    public boolean isAppsFlyerAllowed() {
        return configJson.optBoolean("appsFlyerAllowed", false);
    }

    public String getFortumoServiceId() {
        return configJson.optString("fortumoFullGameServiceId", null);
    }

    public String getFortumoInAppSecret() {
        return configJson.optString("fortumoFullGameInAppSecret", null);
    }

    public String getFortumoProductName() {
        return configJson.optString("fortumoFullGameProductName", null);
    }

    public boolean isMoreGamesEnabled() {
        return isMarketingOptionEnabled("more_games");
    }

    public boolean isFacebookLikeEnabled() {
        return isMarketingOptionEnabled("facebook_like");
    }

    public boolean isTellAFriendEnabled() {
        return isMarketingOptionEnabled("tell_a_friend");
    }

    public boolean isSubscribeNewsletterEnabled() {
        return isMarketingOptionEnabled("subscribe_newsletter");
    }

    public boolean isRateMyAppEnabled() {
        return isMarketingOptionEnabled("rate_my_app");
    }

    public boolean isRatingPromptEnabled() {
        return isMarketingOptionEnabled("rating_prompt");
    }

    /**
     * Returns one entry per array element, in order. An element that getString rejects becomes an
     * empty string and is logged, so the result always has the JSON array's length.
     */
    public String[] getPurchaseIds() {
        String[] purchaseIds;

        JSONArray purchaseIdsJson = configJson.optJSONArray("purchaseIds");
        // A missing or non-array key gives an empty array, never null.
        if (purchaseIdsJson == null) {
            purchaseIds = new String[0];
        }
        else {
            purchaseIds = new String[purchaseIdsJson.length()];
            for (int i = 0; i < purchaseIdsJson.length(); i++) {
                try {
                    purchaseIds[i] = purchaseIdsJson.getString(i);
                } catch (JSONException ex) {
                    purchaseIds[i] = "";
                    Log.e(TAG, "::getPurchaseIds exception: " + ex);
                }
            }
        }

        return purchaseIds;
    }

    public String getDiagnosticsApiKey() {
        return configJson.optString("diagnosticsApiKey", null);
    }

    public String getDiagnosticsHost(String defaultHost) {
        // Unlike the other string getters, the caller supplies the fallback used when the key is
        // missing.
        return configJson.optString("diagnosticsHost", defaultHost);
    }

    public boolean isHasOffersEnabled() {
        return configJson.optBoolean("hasOffersEnabled", false);
    }

    private boolean isMarketingOptionEnabled(String optionKey) {
        JSONArray includeMarketing = configJson.optJSONArray(INCLUDE_MARKETING_ARRAY_KEY);
        // Example: with includeMarketing set to ["more_games"], isMoreGamesEnabled is true and
        // isRateMyAppEnabled is false; without the key both are true, and an empty array disables
        // every option.
        return includeMarketing == null || isArrayContains(includeMarketing, optionKey);
    }

    public boolean isTelbeVioEnabled() {
        return configJson.optBoolean("telbeVioEnabled", false);
    }

    public boolean isGoogleGameServicesEnabled() {
        return configJson.optBoolean("googleGameServicesEnabled", false);
    }

    public boolean isMoPubEnabled() {
        return configJson.optBoolean("moPubEnabled", false);
    }

    public boolean isGooglePlusShareEnabled() {
        return isMarketingOptionEnabled("google_plus_share");
    }

    /**
     * Linear scan using string equality; an element that throws on getString is logged and
     * skipped, and a null array or value gives false.
     */
    private boolean isArrayContains(JSONArray array, String value) {
        boolean found = false;
        if (array != null && value != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    if (value.equals(array.getString(i))) {
                        found = true;
                        break;
                    }
                }
                catch (JSONException ex) {
                    Log.d(TAG, "isArrayContains exception: " + ex);
                }
            }
        }
        return found;
    }

}
