/*
 * Handles the engine's dialog requests on the thread the handler was created on. A message with
 * what 1 shows a titled message with an OK button. A message with what 2 shows a single-line edit
 * box whose text is sent to the engine on the GL thread when OK is pressed. The activity is held
 * weakly, and messages that arrive after it is gone are dropped.
 */
package com.valletra.hge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Shows the engine's dialogs on the UI thread: what 1 carries a DialogMessage, what 2 an
 * EditBoxMessage.
 */
public class HgeHandler extends Handler {

	final static int HANDLER_SHOW_DIALOG = 1;
	final static int HANDLER_SHOW_EDITBOX_DIALOG = 2;

	/**
	 * Weak so that a queued message does not keep the activity alive.
	 */
	private final WeakReference<HgeActivity> mActivity;

	/**
	 * The no-argument Handler constructor binds to the looper of the calling thread, so the
	 * handler must be created on the UI thread for the dialogs to work.
	 */
	public HgeHandler(final HgeActivity pActivity) {
		this.mActivity = new WeakReference<HgeActivity>(pActivity);
	}

	@Override
	public void handleMessage(final Message msg) {
		final HgeActivity activity = this.mActivity.get();
		if (activity == null) {
			return;
		}
		// Other what values are ignored.
		switch (msg.what) {
			case HANDLER_SHOW_DIALOG:
				final DialogMessage dialogMessage = (DialogMessage) msg.obj;
				new AlertDialog.Builder(activity)
						.setTitle(dialogMessage.title)
						.setMessage(dialogMessage.message)
						.setPositiveButton(android.R.string.ok, null)
						.create().show();
				break;
			case HANDLER_SHOW_EDITBOX_DIALOG:
				showEditBoxDialog(activity, (EditBoxMessage) msg.obj);
				break;
		}
	}

	/**
	 * The text entered reaches the engine as its whole input text, on the GL thread, when OK is
	 * pressed.
	 */
	private void showEditBoxDialog(final HgeActivity pActivity, final EditBoxMessage pMessage) {
		// Starts from the engine's content; the dialog's cancel button sends nothing.
		final EditText editText = new EditText(pActivity);
		editText.setSingleLine();
		editText.setText(pMessage.content);
		// A maxLength of 0 or less leaves the length unlimited; 12 limits typing to twelve
		// characters.
		if (pMessage.maxLength > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pMessage.maxLength) });
		}
		new AlertDialog.Builder(pActivity)
				.setTitle(pMessage.title)
				.setView(editText)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is read on the UI thread at the click, and only the string is
						// passed to the GL thread.
						final String text = editText.getText().toString();
						pActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								pActivity.getJniBridge().sendInsertText(text);
							}
						});
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create().show();
	}

	/**
	 * Title and message of a plain alert, set once.
	 */
	public static class DialogMessage {
		public final String title;
		public final String message;

		public DialogMessage(final String pTitle, final String pMessage) {
			this.title = pTitle;
			this.message = pMessage;
		}
	}

	/**
	 * Only title, content and maxLength are read by this handler.
	 */
	public static class EditBoxMessage {
		public final String title;
		public final String content;
		public final int inputMode;
		public final int inputFlag;
		public final int returnType;
		public final int maxLength;

		public EditBoxMessage(final String pTitle, final String pContent, final int pInputMode, final int pInputFlag, final int pReturnType, final int pMaxLength) {
			this.title = pTitle;
			this.content = pContent;
			this.inputMode = pInputMode;
			this.inputFlag = pInputFlag;
			this.returnType = pReturnType;
			this.maxLength = pMaxLength;
		}
	}
}
