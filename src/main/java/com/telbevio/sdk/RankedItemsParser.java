package com.telbevio.sdk;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Reads a JSON array of ranked items, [{"i", "n", "t"}].
 */
public final class RankedItemsParser {
    public ArrayList<RankedItem> parse(String json) {
        return new Gson().fromJson(json, new RankedItemListTypeToken().getType());
    }
}
