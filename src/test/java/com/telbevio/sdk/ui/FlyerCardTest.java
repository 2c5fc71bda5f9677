/*
 * Exercises FlyerCard and ImageFlipper against a stub API server that is started fresh through
 * SdkStart before each test and stopped after it. FlyerCard.load takes two numbers and a listener
 * that receives one boolean: true once the flyer and card texts are shown, and false when the
 * request fails. Without a listener, a failure hides the whole view instead. The flipper test
 * checks that each image URL is added as a child in turn and is shown with a FlipAnimation.
 */
package com.telbevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telbevio.sdk.FlipAnimation;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.SdkStart;
import com.valletra.hoh3.R;
import com.valletra.stubs.ApiServer;
import com.valletra.stubs.StaticFiles;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlyerCardTest {
    private ApiServer server;
    private Activity app;
    /**
     * Holds each boolean the load listener delivers, so a second delivery would show up as an
     * extra element.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();

    @Before
    public void startTheSdk() throws Exception {
        server = new ApiServer();
        app = SdkStart.game(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The cast fails if the id does not name a TextView in the current content.
     */
    private String text(int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    @Test
    public void theFlyerAndTheCardShowTogetherTheResultComesOnceAndTheCardHidesOnClose() throws Exception {
        FlyerCard flyerCard = new FlyerCard(app);
        app.setContentView(flyerCard);
        flyerCard.load(1, 1, results::add);
        // Once the first result has arrived, the flyer and card texts are already filled, so they
        // are read without a further wait.
        SdkCoreTest.await(() -> !results.isEmpty());
        assertEquals("Winter sale", text(R.id.flyerCardTitle));
        assertEquals("Snow Gear", text(R.id.flyerCardBrand));
        assertEquals("Frozen Falls", text(R.id.cardTitle));
        // The pause and the idle give any late callback a chance to run, so the single-element
        // list proves the listener was called only once.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), results);

        View card = app.findViewById(R.id.flyerCardCard);
        assertEquals(View.VISIBLE, card.getVisibility());
        app.findViewById(R.id.cardClose).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void aFailedLoadIsReportedAsFalseOrWithNoListenerHidesTheFlyerCard() throws Exception {
        // A server that is started and then stopped at once leaves a base URL where nothing
        // listens, so every request made after this fails.
        ApiServer gone = new ApiServer();
        RequestDispatcher.setBaseUrl(gone.start());
        gone.stop();
        FlyerCard flyerCard = new FlyerCard(app);
        app.setContentView(flyerCard);
        flyerCard.load(1, 1, results::add);
        SdkCoreTest.await(() -> !results.isEmpty());
        assertEquals(List.of(false), results);
        assertEquals(View.VISIBLE, flyerCard.getVisibility());
        // With a null listener the failure has no one to report to, so the view hides itself; this
        // happens asynchronously, hence the wait.
        flyerCard.load(1, 1, null);
        SdkCoreTest.await(() -> flyerCard.getVisibility() == View.GONE);
    }

    @Test
    public void theFlipperShowsEachImageInTurnWithTheFlip() {
        ImageFlipper flipper = new ImageFlipper(app);
        app.setContentView(flipper);
        flipper.setImageUrls(StaticFiles.url("images/offer_1.png"), StaticFiles.url("images/offer_2.png"));
        // For shown = 1 and then 2, each pass waits until that many images are children, then
        // checks that the newest one (index count - 1) is displayed.
        for (int shown = 1; shown <= 2; shown++) {
            // A fresh effectively-final copy is needed because the lambda below cannot capture the
            // changing loop variable.
            int count = shown;
            SdkCoreTest.await(() -> {
                // Advancing the main looper by 100 ms on each poll lets image loading and the
                // flipper's timed steps run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return flipper.getChildCount() == count;
            });
            assertEquals(count - 1, flipper.getDisplayedChild());
        }
        assertTrue(flipper.getInAnimation() instanceof FlipAnimation);
        assertTrue(flipper.isFlipping());
    }
}
