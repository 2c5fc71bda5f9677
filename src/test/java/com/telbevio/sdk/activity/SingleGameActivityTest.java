/*
 * Opens SingleGameActivity in two ways against an ApiServer started for each test and stopped
 * after it. The first is a tap on the home screen's game slider, after which the test checks the
 * details and product links the screen fills from the server. The second is an intent carrying an
 * id the server does not know, which must end in the server's error toast.
 */
package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.SdkStart;
import com.valletra.hoh3.R;
import com.valletra.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleGameActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    private final ApiServer server = new ApiServer();
    private Activity game;

    @Before
    public void startTheGame() throws Exception {
        game = SdkStart.game(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aGameTappedOnTheHomeScreenShowsItsDetailsAndProductsAndALinkOpens() {
        EntryActivity home = SdkStart.home(game);
        LinearLayout games = (LinearLayout) home.findViewById(R.id.mainGameSlider);
        // The slider fills after loading. Both games must be present before the first one is
        // tapped.
        SdkCoreTest.await(() -> games.getChildCount() == 2);
        games.getChildAt(0).performClick();
        // SdkStart.started turns the intent recorded by the tap into a running activity.
        Activity screen = SdkStart.started(shadowOf(home).getNextStartedActivity());
        SdkCoreTest.await(() -> text(screen, R.id.singleGameTitle).equals("Snow Kingdom"));
        assertEquals("The frozen throne", text(screen, R.id.singleGameSubtitle));
        assertEquals("1.0", text(screen, R.id.singleGameVersion));
        assertEquals("Android phones and tablets", text(screen, R.id.singleGameDevice));
        assertEquals("Adventure, Puzzle", text(screen, R.id.singleGameCategories));
        LinearLayout products = (LinearLayout) screen.findViewById(R.id.singleGameProducts);
        assertEquals(2, products.getChildCount());
        // The second product child is the website link. Tapping it must start an ACTION_VIEW for
        // the game's address.
        assertEquals("Website", ((TextView) products.getChildAt(1)).getText().toString());
        products.getChildAt(1).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://snowkingdom.example/", link.getDataString());
    }

    @Test
    public void anUnknownGameShowsTheError() {
        // 999 is used as an id absent from the server, so only the error toast is expected.
        SdkStart.started(new Intent(game, SingleGameActivity.class).putExtra("game_id", 999));
        SdkCoreTest.await(() -> "This game is not known to the server.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
