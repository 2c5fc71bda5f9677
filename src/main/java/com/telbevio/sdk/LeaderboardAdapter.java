/*
 * List adapter that shows MediaInfo entries as leaderboard rows with avatar, name and point total,
 * appending entries through addItems. getView reuses a recycled row or inflates one, using layout
 * and view ids looked up by name in the constructor. When the last row is shown and the end has
 * not been marked, it asks for more entries.
 */
package com.telbevio.sdk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.sdk.ui.PendingImageView;

import java.util.ArrayList;
import java.util.List;

public final class LeaderboardAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int layoutRes;
	private int imageId;
	private int nameId;
	private int pointsId;

	private List<MediaInfo> items = new ArrayList<MediaInfo>();
	/**
	 * These are scratch references that every getView call rebinds; they carry nothing from one
	 * row to the next.
	 */
	private PendingImageView imageView = null;
	private TextView nameView = null;
	private TextView pointsView = null;
	private View itemView = null;
	private MediaInfo currentItem = null;

	// never assigned, so loading more items is skipped
	private ResultCallback<Integer> loadMoreListener;
	private boolean endReached;

	public LeaderboardAdapter(Activity activity) {
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layoutRes = IntentUtils.IntentResolver.getResourceId(activity, "layout", "leaderboard_item");
		imageId = IntentUtils.IntentResolver.getResourceId(activity, "id", "leaderboardItemImage");
		nameId = IntentUtils.IntentResolver.getResourceId(activity, "id", "leaderboardItemName");
		pointsId = IntentUtils.IntentResolver.getResourceId(activity, "id", "leaderboardItemPoints");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields a null item and id 0, so row data cannot be read back through
		// getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			itemView = convertView;
		} else {
			itemView = inflater.inflate(layoutRes, null);
		}

		currentItem = items.get(position);

		// Child views are found again on every call instead of being cached in a holder.
		imageView = (PendingImageView) itemView.findViewById(imageId);
		nameView = (TextView) itemView.findViewById(nameId);
		pointsView = (TextView) itemView.findViewById(pointsId);

		imageView.setImgUrl(currentItem.getAvatarUrl());
		nameView.setText(currentItem.getName());
		pointsView.setText(String.valueOf(currentItem.getPoints()));

		// Example: with 5 items, binding position 4 asks for more with offset 5;
		// markEndReached(true) stops these requests.
		if (!endReached && position == items.size() - 1 && loadMoreListener != null) {
			loadMoreListener.onResult(items.size());
		}

		return itemView;
	}

	public void markEndReached(boolean endReached) {
		this.endReached = endReached;
	}

	public void addItems(List<MediaInfo> mediaInfos) {
		// New entries are appended after the current ones, so the positions of rows already shown
		// do not change.
		items.addAll(mediaInfos);
		notifyDataSetChanged();
	}

}
