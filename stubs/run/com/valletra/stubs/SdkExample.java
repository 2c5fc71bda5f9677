/*
 * The SDK's example (the README's example command): a game that embeds the rewards SDK under
 * Robolectric. It starts the API and ad server stand-ins and points the SDK at them, initialises the
 * SDK from its activity and signs a user in, puts a Flyer, a FlyerCard, the gallery fragment and the
 * SDK's banner on its screen, then opens the SDK's TestGameActivity; it prints what each shows.
 */
package com.valletra.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.external.mobileads.MoPubView;
import com.telbevio.sdk.AdManager;
import com.telbevio.sdk.GalleryImageAdapter;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.UserManager;
import com.telbevio.sdk.activity.TestGameActivity;
import com.telbevio.sdk.fragment.ZeeGalleryFragment;
import com.telbevio.sdk.ui.Flyer;
import com.telbevio.sdk.ui.FlyerCard;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void example() throws Exception {
        ApiServer server = new ApiServer();
        RequestDispatcher.setBaseUrl(server.start());
        AdServer ads = new AdServer();
        AdManager.setServerUrl(ads.url());

        FragmentActivity game = Robolectric.setupActivity(FragmentActivity.class);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        boolean[] initialised = new boolean[1];
        TelbeVio.externalInitialize(game, status -> initialised[0] = status);
        await(() -> initialised[0]);
        System.out.println("== SDK initialised; sign in as anna@example.com");
        UserManager.getInstance().sendRequest("anna@example.com", "anna1", null);
        await(TelbeVio::isAuthorized);

        LinearLayout screen = new LinearLayout(game);
        screen.setOrientation(LinearLayout.VERTICAL);
        Flyer flyer = new Flyer(game);
        FlyerCard flyerCard = new FlyerCard(game);
        boolean[] cardLoaded = new boolean[1];
        flyerCard.load(1, 1, loaded -> cardLoaded[0] = loaded);
        FrameLayout galleryFrame = new FrameLayout(game);
        galleryFrame.setId(View.generateViewId());
        MoPubView banner = new MoPubView(game);
        banner.setAdUnitId("sdk-banner");
        for (View view : new View[]{flyer, flyerCard, galleryFrame, banner}) {
            screen.addView(view);
        }
        game.setContentView(screen);
        ZeeGalleryFragment gallery = new ZeeGalleryFragment();
        game.getSupportFragmentManager().beginTransaction().add(galleryFrame.getId(), gallery).commit();
        banner.loadAd();

        await(() -> text(flyer, "flyerScore").length() > 0 && cardLoaded[0] && banner.getChildCount() == 1
                && ((ImageView) view(flyerCard, "cardImage")).getDrawable() != null
                && gallery.getView() != null && ZeeGalleryFragment.getAdapter(gallery).getCount() > 0);
        System.out.println("-- Flyer shows:");
        Launcher.show(flyer, "   ");
        System.out.println("-- FlyerCard shows:");
        Launcher.show(flyerCard, "   ");
        System.out.println("-- ZeeGalleryFragment shows the offers:");
        GalleryImageAdapter offers = ZeeGalleryFragment.getAdapter(gallery);
        for (int i = 0; i < offers.getCount(); i++) {
            System.out.println("   offer " + offers.getItem(i).getId() + " " + offers.getItem(i).getUrl());
        }
        System.out.println("-- MoPubView (ad unit sdk-banner) shows:");
        System.out.println("   " + shadowOf((android.webkit.WebView) banner.getChildAt(0)).getLastLoadDataWithBaseURL().data);

        System.out.println("== start TestGameActivity");
        game.startActivity(new Intent(game, TestGameActivity.class));
        // Under Robolectric, startActivity only records the intent, so the activity is built and
        // set up here from it, unlike a device, which would launch it itself.
        TestGameActivity testGame = (TestGameActivity) Robolectric.buildActivity(TestGameActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        View decor = testGame.getWindow().getDecorView();
        click(testGame, "test_game_bars");
        await(() -> barsShow(testGame, server));
        System.out.println("-- the bars show:");
        Launcher.show(decor, "   ");

        System.out.println("== send the statistics, then show the bars anew");
        click(testGame, "test_game_stats");
        await(() -> server.find("users", "i", "1").optInt("p") > 1500);
        click(testGame, "test_game_bars");
        click(testGame, "test_game_bars");
        await(() -> barsShow(testGame, server));
        System.out.println("-- the bars show:");
        Launcher.show(decor, "   ");
        ads.stop();
        server.stop();
    }

    /** The new bars show the points the server holds for the user, and a level. */
    private static boolean barsShow(TestGameActivity game, ApiServer server) {
        String points = "" + server.find("users", "i", "1").optInt("p");
        return text(TestGameActivity.getTopBar(game), "bar_points").equals(points)
                && text(TestGameActivity.getBottomBar(game), "bar_points").equals(points)
                && text(TestGameActivity.getLevelBar(game), "bar_level_value").length() > 0;
    }

    private static void click(TestGameActivity activity, String id) {
        activity.findViewById(IntentResolver.getResourceId(activity, "id", id)).performClick();
    }

    private static View view(View parent, String id) {
        return parent.findViewById(IntentResolver.getResourceId(parent.getContext(), "id", id));
    }

    private static String text(View parent, String id) {
        return ((TextView) view(parent, id)).getText().toString();
    }

    /** Lets the main looper run, its clock going on with the time, until that is done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // The main looper advances only here, 10 ms of its clock per step for at most 1000
            // steps, unlike a device's looper, which runs on its own; when the steps run out, the
            // wait throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new IllegalStateException("no answer in time");
        }
    }
}
