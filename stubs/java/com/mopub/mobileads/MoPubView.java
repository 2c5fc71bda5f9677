/*
 * Stand-in for MoPub's banner view: the ad network can't be had, so a loaded banner is a plain
 * placeholder that names its ad unit. An empty ad unit id fails with an error code.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class MoPubView extends TextView {
    private String adUnitId;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x1a, 0x3c, 0x8c));
        setTextColor(Color.WHITE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            Log.w("MoPub", "banner failed: " + MoPubErrorCode.MISSING_AD_UNIT_ID);
            return;
        }
        setText("Ad: " + adUnitId);
    }

    public void destroy() {
        setText(null);
        adUnitId = null;
    }
}
