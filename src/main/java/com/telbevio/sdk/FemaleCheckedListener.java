/*
 * Sets the profile gender to 0 when the female button becomes checked. Unchecking leaves the value
 * alone; MaleCheckedListener sets 1 when the male button is checked.
 */
package com.telbevio.sdk;

import android.widget.CompoundButton;

import com.telbevio.sdk.activity.PersonalActivity;

public final class FemaleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private PersonalActivity activity;

    public FemaleCheckedListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            PersonalActivity.getProfile(activity).setGender(0);
        }
    }
}
