/*
 * Handles the answer to a language pack request. If the pack for that language and version is
 * already cached, the update ends with WHAT_CHECK_FINISH. Otherwise WHAT_DOWNLOAD_PACK carries the
 * URL in obj and the version in arg1 to start a download. A failed request ends the update with
 * WHAT_ERROR.
 */
package com.telbevio.sdk;

import android.os.Message;

final class LanguagePackCallback implements RequestCallback {

    private LanguageDownloadThread thread;

    LanguagePackCallback(LanguageDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onSuccess(BaseResponse result) {
        LanguagePackResponse packResponse = (LanguagePackResponse) result;
        String url = packResponse.getUrl();
        int version = packResponse.getVersion();

        if (LocaleLoader.getInstance().isLocaleCached(thread.languageId, version)) {
            // saved again with the language, so the cache still counts at the next start
            thread.packVersion = version;
            thread.handler.sendEmptyMessage(
                LanguageDownloadHandler.WHAT_CHECK_FINISH
            );
        } else {
            Message msg = thread.handler.obtainMessage(
                LanguageDownloadHandler.WHAT_DOWNLOAD_PACK
            );
            msg.obj = url;
            msg.arg1 = version;
            thread.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onFailure(BaseResponse result) {
        thread.handler.sendEmptyMessage(
            LanguageDownloadHandler.WHAT_ERROR
        );
    }
}
