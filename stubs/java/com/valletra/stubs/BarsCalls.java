/*
 * The API server stand-in's calls for the SDK's in-game bars: the user's level, the highest of the
 * levels in bars.json whose points the user has reached.
 */
package com.valletra.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BarsCalls implements ApiServer.Calls {

    @Override
    public void register(final ApiServer server) {
        server.on("level", r -> {
            int points = server.user(r).optInt("p");
            JSONArray levels = server.table("levels");
            int level = 0;
            for (int i = 0; i < levels.length(); i++) {
                if (points >= levels.getJSONObject(i).getInt("p")) {
                    level = Math.max(level, levels.getJSONObject(i).getInt("l"));
                }
            }
            return new JSONObject().put("l", level);
        });
    }
}
