/*
 * Stand-in for the Facebook Android SDK 3.x Session. Facebook's sign-in service can't be had: the
 * device counts as signed in to one Facebook account, ACCOUNT, and opening a session opens it at
 * once, with no login screen.
 */
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Session {
    /** The Facebook account of this device, as the Graph API shows its "me". */
    static final String ACCOUNT = "{\"id\":\"100004\",\"email\":\"mia.lind@example.com\",\"name\":\"Mia Lind\","
            + "\"first_name\":\"Mia\",\"last_name\":\"Lind\",\"gender\":\"female\",\"birthday\":\"07/21/1992\"}";

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private SessionState state = SessionState.CLOSED;

    private Session() {
    }

    /** Opens the active session and tells the callback on the main thread. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
        final Session session = new Session();
        session.state = SessionState.OPENED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(session, session.state, null);
            }
        });
        return session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }
}
