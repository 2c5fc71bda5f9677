/*
 * Opens the offer detail screen for the clicked gallery item and passes the offer's id from the
 * fragment's adapter as the OFFER_ID extra. The click position indexes the adapter, and the intent
 * is built with the stored context but started through the fragment.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telbevio.sdk.activity.SingleOfferActivity;
import com.telbevio.sdk.fragment.ZeeGalleryFragment;

public final class ZeeGalleryItemClickListener implements AdapterView.OnItemClickListener {

    private ZeeGalleryFragment fragment;
    private final Context context;

    public ZeeGalleryItemClickListener(ZeeGalleryFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, SingleOfferActivity.class);
        intent.putExtra(
            "OFFER_ID",
            Integer.valueOf(ZeeGalleryFragment.getAdapter(fragment).getItem(position).getId())
        );
        fragment.startActivity(intent);
    }
}
