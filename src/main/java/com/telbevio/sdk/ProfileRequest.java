package com.telbevio.sdk;

/**
 * Without arguments, the user's profile; with an e-mail and a password, the sign-in.
 */
public final class ProfileRequest extends RequestSpec {
    public ProfileRequest() {
        super("profile", GetProfileResponse.class);
    }

    public ProfileRequest(String email, String password) {
        super("login", LoginResult.class);
        putParam("e", email);
        putParam("pw", password);
    }
}
