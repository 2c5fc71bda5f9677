/*
 * Shows RankedItem entries in a list. Each row is inflated from the offer_filter_item layout and
 * labelled with the item's name in its zee_compound_button view. Rows are reused through
 * convertView, so inflation happens only when no row is handed in, while the label is set again on
 * every call.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbevio.sdk.activity.OfferFilterActivity;

import java.util.List;

/**
 * Адаптер элементов фильтра, отображающий их в виде CompoundButton.
 */
public final class OfferFilterCategoryAdapter
                                    extends ArrayAdapter<RankedItem> {
    /**
     * Активность, владеющая адаптером.
     */
    private OfferFilterActivity activity;

    /**
     * Создание адаптера.
     *
     * @param parent   Активность, владеющая адаптером.
     * @param context  Контекст, в котором работает адаптер.
     * @param resource Не используется.
     * @param items    Элементы, отображаемые адаптером.
     */
    public OfferFilterCategoryAdapter(final OfferFilterActivity parent,
                                      final Context context,
                                      final int resource,
                                      final List<RankedItem> items) {
        // The row resource passed is 0 because getView inflates its own layout. The default
        // ArrayAdapter row creation is therefore not used for list rows.
        super(context, 0, items);
        this.activity = parent;
    }

    @Override
    public View getView(
            final int index, final View convertView,
            final ViewGroup parent) {
        Context context = getContext();
        View result = convertView;
        if (result == null) {
            int layoutId = IntentUtils.IntentResolver.getResourceId(
                    context, "layout", "offer_filter_item");
            // The activity's inflater builds the row against parent but leaves it unattached,
            // since the list attaches the returned view itself.
            LayoutInflater inflater = activity.getLayoutInflater();
            result = inflater.inflate(
                    layoutId,
                    parent,
                    false);
        }
        // The button id is looked up on each call, whether the row is new or reused.
        int compoundButtonId = IntentUtils.IntentResolver.getResourceId(
                context, "id", "zee_compound_button");
        TextView compoundButton =
                (TextView) result.findViewById(
                        compoundButtonId);

        // The item is read as a NamedItem, so only its name is shown. Nothing here sets the
        // checked state of the button.
        NamedItem item = getItem(index);
        compoundButton.setText(item.name);
        return result;
    }
}
