/*
 * Binds four checkable lists and a sort list, each wired to its own listener. It then loads the
 * stored filter through OfferFilterSettingsCallback, whose data the setters below put into the
 * lists. Brands and locations allow many checks, while price ranges and categories allow one each.
 * The sort list starts as newness, popularity, discount, price, and setSelection moves the stored
 * choice to the top. Done only finishes the screen.
 */
package com.telbevio.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telbevio.sdk.ComparableNamedItem;
import com.telbevio.sdk.FilterRadioListener;
import com.telbevio.sdk.FilterSelection;
import com.telbevio.sdk.IdNameEntry;
import com.telbevio.sdk.IdNameRecord;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.LocalDataStore;
import com.telbevio.sdk.OfferFilterCategoryAdapter;
import com.telbevio.sdk.OfferFilterCategoryListener;
import com.telbevio.sdk.OfferFilterItemAdapter;
import com.telbevio.sdk.OfferFilterOptionListener;
import com.telbevio.sdk.OfferFilterSettingsCallback;
import com.telbevio.sdk.OfferFilterToggleListener;
import com.telbevio.sdk.OfferFilterTypeListener;
import com.telbevio.sdk.RankedItem;
import com.telbevio.sdk.SdkCore;
import com.telbevio.sdk.SortingOption;
import com.telbevio.sdk.locale.LocalizedActivity;
import com.telbevio.sdk.ui.CompoundListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Edits the stored offer filter: brands and locations, one price range and one category, and the
 * sort, the option whose direction was chosen last leading. Once the filter has loaded, the
 * screen returns RESULT_OK.
 */
public class OfferFilterActivity extends LocalizedActivity implements View.OnClickListener {

