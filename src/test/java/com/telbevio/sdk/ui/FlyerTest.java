/*
 * Tests the Flyer view against a stub API server that is started per test through SdkStart. For a
 * signed-in user, the name and score come from the server, and a submitted code shows either its
 * reward or an error. For a guest, a code opens an account and signs the guest in. The open button
 * picks its target screen from the sign-in state at the moment of the click. Sign-in is set
 * through UserManager's user id before the view is built or clicked.
 */
package com.telbevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.SdkStart;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.UserManager;
import com.telbevio.sdk.activity.RewardsActivity;
import com.telbevio.sdk.activity.TelbeVioActivity;
import com.valletra.hoh3.R;
import com.valletra.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlyerTest {
    private ApiServer server;
    private Activity app;

    @Before
    public void startTheSdk() throws Exception {
        server = new ApiServer();
        app = SdkStart.game(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Flyer showFlyer() {
        Flyer flyer = new Flyer(app);
        app.setContentView(flyer);
        return flyer;
    }

    private String text(int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    /**
     * Types the code, presses submit and waits for the result text to equal the expected message;
     * await asserts at the end, so any other message fails the test.
     */
    private void submit(String code, String shown) {
        ((TextView) app.findViewById(R.id.flyerInput)).setText(code);
        app.findViewById(R.id.flyerSubmit).performClick();
        SdkCoreTest.await(() -> text(R.id.flyerResult).equals(shown));
    }

    @Test
    public void aSignedInUserSeesNameAndScoreAndACodeGivesItsRewardOrTheError() {
        // The id is set before the Flyer is created, so its first load asks the server about this
        // user.
        UserManager.getInstance().setUserId("1");
        showFlyer();
        SdkCoreTest.await(() -> text(R.id.flyerUsername).equals("anna"));
        // The score is shown with a thousands separator: 1500 becomes "1,500 points".
        assertEquals("1,500 points", text(R.id.flyerScore));
        submit("SNOW-2026", "Your reward code: SG-30-7731");
        submit("SNOW-1999", "Unknown code");
        app.findViewById(R.id.flyerClear).performClick();
        // Clear must empty both the result and the typed code.
        SdkCoreTest.await(() -> text(R.id.flyerResult).isEmpty() && text(R.id.flyerInput).isEmpty());
    }

    @Test
    public void aGuestCodeOpensAnAccountWithItsPointsAndSignsTheGuestIn() {
        // No user id is set, so this flyer starts as a guest.
        showFlyer();
        submit("SNOW-2026", "You got 250 points");
        // By the time the result text appears, the guest is already signed in, and the score then
        // refreshes to the new account's points.
        assertTrue(TelbeVio.isAuthorized());
        SdkCoreTest.await(() -> text(R.id.flyerScore).equals("250 points"));
    }

    @Test
    public void openGoesToTheGuestScreenOrWhenSignedInToTheRewards() {
        showFlyer();
        // The same button is clicked before and after the user id is set, so the choice between
        // TelbeVioActivity and RewardsActivity is made on each click.
        app.findViewById(R.id.flyerOpen).performClick();
        assertEquals(TelbeVioActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        UserManager.getInstance().setUserId("1");
        app.findViewById(R.id.flyerOpen).performClick();
        assertEquals(RewardsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
