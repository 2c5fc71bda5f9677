/*
 * The API server stand-in's calls for the SDK core: the app-start event and device report, the
 * settings, device registration, the user's profile, points and money statistics.
 */
package com.valletra.stubs;

import org.json.JSONObject;

public final class CoreCalls implements ApiServer.Calls {

    @Override
    public void register(final ApiServer server) {
        // events and reports are kept whole, device snapshot included
        server.on("start", r -> {
            server.table("starts").put(r.body);
            return null;
        });
        server.on("report", r -> {
            server.table("reports").put(r.body);
            return null;
        });
        server.on("config", r -> null);
        server.on("device", r -> {
            String udid = String.valueOf(server.table("devices").length() + 1);
            server.table("devices").put(new JSONObject().put("u", udid).put("app", r.body.opt("app"))
                    .put("device", r.params.opt("device")));
            return new JSONObject().put("u", udid);
        });
        server.on("stats", r -> profile(server.user(r)));
        server.on("profile", r -> profile(server.user(r)));
        server.on("score", r -> {
            JSONObject user = server.user(r);
            user.put("p", user.optInt("p") + r.params.getInt("p"));
            user.put("tm", user.optInt("tm") + r.params.getInt("t"));
            return new JSONObject().put("p", user.getInt("p"));
        });
        server.on("money", r -> {
            server.table("money").put(new JSONObject().put("i", server.user(r).get("i"))
                    .put("c", r.params.getString("c")).put("a", r.params.getDouble("a")));
            return null;
        });
    }

    /** The user as the SDK's profile shows it: everything but the password. */
    static JSONObject profile(JSONObject user) throws org.json.JSONException {
        JSONObject profile = new JSONObject(user.toString());
        profile.remove("pw");
        return profile;
    }
}
