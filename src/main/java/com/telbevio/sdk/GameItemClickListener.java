/*
 * Click listener that forwards a click to the holder's listener, reading it at click time. It does
 * nothing while that listener is null.
 */
package com.telbevio.sdk;

import android.view.View;

final class GameItemClickListener implements View.OnClickListener
{
    private GameItemHolder holder;

    GameItemClickListener(GameItemHolder gameItemHolder)
    {
        this.holder = gameItemHolder;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.holder.listener != null)
        {
            this.holder.listener.onItemClick(this.holder);
        }
    }
}
