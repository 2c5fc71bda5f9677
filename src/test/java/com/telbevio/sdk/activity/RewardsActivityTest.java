/*
 * Drives RewardsActivity through the ApiServer and checks the list, its filter, its paging and
 * single rewards. Each test first writes rows into the server's rewards table and then calls
 * openRewards. openRewards signs user 2 in, follows the top menu's rewards link and waits for the
 * screen's progress dialog to close. Rows are read through the list adapter. A row click opens
 * SingleRewardActivity, and openReward builds it from the intent the row click recorded.
 * openRewards has to come after the rows are written, because the screen loads them during setup.
 */
package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.UserManager;
import com.telbevio.sdk.fragment.SdkScreenTest;
import com.valletra.stubs.StaticFiles;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A signed-in user's rewards, opened from the top menu against the API server stand-in.
 */
public class RewardsActivityTest extends SdkScreenTest {

    /** A reward of user 2, as buying an offer leaves it on the server. */
    private JSONObject bought(int id, String title, LocalDate expiry) throws Exception {
        // Values are derived from the id so that rows differ: id 11 gives cp 110, cd CODE-11 and
        // pn PIN-11. The expiry is nested as y, m and d parts, so 2030-01-03 becomes {y:2030, m:1,
        // d:3}. u is 2, matching the user openRewards signs in.
        JSONObject reward = new JSONObject().put("i", id).put("u", "2").put("t", title).put("bn", "Brand " + id)
                .put("cp", 10 * id).put("cd", "CODE-" + id).put("pn", "PIN-" + id).put("ed", new JSONObject()
                        .put("y", expiry.getYear()).put("m", expiry.getMonthValue()).put("d", expiry.getDayOfMonth()));
        // The same object is returned to the caller. The promo and image test add keys to it after
        // this call, before the screen is opened.
        server.table("rewards").put(reward);
        return reward;
    }

    /** Signs user 2 in and opens their rewards with the top menu's link. */
    private RewardsActivity openRewards() {
        // The user must be set before openMenu builds the menu, so that the screen loads user 2's
        // rows.
        UserManager.getInstance().setUserId("2");
        openMenu();
        click("topMenuRewards");
        // The menu link only records an intent on the shadow. The activity is built from that
        // intent and taken through its full lifecycle here.
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // From here on, view, text and click from SdkScreenTest look inside the rewards screen
        // instead of the bare host activity.
        screen = rewards;
        awaitLoaded(rewards);
        return rewards;
    }

    private static void awaitLoaded(RewardsActivity rewards) {
        // The list counts as loaded once the progress dialog the activity exposes is no longer
        // showing. Callers repeat this after each action that reloads the list.
        await(() -> !RewardsActivity.getProgressDialog(rewards).isShowing());
    }

    private ListView list() {
        return (ListView) view("rewardsList");
    }

    private String row(int position, String id) {
        // A fresh view is requested from the adapter for the position, so rows outside the visible
        // part of the list can be read too.
        View row = list().getAdapter().getView(position, null, list());
        return ((TextView) row.findViewById(IntentResolver.getResourceId(screen, "id", id))).getText().toString();
    }

