/*
 * Builds the ad request URL from the ad unit, keywords and location set on the inherited builder,
 * plus device state read at call time: orientation, screen density, carrier codes, country,
 * carrier name and connection type. initUrlString() must come first, since it starts the URL anew,
 * and getFinalUrlString() must come last.
 */
package com.telbevio.external.mobileads;

import android.content.Context;
import android.content.res.Configuration;

import com.telbevio.sdk.AdRequestBuilder;
import com.telbevio.sdk.SdkCore;

/**
 * The ad request of an ad view: GET <ad server>/m/ad with the ad unit and the device's details.
 */
public final class AdUrlBuilder extends AdRequestBuilder {

    public AdUrlBuilder(Context context) {
        super(context);
    }

    @Override
    public String generateUrlString(String serverUrl) {
        initUrlString(serverUrl, "/m/ad");
        putId(adUnitId);
        putNetworkVersion(SdkCore.getAppVersion());
        putQuery(keywords);
        // Location is passed only when enabled; otherwise null is passed.
        putLocation(locationEnabled ? location : null);
        Configuration configuration = context.getResources().getConfiguration();
        putOrientation(configuration.orientation);
        putScale(context.getResources().getDisplayMetrics().density);
        String networkOperator = getNetworkOperatorCode();
        // The same operator code feeds both mcc and mnc.
        putMcc(networkOperator);
        putMnc(networkOperator);
        putIsoCountry(telephonyManager.getNetworkCountryIso());
        putCarrierName(telephonyManager.getNetworkOperatorName());
        putConnectionType(getActiveNetworkType());
        checkTwitterInstalled();
        return getFinalUrlString();
    }
}
