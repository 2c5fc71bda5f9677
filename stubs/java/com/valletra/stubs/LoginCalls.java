/*
 * The API server stand-in's calls for signing in: registration (a taken e-mail is refused), sign-in
 * (a wrong password is refused), the account info of the signed-in user and the assist link of an
 * account. What a new account starts with and the assist link come from login.json.
 */
package com.valletra.stubs;

import org.json.JSONObject;

public final class LoginCalls implements ApiServer.Calls {

    @Override
    public void register(final ApiServer server) {
        server.on("register", r -> {
            String email = r.params.getString("e");
            if (server.find("users", "e", email) != null) {
                throw new ApiServer.Failure(-268435477, "This e-mail is already registered.");
            }
            JSONObject user = new JSONObject(server.table("signup").getJSONObject(0).toString());
            String name = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
            user.put("i", String.valueOf(server.table("users").length() + 1)).put("e", email)
                    .put("pw", r.params.getString("pw")).put("uan", name).put("dn", name);
            server.table("users").put(user);
            return new JSONObject().put("i", user.get("i"));
        });
        server.on("login", r -> {
            JSONObject user = account(server, r.params.getString("e"));
            if (!user.getString("pw").equals(r.params.optString("pw"))) {
                throw new ApiServer.Failure(-261, null);
            }
            return new JSONObject().put("i", user.get("i"));
        });
        server.on("info", r -> {
            JSONObject user = server.user(r);
            return new JSONObject().put("dn", user.opt("dn")).put("a", user.opt("a")).put("im", user.opt("im"));
        });
        server.on("assist", r -> new JSONObject().put("u",
                server.table("assist").getJSONObject(0).getString("u") + account(server, r.params.optString("e")).get("i")));
    }

    /** The account of that e-mail; an unknown one is refused with the code the SDK reads as such. */
    private static JSONObject account(ApiServer server, String email) throws ApiServer.Failure {
        JSONObject user = server.find("users", "e", email);
        if (user == null) {
            throw new ApiServer.Failure(-268435477, null);
        }
        return user;
    }
}
