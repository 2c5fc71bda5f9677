/*
 * Opens SingleOfferActivity for an offer tapped in the featured list, and passes the offer's
 * itemId under the "OFFER_ID" extra.
 */
package com.telbevio.sdk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telbevio.sdk.activity.FeaturedOffersActivity;
import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Нажатие на оффер. Отображение SingleOffer.
 */
public final class FeaturedItemClickListener implements
        AdapterView.OnItemClickListener {
    /**
     * Активность, которой принадлежит слушатель.
     */
    private FeaturedOffersActivity activity;

    /**
     * Создаёт новый слушатель.
     *
     * @param owner Активность, которой он принадлежит.
     */
    public FeaturedItemClickListener(final FeaturedOffersActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view,
                            final int index, final long id) {
        Intent intent = new Intent(view.getContext(), SingleOfferActivity.class);
        // The row is read from the activity's own adapter through getAdapter, not from the adapter
        // argument. The index must therefore match positions in that adapter.
        ConfigRecord itemAtPosition = FeaturedOffersActivity.getAdapter(activity).getItem(index);
        intent.putExtra("OFFER_ID", itemAtPosition.itemId);

        activity.startActivity(intent);
    }
}
