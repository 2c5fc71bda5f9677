/*
 * Tests the SDK core against a stub API server. Before each test the static singletons are reset,
 * the dispatcher is pointed at a fresh server and the SDK is initialised on a plain activity,
 * waiting until the device id is known. Tests cover initialisation, holding guest points back,
 * sending points twice, payload fields, server and client error codes, settings from the config
 * answer, profile caching and batch answers. await drives the paused main looper while real time
 * passes for server threads, and other test classes reuse it.
 */
package com.telbevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valletra.stubs.ApiServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private ApiServer server;
    private String baseUrl;
    private Activity game;
    /**
     * Set by the initialisation callback to the status it reports.
     */
    private final boolean[] completed = new boolean[1];

    /** Captures the one answer a request gets. */
    static final class Answer implements RequestCallback {
        BaseResponse success;
        BaseResponse failure;

        @Override
        public void onSuccess(BaseResponse response) {
            success = response;
        }

        @Override
        public void onFailure(BaseResponse response) {
            failure = response;
        }

        /**
         * True once either callback has run; await polls this to know when to stop.
         */
        boolean done() {
            return success != null || failure != null;
        }
    }

    @Before
    public void startGameWithSdk() throws Exception {
        // Runs before anything touches the SDK so state from an earlier test cannot leak into this
        // one.
        resetSingletons();
        server = new ApiServer();
        baseUrl = server.start();
        RequestDispatcher.setBaseUrl(baseUrl);
        game = Robolectric.setupActivity(Activity.class);
        TelbeVio.externalInitialize(game, status -> completed[0] = status);
        // Initialisation works in the background; waiting for the device id makes every test start
        // from a known device.
        await(() -> UdidManager.udid != null);
    }

    @After
    public void stopServer() {
        server.stop();
        ((ConfirmFlow) SdkCore.getStore()).close();
    }

    @Test
    public void initialisationCopiesFontsReportsStartRegistersDeviceAndCompletes() throws Exception {
        for (String font : new String[]{"plumbc__", "plumbc_b", "texgyreadventor_bold"}) {
            // Each font file must exist with more than 1000 bytes; a missing file has length 0 and
            // fails.
            assertTrue(font, new File(game.getFilesDir(), font).length() > 1000);
        }
        await(() -> server.table("starts").length() == 1);
        assertTrue(server.table("starts").getJSONObject(0).getJSONObject("dev").has("scr"));
        assertEquals(1, server.table("devices").length());
        assertEquals("1", SdkCore.getStore().getUdidStore(baseUrl).getUdid().udid);
        assertTrue(completed[0]);
    }

    @Test
    public void secondInitialisationIsRefused() {
        try {
            // setUp has already initialised the SDK, so a second call must throw
            // IllegalArgumentException.
            TelbeVio.externalInitialize(game, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void guestPointsAreHeldBackUntilAUserSignsIn() throws Exception {
        assertFalse(TelbeVio.isAuthorized());
        // Without a signed-in user the points are not sent and the server keeps 1500.
        assertFalse(TelbeVio.sendPoints(100, 60));
        assertEquals(1500, server.find("users", "i", "1").getInt("p"));

        UserManager.getInstance().setUserId("1");
        assertTrue(TelbeVio.isAuthorized());
        assertTrue(TelbeVio.sendPoints(0, 0));
        // The later send of zero points carries the 100 held back earlier: 1500 plus 100 gives
        // 1600.
        await(() -> server.find("users", "i", "1").optInt("p") == 1600);
    }

    @Test
    public void pointsSentAgainBeforeTheFirstAnswerAreCountedOnce() throws Exception {
        UserManager.getInstance().setUserId("1");
        Answer first = new Answer();
        Answer second = new Answer();
        assertTrue(RequestDispatcher.getInstance().sendPoints(100, 60, first));
        assertTrue(RequestDispatcher.getInstance().sendPoints(100, 60, second));
        await(() -> first.done() && second.done());
        // Both calls are accepted, and 1500 plus 100 for each call gives 1700, so neither send's
        // points are added twice.
        assertEquals(1700, server.find("users", "i", "1").getInt("p"));
    }

    @Test
    public void reportedHourIsTheHourOfTheDay() throws Exception {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        assertEquals(15, new ReportPayload(afternoon).getInt("dth"));
    }

    @Test
    public void serverErrorReachesOnFailureWithItsText() {
        Answer answer = send(new StatsRequest());
        assertNull(answer.success);
        // The server refuses stats without a signed-in user, and its code and text arrive
        // unchanged in onFailure.
        assertEquals(-262, answer.failure.getErrorCode());
        assertEquals("Sign in first", answer.failure.getErrorMessage());
    }

    @Test
    public void metaSettingsSwitchBaseUrlAndAdFlags() throws Exception {
        ApiServer other = new ApiServer();
        String otherUrl = other.start();
        // The config answer names another server under u and ad flags under ad: sh false turns ads
        // off, admp true turns the marketplace flag on.
        server.meta.put("u", otherUrl).put("ad", new JSONObject().put("sh", false).put("admp", true));
        Answer answer = new Answer();
        RequestDispatcher.getInstance().sendConfig(answer);
        await(answer::done);
        assertEquals(otherUrl, RequestDispatcher.getBaseUrl());
        assertFalse(SdkCore.getStore().getAdFlags().getShowAds());
        assertTrue(SdkCore.getStore().getAdFlags().getAdMarketplace());
        other.stop();
    }

    @Test
    public void withoutNetworkARequestFailsWithMinus260() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, send refuses at once, returns false and writes -260 into the
        // request itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        ConfigRequest request = new ConfigRequest();
        assertFalse(RequestDispatcher.getInstance().send(request));
        assertEquals(-260, request.getErrorCode());
    }

    @Test
    public void signedInProfileIsCachedAndGivesThePoints() {
        // -1 is returned while no profile has been fetched.
        assertEquals(-1, TelbeVio.getPoints());
        UserManager.getInstance().setUserId("2");
        Answer answer = new Answer();
        UserManager.getInstance().fetchProfile(answer);
        await(answer::done);
        assertEquals(300, TelbeVio.getPoints());
        // The user id set as the string 2 is read back as the number 2.
        assertEquals(2, RequestDispatcher.getCurrentUserId());
    }

    @Test
    public void batchAnswerHoldsEachPartUnderItsKey() {
        UserManager.getInstance().setUserId("1");
        StatsRequest stats = new StatsRequest();
        ProfileRequest profile = new ProfileRequest();
        ResponseWrapper wrapper = (ResponseWrapper) send(new BatchRequest(stats, profile)).success;
        // The batch answer is split per request: the stats part parses as a profile response with
        // the points, and the profile part carries the name.
        assertEquals(1500, ((GetProfileResponse) wrapper.parseChildFrom(stats)).getPoints());
        assertEquals("anna", ((GetProfileResponse) wrapper.parseChildFrom(profile)).getUsername());
    }

    @Test
    public void clientSideFailuresGetTheirCodes() throws Exception {
        UserManager.getInstance().setUserId("1");
        // An answer holding only p makes the client fail with -259; a base URL with nothing
        // listening gives -258, and one that is not a URL gives -257.
        server.on("stats", r -> new JSONObject().put("p", 1));
        assertEquals(-259, send(new StatsRequest()).failure.getErrorCode());
        ApiServer gone = new ApiServer();
        RequestDispatcher.setBaseUrl(gone.start());
        gone.stop();
        assertEquals(-258, send(new StatsRequest()).failure.getErrorCode());
        RequestDispatcher.setBaseUrl("no url");
        assertEquals(-257, send(new StatsRequest()).failure.getErrorCode());
    }

    /**
     * Sends a request with a fresh Answer, checks that the dispatcher accepted it and waits for
     * either callback.
     */
    private static Answer send(RequestSpec request) {
        Answer answer = new Answer();
        request.setCallback(answer);
        assertTrue(RequestDispatcher.getInstance().send(request));
        await(answer::done);
        return answer;
    }

    public static void await(BooleanSupplier done) {
        // Up to 1000 rounds of running the main looper's queued work and sleeping 10 ms, about ten
        // seconds, so answers from server threads can arrive and be posted back.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more so that a timeout fails with an assertion instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The SDK's singletons outlive a test in Robolectric's class loader: a test that starts the SDK calls this first. */
    @SuppressWarnings("unchecked")
    public static void resetSingletons() throws Exception {
        // Each listed static field is set back to null.
        Object[][] fields = {{SdkCore.class, "instance"}, {ManifestConfig.class, "instance"},
                {RequestDispatcher.class, "instance"}, {UserManager.class, "instance"},
                {UdidManager.class, "instance"}, {UdidManager.class, "udid"}, {LocaleLoader.class, "instance"},
                {LocaleResourcesFactory.class, "instance"}};
        for (Object[] f : fields) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The pending point and time counters return to zero so points held by an earlier test are
        // not sent.
        for (String counter : new String[]{"pendingPoints", "pendingTime"}) {
            Field field = RequestDispatcher.class.getDeclaredField(counter);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
        Field lastSend = RequestDispatcher.class.getDeclaredField("lastSendTime");
        lastSend.setAccessible(true);
        // The last send time gets a new Time object rather than null.
        lastSend.set(null, new android.text.format.Time());
        Field registry = RequestDispatcher.CallbackRegistry.class.getDeclaredField("registry");
        registry.setAccessible(true);
        // Callback lists registered by an earlier test are emptied while the map and its keys
        // stay.
        for (List<?> callbacks : ((java.util.Map<?, List<?>>) registry.get(null)).values()) {
            callbacks.clear();
        }
    }
}
