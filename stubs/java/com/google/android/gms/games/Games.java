/*
 * Stand-in for Google Play game services: the service can't be had, so the player's achievements
 * and saved games are kept in memory for the session. Achievement changes are logged under the
 * tag "Achievements"; the screens are intents that the host would resolve.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Snapshots Snapshots = new Snapshots();

    private Games() {}

    public static final class Achievements {
        private static final String TAG = "Achievements";
        private static final Map<String, Integer> steps = new HashMap<String, Integer>();
        private static final Set<String> unlocked = new HashSet<String>();

        private Achievements() {}

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public static synchronized void increment(GoogleApiClient client, String id, int numSteps) {
            Integer done = steps.get(id);
            int total = (done == null ? 0 : done) + numSteps;
            steps.put(id, total);
            Log.i(TAG, "incremented " + id + " to " + total);
        }

        public static synchronized void unlock(GoogleApiClient client, String id) {
            Log.i(TAG, (unlocked.add(id) ? "unlocked " : "already unlocked ") + id);
        }
    }
}
