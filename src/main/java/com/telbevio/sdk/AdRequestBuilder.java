package com.telbevio.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Encodes information about the device, its network, its location and installed third party
 * apps (Twitter) into ad request query parameters.
 */
public abstract class AdRequestBuilder extends BaseRequestBuilder {
    protected Context context;
    protected String adUnitId;
    protected String keywords;
    protected boolean locationEnabled;
    protected Location location;

    protected TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;

    public enum InstallState { UNKNOWN, NOT_INSTALLED, INSTALLED };
    /**
     * Static, so one result is shared by every builder in the process. Once it leaves UNKNOWN it
     * is never queried again, so installing or removing Twitter later is not seen until the
     * process restarts.
     */
    private static InstallState installState = InstallState.UNKNOWN;

    /**
     * The wire value is the ordinal (UNKNOWN=0, ETHERNET=1, WIFI=2, MOBILE=3). Reordering or
     * inserting constants changes what is sent.
     */
    public enum ConnectionType {
        UNKNOWN,
        ETHERNET,
        WIFI,
        MOBILE;

        @Override
        public final String toString() {
            return Integer.toString(ordinal());
        }
    }

    /**
     * Instantiates the ad request builder and initializes the telephony manager and
     * connectivity manager for the Context passed.
     *
     * @param context the context used to look up system services.
     */
    public AdRequestBuilder(Context context) {
        // Both services are looked up once here. getNetworkOperatorCode and getActiveNetworkType
        // use these instances.
        this.context = context;
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Sets the ad unit ID for the request.
     *
     * @param adUnitId the ad unit ID of the ad view that this is building a request for.
     * @return this AdRequestBuilder so methods can be chained
     */
    public final AdRequestBuilder setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Sets the keywords for the request.
     *
     * @param keywords the keywords String that should be comma seperated for multiple keywords.
     * @return this AdRequestBuilder so methods can be chained
     */
    public final AdRequestBuilder setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    /**
     * Sets whether or not this AdRequestBuilder should use location information.
     *
     * @param enabled set to true if this request builder should use location data
     * @return this AdRequestBuilder so methods can be chained
     */
    public final AdRequestBuilder setLocationEnabled(boolean enabled) {
        this.locationEnabled = enabled;
        return this;
    }

    /**
     * Sets a location for the request.
     *
     * @param location the location you want to set
     * @return this AdRequestBuilder so methods can be chained
     */
    public final AdRequestBuilder setLocation(Location location) {
        this.location = location;
        return this;
    }

    /**
     * Adds the ID query parameter.
     *
     * @param advertisingId the unique ID or hashed ID for the client.
     */
    protected final void putId(String advertisingId) {
        addParam("id", advertisingId);
    }

    /**
     * Adds the network version query parameter.
     *
     * @param appVersion the version for the ad request
     */
    protected final void putNetworkVersion(String appVersion) {
        addParam("nv", appVersion);
    }

    /**
     * Adds the query parameter.
     *
     * @param query the query string
     */
    protected final void putQuery(String query) {
        addParam("q", query);
    }

    /**
     * Adds the location query parameters: lat/long and accuracy.
     *
     * @param location the location used for targeting ads, ignored if null.
     */
    protected final void putLocation(Location location) {
        if (location != null) {
            // Latitude and longitude are joined by a comma with no space, for example
            // "37.5,-122.3".
            addParam("ll", new StringBuilder(String.valueOf(location.getLatitude())).append(",")
                    .append(location.getLongitude()).toString());
            // Accuracy is truncated to whole meters, so 12.7 is sent as "12".
            addParam("lla", "" + (int) location.getAccuracy());
        }
    }

    /**
     * Adds the zip code query parameter.
     */
    protected final void putZip(String zip) {
        addParam("z", zip);
    }

    /**
     * Adds the orientation query parameter.
     *
     * @param orientation the current device orientation
     */
    protected final void putOrientation(int orientation) {
        // Any value other than the three known orientations, including undefined, is sent as "u".
        String str = "u";
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            str = "p";
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            str = "l";
        } else if (orientation == Configuration.ORIENTATION_SQUARE) {
            str = "s";
        }
        addParam("o", str);
    }

