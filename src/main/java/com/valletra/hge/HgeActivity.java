/*
 * Hosts a native engine inside an Android activity. onCreate hands the package name, storage and
 * resource paths and any launch arguments to native code through HgeJniBridge, then builds a
 * renderer and a GL surface view that share that bridge, and stacks them with an input field and
 * an optional splash image. Native runs only while the activity is resumed and its window has
 * focus, tracked by activityPaused and nativePaused across onResume, onPause and
 * onWindowFocusChanged. Dialog requests become messages to HgeHandler, and runnables for the
 * renderer are queued on the GL surface view.
 */
package com.valletra.hge;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletra.lib.R;

/**
 * Subclasses supply the resource paths, the assets manager and the splash image id, where an id of
 * 0 means no splash screen is built.
 */
public abstract class HgeActivity extends Activity implements HgeHelper.HgeHelperListener {

	private static final String TAG = HgeActivity.class.getSimpleName();

	private HgeHandler mHandler;

	private HgeGLSurfaceView mGLSurfaceView;

	private HgeJniBridge jniBridge;

	private FrameLayout splashScreenView;

	abstract public String getResourcesBasePath();
	abstract public String getResourcesApkPath();
	abstract public IAssetsManager getAssetsManager();
	abstract public int getSplashImageResourceId();


	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		// Both flags are set to paused so that the first onResume gets past its nativePaused
		// check.
		activityPaused = true;
		nativePaused = true;

		String packageName = getApplicationInfo().packageName;

		// The bridge is filled before the renderer and surface view are made because both receive
		// it. getStringExtra gives null when there is no ARGS extra, and setCommandLineArguments
		// ignores null.
		jniBridge = new HgeJniBridge();
		jniBridge.setPackageName(packageName);
		jniBridge.setWritablePath(getFilesDir().getAbsolutePath());
		jniBridge.setResourcesApkPath(getResourcesApkPath());
		jniBridge.setResourcesBasePath(getResourcesBasePath());
		jniBridge.setCommandLineArguments(getIntent().getStringExtra("ARGS"));

		this.mHandler = new HgeHandler(this);

		final HgeRenderer renderer = createGlRenderer();
		mGLSurfaceView = createGlSurfaceView(renderer);

		// The view starts paused, and only resume() later calls its onResume.
		mGLSurfaceView.pauseRendering();

		View contentView = createContentView(mGLSurfaceView);
		setContentView(contentView);

