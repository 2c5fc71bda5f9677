package com.telbevio.sdk;

import com.telbevio.sdk.activity.BarActivity;

/**
 * Коллбэк бара: отправляет баллы, обновляет их отображение и сбрасывает
 * состояние бара.
 */
public final class BarPointsCallback implements ResultCallback {
    /**
     * Активность, которая владеет коллбэком.
     */
    private BarActivity activity;

    /**
     * Создаёт новый экземпляр класса.
     *
     * @param activity Активность, которая владеет коллбэком.
     */
    public BarPointsCallback(final BarActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends zero points and refreshes the shown points before the reset clears bar state. The data
     * is ignored.
     */
    @Override
    public void onResult(final Object data) {
        TelbeVio.sendPoints(0, 0);
        activity.updatePoints();
        BarActivity.reset();
    }
}
