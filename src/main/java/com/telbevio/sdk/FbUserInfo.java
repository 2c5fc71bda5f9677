/*
 * Plain holder that FbUserCallback fills field by field from the same package and that exposes the
 * data through UserInfo. Gender and birthday stay raw strings until their getters convert them.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.SocialUser.Gender;

public final class FbUserInfo implements UserInfo {
	String email;
	String name;
	String firstName;
	String lastName;
	String gender;
	String birthDate;

	@Override
	public final String getEmail() {
		return email;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final String getFirstName() {
		return firstName;
	}

	@Override
	public final String getLastName() {
		return lastName;
	}

	@Override
	public final Gender getGender() {
		// The stored text has to match a Gender constant name exactly; any other non-null text
		// makes valueOf throw IllegalArgumentException.
		return Gender.valueOf(gender);
	}

	@Override
	public final CalendarDate getBirthDate() {
		CalendarDate r = null;
		if (birthDate != null) {
			// birthday is read as MM/DD/YYYY
			int month = Integer.valueOf(birthDate.substring(0, 2));
			// The fields are cut at fixed offsets, so "07/15/1990" yields month 7, day 15 and year
			// 1990.
			int day = Integer.valueOf(birthDate.substring(3, 5));
			int year = Integer.valueOf(birthDate.substring(6));
			r = new CalendarDate(year, month, day);
		}
		return r;
	}

	@Override
	public final String getPicture() {
		// No picture is kept for this source, so this always returns null.
		return null;
	}

}
