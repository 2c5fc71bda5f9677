/*
 * Runs once a Boolean outcome arrives. On true it shrinks the chosen image, re-encodes it as JPEG
 * and turns the bytes into Base64 text. It then sends that text through UserManager.uploadAvatar
 * with an AvatarUploadResponseListener built around this callback, which reads the package-visible
 * activity field to show its messages. Any failure while reading or encoding the image ends in a
 * long toast, and no upload is sent.
 */
package com.telbevio.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

/**
 * Загрузка данных при выборе изображения для аватара пользователя.
 */
public final class AvatarUploadCallback implements ResultCallback {
    /**
     * Активность, которой принадлежит коллбэк.
     */
    final PersonalActivity activity;
    /**
     * Путь к выбранному изображению.
     */
    private final Uri uri;

    /**
     * Создаёт коллбэк с адресом выбранного изображения.
     *
     * @param owner Активность, которой принадлежит коллбэк.
     * @param imageUri Адрес выбранного изображения.
     */
    public AvatarUploadCallback(final PersonalActivity owner,
                                final Uri imageUri) {
        this.activity = owner;
        this.uri = imageUri;
    }

    @Override
    public void onResult(final Object status) {
        // The status must be a Boolean. False skips all work and shows nothing, and null fails on
        // unboxing before the check.
        boolean success = (Boolean) status;

        if (success) {

            try {
                // The image is decoded from the uri with the bounds 110 and 110 handed to
                // PersonalActivity.decodeBitmap. A missing or unreadable image ends in one of the
                // two catch blocks, and both show the same toast.
                Bitmap image = PersonalActivity.decodeBitmap(activity,
                        this.uri,
                        110,
                        110);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 is the top of the 0–100 JPEG scale, so the byte count is held down
                // by the decode bounds rather than by compression loss.
                image.compress(Bitmap.CompressFormat.JPEG,
                        100,
                        stream);
                stream.flush();
                // The bitmap is recycled once its pixels are in the stream, and it must not be
                // drawn or compressed after this.
                image.recycle();
                byte[] data = stream.toByteArray();
                stream.close();

                // Base64.DEFAULT inserts line breaks into the output, so the upload carries
                // wrapped Base64 text rather than one unbroken line.
                String avatar = Base64.encodeToString(data, Base64.DEFAULT);

                RequestCallback listener = new AvatarUploadResponseListener(
                        this);
                // The encoded image goes out with "jpg" through uploadAvatar. The reply is handled by
                // AvatarUploadResponseListener.
                UserManager.getInstance().uploadAvatar("jpg",
                        avatar,
                        listener);

            } catch (FileNotFoundException e) {
                Toast.makeText(this.activity.getApplicationContext(),
                        IntentUtils.IntentResolver.getString(
                                PersonalActivity.getResourceContext(this.activity),
                                "toast_foto_not_found"),
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this.activity.getApplicationContext(),
                        IntentUtils.IntentResolver.getString(
                                PersonalActivity.getResourceContext(this.activity),
                                "toast_foto_not_found"),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
