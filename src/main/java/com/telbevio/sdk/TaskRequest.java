package com.telbevio.sdk;

/**
 * Registers a new user of the application.
 */
public final class TaskRequest extends RequestSpec {
    public TaskRequest(String email, String password) {
        super("register", LoginResult.class);
        putParam("e", email);
        putParam("pw", password);
    }

    public void setAppId(String appId) {
        putParam("app", appId);
    }
}
