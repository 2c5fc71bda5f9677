package com.telbevio.sdk;

import android.content.Context;
import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Обработчик ответа, сохраняющий полученные данные в PersonalActivity.
 */
public final class PersonalDeleteCallback implements RequestCallback {
    /**
     * Коллбэк, который вызывается после сохранения данных.
     */
    private final ResultCallback callback;
    /**
     * Контекст для отображения сообщений об ошибке.
     */
    private final Context context;

    /**
     * Создаёт обработчик.
     *
     * @param callback Коллбэк, вызываемый при успешном ответе.
     * @param context Контекст для отображения ошибок.
     */
    public PersonalDeleteCallback(final ResultCallback callback,
                                   final Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * The languages are stored from the answer before the optional callback runs with them.
     */
    @Override
    public void onSuccess(final BaseResponse response) {
        DeleteProfileResponse dpr = (DeleteProfileResponse) response;
        PersonalActivity.setLanguages(dpr.getResult());
        if (this.callback != null) {
            callback.onResult(PersonalActivity.getLanguages());
        }
    }

    /**
     * Failures only show the server's message. The languages stay as they were and the callback
     * is skipped.
     */
    @Override
    public void onFailure(final BaseResponse response) {
        String message = response.getErrorMessage();
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }
}
