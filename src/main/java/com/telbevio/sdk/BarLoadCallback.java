package com.telbevio.sdk;

import com.telbevio.sdk.activity.BarActivity;

/**
 * Коллбэк, запускающий загрузку данных бара.
 */
public final class BarLoadCallback implements ResultCallback {
    /**
     * Активность, которая владеет коллбэком.
     */
    private BarActivity activity;

    /**
     * Создаёт экземпляр коллбэка.
     *
     * @param owner Активность, которой принадлежит коллбэк.
     */
    public BarLoadCallback(final BarActivity owner) {
        this.activity = owner;
    }

    /**
     * Ignores the result data and only asks the owning activity to load bar data.
     */
    @Override
    public void onResult(final Object data) {
        activity.loadData();
    }
}
