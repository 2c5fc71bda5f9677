/*
 * Copies each text change of the last-name field into the profile. toString turns the field's
 * CharSequence into a String before it is stored.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;
import com.telbevio.sdk.ui.EditSwitcher;

public final class LastNameWatcher implements EditSwitcher.TextChangeListener {

    private PersonalActivity activity;

    public LastNameWatcher(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence text) {
        PersonalActivity.getProfile(activity).setLastName(text.toString());
    }
}
