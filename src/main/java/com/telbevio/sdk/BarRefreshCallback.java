package com.telbevio.sdk;

import com.telbevio.sdk.activity.BarActivity;

/**
 * Коллбэк бара: отправляет баллы, обновляет их отображение и данные бара.
 */
public final class BarRefreshCallback implements ResultCallback {
    /**
     * Активность, которая владеет коллбэком.
     */
    private BarActivity activity;

    /**
     * Создаёт новый экземпляр класса.
     *
     * @param activity Активность, которая владеет коллбэком.
     */
    public BarRefreshCallback(final BarActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as BarPointsCallback, but ends with refreshData instead of a reset, so bar state is
     * kept. The data is ignored.
     */
    @Override
    public void onResult(final Object data) {
        TelbeVio.sendPoints(0, 0);
        activity.updatePoints();
        activity.refreshData();
    }
}
