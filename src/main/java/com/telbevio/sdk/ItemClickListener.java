package com.telbevio.sdk;

/**
 * Click on an item of a list or slider; gets the clicked item's holder.
 */
public interface ItemClickListener<T> {
    void onItemClick(T item);
}