		// Init helper manager
		HgeHelper.init(this, this, getAssetsManager());
	}


	/**
	 * activityPaused follows onResume and onPause, and nativePaused records whether resume() or
	 * pause() ran last.
	 */
	private boolean activityPaused = true;
	private boolean nativePaused = true;

	private void resume() {
		Log.d(TAG, "::resume Resuming native");
		nativePaused = false;
		mGLSurfaceView.onResume();
	}

	private void pause() {
		Log.d(TAG, "::pause Pausing native");
		nativePaused = true;
		mGLSurfaceView.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "::onResume Has focus: "+hasWindowFocus());

		// When focus arrives after onResume, onWindowFocusChanged does the resume once it sees
		// activityPaused false and nativePaused true.
		activityPaused = false;
		if(!nativePaused) {
			Log.w(TAG, "::onResume Already resumed");
			return;
		}

		if(hasWindowFocus()) {
			resume();
		} else {
			Log.d(TAG, "::onResume Waiting for a focus to resume");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.d(TAG, "::onPause Has focus: "+hasWindowFocus());

		// Leaving the foreground pauses native whatever the focus state.
		activityPaused = true;
		if(nativePaused) {
			Log.w(TAG, "::onPause Already paused");
			return;
		}

		pause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		Log.d(TAG, "::onWindowFocusChanged Has focus: "+hasFocus+", activity paused: "+activityPaused);

		// Focus changes while the activity is paused are ignored, so only onResume can restart
		// native from this state.
		if(activityPaused) {
			return;
		}

		// Example: onResume without focus leaves nativePaused true, and the later focus gain
		// resumes here. Losing focus to a dialog while resumed pauses here, and regaining it
		// resumes again.
		if(hasFocus && nativePaused) {
			Log.d(TAG, "::onWindowFocusChanged Has been waiting for a focus, resume native");
			resume();
		} else if(!hasFocus && !nativePaused) {
			Log.d(TAG, "::onWindowFocusChanged Focus lost, pausing");
			pause();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		String orientationStr = "unknown";
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientationStr = "landscape";
		} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientationStr = "portrait";
		}
		Log.d(TAG, "New config orientation: " + orientationStr);
	}

	@Override
	public void showDialog(String pTitle, String pMessage) {

		// The request goes through mHandler instead of opening the dialog here. HANDLER_SHOW_DIALOG
		// carries a DialogMessage and HANDLER_SHOW_EDITBOX_DIALOG an EditBoxMessage.
		final Message msg = new Message();
		msg.what = HgeHandler.HANDLER_SHOW_DIALOG;
		msg.obj = new HgeHandler.DialogMessage(pTitle, pMessage);
		mHandler.sendMessage(msg);
	}

	@Override
	public void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {

		final Message msg = new Message();
		msg.what = HgeHandler.HANDLER_SHOW_EDITBOX_DIALOG;
		msg.obj = new HgeHandler.EditBoxMessage(pTitle, pContent, pInputMode, pInputFlag, pReturnType, pMaxLength);
		mHandler.sendMessage(msg);
	}

	@Override
	public void runOnGLThread(final Runnable pRunnable) {
		// The runnable goes to the GL surface view's event queue instead of running on the
		// caller's thread.
		this.mGLSurfaceView.queueEvent(pRunnable);
	}

	public HgeJniBridge getJniBridge() {
		return jniBridge;
	}

	private View createContentView(final HgeGLSurfaceView pGLSurfaceView) {
		// Views added to a FrameLayout later draw on top, so the order is edit text, then the GL
		// view, then the splash over both until the first frame hides it.
		FrameLayout framelayout = (FrameLayout) getLayoutInflater().inflate(R.layout.main_layout, null);

		/* EditText used for native text input, placed below the GLSurfaceView */
		ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final HgeEditText edittext = new HgeEditText(this);
		edittext.setLayoutParams(edittext_layout_params);
		framelayout.addView(edittext);

		/* Setup Splash Screen */
		int splashImageResourceId = getSplashImageResourceId();
		if (splashImageResourceId != 0) {
			ViewGroup.LayoutParams splashLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
			);

			splashScreenView = new FrameLayout(this);
			splashScreenView.setLayoutParams(splashLayoutParams);

			ImageView splashImageView = new ImageView(this);
			splashImageView.setLayoutParams(splashLayoutParams);
			splashImageView.setImageResource(splashImageResourceId);
			splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			splashScreenView.addView(splashImageView);

			FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
			);
			// setMargins takes pixels, so the 18 and 14 offsets from the bottom right corner don't
			// scale with screen density, while setTextSize(20) is in sp.
			textLayoutParams.setMargins(0, 0, 18, 14);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			TextView loadingText = new TextView(this);
			loadingText.setLayoutParams(textLayoutParams);
			loadingText.setTextColor(0xFFFFFFFF);
			loadingText.setText("Loading...");
			loadingText.setTextSize(20);
			loadingText.setTypeface(loadingText.getTypeface(), Typeface.BOLD);
			splashScreenView.addView(loadingText);
		}


		// HgeTextInputWraper reads this edit text back through getHgeEditText.
		pGLSurfaceView.setHgeEditText(edittext);
		framelayout.addView(pGLSurfaceView); // Add the GL surface view
		if (splashScreenView != null) {
			framelayout.addView(splashScreenView);
		}

		return framelayout;
	}


	private HgeGLSurfaceView createGlSurfaceView(final HgeRenderer pRenderer) {
		final HgeGLSurfaceView glSurfaceView = new HgeGLSurfaceView(this, jniBridge);
		glSurfaceView.setHgeRenderer(pRenderer);
		return glSurfaceView;
	}

	private HgeRenderer createGlRenderer() {
		HgeRenderer glRenderer = new HgeRenderer(this, jniBridge);
		glRenderer.setListener(new HgeRenderer.BaseListener() {

			@Override
			public void onAfterFirstDrawCall() {
				// The splash is made invisible, not removed, so splashScreenView stays in the
				// layout.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (splashScreenView != null) {
							splashScreenView.setVisibility(View.INVISIBLE);
						}
					}
				});
			}

			@Override
			public void onExitRequested() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Exit kills the whole process instead of finishing the activity.
						Process.killProcess(Process.myPid());
					}
				});
			}

		});

		return glRenderer;
	}

	protected void addSubView(View view) {
		// Whatever view has the id main is cast to FrameLayout, and the added view draws above the
		// ones already there.
		FrameLayout framelayout = (FrameLayout) findViewById(R.id.main);
		framelayout.addView(view);
	}
}
