/*
 * Drives the in-app browser activity under Robolectric against a local ad server. It opens a
 * landing page and follows a link, then checks that the back and forward icons follow the web
 * history. It uses back, forward and reload, and shows that a market link is handed to another app
 * and closes the browser. The shadow web view loads nothing itself, so history entries and
 * page-finished calls are pushed by hand in load order.
 */
package com.telbevio.external.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valletra.stubs.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MoPubBrowserTest {

    @Test
    public void backForwardAndReloadWorkAndAMarketLinkLeavesTheApp() throws Exception {
        AdServer ads = new AdServer();
        String landing = ads.url() + "/landing?id=sdk-banner";
        String next = ads.url() + "/m/banner?id=sdk-banner";
        MoPubBrowser browser = Robolectric.buildActivity(MoPubBrowser.class,
                new Intent().putExtra(MoPubBrowser.URL, landing)).setup().get();
        WebView page = MoPubBrowser.getWebView(browser);
        ShadowWebView shadow = shadowOf(page);
        WebViewClient client = shadow.getWebViewClient();
        assertEquals(landing, shadow.getLastLoadedUrl());
        // The shadow keeps no history of its own; pushing the landing page first gives back
        // navigation somewhere to return to.
        shadow.pushEntryToHistory(landing);
        // False means the client lets the web view load an ordinary http link itself.
        assertFalse(client.shouldOverrideUrlLoading(page, next));
        shadow.pushEntryToHistory(next);
        // Icons are refreshed when a page finishes: with two entries and the newest current, back
        // is active and forward shows its unright icon.
        client.onPageFinished(page, next);
        assertEquals(icon(browser, "browser_left_arrow"), shadowOf(MoPubBrowser.getBackButton(browser).getDrawable()).getCreatedFromResId());
        assertEquals(icon(browser, "browser_unright_arrow"), shadowOf(MoPubBrowser.getForwardButton(browser).getDrawable()).getCreatedFromResId());

        MoPubBrowser.getBackButton(browser).performClick();
        assertEquals(landing, page.getUrl());
        MoPubBrowser.getForwardButton(browser).performClick();
        assertEquals(next, page.getUrl());
        ((ViewGroup) MoPubBrowser.getBackButton(browser).getParent()).getChildAt(2).performClick();
        assertEquals(1, shadow.getReloadInvocations());

        String market = "market://details?id=com.valletra.hoh3";
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        // Registering a store activity for this exact intent lets the market link resolve to
        // another app.
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        assertTrue(client.shouldOverrideUrlLoading(page, market));
        assertEquals(market, shadowOf(browser).getNextStartedActivity().getDataString());
        assertTrue(browser.isFinishing());
        ads.stop();
    }

    private static int icon(MoPubBrowser browser, String name) {
        return browser.getResources().getIdentifier(name, "drawable", browser.getPackageName());
    }
}
