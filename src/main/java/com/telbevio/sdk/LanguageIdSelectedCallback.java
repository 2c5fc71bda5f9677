package com.telbevio.sdk;

import android.os.Message;

final class LanguageIdSelectedCallback implements ResultCallback {

    private LanguageSelectorThread selector;

    LanguageIdSelectedCallback(LanguageSelectorThread selector) {
        this.selector = selector;
    }

    @Override
    public final void onSuccess(Response2 result) {
        ListLengthResponse lengthResponse = (ListLengthResponse) result;
        int length = lengthResponse.getLength();
        if (length == 1) {
            selector.handler.sendEmptyMessage(
                LanguageSelectorThread.WHAT_LANGUAGE_SETUP
            );
        } else {
            Message msg = selector.handler.obtainMessage(
                LanguageSelectorThread.WHAT_LOAD_LOCALE, length, 0
            );
            selector.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onFailure(Response2 result) {
        selector.handler.sendEmptyMessage(
            LanguageSelectorThread.WHAT_LANGUAGE_SETUP
        );
    }
}
