package com.telbevio.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbevio.sdk.BarProfileListener;
import com.telbevio.sdk.BarRefreshCallback;
import com.telbevio.sdk.BatchRequest;
import com.telbevio.sdk.InfoRequest;
import com.telbevio.sdk.IntentUtils;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.StatsRequest;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.TopMenuHolder;
import com.telbevio.sdk.UserManager;
import com.telbevio.sdk.locale.LocalizedActivity;
import com.telbevio.sdk.ui.PendingImageView;
import com.telbevio.sdk.ui.TopMenu;

/**
 * Base of the SDK's screens with the user's bar: the action bar shows the user's name and avatar,
 * and the top menu of the screen's layout, the view with id "points", the points, loaded together
 * whenever the screen comes back. Signing in or registering from the top menu sends the points
 * held back and loads the bar again.
 */
public abstract class BarActivity extends LocalizedActivity {
    public TopMenuHolder topMenu;
    public TopMenu points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topMenu = new TopMenuHolder(getSupportActionBar(), getLayoutInflater());
        View bar = topMenu.inflater.inflate(IntentUtils.IntentResolver.getResourceId(this, "layout", "entry_top_menu"), null);
        topMenu.bindView(bar);
        topMenu.getStartedButton.setVisibility(View.GONE);
        topMenu.titleView = (TextView) bar.findViewById(IntentUtils.IntentResolver.getResourceId(this, "id", "topMenuTitle"));
        topMenu.imageView = (PendingImageView) bar.findViewById(IntentUtils.IntentResolver.getResourceId(this, "id", "topMenuAvatar"));
        topMenu.actionBar.setCustomView(bar);
        topMenu.actionBar.setDisplayShowCustomEnabled(true);
        topMenu.actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        points = (TopMenu) findViewById(IntentUtils.IntentResolver.getResourceId(this, "id", "points"));
        points.setCallback(new BarRefreshCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /** The user's profile and account in one call. */
    public void loadData() {
        StatsRequest stats = new StatsRequest();
        InfoRequest info = new InfoRequest();
        BatchRequest request = new BatchRequest(stats, info);
        request.setCallback(new BarProfileListener(this, stats, this, info));
        RequestDispatcher.getInstance().send(request);
    }

    /** The points of the cached profile. */
    public void updatePoints() {
        points.setPoints(TelbeVio.getPoints());
    }

    public void refreshData() {
        loadData();
    }

    /** Drops the cached profile, whose points are no longer the server's. */
    public static void reset() {
        UserManager.getInstance().clearProfile();
    }
}
