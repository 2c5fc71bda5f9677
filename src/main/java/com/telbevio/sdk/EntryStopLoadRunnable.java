package com.telbevio.sdk;

import com.telbevio.sdk.activity.EntryActivity;

/**
 * Коллбэк, останавливающий индикатор загрузки.
 */
public final class EntryStopLoadRunnable implements Runnable {

    /**
     * Активность, которая владеет коллбэком.
     */
    private EntryActivity activity;

    /**
     * Создаёт новый коллбэк.
     *
     * @param owner Активность, которая владеет коллбэком.
     */
    public EntryStopLoadRunnable(final EntryActivity owner) {
        this.activity = owner;
    }

    /**
     * Only stops the owner's loader. It pairs with EntryStartLoadRunnable, which starts it.
     */
    @Override
    public void run() {
        activity.loader.stopLoading();
    }
}
