/*
 * Fills the popular offers slider on the entry screen. It hides the progress bar, clears the
 * slider, then inflates one offer view per ConfigRecord. Each view gets its title, cost and image
 * through an OfferViewHolder, and a tap on it opens that offer through OfferClickListener. On
 * failure the progress bar is hidden as well and the error is shown.
 */
package com.telbevio.sdk;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telbevio.sdk.activity.EntryActivity;

import java.util.ArrayList;

/**
 * Загрузчик самых популярных офферов.
 */
public final class PopularOffersListener implements RequestCallback {
    /**
     * Активность, которой принадлежит слушатель.
     */
    private EntryActivity activity;
    /**
     * Шкала прогресса, которая будет скрыта.
     */
    private final ProgressBar progressBar;

    /**
     * Создаёт загрузчик самых популярных офферов.
     *
     * @param owner        Активность, которой принадлежит объект.
     * @param progressView Шкала прогресса, которая будет скрыта.
     */
    public PopularOffersListener(final EntryActivity owner,
                                 final ProgressBar progressView) {
        this.activity = owner;
        this.progressBar = progressView;
    }

    @Override
    public void onSuccess(final BaseResponse response) {

        Log.d("ZRMainActivity", "Most popular offers загружены успешно");
        this.progressBar.setVisibility(View.INVISIBLE);

        int sliderId = IntentUtils.IntentResolver.getResourceId(this.activity, "id",
                "mainPopularOffersSlider");
        LinearLayout sliderLayout = (LinearLayout) this.activity
                .findViewById(sliderId);

        // Clearing first means a repeated load replaces the offers rather than adding a second
        // copy.
        sliderLayout.removeAllViews();

        ItemListResponse ilr = (ItemListResponse) response;
        ArrayList<ConfigRecord> popularOffers = ilr.getItems();

        for (ConfigRecord popularOffer : popularOffers) {
            // The offer layout id is looked up again for every offer, and it is the same on each
            // pass.
            int id = IntentUtils.IntentResolver.getResourceId(this.activity, "layout",
                    "offer");
            LinearLayout layout = (LinearLayout) this.activity
                    .getLayoutInflater().inflate(id, null);
            // The click listener keeps the ConfigRecord itself and sends its itemId under
            // "OFFER_ID". This is the same value stored in holder.offerId below.
            layout.setOnClickListener(new OfferClickListener(popularOffer));

            // Authorization is read for each offer as its holder is built and is passed to
            // OfferViewHolder.
            boolean loggedIn = TelbeVio.isAuthorized();
            OfferViewHolder holder = new OfferViewHolder(layout, loggedIn);

            holder.title.setText(popularOffer.title);
            // Cost is shown as plain decimal text, e.g. 250 coupon points become "250".
            holder.cost.setText(String.valueOf(popularOffer.couponPoints));
            holder.setImageUrl(popularOffer.titleImage);
            holder.offerId = popularOffer.itemId;

            sliderLayout.addView(layout);
        }

    }

    @Override
    public void onFailure(final BaseResponse response) {
        this.progressBar.setVisibility(View.INVISIBLE);
        ErrorMessages.showError(response.getErrorCode(),
                response.getErrorMessage(), this.activity);
    }
}
