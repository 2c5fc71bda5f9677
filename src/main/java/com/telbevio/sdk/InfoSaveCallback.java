package com.telbevio.sdk;

import com.google.gson.Gson;

final class InfoSaveCallback
    implements RequestCallback
{

    private UserManager owner;

    InfoSaveCallback(UserManager um)
    {
        owner = um;
    }

    @Override
    public final void onSuccess(BaseResponse response)
    {
        // The whole upload response is stored as JSON; loadCachedInfo later parses it as
        // AccountInfo.
        String infoStr = (new Gson()).toJson(response);

        owner.profile.setAvatarObject(infoStr);
    }

    @Override
    public final void onFailure(BaseResponse response)
    {
    }
}
