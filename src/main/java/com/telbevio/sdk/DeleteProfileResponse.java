package com.telbevio.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The languages that the personal profile picks from, "r", which replace the ones PersonalActivity
 * held.
 */
public class DeleteProfileResponse extends BaseResponse {
    public final StringifiableList<DisplayItem> getResult() {
        return new Gson().fromJson(data.optString("r", "[]"), new TypeToken<StringifiableArrayList<DisplayItem>>() { }.getType());
    }
}
