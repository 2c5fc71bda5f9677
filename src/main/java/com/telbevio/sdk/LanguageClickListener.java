/*
 * Shows a single-choice dialog of the languages, with the profile's language preselected, and
 * passes the pick to LanguageSelectListener. Unlike the country picker, it opens even when the
 * language list is null, just with no items.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.view.View;

import com.telbevio.sdk.activity.PersonalActivity;

public final class LanguageClickListener implements View.OnClickListener {

    PersonalActivity activity;

    public LanguageClickListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The empty array keeps the dialog call valid before the languages have loaded.
        String[] items = new String[0];
        if (PersonalActivity.getLanguages() != null) {
            items = PersonalActivity.getLanguages().toStringArray();
        }
        Context context = PersonalActivity.getActivityContext(activity);
        IntentUtils.IntentResolver.showChoiceDialog(context, IntentUtils.IntentResolver.getResourceId(context, "string", "personal_language"), items,
                PersonalActivity.getProfile(activity).getLanguageIndex(), new LanguageSelectListener(this));
    }
}
