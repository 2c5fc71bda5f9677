/*
 * Array adapter that turns TokenInfo items into fixed-size, center-cropped PendingImageView cells
 * for a Gallery, tagging each cell with its token id. setItems replaces the contents and sets the
 * cell size that every later getView uses.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.telbevio.sdk.ui.PendingImageView;

import java.util.List;

public final class GalleryImageAdapter extends ArrayAdapter<TokenInfo> {

    private int itemWidth;
    private int itemHeight;

    public GalleryImageAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A recycled view is assumed to be a PendingImageView made here; any other view type fails
        // the cast.
        PendingImageView imageView = (PendingImageView) convertView;

        TokenInfo token = getItem(position);

        if (imageView == null) {
            imageView = new PendingImageView(context);
        }

        imageView.setImgUrl(token.getUrl());
        imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The token id is stored as an Integer tag so it can be read back from the cell view.
        imageView.setTag(Integer.valueOf(token.getId()));

        return imageView;
    }

    public void setItems(List<TokenInfo> tokens, int width, int height) {
        // Clearing first makes setItems a full replacement; the size is stored before the notify,
        // so rebuilt cells get the new width and height.
        clear();
        itemWidth = width;
        itemHeight = height;

        for (TokenInfo token : tokens) {
            add(token);
        }

        notifyDataSetChanged();
    }
}
