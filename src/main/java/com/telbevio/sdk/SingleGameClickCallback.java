package com.telbevio.sdk;

import android.content.Intent;

import com.telbevio.sdk.activity.SingleGameActivity;

/**
 * Коллбэк, выполняющийся после нажатия на элемент игры.
 */
final class SingleGameClickCallback implements ResultCallback {
    /**
     * Слушатель, которому принадлежит коллбэк.
     */
    private GameSliderListener slider;

    /**
     * Создаёт новый экземпляр класса.
     *
     * @param owner Слушатель, которому принадлежит коллбэк.
     */
    SingleGameClickCallback(final GameSliderListener owner) {
        this.slider = owner;
    }

    /**
     * The data must be the clicked GameItemHolder. Its item's id goes to the game screen under
     * "game_id", started from the slider's activity.
     */
    @Override
    public void onResult(final Object data) {
        GameItemHolder holder = (GameItemHolder) data;
        Intent intent = new Intent(slider.activity, SingleGameActivity.class);
        intent.putExtra("game_id", holder.contentItem.getId());
        slider.activity.startActivity(intent);
    }
}
