/*
 * Fills the activity's game slider from a ContentListResponse. It hides the progress bar and
 * clears the slider, then adds one GameItemHolder view per item. Every item is wired to the same
 * SingleGameClickCallback, which opens the tapped game. On failure the bar is hidden as well and
 * the error is shown. The activity field is package-visible because SingleGameClickCallback reads
 * it to start the game screen.
 */
package com.telbevio.sdk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telbevio.sdk.activity.EntryActivity;

import java.util.ArrayList;

/**
 * Обработка загрузки игр.
 */
public final class GameSliderListener implements RequestCallback {
    /**
     * Активность, которой принадлежит слушатель.
     */
    final EntryActivity activity;
    /**
     * Шкала прогресса.
     */
    private final ProgressBar progressBar;

    /**
     * Создаёт новый слушатель.
     *
     * @param owner        Активность, которой принадлежит слушатель.
     * @param progressView Шкала прогресса, которая будет скрываться.
     */
    public GameSliderListener(final EntryActivity owner,
                              final ProgressBar progressView) {
        this.activity = owner;
        this.progressBar = progressView;
    }

    @Override
    public void onSuccess(final BaseResponse response) {
        // Both onSuccess and onFailure hide the bar before anything else.
        this.progressBar.setVisibility(View.INVISIBLE);

        int sliderId = IntentUtils.IntentResolver.getResourceId(activity, "id", "mainGameSlider");

        LinearLayout sliderLayout = (LinearLayout) activity
                .findViewById(sliderId);

        // Clearing first means a repeated load replaces the games instead of appending a second
        // copy.
        sliderLayout.removeAllViews();

        ResultCallback cb = new SingleGameClickCallback(this);

        ContentListResponse clr = (ContentListResponse) response;
        ArrayList<ContentItem> games = clr.getItems();

        for (ContentItem editItem : games) {
            GameItemHolder giv = new GameItemHolder(activity, editItem);
            // Each holder forwards to the one shared callback. SingleGameClickCallback casts what
            // it receives to GameItemHolder, so the holder must pass itself.
            giv.listener = cb::onResult;
            sliderLayout.addView(giv.itemView);
        }
    }

    @Override
    public void onFailure(final BaseResponse response) {
        this.progressBar.setVisibility(View.INVISIBLE);
        ErrorMessages.showError(response.getErrorCode(),
                response.getErrorMessage(), this.activity);
    }
}
