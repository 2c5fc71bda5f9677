/*
 * Builds one game entry view from a ContentItem. It inflates the game_item layout, binds the title
 * text and thumbnail URL, and routes clicks through GameItemClickListener to the public listener
 * field. That field may be assigned after construction.
 */
package com.telbevio.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.ui.PendingImageView;

public final class GameItemHolder
{
    public LinearLayout itemView;
    public ContentItem contentItem;
    public ItemClickListener<GameItemHolder> listener;
    private PendingImageView imageView;
    private TextView titleView;

    public GameItemHolder(Activity activity, ContentItem contentItem)
    {
        this.contentItem = contentItem;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the root element's layout parameters. The parent the
        // view is later added to supplies them instead.
        this.itemView = (LinearLayout) inflater.inflate(IntentUtils.IntentResolver.getResourceId(activity, "layout", "game_item"), null);
        this.itemView.setOnClickListener(new GameItemClickListener(this));
        this.titleView = (TextView) this.itemView.findViewById(IntentUtils.IntentResolver.getResourceId(activity, "id", "gameItemTitle"));
        this.imageView = (PendingImageView) this.itemView.findViewById(IntentUtils.IntentResolver.getResourceId(activity, "id", "gameItemImage"));
        this.titleView.setText(contentItem.getTitle());
        this.imageView.setImgUrl(contentItem.getThumbUrl());
    }
}
