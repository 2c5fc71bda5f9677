/*
 * Tests MoPubManager's interstitial cycle on a plain activity. Loading completes only when the
 * main looper idles, so a show before that does nothing, and dismissing a shown interstitial
 * starts a new load that the next idle completes.
 */
package com.valletra.hoh3.marketing;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoPubManagerTest {

    @Test
    public void interstitialShowsOnlyOnceLoadedAndIsReloadedAfterDismissal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoPubManager manager = new MoPubManager(activity);

        manager.showInterstitial("level_complete");
        // Nothing has loaded yet, so no dialog exists.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idle();
        manager.showInterstitial("level_complete");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        manager.showInterstitial("level_complete");
        // A different dialog shows the ad was loaded again rather than the old one shown a second
        // time.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
