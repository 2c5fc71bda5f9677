package com.telbevio.sdk.locale;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Layout inflaters whose views take their texts, hints and text sizes from the resources of the
 * context they are inflated in, so that the language pack reaches the inflated layouts.
 */
public final class InflaterFactory implements LayoutInflater.Factory {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.view."};

    private final LayoutInflater inflater;

    public InflaterFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /** A copy of the context's inflater that localizes what it inflates. */
    public static LayoutInflater create(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory(new InflaterFactory(inflater));
        return inflater;
    }

    /** The context's own inflater when it localizes already, else a new one that does. */
    public static LayoutInflater getInflater(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.getFactory() instanceof InflaterFactory ? inflater : create(context);
    }

    /** Null for tags that are no view class (fragment), which the inflater's other factories take. */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        for (String prefix : name.indexOf('.') < 0 ? PREFIXES : new String[] {null}) {
            try {
                view = inflater.createView(context, name, prefix, attrs);
                break;
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        if (view instanceof TextView) {
            localize((TextView) view, context.getResources(), attrs);
        }
        return view;
    }

    private static void localize(TextView view, Resources resources, AttributeSet attrs) {
        int text = attrs.getAttributeResourceValue(ANDROID, "text", 0);
        if (text != 0) {
            view.setText(resources.getText(text));
        }
        int hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
        if (hint != 0) {
            view.setHint(resources.getText(hint));
        }
        int size = attrs.getAttributeResourceValue(ANDROID, "textSize", 0);
        if (size != 0) {
            TypedValue value = new TypedValue();
            resources.getValue(size, value, true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.getDimension(resources.getDisplayMetrics()));
        }
    }
}
