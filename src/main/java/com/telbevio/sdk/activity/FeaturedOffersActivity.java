/*
 * Shows featured offers in a list whose adapter calls FeaturedCountCallback when more rows are
 * wanted. Page requests are gated by the progress dialog: while it shows, no new page is sent. The
 * stored filter is read through a FeaturedSettingsCallback on creation and again whenever the
 * filter screen returns RESULT_OK. The static accessors let those helper callbacks reach the
 * adapter, dialog and filters.
 */
package com.telbevio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telbevio.sdk.FeaturedCountCallback;
import com.telbevio.sdk.FeaturedItemClickListener;
import com.telbevio.sdk.FeaturedOffersListener;
import com.telbevio.sdk.FeaturedOffersRequest;
import com.telbevio.sdk.FeaturedSettingsCallback;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.LocalDataStore;
import com.telbevio.sdk.OfferLargeAdapter;
import com.telbevio.sdk.TransparentProgressDialog;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SdkCore;
import com.telbevio.sdk.locale.LocalizedActivity;

/**
 * Featured offers, ten a page loaded as the last row shows, narrowed by the stored filter, which
 * the filter button edits.
 */
public class FeaturedOffersActivity extends LocalizedActivity implements View.OnClickListener {

    /**
     * Read by loadPage and sent with every page request.
     */
    public LocalDataStore.FilterSettings filters;
    private OfferLargeAdapter adapter;
    private TransparentProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntentResolver.getResourceId(this, "layout", "featured_offers"));
        // Created hidden; loadPage shows it, and its showing state blocks overlapping loads.
        dialog = TransparentProgressDialog.create(this);
        adapter = new OfferLargeAdapter(this);
        adapter.setLoadMoreListener(new FeaturedCountCallback(this));
        ListView list = (ListView) findViewById(IntentResolver.getResourceId(this, "id", "featuredOffersList"));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new FeaturedItemClickListener(this));
        findViewById(IntentResolver.getResourceId(this, "id", "featuredOffersFilter")).setOnClickListener(this);
        SdkCore.getStore().loadFilters(new FeaturedSettingsCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Request code 0; onActivityResult checks only the result code.
        startActivityForResult(new Intent(this, OfferFilterActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The filters are loaded again from the store; the result Intent itself is not read.
            SdkCore.getStore().loadFilters(new FeaturedSettingsCallback(this));
        }
    }

    public static OfferLargeAdapter getAdapter(FeaturedOffersActivity activity) {
        return activity.adapter;
    }

    public static TransparentProgressDialog getDialog(FeaturedOffersActivity activity) {
        return activity.dialog;
    }

    /** Loads the page that starts at offset, unless a page is loading. */
    public static void loadPage(FeaturedOffersActivity activity, Integer offset) {
        // A showing dialog is taken as a page in flight, so reaching the end again does not send a
        // duplicate request.
        if (activity.dialog.isShowing()) {
            return;
        }
        activity.dialog.show();
        FeaturedOffersRequest request = new FeaturedOffersRequest(offset, activity.filters);
        request.setCallback(new FeaturedOffersListener(activity));
        RequestDispatcher.getInstance().send(request);
    }

    /** Starts the list again from its first page with these filters. */
    public static void setFilters(FeaturedOffersActivity activity, LocalDataStore.FilterSettings filters) {
        // Clearing the rows and the end flag lets paging start again from offset 0.
        activity.adapter.clear();
        activity.adapter.setEndReached(false);
        loadPage(activity, 0);
    }
}
