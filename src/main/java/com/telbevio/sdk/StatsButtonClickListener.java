package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.activity.TestGameActivity;

public final class StatsButtonClickListener implements View.OnClickListener {

    public StatsButtonClickListener(TestGameActivity activity) {
    }

    /**
     * The sends run on a new thread rather than on the UI thread.
     */
    @Override
    public final void onClick(View view) {
        // Старт потока с отправкой статистики
        new StatsThread(this).start();
    }
}
