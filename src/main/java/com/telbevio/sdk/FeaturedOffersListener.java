/*
 * Receives one batch of featured offers, appends it to the activity's adapter and closes the
 * loading dialog. On failure it closes the dialog and shows the error with the application
 * context.
 */
package com.telbevio.sdk;

import android.util.Log;

import com.telbevio.sdk.activity.FeaturedOffersActivity;

import java.util.ArrayList;

public final class FeaturedOffersListener implements RequestCallback {
    private FeaturedOffersActivity activity;

    public FeaturedOffersListener(final FeaturedOffersActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onSuccess(final BaseResponse response) {

        Log.d("ZRMainActivity", "featured offers загружены успешно");

        ItemListResponse ilr = (ItemListResponse) response;
        ArrayList<ConfigRecord> featuredOffers = ilr.getItems();

        // Any batch size other than 10 marks the end. For example, 7 items set the flag and so do
        // 0, while exactly 10 leave it clear. The flag is set before addOffers, so it is already
        // in place when the rows arrive.
        if (featuredOffers.size() != 10) {
            FeaturedOffersActivity.getAdapter(activity).setEndReached(true);
        }
        FeaturedOffersActivity.getAdapter(activity).addOffers(featuredOffers);

        FeaturedOffersActivity.getDialog(activity).dismiss();
    }

    @Override
    public void onFailure(final BaseResponse response) {
        Log.e("ZRMainActivity", "Ошибка загрузки featured offers");
        FeaturedOffersActivity.getDialog(activity).dismiss();
        ErrorMessages.showError(response.getErrorCode(),
                             response.getErrorMessage(),
                             this.activity.getApplicationContext());

    }
}
