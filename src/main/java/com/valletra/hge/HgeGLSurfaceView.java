/*
 * GL view that passes touches, keys and text to the engine through the JNI bridge, each queued to
 * the GL thread. The static handler, the text watcher and the view are shared through static
 * fields set by the constructor, so the view must be constructed before openIMEKeyboard or
 * closeIMEKeyboard is called. Opening copies the engine's text into the hidden edit text set by
 * setHgeEditText and shows the keyboard. Closing hides the keyboard and gives focus back to this
 * view.
 */
package com.valletra.hge;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

/**
 * The engine's GL view. Touches, keys and text go to the engine on the GL thread; the engine
 * opens and closes the soft keyboard through the static calls.
 */
public class HgeGLSurfaceView extends GLSurfaceView {

	/**
	 * Message codes for the static handler; each code other than open is handled as close.
	 */
	private final static int HANDLER_OPEN_IME_KEYBOARD = 2;
	private final static int HANDLER_CLOSE_IME_KEYBOARD = 3;

	/**
	 * Static, so the last view constructed replaces any earlier one for the keyboard calls.
	 */
	private static HgeGLSurfaceView sHgeGLSurfaceView;
	private static HgeTextInputWraper sHgeTextInputWraper;
	private static Handler sHandler;

	private final HgeJniBridge mJniBridge;
	private HgeEditText mHgeEditText;

	public HgeGLSurfaceView(final Context pContext, final HgeJniBridge pJniBridge) {
		super(pContext);
		this.mJniBridge = pJniBridge;
		// Asks for an OpenGL ES 2 context, so the renderer must use that version.
		this.setEGLContextClientVersion(2);
		this.setFocusableInTouchMode(true);

		sHgeGLSurfaceView = this;
		sHgeTextInputWraper = new HgeTextInputWraper(this);
		sHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(final Message msg) {
				// Until setHgeEditText has run, keyboard requests are dropped.
				final HgeEditText editText = sHgeGLSurfaceView.mHgeEditText;
				if (editText == null) {
					return;
				}
				final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The watcher is off while the engine's text is put in, so that it is not sent back.
				editText.removeTextChangedListener(sHgeTextInputWraper);
				if (msg.what == HANDLER_OPEN_IME_KEYBOARD) {
					// The engine's current text becomes the field's text and the watcher's origin;
					// null is shown as empty.
					final String text = sHgeGLSurfaceView.mJniBridge.getContentText();
					editText.setText(text == null ? "" : text);
					sHgeTextInputWraper.setOriginText(text);
					// The watcher is added back only after the text is in place, so the copy is
					// not passed back to the engine.
					editText.addTextChangedListener(sHgeTextInputWraper);
					editText.requestFocus();
					imm.showSoftInput(editText, 0);
				} else {
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					// Focus returns to the GL view so that its onKeyDown gets keys again.
					sHgeGLSurfaceView.requestFocus();
				}
			}
		};
	}

	public void setHgeRenderer(final HgeRenderer pRenderer) {
		// Calls setRenderer, which GLSurfaceView allows only once per view.
		this.setRenderer(pRenderer);
	}

	/**
	 * Stops the GL thread's drawing without telling the engine, until onResume.
	 */
	public void pauseRendering() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The GL thread is resumed first, so that the queued native resume has a thread to run on.
		super.onResume();
		this.queueEvent(new Runnable() {
			@Override
			public void run() {
				mJniBridge.callNativeOnResume();
			}
		});
	}

	@Override
	public void onPause() {
		// The native pause is queued before super.onPause pauses the GL thread.
		this.queueEvent(new Runnable() {
			@Override
			public void run() {
				mJniBridge.callNativeOnPause();
			}
		});
		super.onPause();
	}

	public void setHgeEditText(final HgeEditText pHgeEditText) {
		this.mHgeEditText = pHgeEditText;
		// The same watcher object handles the editor's done action and the text changes added when
		// the keyboard opens.
		this.mHgeEditText.setOnEditorActionListener(sHgeTextInputWraper);
		this.requestFocus();
	}

	public HgeEditText getHgeEditText() {
		return this.mHgeEditText;
	}

	public static void openIMEKeyboard() {
		sHandler.sendEmptyMessage(HANDLER_OPEN_IME_KEYBOARD);
	}

	public static void closeIMEKeyboard() {
		sHandler.sendEmptyMessage(HANDLER_CLOSE_IME_KEYBOARD);
	}

	public void insertText(final String pText) {
		this.queueEvent(new Runnable() {
			@Override
			public void run() {
				mJniBridge.sendInsertText(pText);
			}
		});
	}

	public void deleteBackward() {
		this.queueEvent(new Runnable() {
			@Override
			public void run() {
				mJniBridge.sendDeleteBackward();
			}
		});
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		// Pointer data is copied into arrays because the runnables run later on the GL thread,
		// after the MotionEvent may be recycled.
		final int pointerCount = pMotionEvent.getPointerCount();
		final int[] ids = new int[pointerCount];
		final float[] xs = new float[pointerCount];
		final float[] ys = new float[pointerCount];
		for (int i = 0; i < pointerCount; i++) {
			ids[i] = pMotionEvent.getPointerId(i);
			xs[i] = pMotionEvent.getX(i);
			ys[i] = pMotionEvent.getY(i);
		}
		// Down and up name one pointer: the first one, or the one at the action index.
		final int index = pMotionEvent.getActionIndex();
		final int id = ids[index];
		final float x = xs[index];
		final float y = ys[index];

		// Move and cancel send every pointer; down and up send only the one pointer that changed.
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				this.queueEvent(new Runnable() {
					@Override
					public void run() {
						mJniBridge.sendTouchesBegin(id, x, y);
					}
				});
				break;
			case MotionEvent.ACTION_MOVE:
				this.queueEvent(new Runnable() {
					@Override
					public void run() {
						mJniBridge.sendTouchesMove(ids, xs, ys);
					}
				});
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				this.queueEvent(new Runnable() {
					@Override
					public void run() {
						mJniBridge.sendTouchesEnd(id, x, y);
					}
				});
				break;
			case MotionEvent.ACTION_CANCEL:
				this.queueEvent(new Runnable() {
					@Override
					public void run() {
						mJniBridge.sendTouchesCancel(ids, xs, ys);
					}
				});
				break;
		}
		// Every touch is consumed, including the action kinds not listed above.
		return true;
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent) {
		// Only back and menu are sent to the engine and consumed; every other key goes to the
		// default handling.
		switch (pKeyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
				this.queueEvent(new Runnable() {
					@Override
					public void run() {
						mJniBridge.sendKeyDown(pKeyCode);
					}
				});
				return true;
			default:
				return super.onKeyDown(pKeyCode, pKeyEvent);
		}
	}
}
