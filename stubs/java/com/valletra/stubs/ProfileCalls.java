/*
 * The API server stand-in's calls for the SDK's personal profile: the countries with their cities
 * (profile.json) and the languages (the language area's table) that the profile picks from, saving
 * the profile's fields, and the avatar upload (served back by StaticFiles).
 */
package com.valletra.stubs;

import java.util.Base64;

import org.json.JSONObject;

public final class ProfileCalls implements ApiServer.Calls {

    @Override
    public void register(final ApiServer server) {
        server.on("countries", r -> new JSONObject().put("r", server.table("countries")));
        server.on("languagelist", r -> new JSONObject().put("r", server.table("languages")));
        server.on("update", r -> {
            JSONObject user = server.user(r);
            for (String key : new String[]{"uan", "n", "s", "g", "b", "o", "c", "f"}) {
                user.putOpt(key, r.params.opt(key));
            }
            return null;
        });
        server.on("avatar", r -> {
            JSONObject user = server.user(r);
            String url = StaticFiles.put("avatars/" + user.getString("i") + "-" + System.nanoTime() + "." + r.params.getString("ty"),
                    Base64.getMimeDecoder().decode(r.params.getString("d")));
            user.put("a", url).put("im", url);
            return new JSONObject().put("a", url).put("im", url).put("dn", user.opt("dn"));
        });
    }
}
