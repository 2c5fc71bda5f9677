/*
 * The API server stand-in's call for the SDK's leaderboard: its users ranked by points, each with
 * the name and avatar their profile shows.
 */
package com.valletra.stubs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LeadersCalls implements ApiServer.Calls {

    @Override
    public void register(final ApiServer server) {
        server.on("leaders", r -> {
            JSONArray users = server.table("users");
            List<JSONObject> ranked = new ArrayList<JSONObject>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                ranked.add(new JSONObject().put("n", user.optString("dn", user.optString("uan")))
                        .putOpt("a", user.opt("a")).put("p", user.optInt("p")));
            }
            ranked.sort((a, b) -> b.optInt("p") - a.optInt("p"));
            return new JSONObject().put("_r", new JSONArray(ranked));
        });
    }
}
