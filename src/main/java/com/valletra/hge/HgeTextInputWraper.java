/*
 * Replays each edit of the input edit text to the engine as backspaces and inserted text through
 * the GL surface view. beforeTextChanged keeps the old text in mText, and afterTextChanged
 * compares it with the new text and sends only the tail that differs. onEditorAction turns Enter
 * into closing the keyboard and Done into moving focus back to the GL view.
 */
package com.valletra.hge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Forwards text changes and editor actions of the input edit text to the GL surface view.
 */
public class HgeTextInputWraper implements TextWatcher, TextView.OnEditorActionListener {

	private static final String TAG = HgeTextInputWraper.class.getSimpleName();
	private final HgeGLSurfaceView mGLSurfaceView;
	private String mText;
	private String mOriginText;

	public HgeTextInputWraper(final HgeGLSurfaceView pHgeGLSurfaceView) {
		this.mGLSurfaceView = pHgeGLSurfaceView;
	}

	private boolean isFullScreenEdit(){
		TextView textField = mGLSurfaceView.getHgeEditText();
		InputMethodManager imm = (InputMethodManager)textField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isFullscreenMode();
	}


	public void setOriginText(final String pOriginText) {
		this.mOriginText = pOriginText;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void afterTextChanged(final Editable s) {
		// Only the change goes to the engine: the characters after the part both texts share are
		// deleted, then the new ones inserted.
		final String text = s.toString();
		// Example: old "hello", new "help" stops kept at 3, so two deleteBackward calls remove
		// "lo" and then "p" is inserted. A pure append deletes nothing, and clearing the field
		// deletes every old character.
		int kept = 0;
		while (kept < mText.length() && kept < text.length() && mText.charAt(kept) == text.charAt(kept)) {
			kept++;
		}
		for (int i = kept; i < mText.length(); i++) {
			mGLSurfaceView.deleteBackward();
		}
		if (kept < text.length()) {
			mGLSurfaceView.insertText(text.substring(kept));
		}
		mText = text;
	}

	@Override
	public void beforeTextChanged(final CharSequence pCharSequence, final int start, final int count, final int after) {
		// This runs before each edit, so mText always holds the text that afterTextChanged
		// compares against.
		this.mText = pCharSequence.toString();
	}

	@Override
	public void onTextChanged(final CharSequence pCharSequence, final int start, final int before, final int count) {
	}

	@Override
	public boolean onEditorAction(final TextView pTextView, final int pActionID, final KeyEvent pKeyEvent) {
		if (pActionID == EditorInfo.IME_NULL && pKeyEvent != null && pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			Log.d(TAG, "::onEditorAction actionId = IME_NULL, Enter key pressed");

			/* Enter pressed. */
			HgeGLSurfaceView.closeIMEKeyboard();
		}

		if (pActionID == EditorInfo.IME_ACTION_DONE) {
			Log.d(TAG, "::onEditorAction actionId = IME_ACTION_DONE");

			/* Done pressed. */
			mGLSurfaceView.requestFocus();
		}

		// Returning false leaves the action unconsumed, so the TextView's own handling still runs.
		return false;
	}
}