    /**
     * Settings as loaded; the helper callbacks and listeners reach them through the static
     * accessors.
     */
    private LocalDataStore.FilterSettings filterSettings;
    /**
     * Null until setSelection runs, so rows drawn before then show no checked direction.
     */
    private FilterSelection selection;
    private SortAdapter sortAdapter;
    private CompoundListView brands;
    private CompoundListView locations;
    private CompoundListView priceRanges;
    private CompoundListView categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntentResolver.getResourceId(this, "layout", "offer_filter"));
        brands = list("offerFilterBrands");
        brands.setOnItemCheckedListener(new OfferFilterToggleListener(this));
        locations = list("offerFilterLocations");
        locations.setOnItemCheckedListener(new OfferFilterOptionListener(this));
        priceRanges = list("offerFilterPrices");
        // Single choice keeps at most one price range checked; categories below follow the same
        // rule.
        priceRanges.setSingleChoice(true);
        priceRanges.setOnItemCheckedListener(new OfferFilterCategoryListener(this));
        categories = list("offerFilterCategories");
        categories.setSingleChoice(true);
        categories.setOnItemCheckedListener(new OfferFilterTypeListener(this));
        // This is the order shown until setSelection moves the chosen option to the front.
        List<SortingOption> options = new ArrayList<SortingOption>();
        options.add(new SortingOption.NewnessSort(false));
        options.add(new SortingOption.PopularitySort(false));
        options.add(new SortingOption.DiscountSort(false));
        options.add(new SortingOption.PriceSort(true));
        sortAdapter = new SortAdapter(this, options);
        ((ListView) findViewById(IntentResolver.getResourceId(this, "id", "offerFilterSort"))).setAdapter(sortAdapter);
        findViewById(IntentResolver.getResourceId(this, "id", "offerFilterDone")).setOnClickListener(this);
        // Loaded last, after every list and adapter exists, since the loaded data is put into
        // them.
        SdkCore.getStore().loadFilters(new OfferFilterSettingsCallback(this));
    }

    private CompoundListView list(String name) {
        return (CompoundListView) findViewById(IntentResolver.getResourceId(this, "id", name));
    }

    @Override
    public void onClick(View view) {
        // Done only closes the screen; nothing is saved here.
        finish();
    }

    public static LocalDataStore.FilterSettings getFilterSettings(OfferFilterActivity activity) {
        return activity.filterSettings;
    }

    public static void setFilterSettings(OfferFilterActivity activity, LocalDataStore.FilterSettings settings) {
        activity.filterSettings = settings;
    }

    public static void setBrands(OfferFilterActivity activity, ArrayList<IdNameEntry> all,
            ArrayList<IdNameEntry> selected) {
        // The adapter shows every brand; check then marks the stored ones by their positions in
        // that list.
        activity.brands.setAdapter(activity.namesAdapter(all));
        check(activity.brands, all, selected);
    }

    public void setLocations(ArrayList<IdNameRecord> all, ArrayList<IdNameRecord> selected) {
        locations.setAdapter(namesAdapter(all));
        check(locations, all, selected);
    }

    public void setPriceRanges(ArrayList<RankedItem> all, RankedItem selected) {
        priceRanges.setAdapter(new OfferFilterCategoryAdapter(this, this, 0, all));
        // singletonList lets the one selection go through the same check loop. A null selection is
        // skipped there, so nothing is checked.
        check(priceRanges, all, Collections.singletonList(selected));
    }

    public void setCategories(ArrayList<ComparableNamedItem> all, ComparableNamedItem selected) {
        categories.setAdapter(new OfferFilterItemAdapter(this, this, 0, all));
        check(categories, all, Collections.singletonList(selected));
    }

    /** Puts the chosen sort first, with its direction checked. */
    public static void setSelection(OfferFilterActivity activity, FilterSelection selection) {
        activity.selection = selection;
        // Only the first stored sort option is treated as the chosen one.
        if (selection.sortOptions != null) {
            SortingOption chosen = selection.sortOptions.get(0);
            SortAdapter adapter = activity.sortAdapter;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Options are matched by index, not identity, so the stored option takes the label
                // the adapter resolved for its key.
                if (adapter.getItem(i).index == chosen.index) {
                    chosen.label = adapter.getItem(i).label;
                    // The shown copy is removed, so the option appears once after the insert.
                    adapter.remove(adapter.getItem(i));
                }
            }
            // Example: a stored price sort turns newness, popularity, discount, price into price,
            // newness, popularity, discount.
            adapter.insert(chosen, 0);
        }
    }

    private <T> ArrayAdapter<T> namesAdapter(List<T> items) {
        return new ArrayAdapter<T>(this, IntentResolver.getResourceId(this, "layout", "offer_filter_item"),
                IntentResolver.getResourceId(this, "id", "zee_compound_button"), items);
    }

    /**
     * Marks each selected item at its position in all, found by equals. Items that are null or not
     * in all are skipped. Example: all [A, B, C] with selected [C, X] checks position 2 only.
     */
    private static void check(CompoundListView view, List<?> all, List<?> selected) {
        for (Object item : selected) {
            if (item != null && all.contains(item)) {
                view.setItemChecked(all.indexOf(item), true);
            }
        }
    }

    /**
     * The sort options in their order, each row with its label and a group of an ascending and a
     * descending button; only the chosen option shows its direction.
     */
    public static final class SortAdapter extends ArrayAdapter<SortingOption> {
        private final OfferFilterActivity activity;

        /**
         * Labels are resolved once from each option's key, so rows later just read option.label.
         */
        SortAdapter(OfferFilterActivity activity, List<SortingOption> options) {
            super(activity, 0, options);
            this.activity = activity;
            for (SortingOption option : options) {
                option.label = IntentResolver.getString(activity, option.labelKey);
            }
        }

        public static OfferFilterActivity getActivity(SortAdapter adapter) {
            return adapter.activity;
        }

        /** The options' indexes in the order shown. */
        public static int[] getSortOrder(SortAdapter adapter) {
            // One entry per row, top to bottom. After setSelection has moved price first, price's
            // index comes first, then those of newness, popularity and discount.
            int[] order = new int[adapter.getCount()];
            for (int i = 0; i < order.length; i++) {
                order[i] = adapter.getItem(i).index;
            }
            return order;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView, so every view in the row is set again below.
            View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(
                    IntentResolver.getResourceId(activity, "layout", "offer_filter_sort_item"), parent, false);
            SortingOption option = getItem(position);
            ((TextView) row.findViewById(IntentResolver.getResourceId(activity, "id", "offerFilterSortLabel")))
                    .setText(option.label);
            int ascendingId = IntentResolver.getResourceId(activity, "id", "offerFilterSortAsc");
            ((TextView) row.findViewById(ascendingId)).setText(IntentResolver.getString(activity, option.ascKey));
            RadioGroup group = (RadioGroup) row.findViewById(
                    IntentResolver.getResourceId(activity, "id", "offerFilterSortDirection"));
            // Detached first, so that check or clearCheck on a recycled row does not fire the
            // previous row's listener with this row's state.
            group.setOnCheckedChangeListener(null);
            FilterSelection selection = activity.selection;
            // contains goes by the options' equals; only options in the stored selection get a
            // checked direction, and every other row is cleared.
            if (selection != null && selection.sortOptions != null && selection.sortOptions.contains(option)) {
                group.check(option.ascending ? ascendingId
                        : IntentResolver.getResourceId(activity, "id", "offerFilterSortDesc"));
            } else {
                group.clearCheck();
            }
            // Attached only after the state is set, and given the ascending id so the listener can
            // tell the two buttons apart.
            group.setOnCheckedChangeListener(new FilterRadioListener(this, option, ascendingId));
            return row;
        }
    }
}
