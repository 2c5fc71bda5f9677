/*
 * Tests ExpansionDownloadActivity under Robolectric against a local FileServer that serves the
 * file at served, checking where the expansion ends up and what starts next. Each test writes a
 * config.json through useConfig. start then builds the activity with an ARGS extra and idles the
 * main looper, so the download's progress and result are delivered before the asserts run. The
 * tests share the served file and the expansion path; when served is absent the server answers
 * HTTP 404, as the retry test expects. assertGameStarted checks the handoff to MainCocosActivity
 * and that ARGS reaches it unchanged.
 */
package com.valletra.hoh3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;
import com.valletra.stubs.FileServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExpansionDownloadActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The file the server hands out. Tests that expect a successful download write a zip here
     * before start; leaving it absent is what makes the download fail.
     */
    private final File served = new File(context.getCacheDir(), "resources.zip");
    /**
     * The path Helpers gives for the main expansion file. The tests compare its bytes with served
     * or check whether it exists.
     */
    private final File expansion = new File(Helpers.getFileResourcePath(context, "main.10.com.valletra.hoh3.obb"));
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        // The download runs on the test thread; its progress and result when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Created in setUp and stopped in tearDown, so each test talks to a server created for it.
        server = new FileServer(served);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Makes AppConfig hand out this config, through the replacement in the app's files folder. */
    private void useConfig(JSONObject json) throws Exception {
        // Writes the JSON text as UTF-8 and replaces any config.json written earlier.
        Files.write(new File(context.getFilesDir(), "config.json").toPath(), json.toString().getBytes("UTF-8"));
    }

    private Activity start(String source) throws Exception {
        // Enables downloadable resources, picks the source ("alawar" or "google_play" in these
        // tests) and points the alawar download URL at the local server.
        useConfig(new JSONObject().put("gameResourcesDownloadable", true)
                .put("gameResourcesDownloadSource", source).put("alawarResourcesDownloadUrl", server.url()));
        // "-level 3" is what assertGameStarted expects on the MainCocosActivity intent, which
        // shows that the extra is passed on.
        Intent intent = new Intent(context, ExpansionDownloadActivity.class).putExtra("ARGS", "-level 3");
        // The AsyncTask executor runs inline, but the results it posts to the main thread are
        // delivered only by the idle on the next line.
        Activity activity = Robolectric.buildActivity(ExpansionDownloadActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void writeZip(File file) throws Exception {
        // One entry holding three bytes is enough, because the tests compare bytes or check
        // existence, never contents.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("images/logo.png"));
            zip.write(new byte[] {1, 2, 3});
        }
    }

    private static String status(Activity activity) {
        return ((TextView) activity.findViewById(R.id.download_status)).getText().toString();
    }

    private static void assertGameStarted(Activity activity) {
        // getNextStartedActivity returns null when nothing was started, so a missing start fails
        // on the next line with a NullPointerException rather than an assertion message.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainCocosActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("-level 3", next.getStringExtra("ARGS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alawarDownloadsTheZipWithProgressAndStartsTheGame() throws Exception {
        writeZip(served);
        Activity activity = start("alawar");

        // The bar must read 100 once the looper has idled, so the final progress update must be
        // applied.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.download_progress)).getProgress());
        // Byte-for-byte equality shows the zip is stored exactly as downloaded, not unpacked or
        // changed.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(expansion.toPath()));
        assertGameStarted(activity);
    }

    @Test
    public void failedDownloadShowsTheErrorAndRetryTriesAgain() throws Exception {
        // served is not written, so the server answers 404 and the status text carries that code.
        Activity activity = start("alawar");

        assertEquals("Download failed: HTTP 404", status(activity));
        // A failed download must leave no expansion file; fileInPlaceStartsTheGameWithoutDownload
        // shows that an existing file counts as complete.
        assertFalse(expansion.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Writing the zip before the click makes the second request succeed on the same activity
        // instance.
        writeZip(served);
        activity.findViewById(R.id.download_retry).performClick();
        // Without this idle the retry's result would not be delivered and the game would not have
        // started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expansion.isFile());
        assertGameStarted(activity);
    }

    @Test
    public void googlePlayShowsTheLicenceRefusal() throws Exception {
        writeZip(served);
        Activity activity = start("google_play");

        assertEquals(activity.getString(R.string.download_licence_refused), status(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Zero requests shows the google_play source never falls back to the alawar URL, even
        // though the zip is available there.
        assertEquals(0, server.requests.get());
    }

    @Test
    public void fileInPlaceStartsTheGameWithoutDownload() throws Exception {
        writeZip(served);
        // FileOutputStream in writeZip does not create parent folders, so they are created first.
        expansion.getParentFile().mkdirs();
        writeZip(expansion);
        Activity activity = start("alawar");

        assertGameStarted(activity);
        // An existing file skips the server completely, not just the file copy.
        assertEquals(0, server.requests.get());
    }
}
