/*
 * Turns the answer to a language id request into the selector's next step. Id 1, or a failed
 * request, leads to the language setup request; any other id is posted as WHAT_LOAD_LOCALE with
 * the id in arg1.
 */
package com.telbevio.sdk;

import android.os.Message;

final class LanguageIdSelectedCallback implements RequestCallback {

    private LanguageSelectorThread selector;

    LanguageIdSelectedCallback(LanguageSelectorThread selector) {
        this.selector = selector;
    }

    @Override
    public final void onSuccess(BaseResponse result) {
        ListLengthResponse languageResponse = (ListLengthResponse) result;
        int languageId = languageResponse.getLanguageId();
        // Id 1 is also the id that LocaleResourcesFactory serves with the app's own, unlocalized
        // resources.
        if (languageId == 1) {
            selector.handler.sendEmptyMessage(
                LanguageSelectorThread.WHAT_LANGUAGE_SETUP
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
            LanguageSelectorThread.WHAT_LANGUAGE_SETUP
        );
    }
}
