/*
 * Click listener that hides its card by calling hide(true) each time the bound view is clicked.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.Card;

public final class CardCloseListener implements View.OnClickListener {
    private Card card;

    public CardCloseListener(Card card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        this.card.hide(true);
    }
}
