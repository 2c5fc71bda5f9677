/*
 * Shows ComparableNamedItem entries in a list. Each row comes from the offer_filter_item layout,
 * and the item's name goes into its zee_compound_button view. A row handed back through
 * convertView is reused as it is, and only its label is rewritten.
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
 * Адаптер, содержащий элементы списка и отображающий их в виде CompoundButton.
 */
public final class OfferFilterItemAdapter extends
            ArrayAdapter<ComparableNamedItem> {

    /**
     * Активность, которой принадлежит адаптер.
     */
    private OfferFilterActivity activity;

    /**
     * Создаёт новый адаптер.
     *
     * @param parent Активность, которой принадлежит адаптер.
     * @param context Контекст, в котором работает адаптер.
     * @param layoutResource Не используется.
     * @param items Список сущностей.
     */
    public OfferFilterItemAdapter(final OfferFilterActivity parent,
                                  final Context context,
                                  final int layoutResource,
                                  final List<ComparableNamedItem> items) {
        // The row resource passed is 0 because getView below inflates the layout itself. The
        // default ArrayAdapter row creation is not used for list rows.
        super(context, 0, items);
        this.activity = parent;
    }

    @Override
    public View getView(final int itemIndex,
                         final View convertView,
                         final ViewGroup parent) {
        Context context = getContext();
        View result = convertView;

        // A new row is inflated only when the list has none to recycle. The parent is given for
        // layout parameters, and attachment is left to the list.
        if (result == null) {
            int layoutId = IntentUtils.IntentResolver.getResourceId(context, "layout",
                                                           "offer_filter_item");
            LayoutInflater inflater = activity.getLayoutInflater();
            result = inflater.inflate(layoutId, parent, false);
        }

        // The button id is resolved on every call, so recycled and new rows take the same path to
        // the label.
        int compoundId = IntentUtils.IntentResolver.getResourceId(
                                                    context, "id",
                                                    "zee_compound_button");
        TextView compoundButton = (TextView) result.findViewById(compoundId);

        ComparableNamedItem item = getItem(itemIndex);
        // Only the text is set here, so a recycled row keeps no stale label. The button's checked
        // state is not touched.
        compoundButton.setText(item.name);

        return result;
    }
}
