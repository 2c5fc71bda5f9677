package com.telbevio.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * ImageView that shows an image downloaded from a URL once it has loaded; until then, and when
 * there is no URL, it shows the image its layout gives.
 */
public class PendingImageView extends ImageView {
    private Drawable placeholder;

    public PendingImageView(Context context) {
        super(context);
    }

    public PendingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = getDrawable();
    }

    public void setImgUrl(String url) {
        Picasso.with(getContext()).load(url).placeholder(placeholder).into(this);
    }
}
