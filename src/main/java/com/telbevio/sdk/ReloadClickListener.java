/*
 * A click listener bound to one MoPubBrowser; each click reloads the browser's web view, which it
 * fetches through the static getWebView accessor.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.external.common.MoPubBrowser;

public final class ReloadClickListener
    implements android.view.View.OnClickListener
{

    private MoPubBrowser browser;

    public ReloadClickListener(MoPubBrowser browser)
    {
        this.browser = browser;
    }

    @Override
    public final void onClick(View view)
    {
        MoPubBrowser.getWebView(browser).reload();
    }
}
