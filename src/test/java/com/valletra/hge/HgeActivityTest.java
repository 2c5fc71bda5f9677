package com.valletra.hge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valletra.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HgeActivityTest {

    /** The game's part of an engine host, as MainCocosActivity plays it. */
    public static class GameActivity extends HgeActivity {
        static {
            System.loadLibrary("snowkingdom2");
        }
        @Override public String getResourcesBasePath() { return "game_res"; }
        @Override public String getResourcesApkPath() { return getPackageResourcePath(); }
        @Override public IAssetsManager getAssetsManager() { return null; }
        @Override public int getSplashImageResourceId() { return android.R.drawable.star_big_on; }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void engineStartsDrawsTakesTextAndQuits() throws Exception {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        HgeJniBridge bridge = activity.getJniBridge();
        ViewGroup main = activity.findViewById(R.id.main);
        HgeEditText editText = (HgeEditText) main.getChildAt(0);
        HgeGLSurfaceView glView = (HgeGLSurfaceView) main.getChildAt(1);
        View splash = main.getChildAt(2);

        // The GL host's part: Android's GL thread calls the renderer the view was given.
        HgeRenderer renderer = ReflectionHelpers.getField(glView, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        assertTrue(bridge.doesMainCalledOnce());
        assertEquals(View.VISIBLE, splash.getVisibility());
        renderer.onDrawFrame(null);
        await(() -> splash.getVisibility() == View.INVISIBLE);

        // The engine opens the keyboard; what is typed reaches it.
        HgeGLSurfaceView.openIMEKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        editText.setText("Snow");
        await(() -> "Snow".equals(bridge.getContentText()));

        // The text dialog's text reaches it too.
        activity.showEditTextDialog("Name", "Ice", 0, 0, 0, 10);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Ice".equals(bridge.getContentText()));

        // Back goes to the engine, which asks to quit on the next frame.
        assertTrue(glView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        await(() -> {
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowProcess.wasKilled(Process.myPid());
        });
    }

    @Test
    public void touchesGoToTheEngineOnTheGlThread() throws Exception {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        List<String> seen = new ArrayList<>();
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
        HgeGLSurfaceView glView = new HgeGLSurfaceView(activity, bridge);
        glView.setHgeRenderer(new HgeRenderer(activity, bridge));
        long now = SystemClock.uptimeMillis();
        glView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        glView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30f, 40f, 0));
        glView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30f, 40f, 0));
        await(() -> seen.size() == 3);
        assertEquals("[true begin 0 10.0 20.0, move 1 30.0 40.0, end 0 30.0 40.0]", seen.toString());
    }
}
