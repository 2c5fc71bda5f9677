package com.telbevio.sdk.activity;

import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.telbevio.sdk.ConfirmFlow;
import com.telbevio.sdk.IntentUtils;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SdkCore;
import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.SdkStart;
import com.telbevio.sdk.UserManager;
import com.valletra.stubs.ApiServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/**
 * A game with the SDK started anew against the API server stand-in (the points interval and
 * PersonalActivity's lists too), and user 1 (anna) signed in as UserManager does on a login answer.
 */
public abstract class SignedInSdk {
    protected ApiServer server;

    @Before
    public void startSdkAndSignIn() throws Exception {
        Object[][] fields = {{RequestDispatcher.class, "lastSendTime", new Time()},
                {RequestDispatcher.class, "pointsSendTimeout", 0}, {PersonalActivity.class, "countries", null}};
        for (Object[] f : fields) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
        server = new ApiServer();
        SdkStart.game(server);
        UserManager.getInstance().setUserId("1");
    }

    @After
    public void stopServer() throws InterruptedException {
        // Requests still in flight answer now, into this test's looper, which is cleared after it.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0, idle = 0; i < 1000 && idle < 5; i++, idle = pool.getActiveCount() == 0 ? idle + 1 : 0) {
            Thread.sleep(10);
        }
        server.stop();
        ((ConfirmFlow) SdkCore.getStore()).close();
    }

    static void await(BooleanSupplier done) {
        SdkCoreTest.await(done);
    }

    static View view(View parent, String id) {
        return parent.findViewById(IntentUtils.IntentResolver.getResourceId(parent.getContext(), "id", id));
    }

    static String text(View parent, String id) {
        return ((TextView) view(parent, id)).getText().toString();
    }
}
