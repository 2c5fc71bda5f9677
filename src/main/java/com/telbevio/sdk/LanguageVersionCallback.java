package com.telbevio.sdk;

import android.os.Message;

final class LanguageVersionCallback implements ResultCallback {

    private LanguageDownloadThread thread;

    LanguageVersionCallback(LanguageDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onSuccess(Response2 result) {
        Profile profile = (Profile) result;
        int languageId = profile.getLength();
        Message msg = thread.handler.obtainMessage(
            LanguageDownloadHandler.WHAT_CHECK_VERSION
        );
        msg.arg1 = languageId;
        thread.handler.sendMessage(msg);
    }

    @Override
    public final void onFailure(Response2 result) {
        thread.handler.sendEmptyMessage(
            LanguageDownloadHandler.WHAT_ERROR
        );
    }
}
