/*
 * Tests CustomCallsHandler's static engine calls under Robolectric, with the native library
 * loaded. setUp writes a zip at the path where the downloader stores the main expansion; it holds
 * an intro video and its subtitles. setUp then gives the handler a plain activity as its context,
 * and an assets manager that answers only sounds/bell.ogg, with a slice of that zip. The movie
 * tests call jni_PlayMovie, take the intent it started from that activity and build
 * MediaPlayerActivity from it. The handler and the player therefore meet only through that intent.
 */
package com.valletra.hoh3.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.valletra.hoh3.R;
import com.valletra.hoh3.video.MediaPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CustomCallsHandlerTest {

    static {
        // Runs once when the test class initialises, before any setUp or test touches
        // CustomCallsHandler.
        System.loadLibrary("snowkingdom2");
    }

    private Activity game;
    /**
     * The expansion zip, shared by setUp's assets manager and the movie tests.
     */
    private File archive;

    @Before
    public void setUp() throws IOException {
        // The game's expansion file, where the downloader puts it.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.valletra.hoh3");
        obb.mkdirs();
        archive = new File(obb, "main.10.com.valletra.hoh3.obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("video/intro.mp4"));
            // The entry's content is not played here; the tests check only the content URI built
            // from the entry name.
            zip.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
            zip.putNextEntry(new ZipEntry("video/intro_subtitles.srt"));
            // Two cues, from 1.0 to 2.5 s and from 3.0 to 4.0 s. The first ends in a space, yet
            // the later assertion expects "INTRO_SNOW" with no trailing space.
            zip.write("1\n00:00:01,000 --> 00:00:02,500\nINTRO_SNOW \n\n2\n00:00:03,000 --> 00:00:04,000\nINTRO_ICE\n".getBytes(StandardCharsets.UTF_8));
        }
        // As MainCocosActivity sets it up; the game's assets manager answers one asset at 4, 3 bytes long.
        game = Robolectric.setupActivity(Activity.class);
        // jni_PlayMovie starts its activity from this context, which is why the tests read the
        // started intent from game.
        CustomCallsHandler.setContext(game);
        CustomCallsHandler.getInstance().setAssetsManager(name -> {
            try {
                // The descriptor covers 3 bytes starting at offset 4 of the archive file, and a
                // new read-only descriptor is opened on each call. Any other name gets null.
                return name.equals("sounds/bell.ogg") ? new AssetFileDescriptor(ParcelFileDescriptor.open(archive, ParcelFileDescriptor.MODE_READ_ONLY), 4, 3) : null;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void findsAssetsUpToTheDescriptorLine() throws Exception {
        // An unknown asset gives null rather than an exception.
        assertNull(CustomCallsHandler.jni_getAssetsFileDescriptorData("sounds/none.ogg"));
        try {
            // Android's FileDescriptor has the field "descriptor"; the JVM's has not.
            CustomCallsHandler.jni_getAssetsFileDescriptorData("sounds/bell.ogg");
            fail();
        } catch (NoSuchFieldException expected) {
        }
        // The handler's own lookup still returns the descriptor with its bounds intact, so the
        // failure above lies only in reading the field afterwards.
        AssetFileDescriptor descriptor = CustomCallsHandler.getInstance().getAssetFileDescriptor("sounds/bell.ogg");
        assertEquals(4, descriptor.getStartOffset());
        assertEquals(3, descriptor.getLength());
    }

    private MediaPlayerActivity playMovie(String name) throws Exception {
        CustomCallsHandler.jni_PlayMovie(name);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The player is built from the exact intent the handler started, so it sees whatever
        // jni_PlayMovie put there.
        return Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playsAMovieWithSubtitlesUntilSkipped() throws Exception {
        MediaPlayerActivity movie = playMovie("intro");
        ShadowVideoView video = shadowOf((VideoView) movie.findViewById(R.id.videoView));
        // The name "intro" becomes the zip entry video/intro.mp4, reached through
        // ZipContentProvider's content URI.
        assertEquals("content://com.valletra.hoh3.video.ZipContentProvider/video/intro.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // isVideoPlaying is static, so its value is shared across every MediaPlayerActivity in the
        // process.
        assertTrue(MediaPlayerActivity.isVideoPlaying);

        // The media host's part: the first subtitle poll comes before the player is prepared;
        // then the 1920x1080 video is 1.5 s in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        video.getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getCurrentPosition() {
                return 1500;
            }
            @Override
            public int getVideoWidth() {
                return 1920;
            }
            @Override
            public int getVideoHeight() {
                return 1080;
            }
        });
        // Another 500 ms lets the next poll run with the prepared player. Its position of 1500 ms
        // falls inside the first cue (1000 to 2500 ms), so that cue's text shows, without the
        // trailing space.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("INTRO_SNOW", ((TextView) movie.findViewById(R.id.textSubtitles)).getText().toString());

        // Within bounds of at most 1000x400 the video keeps its ratio.
        View view = movie.findViewById(R.id.videoView);
        // Fitting 1920x1080 within 1000x400: the height is the limit, so the width is 400 * 1920 /
        // 1080 = 711.1, cut to 711.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(711, view.getMeasuredWidth());
        assertEquals(400, view.getMeasuredHeight());

        movie.findViewById(R.id.skipButton).performClick();
        // Skipping finishes the player activity at once.
        assertTrue(movie.isFinishing());
    }

    @Test
    public void closesAtOnceWithoutTheMovie() throws Exception {
        MediaPlayerActivity movie = playMovie("outro");
        // "outro" has no entry in the zip, so the player finishes at once and never sets a video
        // URI.
        assertTrue(movie.isFinishing());
        assertNull(shadowOf((VideoView) movie.findViewById(R.id.videoView)).getVideoURIString());
    }
}
