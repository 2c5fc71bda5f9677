/*
 * The API server stand-in's calls for the SDK's flyer widgets: a flyer and a card by id, and the
 * code a flyer's user submits (flyers.json). A signed-in user's code answers with its reward, a
 * guest's with an account opened for the guest holding the code's points; no code clears the
 * entry and answers nothing.
 */
package com.valletra.stubs;

import org.json.JSONObject;

public final class FlyersCalls implements ApiServer.Calls {

    @Override
    public void register(final ApiServer server) {
        server.on("flyer", r -> row(server, "flyers", r));
        server.on("card", r -> {
            JSONObject card = new JSONObject(row(server, "cards", r).toString());
            return card.put("u", StaticFiles.url(card.getString("u")));
        });
        server.on("submit", r -> {
            String code = r.params.optString("c", null);
            if (code == null) {
                return null;
            }
            JSONObject found = server.find("codes", "c", code);
            if (found == null) {
                throw new ApiServer.Failure(-1, "Unknown code");
            }
            if (r.body.has("sid")) {
                server.user(r);
                return new JSONObject().put("i", found.get("i")).put("cd", found.get("cd")).put("pn", found.get("pn"));
            }
            String id = String.valueOf(server.table("users").length() + 1);
            server.table("users").put(new JSONObject().put("i", id).put("e", r.params.optString("e", ""))
                    .put("uan", "guest" + id).put("p", found.getInt("v")));
            return new JSONObject().put("e", id).put("v", found.getInt("v"));
        });
    }

    private static JSONObject row(ApiServer server, String table, ApiServer.Request r) throws ApiServer.Failure {
        JSONObject row = server.find(table, "i", r.params.opt("i"));
        if (row == null) {
            throw new ApiServer.Failure(-1, "Unknown " + table);
        }
        return row;
    }
}
