/*
 * Checks the crash-dump uploader that MainCocosActivity starts from its onCreate. Each test writes
 * two dump files into crash_dumps and a config that names a local UploadReceiver as the
 * diagnostics host. It then starts the activity and inspects what the receiver got. An accepted
 * upload posts one dump with key, app and device fields and deletes the file, while an error
 * answer leaves both dumps on disk.
 */
package com.valletra.hoh3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;

import com.valletra.stubs.UploadReceiver;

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
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsUploaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private UploadReceiver receiver;
    private File dumps;

    @Before
    public void setUp() throws Exception {
        receiver = new UploadReceiver();
        // The tasks run in turn on the test thread; onPostExecute runs when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The dumps go in the directory the uploader reads, under the app's files dir.
        dumps = new File(context.getFilesDir(), "crash_dumps");
        dumps.mkdirs();
        // The bytes serve only to be compared unchanged with what the receiver gets.
        Files.write(new File(dumps, "a.dmp").toPath(), new byte[] {1, 2, 0, (byte) 0xff});
        Files.write(new File(dumps, "b.dmp").toPath(), "dump b".getBytes());
    }

    @After
    public void tearDown() {
        // Each test creates its own receiver, so each one is stopped here.
        receiver.stop();
    }

    /** Starts the game, whose onCreate starts the uploader with the host from the config. */
    private void startUploader() throws Exception {
        // The config has to exist before onCreate reads it, and its host is the receiver's, so
        // every upload goes to the stub.
        Files.write(new File(context.getFilesDir(), "config.json").toPath(), new JSONObject()
                .put("diagnosticsApiKey", "diag-key").put("diagnosticsHost", receiver.host()).toString().getBytes("UTF-8"));
        Robolectric.buildActivity(MainCocosActivity.class).setup();
        // Idling runs the tasks' onPostExecute steps, so all uploads and deletions are done before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadsAndDeletesDumpsAndMarksMissingLibsOnce() throws Exception {
        startUploader();

        // There is one upload for each of the two dump files.
        assertEquals(2, receiver.uploads.size());
        for (UploadReceiver.Upload upload : receiver.uploads) {
            assertEquals("/ucd", upload.path);
            assertEquals("diag-key", upload.text("apiKey"));
            assertEquals("com.valletra.hoh3", upload.text("appId"));
            assertEquals("1.0-1", upload.text("appVersion"));
            assertEquals(Build.MODEL, upload.text("meta.MODEL"));
            assertEquals(String.valueOf(Build.VERSION.SDK_INT), upload.text("meta.VERSION.SDK_INT"));
        }
        assertArrayEquals(new byte[] {1, 2, 0, (byte) 0xff}, find("a.dmp"));
        assertArrayEquals("dump b".getBytes(), find("b.dmp"));
        // Each dump is deleted once its upload is accepted, so the directory ends up empty.
        assertEquals(0, dumps.listFiles().length);

        // The system libraries are absent here: each is marked not found (100) so that later starts
        // skip it, and nothing is posted for them.
        SharedPreferences prefs = context.getSharedPreferences("diag_upload_prefs", 0);
        assertEquals(100, prefs.getInt("/system/lib/libc.so", 0));
        assertEquals(100, prefs.getInt("/system/bin/app_process", 0));
    }

    @Test
    public void dumpsStayWhenTheReceiverAnswersAnError() throws Exception {
        // Status 500 makes the receiver answer every post with an error.
        receiver.status = 500;
        startUploader();

        assertTrue(new File(dumps, "a.dmp").exists());
        assertTrue(new File(dumps, "b.dmp").exists());
        // With the error status the receiver keeps no record of the posts, and the uploader keeps
        // both files.
        assertTrue(receiver.uploads.isEmpty());
    }

    /**
     * Returns the "upload-file" bytes of the first upload with that file name, or null when none
     * matches.
     */
    private byte[] find(String fileName) {
        for (UploadReceiver.Upload upload : receiver.uploads) {
            if (fileName.equals(upload.fileName)) {
                return upload.fields.get("upload-file");
            }
        }
        return null;
    }
}
