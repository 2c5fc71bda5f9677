/*
 * Passes the language id from the user profile in arg1 of WHAT_CHECK_VERSION, which then asks for
 * that language's pack; a profile id of zero keeps the thread's own id. A failed profile request
 * ends the update with WHAT_ERROR.
 */
package com.telbevio.sdk;

import android.os.Message;

final class LanguageVersionCallback implements RequestCallback {

    private LanguageDownloadThread thread;

    LanguageVersionCallback(LanguageDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onSuccess(BaseResponse result) {
        GetProfileResponse profile = (GetProfileResponse) result;
        int languageId = profile.getLanguageId();
        Message msg = thread.handler.obtainMessage(
            LanguageDownloadHandler.WHAT_CHECK_VERSION
        );
        msg.arg1 = languageId;
        thread.handler.sendMessage(msg);
    }

    @Override
    public final void onFailure(BaseResponse result) {
        thread.handler.sendEmptyMessage(
            LanguageDownloadHandler.WHAT_ERROR
        );
    }
}
