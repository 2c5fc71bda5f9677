/*
 * Handles the server reply to an avatar upload started by AvatarUploadCallback, and reaches the
 * owning PersonalActivity through that callback's activity field. Success shows a long toast and
 * puts the returned image URL into the top menu. Failure shows an error dialog built from the
 * response.
 */
package com.telbevio.sdk;

import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Обработчик ответа на загрузку аватара.
 */
final class AvatarUploadResponseListener implements RequestCallback {
    /**
     * Коллбэк-владелец.
     */
    private AvatarUploadCallback owner;

    /**
     * Создаёт обработчик.
     *
     * @param parent Коллбэк-владелец, через который доступна активность.
     */
    AvatarUploadResponseListener(final AvatarUploadCallback parent) {
        this.owner = parent;
    }

    @Override
    public void onSuccess(final BaseResponse response) {
        // The response must be an AvatarUploadResponse, or the cast throws before any message is
        // shown.
        AvatarUploadResponse data = (AvatarUploadResponse) response;
        Toast message = Toast.makeText(
                this.owner.activity.getApplicationContext(),
                IntentUtils.IntentResolver.getString(
                        PersonalActivity.getResourceContext(this.owner.activity),
                        "message_avatar_success"),
                Toast.LENGTH_LONG);
        message.show();
        this.owner.activity.topMenu.showAvatar(data.getUrl());
    }

    @Override
    public void onFailure(final BaseResponse response) {
        IntentUtils.IntentResolver.buildErrorDialog(this.owner.activity,
                                            response).show();
    }
}
