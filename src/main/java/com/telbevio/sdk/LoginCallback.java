/*
 * Wraps a caller's callback for login. On success it stores the returned user id through
 * UserManager before forwarding; on failure it only forwards. A null next is allowed.
 */
package com.telbevio.sdk;

final class LoginCallback
    implements RequestCallback
{

    private final RequestCallback next;
    private UserManager owner;

    LoginCallback(UserManager um, RequestCallback callback)
    {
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
