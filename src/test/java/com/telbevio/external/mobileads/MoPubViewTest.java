/*
 * Tests the banner view under Robolectric from request to callbacks. Each test starts the game
 * against a stub API server, points the ad manager at a stub ad server, puts a view for unit
 * sdk-banner on screen and records every listener callback in one list. loadTheAd starts a request
 * and waits for the creative to become the view's only child. The tests then check the query the
 * ad server got, impression and click counting, server settings that turn ads off or put the SDK
 * banner in place of a failed ad, and the timeout path.
 */
package com.telbevio.external.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.webkit.WebViewClient;

import com.telbevio.external.common.MoPubBrowser;
import com.telbevio.sdk.AdErrorCode;
import com.telbevio.sdk.AdManager;
import com.telbevio.sdk.BaseResponse;
import com.telbevio.sdk.RequestCallback;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SdkCoreTest;
import com.telbevio.sdk.SdkStart;
import com.telbevio.sdk.ThirdPartyAdapter;
import com.telbevio.sdk.ui.Banner;
import com.valletra.stubs.AdServer;
import com.valletra.stubs.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoPubViewTest {
    private ApiServer api;
    private AdServer ads;
    private Activity app;
    private MoPubView view;
    /**
     * Callbacks in arrival order: the strings loaded and clicked, or the AdErrorCode of a failure,
     * so one equality check covers which callbacks ran and how often.
     */
    private final List<Object> events = new ArrayList<Object>();

    @Before
    public void putTheAdViewOnAScreen() throws Exception {
        api = new ApiServer();
        app = SdkStart.game(api);
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ads = new AdServer();
        AdManager.setServerUrl(ads.url());
        view = new MoPubView(app);
        view.setAdUnitId("sdk-banner");
        view.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView v) {
                events.add("loaded");
            }

            @Override
            public void onBannerFailed(MoPubView v, AdErrorCode errorCode) {
                events.add(errorCode);
            }

            @Override
            public void onBannerClicked(MoPubView v) {
                events.add("clicked");
            }
        });
        app.setContentView(view);
    }

    @After
    public void stopServers() {
        ads.stop();
        api.stop();
    }

    private BaseHtmlWebView loadTheAd() {
        assertTrue(view.loadAd());
        // The view should gain exactly one child, the creative's web view; if it never does, await
        // fails the test after its time limit.
        SdkCoreTest.await(() -> view.getChildCount() == 1);
        return (BaseHtmlWebView) view.getChildAt(0);
    }

    @Test
    public void theAdIsAskedForWithItsParametersShownAndItsImpressionCounted() {
        view.setKeywords("snow,winter");
        // The operator string is expected back split into its first three digits as mcc and the
        // remaining three as mnc.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("310260");
        BaseHtmlWebView creative = loadTheAd();
        Map<String, String> request = ads.requests.get(0);
        assertEquals("sdk-banner", request.get("id"));
        assertEquals("snow,winter", request.get("q"));
        assertEquals("1.0", request.get("nv"));
        assertEquals("p", request.get("o"));
        assertEquals("3", request.get("ct"));
        assertEquals("310", request.get("mcc"));
        assertEquals("260", request.get("mnc"));
        assertTrue(shadowOf(creative).getLastLoadDataWithBaseURL().data.contains("Snow Kingdom: play and earn rewards"));
        // The impression call follows the load, so it is awaited rather than checked at once.
        SdkCoreTest.await(() -> ads.count("/m/imp") == 1);
        assertEquals(List.of("loaded"), events);
    }

    @Test
    public void aTapOnTheAdOpensTheBrowserAndIsCountedButALinkFollowedAloneIsNot() {
        BaseHtmlWebView creative = loadTheAd();
        WebViewClient client = shadowOf(creative).getWebViewClient();
        String landing = ads.url() + "/landing?id=sdk-banner";
        // A link followed without a prior tap is swallowed: the client reports it handled, yet no
        // activity starts.
        assertTrue(client.shouldOverrideUrlLoading(creative, landing));
        assertNull(shadowOf(app).getNextStartedActivity());

        // An up event on the creative counts as a tap, so the same link now opens the browser
        // activity with the URL as an extra.
        creative.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        client.shouldOverrideUrlLoading(creative, landing);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(MoPubBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(landing, browser.getStringExtra(MoPubBrowser.URL));
        SdkCoreTest.await(() -> ads.count("/m/click") == 1);
        assertEquals(List.of("loaded", "clicked"), events);
    }

    @Test
    public void serverSettingsTurnAdsOffOrLeaveTheSdkBannerInPlaceOfAFailedAd() throws Exception {
        // With sh false, loadAd refuses at once and no ad request reaches the server.
        applyServerAdSettings(new JSONObject().put("sh", false));
        assertFalse(view.loadAd());
        assertEquals(0, ads.count("/m/ad"));

        // With bfsh true and an unknown unit, the failure is reported as NO_FILL and the SDK's own
        // banner takes the child slot, loading the banner page for that unit.
        applyServerAdSettings(new JSONObject().put("bfsh", true));
        view.setAdUnitId("no-such-unit");
        assertTrue(view.loadAd());
        SdkCoreTest.await(() -> view.getChildAt(0) instanceof Banner);
        assertEquals(List.of(AdErrorCode.NO_FILL), events);
        Banner banner = (Banner) view.getChildAt(0);
        assertEquals(ads.url() + "/m/banner?id=no-such-unit", shadowOf(banner).getLastLoadedUrl());
        // The fallback banner's impression is counted only once its page finishes, which the test
        // signals by hand.
        shadowOf(banner).getWebViewClient().onPageFinished(banner, shadowOf(banner).getLastLoadedUrl());
        SdkCoreTest.await(() -> ads.count("/m/imp") == 1);
    }

    /**
     * Puts the ad settings into the stub server's meta answer and waits for a config request to
     * succeed; a failed request leaves answered false, so the wait fails the test.
     */
    private void applyServerAdSettings(JSONObject ad) throws Exception {
        api.meta.put("ad", ad);
        boolean[] answered = new boolean[1];
        RequestDispatcher.getInstance().sendConfig(new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                answered[0] = true;
            }

            @Override
            public void onFailure(BaseResponse response) {
            }
        });
        SdkCoreTest.await(() -> answered[0]);
    }

    @Test
    public void anAdLaterThanTheTimeoutFailsWithNetworkTimeoutAndIsNotShownWhenItComes() throws Exception {
        ads.delay = 1500;
        assertTrue(view.loadAd());
        // Advancing the main looper by the adapter's timeout fires the timeout before the delayed
        // answer can arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ThirdPartyAdapter.TIMEOUT));
        assertEquals(List.of(AdErrorCode.NETWORK_TIMEOUT), events);
        // Real time passes so the late answer can come back; idling then runs whatever it posted,
        // and the view must still be empty with no second callback.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.getChildCount());
        assertEquals(List.of(AdErrorCode.NETWORK_TIMEOUT), events);
    }
}
