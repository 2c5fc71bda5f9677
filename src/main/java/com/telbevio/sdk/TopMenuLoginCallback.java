/*
 * Handles the combined answer to a profile request and an account info request, each parsed out of
 * the wrapper under its own request's key. An error in the profile logs the user out and opens the
 * SDK's entry activity. Otherwise the username, points and display name are shown in the fragment.
 * A failed call shows the error code and message in the fragment's context.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.content.Intent;

import com.telbevio.sdk.fragment.TopMenuFragment;

public final class TopMenuLoginCallback implements RequestCallback {

    private TopMenuFragment fragment;
    private final ProfileRequest request;
    private final InfoRequest infoRequest;

    public TopMenuLoginCallback(
        TopMenuFragment fragment,
        ProfileRequest request,
        InfoRequest infoRequest
    ) {
        this.fragment = fragment;
        this.request = request;
        this.infoRequest = infoRequest;
    }

    @Override
    public final void onSuccess(BaseResponse result) {
        ResponseWrapper wrapper = (ResponseWrapper) result;
        GetProfileResponse profile = (GetProfileResponse) wrapper.parseChild(request.getKey(), GetProfileResponse.class);
        if (profile.isError()) {
            Context context = TopMenuFragment.getContext(fragment);
            UserManager.getInstance().logout();
            context.startActivity(new Intent(context, TelbeVio.getEntryActivityClass()));
        } else {
            fragment.setUsername(profile.getUsername());
            fragment.setPoints(Integer.valueOf(profile.getPoints()));
            // Account info is parsed only when the profile has no error.
            AccountInfo info = (AccountInfo) wrapper.parseChild(infoRequest.getKey(), AccountInfo.class);
            fragment.setDisplayName(info.getDisplayName());
        }
    }

    @Override
    public final void onFailure(BaseResponse result) {
        ErrorMessages.showError(
            result.getErrorCode(),
            result.getErrorMessage(),
            TopMenuFragment.getContext(fragment)
        );
    }
}
