package com.valletra.hoh3;

import android.app.Activity;
import android.os.Handler;

import com.valletra.hge.HgeHelper;

/**
 * Holds what the game's dialogs are shown with: the activity, its UI thread handler and the
 * engine helper listener.
 */
public class DialogsManager {

    private final Activity activity;

    private final Handler handler;

    private final HgeHelper.HgeHelperListener listener;

    public DialogsManager(Activity activity, Handler handler, HgeHelper.HgeHelperListener listener) {
        this.activity = activity;
        this.handler = handler;
        this.listener = listener;
    }
}
