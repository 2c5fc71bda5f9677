/*
 * Checks OfferDiscount.setDiscount: given values are joined into one line, the note goes on a
 * second line, and the view hides when nothing is given.
 */
package com.telbevio.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfferDiscountTest {
    @Test
    public void valuesNotGivenAreLeftOutAndNoneHidesTheView() {
        OfferDiscount discount = new OfferDiscount(RuntimeEnvironment.getApplication(), null);
        // Trace: 25 becomes "-25%", 7.5 becomes "7.50", 10 becomes "10.00", NaN is dropped, and
        // "Lunch only" follows a newline.
        discount.setDiscount(25, 7.5, 10, Double.NaN, "Lunch only");
        assertEquals("-25% 7.50 10.00\nLunch only", discount.getText().toString());
        assertEquals(View.VISIBLE, discount.getVisibility());
        // A zero percentage, NaN for every number and an empty note count as nothing given, which
        // sets the view to GONE.
        discount.setDiscount(0, Double.NaN, Double.NaN, Double.NaN, "");
        assertEquals(View.GONE, discount.getVisibility());
    }
}
