/*
 * Turns the answer to a language setup request into the selector's last step. Id 1 or a failed
 * request posts WHAT_QUIT and loads nothing. Any other id is posted as WHAT_LOAD_LOCALE with the
 * id in arg1, which loads that locale and then quits.
 */
package com.telbevio.sdk;

import android.os.Message;

final class LanguageSetupCallback implements RequestCallback {

    private LanguageSelectorThread selector;

    LanguageSetupCallback(LanguageSelectorThread selector) {
        this.selector = selector;
    }

    @Override
    public final void onSuccess(BaseResponse result) {
        ListSizeResponse languageResponse = (ListSizeResponse) result;
        int languageId = languageResponse.getLanguageId();
        if (languageId == 1) {
            selector.handler.sendEmptyMessage(
                LanguageSelectorThread.WHAT_QUIT
            );
        } else {
            Message msg = selector.handler.obtainMessage(
                LanguageSelectorThread.WHAT_LOAD_LOCALE, languageId, 0
            );
            selector.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onFailure(BaseResponse result) {
        selector.handler.sendEmptyMessage(
            LanguageSelectorThread.WHAT_QUIT
        );
    }
}
