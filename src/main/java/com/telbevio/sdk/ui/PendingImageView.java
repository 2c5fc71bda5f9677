package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * ImageView that shows an image downloaded from a URL once it has loaded.
 */
public class PendingImageView extends ImageView {

    public PendingImageView(Context context) {
        super(context);
    }

    public PendingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgUrl(String url) {
        Picasso.with(getContext()).load(url).into(this);
    }
}