    /**
     * Adds the scale factor query parameter.
     *
     * @param scaleFactor the scale from DIP to pixels
     */
    protected final void putScale(float scaleFactor) {
        addParam("sc_a", "" + scaleFactor);
    }

    /**
     * Adds the MRAID query parameter if MRAID is supported.
     *
     * @param mraid indicates whether or not the device supports MRAID.
     */
    protected final void putMraid(boolean mraid) {
        // When MRAID is not supported the parameter is left out rather than sent as "0".
        if (mraid) {
            addParam("mr", "1");
        }
    }

    // The mobile country code is at most the first 3 digits of the operator code
    protected final void putMcc(String networkOperator) {
        // Splits the operator code at position 3: "310260" gives mcc "310" and mnc "260". A code
        // shorter than 3 characters goes entirely to mcc. Null sends an empty mcc.
        addParam("mcc", networkOperator == null ? "" : networkOperator.substring(0, clampedLength(networkOperator)));
    }

    protected final void putMnc(String networkOperator) {
        // Takes everything after the first 3 characters. It is empty for null or for codes of 3 or
        // fewer characters.
        addParam("mnc", networkOperator == null ? "" : networkOperator.substring(clampedLength(networkOperator)));
    }

    /**
     * Adds the ISO country code parameter.
     *
     * @param networkCountryIso The 2 character ISO 3166-1 alpha-2 country code
     */
    protected final void putIsoCountry(String networkCountryIso) {
        addParam("iso", networkCountryIso);
    }

    /**
     * Adds the carrier name parameter.
     *
     * @param carrierName The carrier name
     */
    protected final void putCarrierName(String carrierName) {
        addParam("cn", carrierName);
    }

    /**
     * Adds the connection type parameter.
     *
     * @param networkType The connection type
     */
    protected final void putConnectionType(int networkType) {
        // Any type not listed, including the 8 returned by getActiveNetworkType, is sent as
        // UNKNOWN ("0").
        switch (networkType) {
            // All mobile network types are reported as mobile
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                putEnumParam("ct", ConnectionType.MOBILE);
                break;
            case ConnectivityManager.TYPE_WIFI:
                putEnumParam("ct", ConnectionType.WIFI);
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                putEnumParam("ct", ConnectionType.ETHERNET);
                break;
            default:
                putEnumParam("ct", ConnectionType.UNKNOWN);
        }
    }

    private void putEnumParam(String param, ConnectionType value) {
        addParam(param, value.toString());
    }

    protected final String getNetworkOperatorCode() {
        String networkOperator = telephonyManager.getNetworkOperator();
        // On a CDMA phone with a ready SIM, the SIM operator replaces the network operator.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            networkOperator = telephonyManager.getSimOperator();
        }
        return networkOperator;
    }

    /**
     * Keeps the substring bounds valid for operator codes shorter than 3 characters.
     */
    private static int clampedLength(String str) {
        return Math.min(3, str.length());
    }

    protected final int getActiveNetworkType() {
        // Don't look at the connectivity manager unless the application has
        // permission to access network state.
        // Type 8 is reported as an unknown connection type.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means there is no current connection.
            if (activeNetworkInfo == null) {
                return 8;
            }
            return activeNetworkInfo.getType();
        }

        return 8;
    }

    /**
     * Adds "ts=1" only when Twitter is installed. Otherwise nothing is added.
     */
    protected final void checkTwitterInstalled() {
        if (installState == InstallState.UNKNOWN) {
            // (Only query once.)
            installState = IntentUtils.IntentResolver.canHandleUri(context, "twitter://timeline", false) ? InstallState.INSTALLED : InstallState.NOT_INSTALLED;
        }

        if (installState == InstallState.INSTALLED) {
            this.addParam("ts", "1");
        }
    }
}
