/*
 * Builds the offers gallery screen: onCreateView inflates the layout, wraps the gallery view in a
 * GalleryHolder with a fresh adapter and the decoded background, wires up the adapter and the
 * item-click listener, then sends a GalleryRequest whose load callback is handed this fragment.
 * The static accessors and populateGallery all read that holder, so they work only after
 * onCreateView has run; before that the holder is null. populateGallery sizes the items from the
 * gallery's height and posts background work to the gallery's message queue.
 */
package com.telbevio.sdk.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telbevio.sdk.GalleryBackgroundRunnable;
import com.telbevio.sdk.GalleryImageAdapter;
import com.telbevio.sdk.GalleryRequest;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.TokenInfo;
import com.telbevio.sdk.ZeeGalleryItemClickListener;
import com.telbevio.sdk.ZeeGalleryLoadCallback;
import com.telbevio.sdk.ui.ZeeGallery;

import java.util.List;

/**
 * The offers gallery: the server's offers as images over the gallery's background; a tap opens
 * the offer.
 */
public class ZeeGalleryFragment extends Fragment {

    /** The gallery's views. */
    public static final class GalleryHolder {
        final ZeeGallery gallery;
        final GalleryImageAdapter adapter;
        final Bitmap background;

        GalleryHolder(ZeeGallery gallery) {
            this.gallery = gallery;
            this.adapter = new GalleryImageAdapter(gallery.getContext());
            // The background is decoded from the drawable found by name each time a holder is
            // built, so once per onCreateView.
            this.background = BitmapFactory.decodeResource(gallery.getResources(),
                    IntentResolver.getResourceId(gallery.getContext(), "drawable", "zee_gallery_background"));
        }

        public static Resources getResources(GalleryHolder holder) {
            return holder.gallery.getResources();
        }
    }

    private GalleryHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(IntentResolver.getResourceId(getActivity(), "layout", "zee_gallery"), container, false);
        holder = new GalleryHolder((ZeeGallery) view.findViewById(IntentResolver.getResourceId(getActivity(), "id", "zeeGallery")));
        holder.gallery.setAdapter(holder.adapter);
        holder.gallery.setOnItemClickListener(new ZeeGalleryItemClickListener(this, getActivity()));
        GalleryRequest request = new GalleryRequest();
        request.setCallback(new ZeeGalleryLoadCallback(this));
        // A new request is sent every time the view is created; its result comes back through the
        // callback, not through the returned view.
        RequestDispatcher.getInstance().send(request);
        return view;
    }

    public static GalleryImageAdapter getAdapter(ZeeGalleryFragment fragment) {
        return fragment.holder.adapter;
    }

    public static ZeeGallery getGallery(ZeeGalleryFragment fragment) {
        return fragment.holder.gallery;
    }

    public static Bitmap getBackgroundBitmap(ZeeGalleryFragment fragment) {
        return fragment.holder.background;
    }

    /** Items are as high as the gallery's layout makes it, and a third wider. */
    public static void populateGallery(ZeeGalleryFragment fragment, List<TokenInfo> offers, ZeeGallery gallery, Bitmap background) {
        // The height comes from the layout parameters, so it is the size the layout asks for, not
        // a measured one. Integer arithmetic gives a width of 400 for a height of 300, and 133 for
        // a height of 100.
        int height = gallery.getLayoutParams().height;
        fragment.holder.adapter.setItems(offers, height * 4 / 3, height);
        // Posting runs the runnable on the gallery's UI thread, after any work already queued
        // there.
        gallery.post(new GalleryBackgroundRunnable(fragment.holder, gallery, background));
    }
}