    @Test
    public void theRewardsOfTwoBoughtOffersShowWithBrandPointsAndExpiry() throws Exception {
        // rows as the purchase call leaves them: the offer, a code and PIN, the offer's expiry
        for (int offer : new int[]{301, 303}) {
            // These rows have ids 11 and 13 (offer minus 290) and no title, brand or cost of their
            // own, yet the assertions expect the offer's name, brand and points. The ed value is
            // copied from featured offers 301 and 303.
            server.table("rewards").put(new JSONObject().put("i", offer - 290).put("u", "2").put("o", offer)
                    .put("cd", "C" + offer).put("pn", "P" + offer).put("ed", server.find("featured", "i", offer).get("ed")));
        }
        openRewards();
        assertEquals(2, list().getCount());
        assertEquals("Film night for two", row(0, "rewardsItemName"));
        assertEquals("Cinema City", row(0, "rewardsItemBrand"));
        assertEquals("450", row(0, "rewardsItemPoints"));
        // The expiry is shown as year.month.day with dots.
        assertEquals("2031.03.31", row(0, "rewardsItemExpiration"));
        assertEquals("Breakfast", row(1, "rewardsItemName"));
        assertEquals("2031.01.15", row(1, "rewardsItemExpiration"));

        // above them, featured offers to get next, each opening its offer
        LinearLayout featured = (LinearLayout) view("featuredRewardsOffers");
        // The featured strip fills after its own request, so its children are awaited before the
        // first one is tapped.
        await(() -> featured.getChildCount() > 0);
        featured.getChildAt(0).performClick();
        Intent offer = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleOfferActivity.class.getName(), offer.getComponent().getClassName());
        // The child's view id is the offer id it opens, passed on as OFFER_ID.
        assertEquals(featured.getChildAt(0).getId(), offer.getIntExtra("OFFER_ID", -1));
    }

    @Test
    public void filteringNarrowsTheList() throws Exception {
        // Expiries are relative to today, 30 days ahead and 3 days back, so each filter keeps
        // exactly one row.
        bought(11, "Still valid", LocalDate.now().plusDays(30));
        bought(12, "Expired", LocalDate.now().minusDays(3));
        RewardsActivity rewards = openRewards();
        assertEquals(2, list().getCount());

        // Dialog item 2 leaves the expired reward and item 1 the valid one. Each pick reloads the
        // list, hence awaitLoaded before counting.
        for (int filter : new int[]{2, 1}) {
            click("rewardsFilter");
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(filter);
            awaitLoaded(rewards);
            assertEquals(1, list().getCount());
            assertEquals(filter == 2 ? "Expired" : "Still valid", row(0, "rewardsItemName"));
        }
    }

    @Test
    public void pagesOfSevenLoadUntilTheEnd() throws Exception {
        // Nine rewards, ids 11 to 19, with expiries 2030-01-01 to 2030-01-09.
        for (int i = 1; i <= 9; i++) {
            bought(10 + i, "Reward " + i, LocalDate.of(2030, 1, i));
        }
        RewardsActivity rewards = openRewards();
        // scrolled to the first page's last row, the list asks for the next; the short second page ends it
        list().setSelection(6);
        // Seven rows from the first page plus two from the second make 9. The await polls until
        // the appended page is in the adapter.
        await(() -> list().getCount() == 9);
        awaitLoaded(rewards);
        assertEquals("Reward 9", row(8, "rewardsItemName"));
        // With the second page short, no further load is left showing its dialog.
        assertFalse(RewardsActivity.getProgressDialog(rewards).isShowing());
    }

    /** Opens the reward in the list's row from the rewards screen. */
    private void openReward(RewardsActivity rewards, int row, int id) {
        // A previous call may have made a SingleRewardActivity the screen, so list() is pointed
        // back at the rewards screen first.
        screen = rewards;
        list().performItemClick(list().getAdapter().getView(row, null, list()), row, 0);
        Intent intent = shadowOf(rewards).getNextStartedActivity();
        // The row's reward id travels as cupon_id; row 0 of the id-11 reward must carry 11.
        assertEquals(id, intent.getIntExtra("cupon_id", -1));
        screen = Robolectric.buildActivity(SingleRewardActivity.class, intent).setup().get();
    }

    @Test
    public void aRewardOpensWithItsCodePinAndCountdown() throws Exception {
        bought(11, "Two cinema tickets", LocalDate.now().plusDays(2));
        openReward(openRewards(), 0, 11);

        // The code appears only after the reward has loaded, so it serves as the signal that the
        // screen is filled.
        await(() -> "CODE-11".equals(text("cuponCode")));
        assertEquals("Two cinema tickets", text("cuponTitle"));
        assertEquals("Code", text("cuponCodeLabel"));
        assertEquals("PIN-11", text("cuponPin"));
        String countdown = text("cuponCountdown");
        // The pattern requires a day count of 2 followed by hours, minutes and seconds.
        assertTrue(countdown, countdown.matches("2 days \\d\\d:\\d\\d:\\d\\d"));
        // Over a second of real time, plus an idle second of the main looper, lets the countdown
        // tick, so its text must differ.
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(countdown, text("cuponCountdown"));
    }

    @Test
    public void aPromoRewardShowsItsPromoCodeAndAnImageCouponItsImage() throws Exception {
        // With pr set, the label reads Promo code and the PIN field stays empty.
        bought(11, "Coffee", LocalDate.now().plusDays(9)).put("pr", true);
        // With ci set to an image URL, the screen loads that image and leaves the code field
        // empty.
        bought(12, "Books", LocalDate.now().plusDays(9)).put("ci", StaticFiles.url("images/offer_1.png"));
        RewardsActivity rewards = openRewards();

        openReward(rewards, 0, 11);
        await(() -> "CODE-11".equals(text("cuponCode")));
        assertEquals("Promo code", text("cuponCodeLabel"));
        assertEquals("", text("cuponPin"));

        openReward(rewards, 1, 12);
        ImageView image = (ImageView) view("cuponImage");
        await(() -> image.getDrawable() != null);
        assertEquals("", text("cuponCode"));
    }
}
