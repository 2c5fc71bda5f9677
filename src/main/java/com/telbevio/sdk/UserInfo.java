/*
 * Contract for profile data from a social login. FbUserInfo implements it, and the birth date
 * comes back as a CalendarDate.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.SocialUser.Gender;

public interface UserInfo {
	String getEmail();

	String getName();

	String getFirstName();

	String getLastName();

	Gender getGender();

	CalendarDate getBirthDate();

	String getPicture();
}
