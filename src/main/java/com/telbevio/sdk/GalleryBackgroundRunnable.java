/*
 * Sets a bitmap as a gallery view's background, wrapped in a BitmapDrawable built with the
 * resources obtained through the gallery holder; as a Runnable it can be posted to the thread that
 * owns the view.
 */
package com.telbevio.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.telbevio.sdk.fragment.ZeeGalleryFragment;
import com.telbevio.sdk.ui.ZeeGallery;

public final class GalleryBackgroundRunnable implements Runnable {

    private ZeeGalleryFragment.GalleryHolder owner;
    private final ZeeGallery gallery;
    private final Bitmap bitmap;

    public GalleryBackgroundRunnable(
        ZeeGalleryFragment.GalleryHolder owner,
        ZeeGallery gallery,
        Bitmap bitmap
    ) {
        this.owner = owner;
        this.gallery = gallery;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        gallery.setBackgroundDrawable(
            new BitmapDrawable(ZeeGalleryFragment.GalleryHolder.getResources(owner), bitmap)
        );
    }
}
