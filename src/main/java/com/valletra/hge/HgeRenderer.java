package com.valletra.hge;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the engine from the GL thread: gives it its screen, starts its main once, reloads its
 * graphics when the surface comes back and renders a frame per draw.
 */
public class HgeRenderer implements GLSurfaceView.Renderer {

	/**
	 * Called on the GL thread.
	 */
	public interface BaseListener {
		void onAfterFirstDrawCall();
		void onExitRequested();
	}

	private final Activity mActivity;
	private final HgeJniBridge mJniBridge;
	private BaseListener mListener;
	private boolean mSurfaceRecreated;
	private boolean mFirstFrameDrawn;

	public HgeRenderer(final Activity pActivity, final HgeJniBridge pJniBridge) {
		this.mActivity = pActivity;
		this.mJniBridge = pJniBridge;
	}

	public void setListener(final BaseListener pListener) {
		this.mListener = pListener;
	}

	@Override
	public void onSurfaceCreated(final GL10 pGL10, final EGLConfig pEGLConfig) {
		// A new surface after main has run has lost the engine's textures.
		mSurfaceRecreated = mJniBridge.doesMainCalledOnce();
	}

	@Override
	public void onSurfaceChanged(final GL10 pGL10, final int pWidth, final int pHeight) {
		final boolean mainCalled = mJniBridge.doesMainCalledOnce();
		mJniBridge.setScreenParams(pWidth, pHeight, mActivity.getResources().getDisplayMetrics().density, mainCalled);
		if (!mainCalled) {
			mJniBridge.callMain();
		} else if (mSurfaceRecreated) {
			mJniBridge.requestGraphicsReload();
		}
		mSurfaceRecreated = false;
	}

	@Override
	public void onDrawFrame(final GL10 pGL10) {
		// The engine answers true when it asks to quit.
		final boolean exitRequested = mJniBridge.callNativeRender();
		if (mListener == null) {
			return;
		}
		if (!mFirstFrameDrawn) {
			mFirstFrameDrawn = true;
			mListener.onAfterFirstDrawCall();
		}
		if (exitRequested) {
			mListener.onExitRequested();
		}
	}
}
