package com.telbevio.sdk;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ответ с данными о пользователе
 */
public class GetProfileResponse extends BaseResponse {

	@Override
	public final void parse(JSONObject json) {
		super.parse(json);

		if (isSuccess()) {
			// On success, "e" is the only required key.
			if (!data.has("e")) {
				throw new ApiException("Отсутствует обязательный параметр e");
			}
		}
	}

	/**
	 * Адрес электронной почты
	 *
	 * @return нечто@нечто.нечто
	 */
	public final String getEmail() {
		String r = null;
		try {
			r = data.getString("e");
		} catch (JSONException e) {
			Log.w("ZRGetProfileResponse", e.toString());
		}
		return r;
	}

	/**
	 * @return идентификатор пользователя
	 */
	public final String getId() {
		String r = null;
		try {
			r = data.getString("i");
		} catch (JSONException e) {
			Log.w("ZRGetProfileResponse", e.toString());
		}
		return r;
	}

	public final int getCountryCode() {
		// The fallback is the code of Group.NONE, so a missing "o" cannot be told apart from that
		// value.
		return data.optInt("o", Group.NONE.getCode());
	}

	public final int getCityCode() {
		// The fallback is the code of Category.NONE when "c" is missing.
		return data.optInt("c", Category.NONE.getCode());
	}

	/**
	 * Имя пользователя
	 *
	 * @return имя
	 */
	public final String getName() {
		String r = null;
		try {
			r = data.getString("n");
		} catch (JSONException e) {
			Log.w("ZRGetProfileResponse", e.toString());
		}
		return r;
	}

	/**
	 * Фамилия пользователя
	 *
	 * @return фамилия
	 */
	public final String getSurname() {
		String r = null;
		try {
			r = data.getString("s");
		} catch (JSONException e) {
			Log.w("ZRGetProfileResponse", e.toString());
		}
		return r;
	}

	/**
	 * Пол пользователя
	 */
	public final int getGender() {
		// -1 means "g" was missing or was not an int.
		int g = -1;
		try {
			g = data.getInt("g");
		} catch (JSONException e) {
			Log.w("ZRGetProfileResponse", e.toString());
		}
		return g;
	}

	/**
	 * Число очков пользователя
	 *
	 * @return число очков
	 */
	public final int getPoints() {
		// -1 means the points value was missing.
		return data.optInt("p", -1);
	}

	/**
	 * Дата рождения
	 *
	 * @return дата рождения
	 */
	public final CalendarDate getBirthDate() {
		CalendarDate r = null;
		try {
			// data.get throws when "b" is missing, which gives null. Otherwise the value's text is
			// handed to Gson to map onto CalendarDate.
			r = new Gson().fromJson(data.get("b").toString(), CalendarDate.class);
		} catch (JSONException e) {
			Log.w("ZRGetProfileResponse", e.toString());
		}
		return r;
	}

	/**
	 * Псевдоним пользователя
	 *
	 * @return псевдоним
	 */
	public final String getUsername() {
		String r = null;
		try {
			r = data.getString("uan");
		} catch (JSONException e) {
			Log.w("ZRGetProfileResponse", e.toString());
		}
		return r;
	}

	public final int getLanguageId() {
		// Here the fallback for "_l" is -1, while ListLengthResponse and ListSizeResponse fall back
		// to 0.
		return data.optInt("_l", -1);
	}

	public final boolean isFlagged() {
		// Returns false when "f" is missing, so it cannot be told apart from an explicit false.
		boolean r = false;
		try {
			r = data.getBoolean("f");
		} catch (JSONException e) {
			Log.w("ZRGetProfileResponse", e.toString());
		}
		return r;
	}

}
