package com.telbevio.sdk.activity;

import static com.telbevio.sdk.SdkCoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.sdk.ConfirmFlow;
import com.telbevio.sdk.OfferLargeAdapter;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SdkCore;
import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.TelbeVio;
import com.valletra.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FeaturedOffersActivityTest {
    private ApiServer server;
    private Activity game;

    @Before
    public void startSdk() throws Exception {
        server = new ApiServer();
        // The base URL is set here only, so a later startApp within the same test keeps using this
        // server.
        RequestDispatcher.setBaseUrl(server.start());
        startApp();
    }

    /** A start of the game and its SDK, the data kept on the device staying as it was. */
    private void startApp() throws Exception {
        // Only in-memory singletons are reset; the files and store on the device are kept as they
        // were.
        SdkCoreTest.resetSingletons();
        game = Robolectric.setupActivity(Activity.class);
        TelbeVio.externalInitialize(game, null);
    }

    @After
    public void stop() {
        server.stop();
        ((ConfirmFlow) SdkCore.getStore()).close();
    }

    /** As the home screen's featured header starts it. */
    private FeaturedOffersActivity open() {
        FeaturedOffersActivity activity = Robolectric.buildActivity(FeaturedOffersActivity.class,
                new Intent(game, FeaturedOffersActivity.class)).setup().get();
        // Both conditions matter: items in the adapter mean the page arrived, and the hidden
        // dialog means the load has finished.
        await(() -> FeaturedOffersActivity.getAdapter(activity).getCount() > 0
                && !FeaturedOffersActivity.getDialog(activity).isShowing());
        return activity;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(id(activity, "featuredOffersList"));
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static String titles(FeaturedOffersActivity activity) {
        OfferLargeAdapter adapter = FeaturedOffersActivity.getAdapter(activity);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title is followed by ';', so titles A and B give "A;B;", the form of
            // cinemaByPrice.
            titles.append(adapter.getItem(i).title).append(';');
        }
        return titles.toString();
    }

    private static void scrollToEnd(FeaturedOffersActivity activity) {
        // Selecting the last row brings the end of the list into view, which makes the list ask
        // for its next page.
        list(activity).setSelection(FeaturedOffersActivity.getAdapter(activity).getCount() - 1);
        // Runs the scroll callbacks posted on the main looper before the wait begins.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        await(() -> !FeaturedOffersActivity.getDialog(activity).isShowing());
    }

    @Test
    public void showsTenOffersAPageWithDiscountAndCostAndLoadsTheRestAtTheEnd() {
        FeaturedOffersActivity activity = open();
        // The first page holds ten offers.
        assertEquals(10, FeaturedOffersActivity.getAdapter(activity).getCount());
        View first = list(activity).getChildAt(0);
        assertEquals("Film night for two", ((TextView) first.findViewById(id(activity, "offer_title"))).getText().toString());
        assertEquals("450", ((TextView) first.findViewById(id(activity, "offer_cost"))).getText().toString());
        // The discount view puts the percentage, then the new price, then the old price into one
        // text.
        assertEquals("-30% 14.00 20.00", ((TextView) first.findViewById(id(activity, "offerDiscount"))).getText().toString());

        scrollToEnd(activity);
        assertEquals(12, FeaturedOffersActivity.getAdapter(activity).getCount());
        scrollToEnd(activity);
        // A second scroll to the end adds nothing, because no offers are left to load.
        assertEquals(12, FeaturedOffersActivity.getAdapter(activity).getCount());
    }

    @Test
    public void anOfferOpensItsOfferScreen() {
        FeaturedOffersActivity activity = open();
        ListView list = list(activity);
        // Position 2 is the third offer, with id 303.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleOfferActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(303, started.getIntExtra("OFFER_ID", 0));
    }

    /** Opens the filter from the list, applies f to it, confirms and hands the result back. */
    private void filter(FeaturedOffersActivity list, java.util.function.Consumer<OfferFilterActivity> f) {
        list.findViewById(id(list, "featuredOffersFilter")).performClick();
        // The filter is started for a result; its intent is replayed into an activity that
        // Robolectric builds.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        ActivityController<OfferFilterActivity> controller =
                Robolectric.buildActivity(OfferFilterActivity.class, request.intent).setup();
        OfferFilterActivity filter = controller.get();
        // Four brand buttons mean the brands have arrived from the server.
        await(() -> ((android.view.ViewGroup) filter.findViewById(id(filter, "offerFilterBrands"))).getChildCount() == 4);
        f.accept(filter);
        filter.findViewById(id(filter, "offerFilterDone")).performClick();
        assertTrue(filter.isFinishing());
        // Only the result code is handed back, with no data intent.
        shadowOf(list).receiveResult(request.intent, shadowOf(filter).getResultCode(), null);
        // The finished filter is taken through pause, stop and destroy before the test goes on.
        controller.pause().stop().destroy();
    }

    private static CompoundButton brand(OfferFilterActivity filter, int index) {
        return (CompoundButton) ((android.view.ViewGroup) filter.findViewById(id(filter, "offerFilterBrands"))).getChildAt(index);
    }

    /** The direction button of the sort row with that label. */
    private static CompoundButton sort(OfferFilterActivity filter, String label, String direction) {
        ListView sorts = (ListView) filter.findViewById(id(filter, "offerFilterSort"));
        // Lets the ListView lay out its rows, so getChildCount sees them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < sorts.getChildCount(); i++) {
            View row = sorts.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(id(filter, "offerFilterSortLabel"))).getText().toString())) {
                return (CompoundButton) row.findViewById(id(filter, direction));
            }
        }
        // No row carries that label.
        throw new AssertionError(label);
    }

    @Test
    public void brandAndSortChosenInTheFilterNarrowTheListAndStayAfterARestartUntilCleared() throws Exception {
        FeaturedOffersActivity activity = open();
        filter(activity, filter -> {
            assertEquals("Cinema City", brand(filter, 0).getText().toString());
            // Brand 0 is Cinema City; the click checks it.
            brand(filter, 0).performClick();
            sort(filter, "Price", "offerFilterSortAsc").performClick();
        });
        String cinemaByPrice = "3D upgrade;Matinee ticket;Premiere ticket;Film night for two;";
        FeaturedOffersActivity filtered = activity;
        // The list reloads after the result arrives, so the new order is awaited.
        await(() -> cinemaByPrice.equals(titles(filtered)));

        ((ConfirmFlow) SdkCore.getStore()).close();
        startApp();
        FeaturedOffersActivity restarted = open();
        // Right after the restart the list already holds the filtered, price-ordered offers,
        // without any filter step.
        assertEquals(cinemaByPrice, titles(restarted));

        filter(restarted, filter -> {
            assertTrue(brand(filter, 0).isChecked());
            assertTrue(sort(filter, "Price", "offerFilterSortAsc").isChecked());
            // A second click unchecks the brand, clearing it from the filter.
            brand(filter, 0).performClick();
        });
        // With the brand cleared, the list holds a full first page of ten again.
        await(() -> FeaturedOffersActivity.getAdapter(restarted).getCount() == 10);
        assertTrue(titles(restarted).startsWith("Bookmark set;3D upgrade;Cake and coffee;"));
    }
}
