/*
 * The API server stand-in's calls for one offer, of the home screen's or the featured ones: its
 * details, buying it with the signed-in user's points (refused when they are short), and the
 * reward code that the purchase gave.
 */
package com.valletra.stubs;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers an offer's details with its category name and no image, looking the offer up among the
 * home screen's offers and then the featured ones. Buying takes the offer's cost from the user's
 * points and adds a reward row with a random code and pin. A reward is answered only to the user
 * it belongs to.
 */
public final class OfferCalls implements ApiServer.Calls {

    private final Random random = new Random();

    @Override
    public void register(final ApiServer server) {
        server.on("offer", r -> {
            JSONObject offer = new JSONObject(offer(server, r).toString());
            JSONObject category = server.find("categories", "i", offer.optInt("cat", -1));
            offer.put("c", category == null ? new JSONArray() : new JSONArray().put(category.getString("n")));
            offer.remove("ti");
            return offer;
        });
        server.on("purchase", r -> {
            JSONObject user = server.user(r);
            JSONObject offer = offer(server, r);
            if (user.getInt("p") < offer.getInt("cp")) {
                throw new ApiServer.Failure(-263, "Not enough points: " + offer.getInt("cp") + " needed, "
                        + user.getInt("p") + " held");
            }
            user.put("p", user.getInt("p") - offer.getInt("cp"));
            JSONArray rewards = server.table("rewards");
            JSONObject reward = new JSONObject().put("i", rewards.length() + 1).put("u", user.get("i"))
                    .put("o", offer.get("i")).put("cd", String.format("%s-%04d-%04d",
                            offer.get("i"), random.nextInt(10000), random.nextInt(10000)))
                    .put("pn", String.format("%04d", random.nextInt(10000))).put("ed", offer.opt("ed"));
            rewards.put(reward);
            return new JSONObject().put("i", reward.get("i"));
        });
        server.on("code", r -> {
            JSONObject reward = server.find("rewards", "i", r.params.getInt("i"));
            if (reward == null || !reward.get("u").equals(server.user(r).get("i"))) {
                throw new ApiServer.Failure(-1, "No such reward");
            }
            return RewardsCalls.reward(server, reward);
        });
    }

    private static JSONObject offer(ApiServer server, ApiServer.Request r)
            throws org.json.JSONException, ApiServer.Failure {
        JSONObject offer = server.find("offers", "i", r.params.getInt("i"));
        offer = offer == null ? server.find("featured", "i", r.params.getInt("i")) : offer;
        if (offer == null) {
            throw new ApiServer.Failure(-1, "No such offer");
        }
        return offer;
    }
}
