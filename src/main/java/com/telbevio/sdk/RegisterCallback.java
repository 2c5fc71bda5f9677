/*
 * Wraps a caller's callback for sendTask. On success it casts the response to LoginResult and
 * saves its user id before forwarding; failures are forwarded unchanged when a callback exists.
 */
package com.telbevio.sdk;

final class RegisterCallback
        implements RequestCallback
{

    private final RequestCallback next;
    private UserManager owner;

    RegisterCallback(UserManager um, RequestCallback callback) {
        owner = um;
        next = callback;
    }

    @Override
    public final void onSuccess(BaseResponse response)
    {
        LoginResult r = (LoginResult)response;

        owner.setUserId(r.getUserId());

        if (next != null)
            next.onSuccess(response);
    }

    @Override
    public final void onFailure(BaseResponse response)
    {
        if (next != null)
            next.onFailure(response);
    }
}
