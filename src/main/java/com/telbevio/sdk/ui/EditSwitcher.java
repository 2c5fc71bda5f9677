package com.telbevio.sdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A field that shows its text and turns into an edit box when tapped; every edit goes to its
 * TextChangeListener.
 */
public class EditSwitcher extends ViewSwitcher implements View.OnClickListener, TextWatcher {

    public interface TextChangeListener {
        void onTextChanged(CharSequence text);
    }

    private final TextView textView;
    private final EditText editText;
    private TextChangeListener listener;

    public EditSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        editText = new EditText(context);
        editText.setSingleLine();
        addView(textView);
        addView(editText);
        textView.setOnClickListener(this);
        editText.addTextChangedListener(this);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the text; only the user's edits go to the listener. */
    public void setText(CharSequence text) {
        editText.removeTextChangedListener(this);
        editText.setText(text);
        textView.setText(text);
        editText.addTextChangedListener(this);
    }

    /** A tap on the text opens the edit box. */
    @Override
    public void onClick(View view) {
        showNext();
        editText.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        textView.setText(s.toString());
        if (listener != null) {
            listener.onTextChanged(s);
        }
    }
}
