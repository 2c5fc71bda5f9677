/*
 * Tests AlawarMarketingBundleAdapter's static jni_ marketing calls against a MainCocosActivity
 * that configure starts fresh with each test's config.json. The calls act on the activity that
 * configure built last, so each test configures before it calls. Results are read as started
 * intents, view visibility, dialogs, and log lines through ShadowLog. The tests expect
 * <packagename> in configured URLs to be replaced by the app's package name.
 */
package com.valletra.hoh3.marketing;

import static com.valletra.hoh3.marketing.AlawarMarketingBundleAdapter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alawar.subscriber.SubscriberActivity;
import com.telbevio.sdk.activity.EntryActivity;
import com.valletra.hoh3.MainCocosActivity;
import com.valletra.hoh3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** The engine's marketing calls on a started game, its marketing set up with each test's config. */
@RunWith(RobolectricTestRunner.class)
public class AlawarMarketingBundleAdapterTest {
    /**
     * What the <packagename> placeholder is expected to become in every configured URL.
     */
    private static final String PACKAGE = "com.valletra.hoh3";

    private MainCocosActivity activity;

    /** Starts the game with this config (the replacement in the app's files folder). */
    private void configure(String json) throws Exception {
        // Written before the activity is built, because the config is read as the game starts.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath(), json.getBytes("UTF-8"));
        activity = Robolectric.buildActivity(MainCocosActivity.class).setup().get();
        // Drops whatever the game started during setup, so getNextStartedActivity later sees only
        // what the jni_ call under test started.
        shadowOf(activity).clearNextStartedActivities();
    }

    private static boolean logged(String tag, String text) {
        // Matches a substring against each message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void rateMyAppOpensItsUrlAndHidesTheLikeButtonAndThePrompt() throws Exception {
        configure("{\"rateMyAppUrl\":\"market://details?id=<packagename>\"}");
        // With no includeMarketing list, the like button and the rating prompt are both on to
        // begin with.
        assertTrue(jni_shouldShowLikeGameButton());
        assertTrue(jni_isRatingPromptEnabled());

        jni_showRateMyApp();

        assertEquals("market://details?id=" + PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        // Opening the rating page once turns off both the like button and the rating prompt.
        assertFalse(jni_shouldShowLikeGameButton());
        assertFalse(jni_isRatingPromptEnabled());
    }

    @Test
    public void moreGamesAndNewsletterOpenTheirScreens() throws Exception {
        configure("{\"moreGamesUrl\":\"https://games.example/more?from=<packagename>\"}");

        jni_showMoreGames();
        assertEquals("https://games.example/more?from=" + PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        jni_showSubscribeNewsletter();
        // The newsletter needs no URL in the config, because it starts SubscriberActivity
        // directly.
        assertEquals(SubscriberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topBannerFollowsShowAndHideAndInterstitialsFollowTheirEvents() throws Exception {
        configure("{\"moPubEnabled\":true}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner layout is the last child of the content view, and its adview starts invisible
        // until it is shown.
        View banner = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.adview);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        jni_showBannerAds();
        assertEquals(View.VISIBLE, banner.getVisibility());
        jni_hideBannerAds();
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // Idling lets the interstitials load; MoPubManagerTest shows that a show before loading
        // produces no dialog.
        shadowOf(Looper.getMainLooper()).idle();
        jni_showInterstitialAds("level_complete");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        jni_showInterstitialAds("no_such_event");
        // An event with no configured ad unit shows nothing and only writes a log line.
        assertTrue(logged("MoPubManager", "No AdUnitId for event no_such_event"));
    }

    @Test
    public void loggedEventsReachTheAnalytics() throws Exception {
        configure("{\"flurryApiKey\":\"flurry-key\"}");
        jni_logEvent("chapter_1_complete");
        // The event name must appear in a log line under the FlurryAgent tag.
        assertTrue(logged("FlurryAgent", "event chapter_1_complete"));
    }

    @Test
    public void googlePlusShareSendsTheMessageWithTheGameUrl() throws Exception {
        configure("{\"gameUrl\":\"https://games.example/<packagename>\"}");
        jni_showGooglePlusShare();
        // The share is started for a result, so it is read with getNextStartedActivityForResult.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Expected text: the localized message, a space, then gameUrl with its placeholder
        // replaced.
        assertEquals(activity.getString(R.string.google_plus_share_message) + " https://games.example/" + PACKAGE,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rewardsScreenOpensOnlyWhenTheConfigEnablesIt() throws Exception {
        configure("{}");
        jni_showTelbeVioScreen();
        // When telbeVioEnabled is missing, the call starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        configure("{\"telbeVioEnabled\":true}");
        jni_showTelbeVioScreen();
        assertEquals(EntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachMarketingCheckFollowsTheIncludeMarketingList() throws Exception {
        // Only the listed features are on. The list leaves out rating, so the like button and the
        // rating prompt are off too, unlike the first test's config, which has no list.
        configure("{\"includeMarketing\":[\"tell_a_friend\",\"subscribe_newsletter\",\"google_plus_share\"]}");
        assertTrue(jni_isTellAFriendEnabled());
        assertTrue(jni_isSubscribeNewsletterEnabled());
        assertTrue(jni_isGooglePlusShareEnabled());
        assertFalse(jni_isFacebookLikeEnabled());
        assertFalse(jni_isMoreGamesEnabled());
        assertFalse(jni_isRateMyAppEnabled());
        assertFalse(jni_shouldShowLikeGameButton());
        assertFalse(jni_isRatingPromptEnabled());
    }
}
