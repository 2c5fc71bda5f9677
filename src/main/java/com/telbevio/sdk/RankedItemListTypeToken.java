/*
 * Subclassing TypeToken captures the generic type ArrayList<RankedItem>, which erasure would
 * otherwise lose, so Gson can build typed lists of RankedItem.
 */
package com.telbevio.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class RankedItemListTypeToken extends TypeToken<ArrayList<RankedItem>> {
}
