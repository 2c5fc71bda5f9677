package com.telbevio.sdk;

import com.telbevio.sdk.activity.EntryActivity;

/**
 * Коллбэк, запускающий индикатор загрузки.
 */
public final class EntryStartLoadRunnable implements Runnable {
    /**
     * Активность, которая владеет коллбэком.
     */
    private EntryActivity activity;

    /**
     * Создаёт новый коллбэк.
     *
     * @param owner Активность, которая владеет коллбэком.
     */
    public EntryStartLoadRunnable(final EntryActivity owner) {
        this.activity = owner;
    }

    /**
     * Only starts the owner's loader. It pairs with EntryStopLoadRunnable, which stops it.
     */
    @Override
    public void run() {
        activity.loader.startLoading();
    }
}
