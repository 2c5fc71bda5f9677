/*
 * The API server stand-in's calls for the SDK's rewards: the signed-in user's rewards (the codes
 * their purchases got, each a row of table "rewards" over the offer it was bought from), a page at
 * a time and filtered.
 */
package com.valletra.stubs;

import java.time.LocalDate;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RewardsCalls implements ApiServer.Calls {

    /** The filters by index: all, still valid, expired. */
    private static final int VALID = 1, EXPIRED = 2;

    @Override
    public void register(final ApiServer server) {
        server.on("rewards", r -> {
            String user = server.user(r).getString("i");
            int offset = r.params.getInt("o"), count = r.params.getInt("l"), filter = r.params.optInt("f");
            JSONArray rows = server.table("rewards"), page = new JSONArray();
            int found = 0;
            for (int i = 0; i < rows.length(); i++) {
                JSONObject reward = reward(server, rows.getJSONObject(i));
                if (user.equals(reward.optString("u")) && (filter != VALID || !expired(reward))
                        && (filter != EXPIRED || expired(reward)) && found++ >= offset && page.length() < count) {
                    page.put(reward);
                }
            }
            return new JSONObject().put("_r", page).put("tc", found);
        });
    }

    /**
     * The offer the reward was bought from ("o"), with the reward's own fields over it and the URL
     * of its image.
     */
    static JSONObject reward(ApiServer server, JSONObject row) throws JSONException {
        JSONObject offer = server.find("offers", "i", row.opt("o"));
        offer = offer == null ? server.find("featured", "i", row.opt("o")) : offer;
        JSONObject reward = new JSONObject(offer == null ? "{}" : offer.toString());
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            reward.put(key, row.get(key));
        }
        return reward.has("ti") ? reward.put("ti", StaticFiles.url(reward.getString("ti"))) : reward;
    }

    private static boolean expired(JSONObject reward) {
        JSONObject date = reward.optJSONObject("ed");
        return date != null && LocalDate.of(date.optInt("y"), date.optInt("m"), date.optInt("d")).isBefore(LocalDate.now());
    }
}
