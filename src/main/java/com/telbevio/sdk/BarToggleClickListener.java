/*
 * Shows or hides the SDK bars inside two container layouts on each click. A container that holds
 * views is emptied, and an empty container gets newly created bars. The top and bottom bars share
 * barLayout, and the level bar has its own levelLayout. Each container's state is checked
 * separately, so the two containers need not switch together. Each new bar is stored on the
 * activity through a static setter. The matching getter then fetches it back for addView and for
 * the layout animation.
 */
package com.telbevio.sdk;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.telbevio.sdk.activity.TestGameActivity;

public final class BarToggleClickListener implements View.OnClickListener {

    /**
     * The activity's static top, bottom and level bar slots receive the bars created here.
     */
    private TestGameActivity activity;

    private final RelativeLayout barLayout;
    private final RelativeLayout levelLayout;

    public BarToggleClickListener(TestGameActivity activity, RelativeLayout barLayout, RelativeLayout levelLayout) {
        this.activity = activity;
        this.barLayout = barLayout;
        this.levelLayout = levelLayout;
    }

    @Override
    public final void onClick(View view) {
        // Вывод/удаление на экран
        if (barLayout.getChildCount() > 0) {
            // Any child means the bars are showing, so this one call hides both the top and the
            // bottom bar. The cached point total is logged each time the bars are hidden.
            barLayout.removeAllViews();
            Log.d("TestGameActivity", "cached points = " + TelbeVio.getPoints());
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Any value but 0 turns these rules on.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            // The bar is stored before the getter below reads it back for addView and
            // startLayoutAnimation.
            TestGameActivity.setTopBar(activity, TelbeVio.createBar(activity, ZeeBarType.TOP));
            barLayout.addView(TestGameActivity.getTopBar(activity), params);
            TestGameActivity.getTopBar(activity).startLayoutAnimation();

            // A fresh params object is needed because a view keeps the LayoutParams it was added
            // with. Adding rules to the top bar's object would change that bar's layout too.
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With both the left and right alignment rules, the bottom bar spans the parent's
            // width even though its width is wrap content.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            TestGameActivity.setBottomBar(activity, TelbeVio.createBar(activity, ZeeBarType.BOTTOM));
            barLayout.addView(TestGameActivity.getBottomBar(activity), params);
            TestGameActivity.getBottomBar(activity).startLayoutAnimation();
        }
        // Вывод/удаление на экран
        if (levelLayout.getChildCount() > 0) {
            // Toggles independently of the top and bottom pair above.
            levelLayout.removeAllViews();
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            TestGameActivity.setLevelBar(activity, TelbeVio.createBar(activity, ZeeBarType.LEVEL));
            levelLayout.addView(TestGameActivity.getLevelBar(activity), params);
            TestGameActivity.getLevelBar(activity).startLayoutAnimation();
        }
    }
}
