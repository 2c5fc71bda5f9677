package com.telbevio.sdk;

import android.content.Context;
import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Обработчик ответа, сохраняющий полученные данные в PersonalActivity.
 */
public final class PersonalSaveCallback implements RequestCallback {
    /**
     * Язык стран, сохраняемый в PersonalActivity при успешном ответе.
     */
    private final int languageId;
    /**
     * Коллбэк, который вызывается после сохранения данных.
     */
    private final ResultCallback callback;
    /**
     * Контекст для отображения ошибок.
     */
    private final Context context;

    /**
     * Создаёт объект.
     *
     * @param languageId Язык стран, сохраняемый при успешном ответе.
     * @param callback Коллбэк, вызываемый при успешном ответе.
     * @param context Контекст для отображения ошибок.
     */
    public PersonalSaveCallback(final int languageId,
                                 final ResultCallback callback,
                                 final Context context) {
        this.languageId = languageId;
        this.callback = callback;
        this.context = context;
    }

    /**
     * The countries and their language are stored before the callback runs, so it sees them. The
     * callback is optional and gets the countries.
     */
    @Override
    public void onSuccess(final BaseResponse response) {
        SaveProfileResponse spr = (SaveProfileResponse) response;
        PersonalActivity.setCountries(spr.getResult());
        PersonalActivity.setCountriesLanguage(this.languageId);
        if (this.callback != null) {
            callback.onResult(PersonalActivity.getCountries());
        }
    }

    /**
     * Failures show the server's message as a long toast. Nothing is stored and the callback is
     * not called.
     */
    @Override
    public void onFailure(final BaseResponse response) {
        String message = response.getErrorMessage();
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }
}
