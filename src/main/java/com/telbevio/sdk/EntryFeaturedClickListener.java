package com.telbevio.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.EntryActivity;
import com.telbevio.sdk.activity.FeaturedOffersActivity;

/**
 * Нажатие на название секции с рекомендуемыми офферами.
 */
public final class EntryFeaturedClickListener implements View.OnClickListener {
    /**
     * Конструктор класса.
     *
     * @param owner Активность, которой принадлежит слушатель.
     */
    public EntryFeaturedClickListener(final EntryActivity owner) {
    }

    /**
     * The owner given to the constructor is not kept. The context comes from the clicked view, so
     * the view's own activity starts the screen.
     */
    @Override
    public void onClick(final View anchor) {
        Context context = anchor.getContext();
        Intent intent = new Intent(context, FeaturedOffersActivity.class);
        context.startActivity(intent);
    }
}
