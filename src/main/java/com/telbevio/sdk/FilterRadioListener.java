package com.telbevio.sdk;

import android.widget.RadioGroup;

import com.telbevio.sdk.activity.OfferFilterActivity;

/**
 * Нажатие на радиокнопку направления сортировки.
 */
public final class FilterRadioListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Адаптер списка вариантов сортировки.
     */
    private OfferFilterActivity.SortAdapter adapter;

    /**
     * Вариант сортировки, которому принадлежит радиокнопка.
     */
    private final SortingOption item;

    /**
     * Номер радиокнопки, которую следует считать нажатой для того, чтобы
     * включить сортировку по возрастанию.
     */
    private final int ascendingId;

    /**
     * Создаёт новый объект.
     *
     * @param ad     Адаптер списка вариантов сортировки.
     * @param option Вариант сортировки, которому принадлежит радиокнопка.
     * @param id     Идентификатор нажатой радиокнопки, соответствующей
     *               сортировке по возрастанию.
     */
    public FilterRadioListener(final OfferFilterActivity.SortAdapter ad,
                               final SortingOption option,
                               final int id) {
        this.adapter = ad;
        this.item = option;
        this.ascendingId = id;
    }

    /**
     * Any change in the group moves this option to the front, so the most recently changed option
     * leads the sort order.
     */
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        adapter.remove(this.item);
        adapter.insert(this.item, 0);
        // Ascending only when the newly checked id equals the stored one. Any other id means
        // descending.
        this.item.ascending = checkedId == this.ascendingId;
        LocalDataStore.FilterSettings sets = OfferFilterActivity.getFilterSettings(
                OfferFilterActivity.SortAdapter.getActivity(adapter));
        // The order is read after the move, so the settings see this option first.
        sets.setSortOption(this.item, OfferFilterActivity.SortAdapter.getSortOrder(adapter));
        adapter.notifyDataSetChanged();
    }

}
