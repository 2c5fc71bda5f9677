/*
 * Top bar built like the bottom one but from the bar_top layout. Once the name and points texts
 * are found, it asks UserManager for the profile and the user info, and each callback holds this
 * bar.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.widget.TextView;

import com.telbevio.sdk.BarTopCallback;
import com.telbevio.sdk.BarTopImageCallback;
import com.telbevio.sdk.GetProfileResponse;
import com.telbevio.sdk.UserManager;

/**
 * The bar at the top of the game's screen: the user's avatar, name and points.
 */
public class BarTop extends AbstractBar {
    private final TextView nameView;
    private final TextView pointsView;

    public BarTop(Context context) {
        super(context, "bar_top");
        nameView = find("bar_name");
        pointsView = find("bar_points");
        // Both fetches start only after the two fields are set, so a callback that calls
        // showProfile finds them in place.
        UserManager.getInstance().fetchProfile(new BarTopCallback(this));
        UserManager.getInstance().fetchInfo(new BarTopImageCallback(this, (PendingImageView) find("bar_avatar")));
    }

    public void showProfile(GetProfileResponse profile) {
        nameView.setText(profile.getUsername());
        pointsView.setText(String.valueOf(profile.getPoints()));
    }
}
