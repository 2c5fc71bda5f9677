/*
 * Builds the home screen: a custom top menu in the action bar with the avatar and a title that
 * takes taps, then two requests, popular offers and games, sent one after the other. Each request
 * gets its own listener, handed that slider's progress bar, and the shared Loader as a second
 * callback. The Loader counts the two answers, and the second one posts EntryStopLoadRunnable to
 * the UI thread, which enables Get started again.
 */
package com.telbevio.sdk.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbevio.sdk.AccountInfo;
import com.telbevio.sdk.BaseResponse;
import com.telbevio.sdk.DeveloperZoneClickListener;
import com.telbevio.sdk.EntryFeaturedClickListener;
import com.telbevio.sdk.EntryStartLoadRunnable;
import com.telbevio.sdk.EntryStopLoadRunnable;
import com.telbevio.sdk.GameSliderListener;
import com.telbevio.sdk.GamesRequest;
import com.telbevio.sdk.IntentUtils;
import com.telbevio.sdk.PopularOffersListener;
import com.telbevio.sdk.PopularOffersRequest;
import com.telbevio.sdk.RequestCallback;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.TopMenuHolder;
import com.telbevio.sdk.UserManager;
import com.telbevio.sdk.locale.LocalizedActivity;
import com.telbevio.sdk.ui.PendingImageView;

/**
 * The SDK's home screen: sliders of popular offers and of games, the link to the featured offers,
 * and the top menu with Get started in the action bar.
 */
public class EntryActivity extends LocalizedActivity {

    /**
     * The screen's loading: Get started waits until both sliders have had their answer.
     */
    public final class Loader implements RequestCallback {
        /**
         * Answers still awaited; startLoading sets it to 2, one for each request sent in onCreate.
         */
        private int pending;

        /**
         * Must run before either answer arrives. Otherwise the count starts at 0, two answers take
         * it to -2 and the stop step never runs.
         */
        public void startLoading() {
            pending = 2;
            topMenu.getStartedButton.setEnabled(false);
        }

        public void stopLoading() {
            topMenu.getStartedButton.setEnabled(true);
        }

        @Override
        public void onSuccess(BaseResponse response) {
            answered();
        }

        @Override
        public void onFailure(BaseResponse response) {
            answered();
        }

        /**
         * Success and failure count alike, so a failed slider still frees Get started. Example:
         * pending 2, the first answer leaves 1, the second leaves 0 and posts the stop runnable,
         * and any further answer goes to -1 and posts nothing.
         */
        private void answered() {
            if (--pending == 0) {
                runOnUiThread(new EntryStopLoadRunnable(EntryActivity.this));
            }
        }
    }

    public Loader loader;
    private TopMenuHolder topMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntentUtils.IntentResolver.getResourceId(this, "layout", "entry"));

        View menu = getLayoutInflater().inflate(IntentUtils.IntentResolver.getResourceId(this, "layout", "entry_top_menu"), null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(menu);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        topMenu = new TopMenuHolder(actionBar, getLayoutInflater());
        topMenu.bindView(menu);
        topMenu.getStartedHandler = new TopMenuHolder.GetStartedHandler(this);
        topMenu.imageView = (PendingImageView) menu.findViewById(id("topMenuAvatar"));
        topMenu.titleView = (TextView) menu.findViewById(id("topMenuTitle"));
        // The title's tag holds a fresh ClickCounter with both values zero, for the click listener
        // set on the next line to work with.
        topMenu.titleView.setTag(new TopMenuHolder.ClickCounter(0L, 0));
        topMenu.titleView.setOnClickListener(new DeveloperZoneClickListener(topMenu));
        // Account info is fetched only for a signed-in user; otherwise, or when fetchInfo yields
        // null, showAvatar gets a null URL.
        AccountInfo info = TelbeVio.isAuthorized() ? UserManager.getInstance().fetchInfo(null) : null;
        topMenu.showAvatar(info == null ? null : info.getAvatarUrl());

        findViewById(id("mainFeaturedHeader")).setOnClickListener(new EntryFeaturedClickListener(this));

        // The loader must exist before either request is built, since both add it as their second
        // callback.
        loader = new Loader();
        // The start step goes through the UI thread queue, as the stop step does.
        runOnUiThread(new EntryStartLoadRunnable(this));
        PopularOffersRequest offers = new PopularOffersRequest();
        offers.setCallback(new PopularOffersListener(this, (ProgressBar) findViewById(id("mainPopularOffersProgress"))));
        offers.addCallback(loader);
        RequestDispatcher.getInstance().send(offers);
        GamesRequest games = new GamesRequest();
        games.setCallback(new GameSliderListener(this, (ProgressBar) findViewById(id("mainGamesProgress"))));
        games.addCallback(loader);
        RequestDispatcher.getInstance().send(games);
    }

    /**
     * Resources are resolved by name at run time rather than through generated constants.
     */
    private int id(String name) {
        return IntentUtils.IntentResolver.getResourceId(this, "id", name);
    }
}
