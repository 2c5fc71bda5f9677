/*
 * Attached by fetchInfo. On success it stores the Gson form of the response in the profile's
 * avatar slot, where loadCachedInfo reads it back; failures are ignored.
 */
package com.telbevio.sdk;

import com.google.gson.Gson;

final class ProfileSaveCallback
    implements RequestCallback
{

    private UserManager owner;

    ProfileSaveCallback(UserManager um)
    {
        owner = um;
    }

    @Override
    public final void onSuccess(BaseResponse response)
    {
        String profileStr = (new Gson()).toJson(response);

        owner.profile.setAvatarObject(profileStr);
    }

    @Override
    public final void onFailure(BaseResponse response)
    {
    }
}
