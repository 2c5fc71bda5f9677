/*
 * The API server stand-in's calls for the SDK's home screen, from home.json: the most popular ("pop")
 * offers, and the games; their images ("ti") are served by StaticFiles.
 */
package com.valletra.stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeCalls implements ApiServer.Calls {

    /** How many offers the popular slider holds. */
    private static final int POPULAR = 5;

    @Override
    public void register(final ApiServer server) {
        server.on("popular", r -> {
            List<JSONObject> offers = withImages(server.table("offers"));
            offers.sort(Comparator.comparingInt((JSONObject offer) -> offer.optInt("pop")).reversed());
            return new JSONObject().put("_r", new JSONArray(offers.subList(0, Math.min(POPULAR, offers.size()))))
                    .put("tc", offers.size());
        });
        server.on("games", r -> new JSONObject().put("_r", new JSONArray(withImages(server.table("games")))));
    }

    /** Copies of the rows whose "ti" is the URL of their image. */
    private static List<JSONObject> withImages(JSONArray rows) throws JSONException {
        List<JSONObject> copies = new ArrayList<JSONObject>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
            copies.add(row.put("ti", StaticFiles.url(row.getString("ti"))));
        }
        return copies;
    }
}
