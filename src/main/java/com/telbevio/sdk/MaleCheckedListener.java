/*
 * Sets the profile gender to 1 when the male button becomes checked. Unchecking leaves the value
 * alone; FemaleCheckedListener sets 0 when the female button is checked.
 */
package com.telbevio.sdk;

import android.widget.CompoundButton;

import com.telbevio.sdk.activity.PersonalActivity;

public final class MaleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private PersonalActivity activity;

    public MaleCheckedListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            PersonalActivity.getProfile(activity).setGender(1);
        }
    }
}
