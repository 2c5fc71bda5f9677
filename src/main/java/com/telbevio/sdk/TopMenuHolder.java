/*
 * Holds the top menu's views and state. bindView finds the get-started button and title, wires the
 * button to TopMenuClickListener and leaves it disabled. The nested types carry get-started
 * navigation, the tap counter used by DeveloperZoneClickListener and the server-choice dialog
 * listener. imageView must be assigned before showAvatar is called, because neither the
 * constructor nor bindView sets it.
 */
package com.telbevio.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telbevio.sdk.activity.EntryActivity;
import com.telbevio.sdk.activity.GetStartedActivity;
import com.telbevio.sdk.ui.PendingImageView;

public final class TopMenuHolder {
    public PendingImageView imageView;
    public View getStartedButton;
    public View getStartedTitleView;
    public TextView titleView;
    public ActionBar actionBar;
    public LayoutInflater inflater;
    public TopMenuHolder.GetStartedHandler getStartedHandler;
    public boolean hidden = false;

    public TopMenuHolder(ActionBar actionBar, LayoutInflater inflater) {
        this.actionBar = actionBar;
        this.inflater = inflater;
    }

    public void bindView(View v) {
        Context context = v.getContext();
        this.getStartedTitleView = v.findViewById(IntentUtils.IntentResolver.getResourceId(context, "id", "top_menu_get_started_title"));
        this.getStartedButton = v.findViewById(IntentUtils.IntentResolver.getResourceId(context, "id", "topMenuGetStarted"));
        this.getStartedButton.setOnClickListener(new TopMenuClickListener(this));
        // A disabled view delivers no clicks, so the get-started handler cannot run until the
        // button is enabled.
        this.getStartedButton.setEnabled(false);
    }

    public static class GetStartedHandler {
        public final EntryActivity activity;

        public GetStartedHandler(EntryActivity activity) {
            this.activity = activity;
        }

        /**
         * The entry activity is finished right after GetStartedActivity is started, so it does not
         * stay on the back stack.
         */
        public void startGetStarted(View v) {
            Context context = v.getContext();
            context.startActivity(new Intent(context, GetStartedActivity.class));
            this.activity.finish();
        }
    }

    /**
     * The fields are package-private so that DeveloperZoneClickListener can update them in place
     * on each tap.
     */
    public static final class ClickCounter {
        long lastClickTime;
        int clickCount;

        public ClickCounter(long lastClickTime, int clickCount) {
            this.lastClickTime = lastClickTime;
            this.clickCount = clickCount;
        }
    }

    public final void showAvatar(final String url) {
        final Context context = this.imageView.getContext();
        if (url == null || url.isEmpty()) {
            final Drawable drawable = context.getResources().getDrawable(IntentUtils.IntentResolver.getResourceId(context, "drawable", "user"));
            this.imageView.setImageDrawable(drawable);
        } else {
            this.imageView.setImgUrl(url);
        }
    }

    /**
     * One instance serves both the single-choice list and the positive button. Item taps arrive
     * with their index in which and are remembered. A button press arrives with a negative which
     * and applies the remembered item.
     */
    static final class ServerChoiceListener implements DialogInterface.OnClickListener {
        private int selectedIndex;

        public ServerChoiceListener(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which < 0) {
                AlertDialog serverDialog = (AlertDialog) dialog;
                final String item = (String) serverDialog.getListView().getAdapter().getItem(this.selectedIndex);
                final UserManager instance = UserManager.getInstance();
                // The user cache is cleared before the base URL changes. After that the profile is
                // re-initialized for the new URL and a new device id is requested.
                instance.clearCache();
                RequestDispatcher.setBaseUrl(item);
                instance.initProfile(item);
                UdidManager.getInstance().requestUdid(serverDialog.getContext(), null);
            } else {
                this.selectedIndex = which;
            }
        }
    }
}
