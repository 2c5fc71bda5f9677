/*
 * The API server stand-in's calls for the SDK's language packs, from the languages in
 * language.json: the language of a device's language (1, the built-in one, when there is none),
 * the language to set up then (the first listed), and a language's pack version, with where the
 * pack is unless it is the built-in language.
 * Each pack is built from the plain files in packs/<p>/ (StaticFiles).
 */
package com.valletra.stubs;

import org.json.JSONObject;

public final class LanguageCalls implements ApiServer.Calls {

    @Override
    public void register(final ApiServer server) {
        server.on("language", r -> {
            JSONObject language = server.find("languages", "l", r.params.getString("l"));
            return new JSONObject().put("_l", language == null ? 1 : language.getInt("i"));
        });
        server.on("languages", r -> new JSONObject().put("_l", server.table("languages").getJSONObject(0).getInt("i")));
        server.on("pack", r -> {
            JSONObject language = server.find("languages", "i", r.params.getInt("i"));
            if (language == null) {
                throw new ApiServer.Failure(-1, "No language " + r.params.getInt("i"));
            }
            // the built-in language has no pack to download
            return new JSONObject().put("v", language.getInt("v"))
                    .put("u", language.has("p") ? StaticFiles.url("packs/" + language.getString("p") + ".zip") : null);
        });
    }
}
