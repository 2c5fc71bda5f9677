/*
 * Copies each field of a PersonalForm into the "update" request, whose answer is a plain
 * BaseResponse. The birthday is held as epoch milliseconds and is sent as a year-month-day object;
 * it is left out when the form has none.
 */
package com.telbevio.sdk;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Saves the personal profile's fields, under the keys the profile is read with.
 */
public final class UpdateProfileRequest extends RequestSpec {
    public UpdateProfileRequest(PersonalForm form) {
        super("update", BaseResponse.class);
        putParam("uan", form.getName());
        putParam("n", form.getFirstName());
        putParam("s", form.getLastName());
        putParam("g", form.getGender());
        putParam("o", form.getCountryCode());
        putParam("c", form.getCityCode());
        putParam("f", form.isFlagged());
        if (form.getBirthday() != null) {
            Calendar birthday = Calendar.getInstance();
            birthday.setTimeInMillis(form.getBirthday());
            // Calendar counts months from 0, so the +1 gives 1 to 12: a birthday in March is sent
            // with month 3.
            JSONObject date = new CalendarDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH) + 1,
                    birthday.get(Calendar.DAY_OF_MONTH)).toJsonObject();
            putParam("b", date);
        }
    }
}
