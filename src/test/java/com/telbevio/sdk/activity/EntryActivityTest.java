package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.SdkStart;
import com.valletra.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
    private final ApiServer server = new ApiServer();
    private Activity game;

    @Before
    public void startGame() throws Exception {
        // SdkStart.game resets the singletons, points RequestDispatcher at this server's URL and
        // waits until a UDID exists, so requests made later go to this server.
        game = SdkStart.game(server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void slidersShowPopularOffersAndGamesThatOpenTheirScreens() {
        EntryActivity home = loadedHome();
        LinearLayout offers = home.findViewById(id(home, "mainPopularOffersSlider"));
        assertEquals(3, offers.getChildCount());
        View coffee = offers.getChildAt(0);
        assertEquals("Free coffee", text(coffee, "offer_title"));
        assertEquals("120", text(coffee, "offer_cost"));
        assertEquals("Two cinema tickets", text(offers.getChildAt(1), "offer_title"));
        ImageView image = coffee.findViewById(id(home, "offerImage"));
        // Waits for Picasso's image with the main looper's clock advancing, so no load is still
        // pending when the click starts the next screen.
        SdkStart.awaitImages(() -> image.getDrawable() != null);
        coffee.performClick();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleOfferActivity.class.getName(), offer.getComponent().getClassName());
        // The first offer in the slider has id 103, passed under the "OFFER_ID" extra.
        assertEquals(103, offer.getIntExtra("OFFER_ID", 0));

        LinearLayout games = home.findViewById(id(home, "mainGameSlider"));
        assertEquals(2, games.getChildCount());
        assertEquals("Ice Harbour", text(games.getChildAt(1), "gameItemTitle"));
        ImageView gameImage = games.getChildAt(1).findViewById(id(home, "gameItemImage"));
        SdkStart.awaitImages(() -> gameImage.getDrawable() != null);
        games.getChildAt(1).performClick();
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleGameActivity.class.getName(), game.getComponent().getClassName());
        // Game screens get their id under "game_id", not "OFFER_ID"; the second game has id 202.
        assertEquals(202, game.getIntExtra("game_id", 0));
    }

    @Test
    public void featuredHeaderOpensTheFeaturedListAndGetStartedItsScreenInsteadOfHome() {
        EntryActivity home = loadedHome();
        home.findViewById(id(home, "mainFeaturedHeader")).performClick();
        assertEquals(FeaturedOffersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        View getStarted = home.findViewById(id(home, "topMenuGetStarted"));
        // loadedHome waited for this button to become enabled, so it is enabled here.
        assertTrue(getStarted.isEnabled());
        getStarted.performClick();
        // Get started finishes the home screen instead of stacking the new screen over it.
        assertTrue(home.isFinishing());
        Activity screen = SdkStart.started(shadowOf(home).getNextStartedActivity());
        assertTrue(screen instanceof GetStartedActivity);
        screen.findViewById(id(screen, "close")).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void landingScreenOfAGuestLeadsOnToTheHomeScreen() {
        // The landing screen is built straight from an intent with the game as its context.
        Activity landing = SdkStart.started(new Intent(game, TelbeVioActivity.class));
        landing.findViewById(id(landing, "toRewards")).performClick();
        assertEquals(EntryActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void tenQuickTapsOnTheTopMenuOpenTheServerChoiceThatSwitchesTheBaseUrl() {
        EntryActivity home = loadedHome();
        View title = home.findViewById(id(home, "topMenuTitle"));
        // a first tap, then ten quick ones, each within 300 ms of the one before
        for (int tap = 0; tap < 11; tap++) {
            // Checked before every tap, so the dialog must not appear before the eleventh tap.
            assertFalse(tap + " taps", ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            title.performClick();
        }
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(choice.isShowing());
        assertEquals("Developer zone", shadowOf(choice).getTitle().toString());
        // Item 1 of the choice is the developer server; the positive button applies it.
        shadowOf(choice).clickOnItem(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog posted, so the base URL has changed before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://apitmp-dev.service.example", RequestDispatcher.getBaseUrl());
    }

    @Test
    public void withTheServerDownEachSliderShowsItsError() {
        // Stopped before the home screen opens, so both slider requests fail.
        server.stop();
        EntryActivity home = SdkStart.home(game);
        // One toast per failed slider, hence two.
        SdkCoreTest.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("The server could not be reached.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, home.findViewById(id(home, "mainPopularOffersProgress")).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(id(home, "mainGamesProgress")).getVisibility());
        // After the failure the progress views are hidden and the game slider stays empty.
        assertEquals(0, ((LinearLayout) home.findViewById(id(home, "mainGameSlider"))).getChildCount());
    }

    /** The home screen once both sliders have their answer. */
    private EntryActivity loadedHome() {
        EntryActivity home = SdkStart.home(game);
        // topMenuGetStarted turns enabled once both sliders have their answer, so it serves as the
        // sign that loading is done.
        SdkCoreTest.await(() -> home.findViewById(id(home, "topMenuGetStarted")).isEnabled());
        return home;
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static String text(View item, String name) {
        // Each item's context is the activity it was inflated in, which holds the resources for
        // the id lookup.
        return ((TextView) item.findViewById(id((Activity) item.getContext(), name))).getText().toString();
    }
}
