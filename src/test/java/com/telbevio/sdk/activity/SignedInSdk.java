package com.telbevio.sdk.activity;

import android.app.Activity;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.telbevio.sdk.ConfirmFlow;
import com.telbevio.sdk.IntentUtils;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SdkCore;
import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.UserManager;
import com.valletra.stubs.ApiServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * A game with the SDK started anew against the API server stand-in, and user 1 (anna) signed in
 * as UserManager does on a login answer.
 */
public abstract class SignedInSdk {
    protected ApiServer server;

    @Before
    public void startSdkAndSignIn() throws Exception {
        resetSingletons();
        server = new ApiServer();
        RequestDispatcher.setBaseUrl(server.start());
        TelbeVio.externalInitialize(Robolectric.setupActivity(Activity.class), null);
        await(() -> SdkCore.getStore().getUdidStore(RequestDispatcher.getBaseUrl()).getUdid() != null);
        UserManager.getInstance().setUserId("1");
    }

    @After
    public void stopServer() {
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

    /** Beside the core's singletons: the points interval and PersonalActivity's lists. */
    private static void resetSingletons() throws Exception {
        SdkCoreTest.resetSingletons();
        Object[][] fields = {{RequestDispatcher.class, "lastSendTime", new Time()},
                {RequestDispatcher.class, "pointsSendTimeout", 0}, {PersonalActivity.class, "countries", null}};
        for (Object[] f : fields) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
    }
}
