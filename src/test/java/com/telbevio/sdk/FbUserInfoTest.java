package com.telbevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Facebook's gender and birthday as the SDK reads them.
 */
public class FbUserInfoTest {

    @Test
    public void facebookGenderAndMonthFirstBirthdayAreRead() {
        FbUserInfo info = new FbUserInfo();
        info.gender = "female";
        info.birthDate = "07/21/1992";
        assertEquals(SocialUser.Gender.female, info.getGender());
        CalendarDate birthday = info.getBirthDate();
        assertEquals(1992, birthday.getYear());
        assertEquals(7, birthday.getMonth());
        assertEquals(21, birthday.getDay());

        info.birthDate = null;
        assertNull(info.getBirthDate());
    }
}
