package com.telbevio.sdk.locale;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.MenuInflater;

import com.telbevio.sdk.LocalizedContextWrapper;
import com.telbevio.sdk.LocalizedMenuInflater;

/**
 * Base of the SDK's screens: their resources, menus and inflated layouts come from the language
 * pack that LocaleLoader has loaded.
 */
public class LocalizedActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(new LocalizedContextWrapper(base));
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new LocalizedMenuInflater(this);
    }

    /** The action bar, as the SDK's screens reach it. */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
