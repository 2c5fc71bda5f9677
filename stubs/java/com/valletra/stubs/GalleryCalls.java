/*
 * The API server stand-in's calls for the SDK's offers gallery and game screen (gallery.json):
 * the gallery's offers, and one game's details with its products and their links.
 */
package com.valletra.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GalleryCalls implements ApiServer.Calls {

    @Override
    public void register(final ApiServer server) {
        server.on("gallery", r -> {
            JSONArray offers = new JSONArray(server.table("gallery").toString());
            for (int i = 0; i < offers.length(); i++) {
                offers.getJSONObject(i).put("u", StaticFiles.url(offers.getJSONObject(i).getString("u")));
            }
            return new JSONObject().put("o", offers);
        });
        server.on("game", r -> {
            JSONObject game = server.find("gameDetails", "i", r.params.opt("i"));
            if (game == null) {
                throw new ApiServer.Failure(-268435479, null);
            }
            return game;
        });
    }
}
