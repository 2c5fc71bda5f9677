/*
 * Level bar whose constructor sends a LevelRequest with a callback that holds this bar. The level
 * it shows is the public level field, copied into the text when message -91 reaches the handler.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.telbevio.sdk.BarLevelCallback;
import com.telbevio.sdk.LevelRequest;
import com.telbevio.sdk.RequestDispatcher;

/**
 * The bar with the user's level; message -91 shows the level that was set.
 */
public class BarLevel extends AbstractBar implements Handler.Callback {
    public int level;
    /**
     * The handler is bound to the main looper, so handleMessage, and with it setText, runs on the
     * UI thread whichever thread sends the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final TextView levelView;

    public BarLevel(Context context) {
        super(context, "bar_level");
        levelView = find("bar_level_value");
        LevelRequest request = new LevelRequest();
        request.setCallback(new BarLevelCallback(this));
        RequestDispatcher.getInstance().send(request);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == -91) {
            levelView.setText(String.valueOf(level));
        }
        // Every message counts as handled, including ones with other codes, which change nothing;
        // level is read at handling time, not at sending time.
        return true;
    }
}
