/*
 * Plays the Android host's part for a run of the game under Robolectric (the README's run command):
 * starts EntryPointActivity as a launcher would, starts each activity the app asks for, prints what
 * each screen shows, and plays the GL host's part for the engine's view (surface, frames), which
 * Robolectric doesn't draw. Loopback stand-ins take the place of the game's servers, and the config
 * replacement in the app's files folder points the game at them. Properties:
 * -Drun.source=alawar|google_play (downloadable resources from that source), -Drun.args="..." (ARGS).
 */
package com.valletra.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valletra.hge.HgeGLSurfaceView;
import com.valletra.hge.HgeRenderer;
import com.valletra.hoh3.EntryPointActivity;
import com.telbevio.sdk.RequestDispatcher;
import com.valletra.hoh3.MainCocosActivity;
import com.valletra.hoh3.marketing.AlawarMarketingBundleAdapter;
import com.valletra.hoh3.util.IabHelper;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject config = new JSONObject(IOUtils.toString(app.getAssets().open("config.json"), "UTF-8"));
        config.put("diagnosticsHost", new UploadReceiver().host());
        RequestDispatcher.setBaseUrl(new ApiServer().start());
        String source = System.getProperty("run.source", "");
        if (!source.isEmpty()) {
            config.put("gameResourcesDownloadable", true).put("gameResourcesDownloadSource", source);
            File zip = new File(app.getCacheDir(), "resources.zip");
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            out.putNextEntry(new ZipEntry("strings.txt"));
            out.write("snow kingdom\n".getBytes("UTF-8"));
            out.close();
            config.put("alawarResourcesDownloadUrl", new FileServer(zip).url());
        }
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "config.json"))) {
            out.write(config.toString(2).getBytes("UTF-8"));
        }
        // Google Play's billing service, as the device's store app would bind it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.BILLING_PACKAGE),
                new ComponentName(IabHelper.BILLING_PACKAGE, "InAppBillingService"), new PlayBillingService());
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app, EntryPointActivity.class)
                .putExtra("ARGS", System.getProperty("run.args", "-level 1"));
        while (intent != null) {
            ActivityController<? extends Activity> controller = start(intent);
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null && controller.get() instanceof MainCocosActivity) {
                playGame(controller);
            }
        }
    }

    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        System.out.println("== start " + intent.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        show(controller.get());
        // Let posted work (the splash's 100 ms, downloads) run.
        for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && !controller.get().isFinishing(); i++) {
            // Posted work runs only while this loop idles the main looper, at most 50 steps of 100
            // ms of looper time, unlike a device, whose main looper runs on its own for as long as
            // the activity lives.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        show(controller.get());
        System.out.println("== " + cls.getSimpleName() + (controller.get().isFinishing() ? " finished" : " still running"));
        return controller;
    }

    private void playGame(ActivityController<? extends Activity> controller) throws Exception {
        MainCocosActivity game = (MainCocosActivity) controller.get();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainCocosActivity")) {
            if (item.msg.contains("purchase manager")) {
                System.out.println("-- " + item.msg);
            }
        }
        controller.windowFocusChanged(true);
        HgeGLSurfaceView glView = find(game.getWindow().getDecorView(), HgeGLSurfaceView.class);
        HgeRenderer renderer = ReflectionHelpers.getField(glView, "mRenderer");
        System.out.println("== GL host: surface created, 800x480, three frames");
        // The renderer gets null for its GL10 and EGLConfig and runs on this thread, unlike
        // Android's GLSurfaceView, which passes both from its own GL thread.
        renderer.onSurfaceCreated(null, null);
        // The surface size is fixed at 800x480 and only three frames are drawn, unlike
        // GLSurfaceView, which reports the real surface size and, in its default continuous mode,
        // keeps drawing frames.
        renderer.onSurfaceChanged(null, 800, 480);
        for (int i = 0; i < 3; i++) {
            renderer.onDrawFrame(null);
        }
        idle();
        show(game);
        System.out.println("== gotoMainMenu");
        game.gotoMainMenu();
        idle();
        System.out.println("== pause, resume");
        controller.pause();
        idle();
        controller.resume();
        idle();
        System.out.println("== the engine asks for the rewards screen");
        AlawarMarketingBundleAdapter.jni_showTelbeVioScreen();
        Intent sdk = shadowOf(game).getNextStartedActivity();
        if (sdk != null) {
            start(sdk);
        }
        System.out.println("== Back");
        // Only a key-down goes straight to the view, unlike Android, which dispatches both the
        // down and the up event through the focused window.
        glView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        renderer.onDrawFrame(null);
        idle();
    }

    private static void idle() throws InterruptedException {
        // The GL thread runs what was queued for it; the main looper what was posted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void show(Activity activity) {
        System.out.println("-- " + activity.getClass().getSimpleName() + " shows:");
        show(activity.getWindow().getDecorView(), "   ");
    }

    static void show(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
                    + ((ImageView) view).getDrawable().getIntrinsicHeight());
        }
        else if (view instanceof ProgressBar) {
            System.out.println(indent + "progress " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax());
        }
        else if (view instanceof HgeGLSurfaceView) {
            System.out.println(indent + "engine view");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
