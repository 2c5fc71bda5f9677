/*
 * Builds one spanned text from the discount values, appending only the parts whose values are
 * given. Only the price before the discount is struck through. The view hides itself when nothing
 * at all was appended.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * An offer's discount: "-30% 70.00 100.00" with the price before the discount struck through,
 * and the coupon subtitle below. Values that are not given (0, NaN, empty) are left out.
 */
public class OfferDiscount extends TextView {

    public OfferDiscount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDiscount(int percent, double salePrice, double discountPrice, double discountMin,
            String subtitle) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // A percent of 0 or less is left out.
        if (percent > 0) {
            text.append("-").append(String.valueOf(percent)).append("% ");
        }
        if (salePrice > 0) {
            text.append(format(salePrice)).append(" ");
        }
        // Shown only when above the sale price; for example, 30, 70.0, 100.0 gives "-30% 70.00
        // 100.00" with "100.00" struck. NaN fails every comparison, so it is never shown.
        if (discountPrice > salePrice) {
            int start = text.length();
            text.append(format(discountPrice));
            // The span covers only the characters just appended, from start to the new length.
            text.setSpan(new StrikethroughSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (discountMin > 0) {
            text.append(" ≥").append(format(discountMin));
        }
        if (subtitle != null && subtitle.length() > 0) {
            text.append("\n").append(subtitle);
        }
        setText(text);
        // Every part is optional, so all values missing gives an empty text and a hidden view.
        setVisibility(text.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale is, so 7 becomes
     * "7.00".
     */
    private static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
