/*
 * Builds one row per adapter item up front and listens to each row's compound button, whose tag
 * holds the row's index. setItemChecked changes a button while the updating flag is up, so that
 * change is not reported. onCheckedChanged relies on this to keep single choice to one checked
 * row.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.telbevio.sdk.IntentUtils;

/**
 * A list of the adapter's rows, each checked through its compound button "zee_compound_button".
 * In single choice checking a row unchecks the others, and the checked row stays checked.
 */
public class CompoundListView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    public interface OnItemCheckedListener {
        void onItemChecked(ListAdapter adapter, int index, boolean checked);
    }

    private ListAdapter adapter;
    private OnItemCheckedListener listener;
    private boolean singleChoice;
    private boolean updating;

    public CompoundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Every row is created at once with no view to reuse. Each row must hold a
        // zee_compound_button, or the setTag call fails on a null button.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, this);
            CompoundButton button = getButton(row);
            button.setTag(i);
            button.setOnCheckedChangeListener(this);
            addView(row);
        }
    }

    /** Checks or unchecks a row without telling the listener. */
    public void setItemChecked(int index, boolean checked) {
        // setChecked reports a change to onCheckedChanged before it returns, so the flag is up for
        // exactly the time that report runs.
        updating = true;
        getButton(getChildAt(index)).setChecked(checked);
        updating = false;
    }

    private CompoundButton getButton(View row) {
        return (CompoundButton) row.findViewById(
                IntentUtils.IntentResolver.getResourceId(getContext(), "id", "zee_compound_button"));
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (updating) {
            return;
        }
        int index = (Integer) button.getTag();
        if (singleChoice) {
            for (int i = 0; i < getChildCount(); i++) {
                // Example: with three rows and row 1 checked, tapping row 2 unchecks row 1 and
                // checks row 2 here, and the listener hears only (2, true). Tapping the checked
                // row 1 re-checks it, and nothing is reported.
                setItemChecked(i, i == index);
            }
            if (!checked) {
                return;
            }
        }
        if (listener != null) {
            listener.onItemChecked(adapter, index, checked);
        }
    }
}
