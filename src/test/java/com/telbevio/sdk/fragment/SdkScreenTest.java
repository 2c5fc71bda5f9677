/*
 * Base for screen tests. Before each test it resets the SDK singletons, starts a new ApiServer,
 * points RequestDispatcher at it and initialises the SDK on a bare FragmentActivity, waiting for
 * the init callback. Subclasses then add the top menu with openMenu and act through view, text,
 * type and click. These look ids up by name in whatever activity screen holds at the time.
 */
package com.telbevio.sdk.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.TelbeVio;
import com.valletra.stubs.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An SDK screen started with the SDK initialised against the API server stand-in, and what a user
 * does on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkScreenTest {
    protected ApiServer server;
    protected FragmentActivity screen;
    protected TopMenuFragment menu;

    @Before
    public void startSdk() throws Exception {
        // Singletons are reset before the server starts, so nothing from an earlier test's user or
        // URL carries over.
        SdkCoreTest.resetSingletons();
        server = new ApiServer();
        RequestDispatcher.setBaseUrl(server.start());
        screen = Robolectric.setupActivity(FragmentActivity.class);
        // A one-element array lets the callback lambda set a flag the await can read.
        final boolean[] ready = new boolean[1];
        TelbeVio.externalInitialize(screen, status -> ready[0] = true);
        await(() -> ready[0]);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void openMenu() {
        menu = new TopMenuFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commit();
        // Pending transactions are executed at once, so the menu's views can be found right after
        // this returns.
        screen.getSupportFragmentManager().executePendingTransactions();
        idle();
    }

    protected View view(String id) {
        return screen.findViewById(IntentResolver.getResourceId(screen, "id", id));
    }

    protected String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void click(String id) {
        // performClick returns false when no listener handled the click, and the assertion names
        // the id that failed.
        assertTrue(id, view(id).performClick());
        idle();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, so a click's posted work has run before the
        // test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier done) {
        SdkCoreTest.await(done);
    }
}
