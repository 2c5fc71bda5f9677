/*
 * Gallery with only the two standard constructors and no behaviour of its own.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal strip of offer images.
 */
public class ZeeGallery extends Gallery {
    public ZeeGallery(Context context) {
        super(context);
    }

    public ZeeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
