package com.telbevio.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** A game started with the SDK against the API server stand-in, as a new process would. */
public final class SdkStart {

    private SdkStart() {
    }

    /** The game's activity, the SDK initialised from it against the server at that URL. */
    public static Activity game(String baseUrl) throws Exception {
        SdkCoreTest.resetSingletons();
        RequestDispatcher.setBaseUrl(baseUrl);
        Activity game = Robolectric.setupActivity(Activity.class);
        TelbeVio.externalInitialize(game, null);
        SdkCoreTest.await(() -> UdidManager.udid != null);
        return game;
    }

    /** The same, against that server. */
    public static Activity game(com.valletra.stubs.ApiServer server) throws Exception {
        return game(server.start());
    }

    /** The SDK's home screen, opened from the game as the game opens it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T home(Activity game) {
        TelbeVio.displaySdkHomeScreen(game);
        return (T) started(shadowOf(game).getNextStartedActivity());
    }

    /** The activity that an intent starts. */
    public static Activity started(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Like SdkCoreTest.await, the main looper's clock going on with the time: Picasso's loads arrive late. */
    public static void awaitImages(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
