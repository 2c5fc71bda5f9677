/*
 * Stand-in for the Facebook Android SDK 3.x Request: the Graph API's "me" of an open session,
 * answered from the session's account (Session.ACCOUNT) on the main thread.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public final class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** A closed or missing session gets no user. */
    public void executeAsync() {
        // The user is built from the fixed account string, not fetched over the network from the
        // Graph API as the real SDK does, and the Response passed on carries no data or error.
        final GraphUser user = session != null && session.isOpened() ? new User(Session.ACCOUNT) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(user, new Response());
            }
        });
    }

    private static final class User implements GraphUser {
        private final JSONObject json;

        User(String json) {
            try {
                this.json = new JSONObject(json);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Object getProperty(String name) {
            return json.opt(name);
        }

        @Override
        public String getName() {
            return json.optString("name", null);
        }

        @Override
        public String getFirstName() {
            return json.optString("first_name", null);
        }

        @Override
        public String getLastName() {
            return json.optString("last_name", null);
        }

        @Override
        public String getBirthday() {
            return json.optString("birthday", null);
        }
    }
}
