/*
 * Bottom bar that inflates the bar_bottom layout and finds its name and points texts. It then
 * starts two user fetches whose callbacks receive this bar: one for the profile and one for the
 * avatar view.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.widget.TextView;

import com.telbevio.sdk.BarBottomCallback;
import com.telbevio.sdk.BarBottomImageCallback;
import com.telbevio.sdk.GetProfileResponse;
import com.telbevio.sdk.UserManager;

/**
 * The bar across the bottom of the game's screen: the user's avatar, name and points.
 */
public class BarBottom extends AbstractBar {
    private final TextView nameView;
    private final TextView pointsView;

    public BarBottom(Context context) {
        super(context, "bar_bottom");
        nameView = find("bar_name");
        pointsView = find("bar_points");
        UserManager.getInstance().fetchProfile(new BarBottomCallback(this));
        UserManager.getInstance().fetchInfo(new BarBottomImageCallback(this, (PendingImageView) find("bar_avatar")));
    }

    public void showProfile(GetProfileResponse profile) {
        nameView.setText(profile.getUsername());
        // String.valueOf turns the points into text; an int passed straight to setText would be
        // read as a string resource id.
        pointsView.setText(String.valueOf(profile.getPoints()));
    }
}
