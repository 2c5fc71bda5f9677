package com.telbevio.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.telbevio.sdk.HomeButtonListener;
import com.telbevio.sdk.IntentUtils;

/**
 * A bar that a game adds to its screen: its layout, whose button "bar_home" opens the SDK's home
 * screen.
 */
public abstract class AbstractBar extends LinearLayout {

    protected AbstractBar(Context context, String layout) {
        super(context);
        inflate(context, IntentUtils.IntentResolver.getResourceId(context, "layout", layout), this);
        find("bar_home").setOnClickListener(new HomeButtonListener(this));
    }

    /** The view of the bar's layout whose id has that name. */
    protected final <T extends View> T find(String name) {
        return findViewById(IntentUtils.IntentResolver.getResourceId(getContext(), "id", name));
    }
}
