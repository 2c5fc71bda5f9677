package com.telbevio.sdk;

/**
 * The signed-in user's level, "l".
 */
public class LevelResponse extends BaseResponse {
    public final int getLevel() {
        return data == null ? 0 : data.optInt("l");
    }
}
