/*
 * Picks the app's language at start-up. On a non-English device it asks the server for a language
 * id matching the device language. When that yields id 1 or fails, it falls back to a language
 * setup request, and it loads the chosen locale through LocaleLoader. The steps run as messages on
 * a main-looper handler with this object as its callback, and the request callbacks post each next
 * step to it. Every path through the callbacks ends by quitting this thread.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public final class LanguageSelectorThread extends HandlerThread implements Handler.Callback {

    static final int WHAT_LOAD_LOCALE = 0;
    static final int WHAT_LANGUAGE_RESOURCE = 1;
    static final int WHAT_LANGUAGE_SETUP = 2;
    static final int WHAT_QUIT = 3;

    private Context context;
    private LocaleLoader.LoaderListener callback;
    Handler handler;

    public LanguageSelectorThread(
        Context context,
        LocaleLoader.LoaderListener callback
    ) {
        super("HandlerSelector");
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final void onLooperPrepared() {
        String language = LocaleLoader.getLanguage(this.context);
        if (DefaultLocalizedStrings.ENGLISH_LANGUAGE.equals(language)) {
            // English needs no localized resources, so the thread quits at once: the handler stays
            // null and callback is never used.
            quit();
        } else {
            handler = new Handler(Looper.getMainLooper(), this);
            handler.sendEmptyMessage(WHAT_LANGUAGE_RESOURCE);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_LANGUAGE_RESOURCE:
                LanguageIdRequest languageIdRequest = new LanguageIdRequest(
                    LocaleLoader.getLanguage(this.context)
                );
                languageIdRequest.setCallback(new LanguageIdSelectedCallback(this));
                RequestDispatcher.getInstance().send(languageIdRequest);
                break;
            case WHAT_LANGUAGE_SETUP:
                LanguageSetupRequest languageSetupRequest = new LanguageSetupRequest();
                languageSetupRequest.setCallback(new LanguageSetupCallback(this));
                RequestDispatcher.getInstance().send(languageSetupRequest);
                break;
            case WHAT_LOAD_LOCALE:
                int languageId = msg.arg1;
                LocaleLoader.getInstance().loadLocale(this.context, languageId, callback);
                // falls through to quit
            case WHAT_QUIT:
                quit();
                break;
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }
}
