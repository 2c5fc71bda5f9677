/*
 * Runs TestGameActivity on top of SignedInSdk, so user 1 (anna) is signed in and the points
 * interval starts at 0, with ShadowTime making Time usable. Buttons, found by resource name in the
 * decor view, toggle the bars, open the SDK home screen and send statistics. points() reads user
 * 1's p from the server. lastSendTime() reads the Time RequestDispatcher keeps for the interval,
 * and the interval test edits it in place.
 */
package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.Time;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.UserManager;
import com.telbevio.sdk.ui.AbstractBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTime.class)
public class TestGameActivityTest extends SignedInSdk {
    private TestGameActivity game;

    @Before
    public void openTestGame() {
        // Subclass @Before methods run after SignedInSdk's, so the game opens with the SDK already
        // started and the user already signed in.
        game = Robolectric.setupActivity(TestGameActivity.class);
    }

    private void click(String id) {
        view(game.getWindow().getDecorView(), id).performClick();
    }

    private static Time lastSendTime() {
        // The returned Time is the static object itself, so changing its fields changes
        // RequestDispatcher's own last send time.
        return ReflectionHelpers.getStaticField(RequestDispatcher.class, "lastSendTime");
    }

    private int points() {
        // optInt gives 0 when p is absent.
        return server.find("users", "i", "1").optInt("p");
    }

    @Test
    public void eachToggleShowsItsBarWithTheUserAndHidesIt() {
        click("test_game_bars");
        AbstractBar top = TestGameActivity.getTopBar(game);
        AbstractBar bottom = TestGameActivity.getBottomBar(game);
        AbstractBar level = TestGameActivity.getLevelBar(game);
        // The bars fill after their requests, so all three values are polled together.
        await(() -> text(top, "bar_points").equals("1500") && text(bottom, "bar_points").equals("1500")
                && text(level, "bar_level_value").equals("2"));
        assertEquals("anna", text(top, "bar_name"));
        assertEquals("anna", text(bottom, "bar_name"));
        await(() -> ((ImageView) view(top, "bar_avatar")).getDrawable() != null);
        assertNotNull(((ImageView) view(bottom, "bar_avatar")).getDrawable());
        assertEquals(1500, TelbeVio.getPoints());

        click("test_game_bars");
        // Toggling a second time removes every bar, leaving both layouts empty.
        assertEquals(0, ((ViewGroup) view(game.getWindow().getDecorView(), "test_game_bar_layout")).getChildCount());
        assertEquals(0, ((ViewGroup) view(game.getWindow().getDecorView(), "test_game_level_layout")).getChildCount());
    }

    @Test
    public void homeButtonsOpenTheSdkHomeScreen() {
        click("test_game_bars");
        view(TestGameActivity.getLevelBar(game), "bar_home").performClick();
        assertEquals(TelbeVio.getEntryActivityClass().getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        click("test_game_home");
        assertEquals(TelbeVio.getEntryActivityClass().getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statisticsRaiseThePointsOnTheServerAndInTheBarsAfterARefresh() throws Exception {
        click("test_game_stats");
        // One statistics click adds 1234567 to the 1500 held and writes one money row.
        await(() -> points() == 1500 + 1234567 && server.table("money").length() == 1);
        assertEquals("USD", server.table("money").getJSONObject(0).getString("c"));
        // The amount is compared exactly, with a delta of 0.
        assertEquals(234.5678, server.table("money").getJSONObject(0).getDouble("a"), 0);

        click("test_game_bars");
        AbstractBar top = TestGameActivity.getTopBar(game);
        // 1500 + 1234567 = 1236067, both in the bar text and in TelbeVio's count.
        await(() -> text(top, "bar_points").equals("1236067") && TelbeVio.getPoints() == 1236067);
        // The level shown after the raise must be 6.
        await(() -> text(TestGameActivity.getLevelBar(game), "bar_level_value").equals("6"));
    }

    @Test
    public void pointsSentInsideTheIntervalAreHeldAndSentTogetherAfterIt() throws Exception {
        // A nonzero psr in the server's meta makes the SDK hold points sent soon after the last
        // send.
        server.meta.put("psr", 60);
        click("test_game_stats");
        // the points' answer has reached the SDK, which starts the interval on it
        await(() -> server.table("money").length() == 1 && lastSendTime().toMillis(true) > 0);
        assertEquals(1500 + 1234567, points());
        click("test_game_stats");
        // The second send lands as a money row while the points stay unchanged, so they are being
        // held.
        await(() -> server.table("money").length() == 2);
        assertEquals(1500 + 1234567, points());

        // the last send is moved a minute back, as if the interval had passed
        lastSendTime().minute -= 1;
        click("test_game_stats");
        // The third send carries the held points as well: 1500 + 3 × 1234567 = 3705201.
        await(() -> points() == 1500 + 3 * 1234567);
    }

    @Test
    public void aGuestsStatisticsAreNotSent() throws Exception {
        UserManager.getInstance().logout();
        click("test_game_stats");
        // Nothing is awaited here, so a fixed pause gives a send a chance to arrive before
        // checking that none did.
        Thread.sleep(300);
        assertEquals(1500, points());
        assertEquals(0, server.table("money").length());
        assertFalse(TelbeVio.isAuthorized());
    }
}
