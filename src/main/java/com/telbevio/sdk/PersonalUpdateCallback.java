/*
 * Handles the result of saving the personal profile. Success shows a long toast with the localized
 * confirmation and then calls onProfileSaved with the activity context. Failure shows the server
 * error through ErrorMessages using the application context.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

public final class PersonalUpdateCallback implements RequestCallback {

    private PersonalActivity activity;

    public PersonalUpdateCallback(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        Context context = PersonalActivity.getActivityContext(activity);
        Toast.makeText(context, IntentUtils.IntentResolver.getString(context, "personal_updated_success"), Toast.LENGTH_LONG).show();
        activity.onProfileSaved(context);
    }

    @Override
    public final void onFailure(BaseResponse response) {
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), activity.getApplicationContext());
    }
}
