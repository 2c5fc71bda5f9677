package com.telbevio.sdk;

import android.content.Context;
import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Обработчик ответа, сохраняющий полученные данные в PersonalActivity.
 */
public final class PersonalSaveCallback implements RequestCallback {
    /**
     * Код, сохраняемый в PersonalActivity при успешном ответе.
     */
    private final int requestCode;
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
     * @param requestCode Код, сохраняемый при успешном ответе.
     * @param callback Коллбэк, вызываемый при успешном ответе.
     * @param context Контекст для отображения ошибок.
     */
    public PersonalSaveCallback(final int requestCode,
                                 final ResultCallback callback,
                                 final Context context) {
        this.requestCode = requestCode;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Sections and request code are stored before the callback runs, so it sees them. The callback
     * is optional and gets the activity's form data.
     */
    @Override
    public void onSuccess(final BaseResponse response) {
        SaveProfileResponse spr = (SaveProfileResponse) response;
        PersonalActivity.setSections(spr.getResult());
        PersonalActivity.setRequestCode(this.requestCode);
        if (this.callback != null) {
            Object formData = PersonalActivity.getFormData();
            callback.onResult(formData);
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
