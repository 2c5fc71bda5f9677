/*
 * Array adapter that renders ConfigRecord offers as large cards with title, description, discount
 * block, point cost and image, and drives paged loading. A new row is inflated once, its children
 * are stored in a ViewHolder kept as the row's tag, and recycled rows reuse that holder. When the
 * last row is bound and the end has not been marked, the load-more listener gets the current count
 * as the next offset. addOffers appends the page that comes back.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbevio.sdk.ui.OfferDiscount;
import com.telbevio.sdk.ui.PendingImageView;

import java.util.List;

public final class OfferLargeAdapter extends ArrayAdapter<ConfigRecord> {

    private LayoutInflater inflater;
    private int layoutRes;
    private int descriptionId;
    private int discountId;
    private int titleId;
    private int costId;
    private int imageId;

    /**
     * This must be set through setLoadMoreListener before the last row is bound while endReached
     * is false, because getView calls it with no null check.
     */
    private ResultCallback<Integer> loadMoreListener;
    private boolean endReached;

    public OfferLargeAdapter(Context context) {
        super(context, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRes = IntentUtils.IntentResolver.getResourceId(context, "layout", "offer_large");
        descriptionId = IntentUtils.IntentResolver.getResourceId(context, "id", "offerDescription");
        discountId = IntentUtils.IntentResolver.getResourceId(context, "id", "offerDiscount");
        titleId = IntentUtils.IntentResolver.getResourceId(context, "id", "offer_title");
        costId = IntentUtils.IntentResolver.getResourceId(context, "id", "offer_cost");
        imageId = IntentUtils.IntentResolver.getResourceId(context, "id", "offerImage");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false lets the card's root layout
            // params resolve against the list, while attachment is left to the list view.
            convertView = inflater.inflate(layoutRes, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.descriptionView = (TextView) convertView.findViewById(descriptionId);
            viewHolder.discountView = (OfferDiscount) convertView.findViewById(discountId);
            viewHolder.titleView = (TextView) convertView.findViewById(titleId);
            viewHolder.costView = (TextView) convertView.findViewById(costId);
            viewHolder.imageView = (PendingImageView) convertView.findViewById(imageId);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row is assumed to come from this adapter, so its tag is a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ConfigRecord offer = getItem(position);
        viewHolder.titleView.setText(offer.title);
        viewHolder.descriptionView.setText(offer.description);
        // The discount view gets every discount-related field at once and decides how to show
        // them.
        viewHolder.discountView.setDiscount(offer.discountPercent, offer.salePrice, offer.discountPrice, offer.discountMin, offer.couponSubtitle);
        viewHolder.costView.setText(String.valueOf(offer.couponPoints));
        viewHolder.imageView.setImgUrl(offer.titleImage);

        // Example: with 20 offers, binding position 19 calls the listener with 20; this repeats
        // each time that row is rebound, until more offers arrive or setEndReached(true) is
        // called.
        if (!endReached && position == getCount() - 1) {
            loadMoreListener.onResult(getCount());
        }

        return convertView;
    }

    public void setLoadMoreListener(ResultCallback<Integer> loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    /**
     * ArrayAdapter.add already notifies by default; the final explicit notify refreshes the list
     * even if notifyOnChange has been turned off.
     */
    public void addOffers(List<ConfigRecord> offers) {
        for (ConfigRecord offer : offers) {
            add(offer);
        }

        notifyDataSetChanged();
    }

    /**
     * Caches the card's child views so a recycled row skips the findViewById lookups.
     */
    static final class ViewHolder {

        TextView descriptionView;
        OfferDiscount discountView;
        TextView titleView;
        TextView costView;
        PendingImageView imageView;

    }

}
