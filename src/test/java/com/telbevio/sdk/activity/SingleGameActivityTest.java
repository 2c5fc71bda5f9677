package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.TelbeVio;
import com.valletra.hoh3.R;
import com.valletra.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleGameActivityTest {
    private ApiServer server;
    private Activity home;

    @Before
    public void startTheSdk() throws Exception {
        home = Robolectric.setupActivity(Activity.class);
        SdkCoreTest.resetSingletons();
        server = new ApiServer();
        RequestDispatcher.setBaseUrl(server.start());
        TelbeVio.externalInitialize(home, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SingleGameActivity open(int gameId) {
        return Robolectric.buildActivity(SingleGameActivity.class,
                new Intent(home, SingleGameActivity.class).putExtra("game_id", gameId)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theGameShowsItsDetailsAndProductsAndALinkOpens() {
        SingleGameActivity game = open(201);
        SdkCoreTest.await(() -> text(game, R.id.singleGameTitle).equals("Snow Kingdom"));
        assertEquals("The frozen throne", text(game, R.id.singleGameSubtitle));
        assertEquals("1.0", text(game, R.id.singleGameVersion));
        assertEquals("Android phones and tablets", text(game, R.id.singleGameDevice));
        assertEquals("Adventure, Puzzle", text(game, R.id.singleGameCategories));
        LinearLayout products = (LinearLayout) game.findViewById(R.id.singleGameProducts);
        assertEquals(2, products.getChildCount());
        assertEquals("Website", ((TextView) products.getChildAt(1)).getText().toString());
        products.getChildAt(1).performClick();
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://snowkingdom.example/", link.getDataString());
    }

    @Test
    public void anUnknownGameShowsTheError() {
        open(999);
        SdkCoreTest.await(() -> "This game is not known to the server.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
