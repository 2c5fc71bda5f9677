/*
 * Tests game services through AlawarMarketingBundleAdapter's static calls, on a MainCocosActivity
 * started with googleGameServicesEnabled. Achievement calls made before a connection are held, and
 * sent once the connection completes on the next looper idle. savedGame reads Snapshot_player1
 * back through a separate client to see what saving wrote. The request codes 9002 and 9003 are
 * those the tests expect for the achievements and saved-games screens. A cancelled result under
 * 9001 must show the connect-failed message.
 */
package com.valletra.hoh3.marketing;

import static com.valletra.hoh3.marketing.AlawarMarketingBundleAdapter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.valletra.hoh3.MainCocosActivity;
import com.valletra.hoh3.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The engine's game services calls on a started game with game services on. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayGameServicesManagerTest {
    /**
     * The name the engine passes in; sent() expects the different id that the manager logs for it.
     */
    private static final String ACHIEVEMENT = "achievement_first_chapter";

    private MainCocosActivity activity;

    @Before
    public void startGameWithGameServices() throws Exception {
        // the saved game check after sign-in runs at once instead of on a pool thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath(),
                "{\"googleGameServicesEnabled\":true}".getBytes("UTF-8"));
        activity = Robolectric.buildActivity(MainCocosActivity.class).setup().get();
    }

    private static boolean sent(String text) {
        // An exact match, unlike the substring checks in the other marketing test, so the
        // increment count must match too.
        return ShadowLog.getLogsForTag("Achievements").stream().anyMatch(log -> log.msg.equals(text));
    }

    private String savedGame() throws Exception {
        // A second client on the same activity reads what the manager's client saved.
        GoogleApiClient client = new GoogleApiClient.Builder(activity).build();
        // The false argument means the snapshot is not created when missing, so before any save
        // the result can be null.
        Snapshot snapshot = Games.Snapshots.open(client, "Snapshot_player1", false).await().getSnapshot();
        return snapshot == null ? null : new String(snapshot.getSnapshotContents().readFully(), StandardCharsets.UTF_8);
    }

    @Test
    public void signInShowsThenDismissesTheDialogAndSendsPendingAchievements() {
        jni_unlockAchievement(ACHIEVEMENT);
        jni_incrementAchievement(ACHIEVEMENT);
        // Nothing is sent yet, because no connection exists until a screen or a sign-in asks for
        // one.
        assertFalse(sent("unlocked CgkIstandin01"));

        // The first call starts connecting and shows the progress dialog instead of the screen.
        jni_showAchievements();
        ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(connecting.isShowing());
        assertEquals(activity.getString(R.string.google_play_connection_message), shadowOf(connecting).getMessage());

        // Idling completes the connection: the dialog closes, and the held unlock and increment
        // are sent, the increment reaching 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(connecting.isShowing());
        assertTrue(sent("unlocked CgkIstandin01"));
        assertTrue(sent("incremented CgkIstandin01 to 1"));

        jni_showAchievements();
        // Once connected, the same call opens the achievements screen.
        assertEquals(9002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void savingWritesTheSnapshotOnlyWhenConnectedAndSyncing() throws Exception {
        File save = new File(activity.getCacheDir(), "profile.sav");
        Files.write(save.toPath(), "level=3".getBytes(StandardCharsets.UTF_8));
        jni_saveToGoogleDrive(save.getPath());
        // Saving before sign-in writes nothing, so the snapshot does not hold the new text.
        assertNotEquals("level=3", savedGame());

        jni_googlePlaySignIn();
        shadowOf(Looper.getMainLooper()).idle();
        jni_saveToGoogleDrive(save.getPath());
        assertEquals("level=3", savedGame());

        // showSavedGames belongs to the manager instance, not to a static jni_ call.
        getInstance().showSavedGames();
        assertEquals(9003, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // With syncing turned off the snapshot keeps level=3, even though the file now says
        // level=4.
        activity.getSettings().edit().putBoolean("google_play_profile_syncing", false).commit();
        Files.write(save.toPath(), "level=4".getBytes(StandardCharsets.UTF_8));
        jni_saveToGoogleDrive(save.getPath());
        assertEquals("level=3", savedGame());
    }

    @Test
    public void aFailedSignInResultShowsTheError() {
        // Returns true because the manager handled this request code.
        assertTrue(getInstance().onActivityResult(9001, Activity.RESULT_CANCELED, null));
        assertEquals(activity.getString(R.string.google_play_connect_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
