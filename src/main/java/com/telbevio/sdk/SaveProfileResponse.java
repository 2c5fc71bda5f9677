package com.telbevio.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The countries, each with its cities, that the personal profile picks from, "r", saved into
 * PersonalActivity.
 */
public class SaveProfileResponse extends BaseResponse {
    public final StringifiableList<Group> getResult() {
        return new Gson().fromJson(data.optString("r", "[]"), new TypeToken<StringifiableArrayList<Group>>() { }.getType());
    }
}
