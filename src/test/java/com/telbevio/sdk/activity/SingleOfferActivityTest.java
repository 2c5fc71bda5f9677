/*
 * Builds SingleOfferActivity from an intent carrying OFFER_ID, and BUY when it should ask at once.
 * It waits for the title and then drives the screen's buttons and confirmation dialogs. Users are
 * signed in by the id found in the server's users table for their e-mail. A purchase is checked
 * both on screen and in the server's rewards rows and user points. Each test gets a new server and
 * game, and stop closes the server and then the SDK store.
 */
package com.telbevio.sdk.activity;

import static com.telbevio.sdk.SdkCoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.telbevio.sdk.ClickableUrlSpan;
import com.telbevio.sdk.ConfirmFlow;
import com.telbevio.sdk.SdkCore;
import com.telbevio.sdk.SdkStart;
import com.telbevio.sdk.UserManager;
import com.valletra.stubs.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleOfferActivityTest {
    private ApiServer server;
    private Activity game;

    @Before
    public void startSdk() throws Exception {
        server = new ApiServer();
        game = SdkStart.game(server);
    }

    @After
    public void stop() {
        server.stop();
        ((ConfirmFlow) SdkCore.getStore()).close();
    }

    /** Signs the user in as UserManager does with the server's answer to a login. */
    private void signIn(String email) throws Exception {
        // Only the user id is set, taken from the i field of the users row whose e matches the
        // e-mail.
        UserManager.getInstance().setUserId(server.find("users", "e", email).getString("i"));
    }

    /** Opens the offer as the home screen's offers (and, with buy, their basket) open it. */
    private SingleOfferActivity open(int offerId, boolean buy) {
        Intent intent = new Intent(game, SingleOfferActivity.class).putExtra("OFFER_ID", offerId);
        // Without buy the BUY extra is left out entirely rather than set to false.
        if (buy) {
            intent.putExtra("BUY", true);
        }
        SingleOfferActivity activity = Robolectric.buildActivity(SingleOfferActivity.class, intent).setup().get();
        // The offer loads asynchronously, and a non-empty title marks that its fields are filled.
        await(() -> text(activity, "offer_title").length() > 0);
        return activity;
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static View view(Activity activity, String id) {
        // Ids are resolved by name in the activity's own package.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** The confirmation shown last, answered yes or no. */
    private static void answer(String message, boolean yes) {
        // Only the latest dialog is checked. It must be showing and its message must start with
        // the expected text. After the button click, idling the main looper lets the dialog's
        // handler run before the caller asserts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(message));
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheOfferAndAsksBeforeOpeningALinkOfItsDescription() {
        SingleOfferActivity activity = open(301, false);
        assertEquals("Film night for two", text(activity, "offer_title"));
        assertEquals("Cinema City", text(activity, "offerBrand"));
        assertEquals("Entertainment", text(activity, "offerCategories"));
        assertEquals("2031-03-31", text(activity, "offerExpiry"));
        assertEquals("450", text(activity, "offer_cost"));
        // The discount line holds the percentage and the two prices as the screen formats them.
        assertEquals("-30% 14.00 20.00", text(activity, "offerDiscount"));

        TextView description = (TextView) view(activity, "offerDescription");
        assertEquals("Two tickets and a large popcorn. What is on", description.getText().toString());
        // The first ClickableUrlSpan in the description is the link under test.
        ClickableUrlSpan link = ((Spanned) description.getText()).getSpans(0, description.length(), ClickableUrlSpan.class)[0];
        link.onClick(description);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        answer("Open this link in the browser?", false);
        // Declining the dialog must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        link.onClick(description);
        // The earlier dialog still exists, so the wait is for a new one to be showing, not merely
        // present.
        await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        answer("Open this link in the browser?", true);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://cinema.example/films", browser.getDataString());
    }

    @Test
    public void aGuestPressingBuyIsSentToSignIn() {
        SingleOfferActivity activity = open(301, false);
        View loginForm = view(activity, "topMenuLogin");
        assertEquals(View.GONE, loginForm.getVisibility());
        view(activity, "offerBuy").performClick();
        assertEquals(View.VISIBLE, loginForm.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aUserWithEnoughPointsConfirmsSeesTheCodeAndHasFewerPoints() throws Exception {
        signIn("anna@example.com");
        SingleOfferActivity activity = open(301, false);
        // Points are awaited so the later 1050 clearly reflects the purchase.
        await(() -> "1500".equals(text(activity, "topMenuPoints")));
        view(activity, "offerBuy").performClick();
        answer("Buy this offer with your points?", true);
        await(() -> view(activity, "offerCode").getVisibility() == View.VISIBLE);

        // The last row in the rewards table is the one the purchase appended, and its cd and pn
        // must be the values shown.
        JSONObject reward = server.table("rewards").getJSONObject(server.table("rewards").length() - 1);
        assertEquals(reward.getString("cd"), text(activity, "offerCodeValue"));
        assertEquals(reward.getString("pn"), text(activity, "offerCodePin"));
        // 1500 held minus the offer's 450 leaves 1050 on the server.
        assertEquals(1050, server.find("users", "e", "anna@example.com").getInt("p"));
        await(() -> "1050".equals(text(activity, "topMenuPoints")));
    }

    @Test
    public void openedToBuyItAsksAtOnceAndDecliningBuysNothing() throws Exception {
        signIn("anna@example.com");
        int rewards = server.table("rewards").length();
        SingleOfferActivity activity = open(301, true);
        // With BUY, the confirmation opens during setup and the buy button stays disabled until it
        // is answered.
        assertFalse(view(activity, "offerBuy").isEnabled());
        answer("Buy this offer with your points?", false);
        assertTrue(view(activity, "offerBuy").isEnabled());
        // Declining adds no reward row and leaves the points at 1500.
        assertEquals(rewards, server.table("rewards").length());
        assertEquals(1500, server.find("users", "e", "anna@example.com").getInt("p"));
    }

    @Test
    public void aUserShortOfPointsSeesTheServersRefusal() throws Exception {
        signIn("boris@example.com");
        SingleOfferActivity activity = open(304, false);
        view(activity, "offerBuy").performClick();
        answer("Buy this offer with your points?", true);
        // The server's refusal text reaches the user as a toast, and the code area stays hidden.
        await(() -> "Not enough points: 600 needed, 300 held".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, view(activity, "offerCode").getVisibility());
        assertEquals(300, server.find("users", "e", "boris@example.com").getInt("p"));
    }
}
