/*
 * Receives the outcome of loading a new locale. Success posts a LanguageRestartTask to the UI
 * thread to rebuild the personal screen. An error shows a long toast with the localized failure
 * text.
 */
package com.telbevio.sdk;

import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

public final class LanguageChangeCallback implements LocaleLoader.LoaderListener {
    /**
     * Package-visible so LanguageRestartTask can reach the activity.
     */
    final PersonalActivity activity;

    public LanguageChangeCallback(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReady() {
        // runOnUiThread puts the restart on the main thread, whichever thread calls onReady.
        activity.runOnUiThread(new LanguageRestartTask(this));
    }

    @Override
    public final void onError() {
        Toast.makeText(activity, IntentUtils.IntentResolver.getString(PersonalActivity.getActivityContext(activity),
                                                        "toast_error_language_selection"), Toast.LENGTH_LONG).show();
    }
}
