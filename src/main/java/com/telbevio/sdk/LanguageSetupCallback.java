package com.telbevio.sdk;

import android.os.Message;

final class LanguageSetupCallback implements RequestCallback {

    private LanguageSelectorThread selector;

    LanguageSetupCallback(LanguageSelectorThread selector) {
        this.selector = selector;
    }

    @Override
    public final void onSuccess(BaseResponse result) {
        ListSizeResponse sizeResponse = (ListSizeResponse) result;
        int size = sizeResponse.getSize();
        if (size == 1) {
            selector.handler.sendEmptyMessage(
                LanguageSelectorThread.WHAT_QUIT
            );
        } else {
            Message msg = selector.handler.obtainMessage(
                LanguageSelectorThread.WHAT_LOAD_LOCALE, size, 0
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
