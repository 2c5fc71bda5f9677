package com.telbevio.sdk;

/**
 * The signed-in user's level, which the server derives from the points.
 */
public final class LevelRequest extends RequestSpec {
    public LevelRequest() {
        super("level", LevelResponse.class);
    }
}
