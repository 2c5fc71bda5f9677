/*
 * Handles the leaders request. On success it hands the RankingResponse items to the activity's
 * adapter and dismisses the loading dialog. On failure it dismisses the dialog and shows the error
 * with the application context.
 */
package com.telbevio.sdk;

import android.util.Log;

import com.telbevio.sdk.activity.LeaderboardActivity;

import java.util.ArrayList;

/**
 * Обработчик ответа с загруженными данными лидеров.
 */
public final class LeaderboardListener implements RequestCallback {
    /**
     * Активность, которой принадлежит слушатель.
     */
    private LeaderboardActivity activity;

    /**
     * Создаёт обработчик.
     *
     * @param owner Активность, которой принадлежит слушатель.
     */
    public LeaderboardListener(final LeaderboardActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onSuccess(final BaseResponse response) {

        Log.d("ZRMainActivity", "leaders загружены успешно");

        RankingResponse   uir  = (RankingResponse) response;
        ArrayList<MediaInfo> leaderboards = uir.getItems();

        // End is marked on every success whatever the item count, so the adapter is told after one
        // reply that nothing follows.
        LeaderboardActivity.getAdapter(activity).markEndReached(true);
        LeaderboardActivity.getAdapter(activity).addItems(leaderboards);

        LeaderboardActivity.getDialog(activity).dismiss();

    }

    @Override
    public void onFailure(final BaseResponse response) {
        Log.e("ZRMainActivity", "Ошибка загрузки leaders");
        LeaderboardActivity.getDialog(activity).dismiss();
        ErrorMessages.showError(response.getErrorCode(),
                             response.getErrorMessage(),
                             this.activity.getApplicationContext());
    }
}
