/*
 * Restarts the personal activity with its own Intent so the screen is rebuilt in the new language.
 * The unsaved profile travels along as the "profile" extra, and the two instances fade between
 * each other.
 */
package com.telbevio.sdk;

import android.content.Intent;

import com.telbevio.sdk.activity.PersonalActivity;

final class LanguageRestartTask implements Runnable {
    private LanguageChangeCallback owner;

    LanguageRestartTask(LanguageChangeCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Intent intent = owner.activity.getIntent();
        // The profile goes into the extra before finish, so edits made on this screen survive the
        // restart.
        intent.putExtra("profile", PersonalActivity.getProfile(owner.activity));
        owner.activity.finish();
        owner.activity.startActivity(intent);
        // overridePendingTransition takes effect for the switch because it is called right after
        // startActivity.
        owner.activity.overridePendingTransition(IntentUtils.IntentResolver.getResourceId(PersonalActivity.getActivityContext(owner.activity), "anim", "fadein"),
                IntentUtils.IntentResolver.getResourceId(PersonalActivity.getActivityContext(owner.activity), "anim", "fadeout"));
    }
}
