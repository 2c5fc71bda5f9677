/*
 * Drives a ZeeGalleryFragment against a local stub API server started through SdkStart before the
 * fragment exists, so the fragment's requests reach the stub. The fragment is added to a bare
 * FragmentActivity. The test then waits for three offers and checks one offer's image URL. It also
 * checks that the gallery background becomes the fragment's own bitmap. Finally it taps an offer
 * and reads the intent that was started.
 */
package com.telbevio.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;

import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.SdkStart;
import com.telbevio.sdk.activity.SingleOfferActivity;
import com.telbevio.sdk.ui.ZeeGallery;
import com.valletra.stubs.ApiServer;
import com.valletra.stubs.StaticFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZeeGalleryFragmentTest {

    @Test
    public void theGalleryShowsTheOffersOverItsBackgroundAndATapOpensTheOffer() throws Exception {
        ApiServer server = new ApiServer();
        SdkStart.game(server);
        FragmentActivity screen = Robolectric.setupActivity(FragmentActivity.class);
        ZeeGalleryFragment fragment = new ZeeGalleryFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();

        // Loading is asynchronous, so this polls until the view exists and the adapter holds all
        // three offers; the view is checked first so that the adapter is not read before the
        // fragment has built its view.
        SdkCoreTest.await(() -> fragment.getView() != null && ZeeGalleryFragment.getAdapter(fragment).getCount() == 3);
        ZeeGallery gallery = ZeeGalleryFragment.getGallery(fragment);
        Adapter offers = gallery.getAdapter();
        assertEquals(StaticFiles.url("images/offer_2.png"), ZeeGalleryFragment.getAdapter(fragment).getItem(1).getUrl());
        // The background arrives separately from the offers, so it gets its own wait before its
        // bitmap is compared by identity.
        SdkCoreTest.await(() -> gallery.getBackground() instanceof BitmapDrawable);
        assertSame(ZeeGalleryFragment.getBackgroundBitmap(fragment), ((BitmapDrawable) gallery.getBackground()).getBitmap());

        // Clicking position 1 goes through the gallery's item-click path, which must start
        // SingleOfferActivity carrying the second offer's id, 102, under OFFER_ID.
        gallery.performItemClick(offers.getView(1, null, gallery), 1, offers.getItemId(1));
        Intent offer = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleOfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(102, offer.getIntExtra("OFFER_ID", 0));
        server.stop();
    }
}
