/*
 * Each click starts a new StatsThread, so the statistics calls run off the UI thread.
 */
package com.telbevio.sdk;

import android.view.View;

public final class StatsButtonClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Старт потока с отправкой статистики
        new StatsThread().start();
    }
}
