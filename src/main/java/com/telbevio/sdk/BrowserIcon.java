package com.telbevio.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The in-app browser's buttons; the disabled arrows are the UN ones. Each is the drawable
 * browser_<name in lower case>.
 */
public enum BrowserIcon {
    LEFT_ARROW,
    UNLEFT_ARROW,
    RIGHT_ARROW,
    UNRIGHT_ARROW,
    REFRESH,
    CLOSE;

    public Drawable getDrawable(Context context) {
        return context.getResources().getDrawable(
                IntentUtils.IntentResolver.getResourceId(context, "drawable", "browser_" + name().toLowerCase()));
    }
}
