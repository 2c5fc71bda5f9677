/*
 * Lays out the sample game screen and attaches a listener to each of its three buttons: one
 * toggles the bars in two layouts, one opens the home screen and one sends statistics. The three
 * bar fields start as null and are filled and read only through the static accessors.
 */
package com.telbevio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.telbevio.sdk.BarToggleClickListener;
import com.telbevio.sdk.HomeButtonClickListener;
import com.telbevio.sdk.IntentUtils;
import com.telbevio.sdk.StatsButtonClickListener;
import com.telbevio.sdk.ui.AbstractBar;

/**
 * A developer's sample game screen: shows and hides the SDK's bars, opens the SDK's home screen
 * and sends sample points and money statistics.
 */
public class TestGameActivity extends Activity {
    private AbstractBar topBar;
    private AbstractBar bottomBar;
    private AbstractBar levelBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntentUtils.IntentResolver.getResourceId(this, "layout", "test_game"));
        // The toggle listener is handed both container layouts, the general bar layout and the
        // level bar layout.
        findViewById(id("test_game_bars")).setOnClickListener(new BarToggleClickListener(this,
                (RelativeLayout) findViewById(id("test_game_bar_layout")),
                (RelativeLayout) findViewById(id("test_game_level_layout"))));
        findViewById(id("test_game_home")).setOnClickListener(new HomeButtonClickListener(this));
        findViewById(id("test_game_stats")).setOnClickListener(new StatsButtonClickListener());
    }

    /**
     * Resolves a view id by name, since the layout's ids are looked up at run time.
     */
    private int id(String name) {
        return IntentUtils.IntentResolver.getResourceId(this, "id", name);
    }

    /**
     * Stores the top bar so it can be found again later, for example to hide it.
     */
    public static void setTopBar(TestGameActivity activity, AbstractBar bar) {
        activity.topBar = bar;
    }

    public static AbstractBar getTopBar(TestGameActivity activity) {
        return activity.topBar;
    }

    public static void setBottomBar(TestGameActivity activity, AbstractBar bar) {
        activity.bottomBar = bar;
    }

    public static AbstractBar getBottomBar(TestGameActivity activity) {
        return activity.bottomBar;
    }

    public static void setLevelBar(TestGameActivity activity, AbstractBar bar) {
        activity.levelBar = bar;
    }

    public static AbstractBar getLevelBar(TestGameActivity activity) {
        return activity.levelBar;
    }
}
