/*
 * Tests the launch path. EntryPointActivity reads config.json from the files dir, waits out its
 * splash delay and finishes. It then starts MainCocosActivity, or ExpansionDownloadActivity when
 * game resources are downloadable from a known source. Further tests drive the started game: the
 * renderer's surface and frame callbacks, the back key ending the process through the engine, and
 * engine dialogs raised through HgeHelper whose result text flows back to the JNI bridge. A config
 * that does not parse makes the launcher throw during setup.
 */
package com.valletra.hoh3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valletra.hge.HgeGLSurfaceView;
import com.valletra.hge.HgeHelper;
import com.valletra.hge.HgeRenderer;
import com.valletra.hoh3.purchases.PurchaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EntryPointActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Overwrites config.json, which the launcher reads each time it is set up, so each call
     * replaces the earlier content.
     */
    private void replaceConfig(String json) throws Exception {
        Files.write(new File(context.getFilesDir(), "config.json").toPath(), json.getBytes("UTF-8"));
    }

    /** Starts the launcher and lets its splash delay pass; returns the activity it starts. */
    private Intent launch(Intent intent) {
        EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The launcher must finish itself as well as start the next screen.
        assertTrue(entry.isFinishing());
        // Robolectric gives null here when nothing was started, so a caller reading getComponent
        // would then fail.
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void standardStartRunsTheGameBehindTheSplash() throws Exception {
        // The intent the launcher starts is reused below to build the game, so whatever that
        // intent carries reaches MainCocosActivity.
        Intent next = launch(new Intent(Intent.ACTION_MAIN).putExtra("ARGS", "-level 3"));
        assertEquals(MainCocosActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainCocosActivity> controller = Robolectric.buildActivity(MainCocosActivity.class, next).setup();
        MainCocosActivity game = controller.get();
        // The purchase manager is read from a private field by reflection; its name shows which
        // store setup the default config selects.
        assertEquals("google_play_getjar", ((PurchaseManager) ReflectionHelpers.getField(game, "purchaseManager")).getName());
        ViewGroup main = game.findViewById(com.valletra.lib.R.id.main);
        // The layout order matters: child 1 must be the GL view and child 2 the splash, or these
        // casts and checks fail.
        HgeGLSurfaceView glView = (HgeGLSurfaceView) main.getChildAt(1);
        View splash = main.getChildAt(2);

        // The GL host's part: the surface comes, the engine's main runs once, frames are drawn.
        HgeRenderer renderer = ReflectionHelpers.getField(glView, "mRenderer");
        // The renderer's callbacks are called directly on the test thread with null GL objects, in
        // the order a GL thread would use: surface created, size set to 800x480, then a frame.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        assertTrue(game.getJniBridge().doesMainCalledOnce());
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The first frame leads to the splash being hidden through the main looper, so the looper
        // is idled before the check.
        assertEquals(View.INVISIBLE, splash.getVisibility());

        // Back reaches the engine on the GL thread, which asks to quit on the next frame.
        glView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Up to 100 rounds, each drawing a frame so that queued GL work such as the back key and
        // the quit request runs, until ShadowProcess records that this process was killed.
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(10);
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theEnginesDialogsShowThroughHgeHelper() throws Exception {
        // An empty intent gives the default launch, and the game is built from the intent the
        // launcher started.
        MainCocosActivity game = Robolectric.buildActivity(MainCocosActivity.class, launch(new Intent())).setup().get();
        HgeHelper.showDialog("Snow Kingdom", "Level 3 complete");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog box = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Title and message are joined so that one assertion checks both.
        assertEquals("Snow Kingdom: Level 3 complete", shadowOf(box).getTitle() + ": " + shadowOf(box).getMessage());
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isShowing());

        String[] typed = {"Icebergs", "Snowfall"};
        // The engine inserts the dialog's text after what it holds.
        String held = game.getJniBridge().getContentText();
        // The loop runs the same dialog twice, once confirmed with OK and once with Cancel. The
        // expectation is held plus "Icebe" both times, so the Cancel round, with "Snowfall" typed,
        // adds nothing.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            HgeHelper.showEditTextDialog("Name", "Ice", 0, 0, 0, 5);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            EditText field = (EditText) shadowOf(dialog).getView();
            assertEquals("Ice", field.getText().toString());
            field.setText(typed[button == DialogInterface.BUTTON_POSITIVE ? 0 : 1]);
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The result is applied on the GL thread, so a latch is queued there and awaited for
            // up to two seconds before the content is read.
            CountDownLatch glQueue = new CountDownLatch(1);
            game.runOnGLThread(glQueue::countDown);
            assertTrue(glQueue.await(2, TimeUnit.SECONDS));
            assertEquals(held + "Icebe", game.getJniBridge().getContentText());
        }
    }

    @Test
    public void downloadableResourcesGoThroughTheDownloadScreen() throws Exception {
        // Both recognised sources, in the first two configs, route to the download screen.
        replaceConfig("{\"gameResourcesDownloadable\":true,\"gameResourcesDownloadSource\":\"google_play\"}");
        assertEquals(ExpansionDownloadActivity.class.getName(), launch(new Intent()).getComponent().getClassName());
        replaceConfig("{\"gameResourcesDownloadable\":true,\"gameResourcesDownloadSource\":\"alawar\"}");
        assertEquals(ExpansionDownloadActivity.class.getName(), launch(new Intent()).getComponent().getClassName());

        // An unknown source must make the launch throw a RuntimeException whose message begins
        // with this text. fail() throws an AssertionError, which this catch does not take, so a
        // launch that does not throw fails the test.
        replaceConfig("{\"gameResourcesDownloadable\":true,\"gameResourcesDownloadSource\":\"ftp\"}");
        try {
            launch(new Intent());
            fail();
        } catch (RuntimeException ex) {
            assertTrue(ex.getMessage().startsWith("Unknown game resources download source"));
        }
    }

    @Test
    public void aBrokenConfigAbortsTheLaunch() throws Exception {
        // Truncated JSON cannot be parsed, and the launcher reports it as a RuntimeException with
        // the message "Cannot get config" during setup.
        replaceConfig("{\"android_store\":");
        try {
            Robolectric.buildActivity(EntryPointActivity.class).setup();
            fail();
        } catch (RuntimeException ex) {
            assertEquals("Cannot get config", ex.getMessage());
        }
    }
}
