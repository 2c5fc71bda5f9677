package com.valletra.hge;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * The hidden edit text that takes the soft keyboard's input for the engine. It lies under the GL
 * view, and HgeTextInputWraper passes its text on.
 */
public class HgeEditText extends EditText {

	public HgeEditText(final Context pContext) {
		super(pContext);
		setSingleLine();
		setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}
}
