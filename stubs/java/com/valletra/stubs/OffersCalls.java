/*
 * The API server stand-in's calls for the featured offers and their filter: the filter's options,
 * and the featured offers filtered, sorted and paged as the SDK asks; their images ("ti") are
 * served by StaticFiles.
 */
package com.valletra.stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OffersCalls implements ApiServer.Calls {

    /** The sort fields the SDK names, and the offer fields they sort by. */
    private static final String[][] SORTS = {{"new", "i"}, {"popular", "pop"}, {"discount", "dpc"}, {"price", "cp"}};

    @Override
    public void register(final ApiServer server) {
        server.on("categories", r -> new JSONObject().put("_r", server.table("categories"))
                .put("b", server.table("brands")).put("l", server.table("locations"))
                .put("p", server.table("price_ranges")));
        server.on("featured", r -> {
            JSONObject p = r.params;
            JSONObject range = server.find("price_ranges", "i", p.optInt("p", -1));
            List<JSONObject> offers = new ArrayList<JSONObject>();
            JSONArray all = server.table("featured");
            for (int i = 0; i < all.length(); i++) {
                JSONObject offer = all.getJSONObject(i);
                if (in(p.optJSONArray("b"), offer.optInt("bi"))
                        && in(p.optJSONArray("l"), offer.optInt("loc"))
                        && (!p.has("c") || p.getInt("c") == offer.optInt("cat"))
                        && (range == null || offer.getInt("cp") >= range.getInt("min")
                                && offer.getInt("cp") < range.getInt("max"))) {
                    offers.add(offer);
                }
            }
            JSONArray sort = p.optJSONArray("s");
            for (int i = sort == null ? -1 : sort.length() - 1; i >= 0; i--) {
                offers.sort(comparator(sort.getJSONObject(i)));
            }
            JSONArray page = new JSONArray();
            int offset = p.optInt("o");
            for (int i = offset; i < Math.min(offers.size(), offset + p.optInt("n", 10)); i++) {
                JSONObject offer = new JSONObject(offers.get(i).toString());
                page.put(offer.put("ti", StaticFiles.url(offer.getString("ti"))));
            }
            return new JSONObject().put("_r", page).put("tc", offers.size());
        });
    }

    /** True when no ids are given or the id is among them. */
    private static boolean in(JSONArray ids, int id) throws JSONException {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.getInt(i) == id) {
                return true;
            }
        }
        return ids == null || ids.length() == 0;
    }

    private static Comparator<JSONObject> comparator(JSONObject sort) throws JSONException {
        String field = null;
        for (String[] s : SORTS) {
            if (s[0].equals(sort.getString("f"))) {
                field = s[1];
            }
        }
        final String key = field;
        Comparator<JSONObject> ascending = Comparator.comparingDouble(o -> o.optDouble(key));
        return "asc".equals(sort.getString("d")) ? ascending : ascending.reversed();
    }
}
