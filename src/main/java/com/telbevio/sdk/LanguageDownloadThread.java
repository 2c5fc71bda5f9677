/*
 * A named looper thread that holds the shared state of one language pack update. Once its looper
 * is ready it starts the sequence on a LanguageDownloadHandler bound to the main looper. A
 * positive language id goes straight to the version check, while zero or less first asks the user
 * profile for the id.
 */
package com.telbevio.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

final class LanguageDownloadThread extends HandlerThread {

    ProgressDialog progressDialog;
    Context context;
    Message message;
    int languageId;
    int packVersion;
    Handler handler;

    public LanguageDownloadThread(Context context, int languageId, Message message) {
        super("new language " + languageId);
        this.context = context;
        this.languageId = languageId;
        this.message = message;
    }

    @Override
    protected final void onLooperPrepared() {
        handler = new LanguageDownloadHandler(this, Looper.getMainLooper());
        if (languageId > 0) {
            handler.sendEmptyMessage(LanguageDownloadHandler.WHAT_CHECK_VERSION);
        } else {
            handler.sendEmptyMessage(LanguageDownloadHandler.WHAT_CHECK_LANGUAGE);
        }
    }
}
