package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.telbevio.sdk.ExpandedAnimationListener;
import com.telbevio.sdk.ExpandedCheckListener;
import com.telbevio.sdk.ExpandedToggleListener;

/**
 * A section that opens and closes: its first child is the header, a tap on which flips the toggle
 * that the header ends with; its second child is what opens and closes with the toggle.
 */
public class ExpandedLayout extends LinearLayout {
    private CompoundButton toggle;
    private View expandableView;

    public ExpandedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewGroup header = (ViewGroup) getChildAt(0);
        toggle = (CompoundButton) header.getChildAt(header.getChildCount() - 1);
        expandableView = getChildAt(1);
        header.setOnClickListener(new ExpandedToggleListener(this));
        toggle.setOnCheckedChangeListener(new ExpandedCheckListener(this));
        expandableView.setVisibility(toggle.isChecked() ? VISIBLE : GONE);
    }

    public static View getExpandableView(ExpandedLayout layout) {
        return layout.expandableView;
    }

    public static CompoundButton getToggle(ExpandedLayout layout) {
        return layout.toggle;
    }

    /** Opens the section, or fades it out and then hides it. */
    public void setChecked(boolean checked) {
        Animation animation = checked ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        if (checked) {
            expandableView.setVisibility(VISIBLE);
        } else {
            animation.setAnimationListener(new ExpandedAnimationListener(this));
        }
        expandableView.startAnimation(animation);
    }
}
