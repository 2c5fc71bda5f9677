/*
 * Runs the engine host under Robolectric with its native library loaded, and checks two paths from
 * Android input into the engine. Text typed into the HgeEditText in the main layout reaches the
 * JNI bridge, where getContentText shows what the engine holds. Touch events on an
 * HgeGLSurfaceView reach the bridge's sendTouches methods on a thread whose name starts with
 * GLThread. The local await idles the main looper between polls, because work from the engine is
 * posted there.
 */
package com.valletra.hge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.valletra.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HgeActivityTest {

    /** The game's part of an engine host, as MainCocosActivity plays it. */
    public static class GameActivity extends HgeActivity {
        static {
            // The static initializer loads the native library before any instance exists, so the
            // bridge's native methods can link when the activity starts.
            System.loadLibrary("snowkingdom2");
        }
        @Override public String getResourcesBasePath() { return "game_res"; }
        @Override public String getResourcesApkPath() { return getPackageResourcePath(); }
        @Override public IAssetsManager getAssetsManager() { return null; }
        @Override public int getSplashImageResourceId() { return android.R.drawable.star_big_on; }
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 10 ms between checks, which comes
     * to about two seconds; the final assert turns a timeout into a test failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void typedTextReachesTheEngine() throws Exception {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        // The edit text is expected as the first child of the main layout.
        HgeEditText editText = (HgeEditText) ((ViewGroup) activity.findViewById(R.id.main)).getChildAt(0);
        // The engine opens the keyboard; what is typed reaches it.
        HgeGLSurfaceView.openIMEKeyboard();
        // Idling runs whatever the keyboard request posted to the main looper before any text is
        // set.
        shadowOf(Looper.getMainLooper()).idle();
        editText.setText("Snow");
        await(() -> "Snow".equals(activity.getJniBridge().getContentText()));
        // Each edit sends the engine only its change: a letter typed, then two erased.
        editText.append("y");
        await(() -> "Snowy".equals(activity.getJniBridge().getContentText()));
        // delete(3, 5) removes "wy" from "Snowy", so the engine must apply a two-character erase
        // and end up with "Sno".
        editText.getText().delete(3, 5);
        await(() -> "Sno".equals(activity.getJniBridge().getContentText()));
    }

    @Test
    public void touchesGoToTheEngineOnTheGlThread() throws Exception {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        List<String> seen = new ArrayList<>();
        // Each override records its call before forwarding it to the real bridge. The begin entry
        // records whether it runs on a thread named GLThread, and the move entry records the
        // pointer count and the first coordinates.
        HgeJniBridge bridge = new HgeJniBridge() {
            @Override public void sendTouchesBegin(int id, float x, float y) {
                seen.add(Thread.currentThread().getName().startsWith("GLThread") + " begin " + id + " " + x + " " + y);
                super.sendTouchesBegin(id, x, y);
            }
            @Override public void sendTouchesMove(int[] ids, float[] xs, float[] ys) {
                seen.add("move " + ids.length + " " + xs[0] + " " + ys[0]);
                super.sendTouchesMove(ids, xs, ys);
            }
            @Override public void sendTouchesEnd(int id, float x, float y) {
                seen.add("end " + id + " " + x + " " + y);
                super.sendTouchesEnd(id, x, y);
            }
        };
        // The renderer is built on the same bridge, so events queued for the GL thread reach this
        // recording bridge.
        HgeGLSurfaceView glView = new HgeGLSurfaceView(activity, bridge);
        glView.setHgeRenderer(new HgeRenderer(activity, bridge));
        long now = SystemClock.uptimeMillis();
        // One pointer with id 0 goes down at (10, 20), moves to (30, 40) and lifts there; the
        // expected strings follow the same order.
        glView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        glView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30f, 40f, 0));
        glView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30f, 40f, 0));
        // The events are handed to another thread, so the test waits until all three are recorded
        // before comparing them.
        await(() -> seen.size() == 3);
        assertEquals("[true begin 0 10.0 20.0, move 1 30.0 40.0, end 0 30.0 40.0]", seen.toString());
    }
}
