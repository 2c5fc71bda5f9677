/*
 * Singleton that boots the SDK and then keeps the device id and locale current on the main thread.
 * init copies bundled raw files to storage and caches the app version, Android id and WebView user
 * agent in static fields. It then creates the local store, starts the request dispatcher, reads
 * manifest settings, sends an app-start event, restores the locale loader's state and asks
 * UdidManager for the device id, with itself as the callback. Once the id is ready, a handler
 * message picks the locale and schedules a device-id refresh, which then repeats every 24 hours.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ядро SDK.
 */
public final class SdkCore implements Handler.Callback, TelbeVio.SdkInitializer, UdidManager.UdidCallback,
        LocaleLoader.LoaderListener {

    /**
     * These two message codes are only compared against each other in handleMessage.
     */
    private static final int MSG_FETCH_SOCIALS_USER_LOCALE = 18900;
    private static final int MSG_FETCH_UDID = 18901;
    /**
     * 24 hours in milliseconds (24*60*60*1000 = 86,400,000), used both as the refresh period and
     * to compute the first delay.
     */
    private static final long CACHE_TIMEOUT = 86400000L;

    private static SdkCore instance;

    /**
     * These are static so the getters work without the instance; all of them stay null until init
     * runs.
     */
    private static LocalDataStore store;
    private static String appVersion;
    private static String androidId;
    private static String userAgent;

    private Context context;
    /**
     * The handler is bound to the main looper, so handleMessage runs on the UI thread whichever
     * thread posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    private boolean initialized = false;

    private SdkCore() {
    }

    /**
     * Get instance of {@code SdkCore}
     *
     * @return SdkCore
     */
    public synchronized static SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }

        return instance;
    }

    /**
     * Initializes the SDK.
     *
     * @param context  контекст
     * @param listener notified when initialization has completed, may be null
     * @return this initializer
     */
    public TelbeVio.SdkInitializer init(Context context, TelbeVio.OnSdkInitializerListener listener) {
        this.context = context;

        // copy raw resources to filesystem
        String[] rawNames = {"plumbc__", "plumbc_b", "texgyreadventor_bold"};
        Resources resources = context.getResources();
        // Each named raw resource is written to the file that getResourceFile gives for that name;
        // a failed copy is logged and init carries on.
        for (String rawName : rawNames) {
            InputStream stream = resources.openRawResource(
                    IntentUtils.IntentResolver.getResourceId(context, "raw", rawName));
            try {
                IntentUtils.IntentResolver.copyStream(stream,
                        new FileOutputStream(IntentUtils.IntentResolver.getResourceFile(context, rawName)));
            } catch (IOException e) {
                Log.e("RawResourcesManager", "Unable to copy resource: " + rawName + ", exception: " + e.toString());
            }
        }

        appVersion = readAppVersion(context);
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A throwaway WebView is built only to read the default user agent string.
        WebView web = new WebView(context);
        userAgent = web.getSettings().getUserAgentString();

        // The store must exist before requestUdid below, which reads SdkCore.getStore().
        store = ConfirmFlow.createStore(context);

        // init RequestDispatcher
        RequestDispatcher.getInstance().init(context);

        // ManifestConfig is a singleton, and loadMetaData throws IllegalArgumentException once an
        // app id is already loaded, so init can succeed only once per process.
        ManifestConfig cfg = ManifestConfig.getInstance().loadMetaData(context);
        if (cfg.getAppId() == null) {
            throw new IllegalStateException("Please be sure you have specified application id got from Example Corp."
                    + " as android:name=\"com.telbevio.sdk.applicationId\" in AndroidManifest.xml");
        }

        RequestDispatcher.getInstance().send(new AppStartEvent());

        // LocaleLoader

        LocaleLoader loader = LocaleLoader.getInstance();
        String localePrefix = LocalFileStore.getStorageDir();

        // The storage dir must be non-empty, since its last character is read; a missing slash is
        // appended, so "locales" becomes "locales/".
        char lastc = localePrefix.charAt(localePrefix.length() - 1);
        // The prefix, language id and pack version are set together under the LocaleLoader class
        // lock.
        synchronized (LocaleLoader.class) {
            loader.storagePrefix = localePrefix;
            if (lastc != '/') {
                loader.storagePrefix = loader.storagePrefix + '/';
            }
            // loadState gives the language id at index 0 and the pack version at index 1.
            int[] state = loader.loadState();
            loader.languageId = state[0];
            loader.packVersion = state[1];
        }

        // fetching udid
        UdidManager udidMgr = UdidManager.getInstance();
        // When an id is already stored, this calls onUdidReady before returning, so the locale
        // message can be queued during init.
        udidMgr.requestUdid(context, this);

        initialized = true;

        // Success is reported here, before the asynchronous device-id fetch and locale load have
        // finished.
        if (listener != null) {
            listener.onSdkInitCompleted(true);
        }

        return this;
    }

    /**
     * @return true once initialization has completed
     */
    @Override
    public boolean wasInitialized() {
        return initialized;
    }

    @Override
    public boolean handleMessage(Message message) {
        Context ctx = context;

        switch (message.what) {
            case MSG_FETCH_SOCIALS_USER_LOCALE:

                LocaleLoader loader = LocaleLoader.getInstance();

                if (!TelbeVio.isAuthorized()) {
                    new LanguageSelectorThread(ctx, this).start(); // locale selector for guest users
                } else {
                    loader.loadLocale(ctx, loader.languageId, this); // automatically for social user.
                }

                // The delay is 24 hours minus the time since the last social update. Updated 6 h
                // ago gives 18 h (64,800,000 ms); 30 h ago gives -6 h, which is clamped to 0 so
                // the refresh runs at once.
                long nextFetch = CACHE_TIMEOUT
                        - (System.currentTimeMillis() - store.getUdidStore(RequestDispatcher.getBaseUrl())
                                .getSocialUpdateTime());

                if (nextFetch < 0) {
                    nextFetch = 0;
                }

                handler.sendEmptyMessageDelayed(MSG_FETCH_UDID, nextFetch);

                break;

            case MSG_FETCH_UDID:

                UdidManager udidMgr = UdidManager.getInstance();
                // A null callback means a periodic refresh never re-triggers the locale step.
                udidMgr.fetchUdidAsync(ctx, null);

                // The message re-posts itself, so after the first refresh the id is fetched again
                // every 24 hours for the life of the process.
                handler.sendEmptyMessageDelayed(MSG_FETCH_UDID, CACHE_TIMEOUT);

                break;

            default:
                break;
        }

        // Every message is reported as handled, including unknown codes.
        return true;
    }

    /*
     * @see com.telbevio.sdk.UdidManager$UdidCallback#onUdidReady()
     */
    @Override
    public void onUdidReady() {
        // Posting instead of acting here moves the locale work onto the main thread, whichever
        // thread reports the id.
        handler.sendEmptyMessage(MSG_FETCH_SOCIALS_USER_LOCALE);
    }

    /**
     * Get LocalDataStore instance
     *
     * @return LocalDataStore instance
     */
    public static LocalDataStore getStore() {
        return store;
    }

    /**
     * The ad flags that server settings change
     */
    public AdManager.Settings getAdSettings() {
        // store is null before init, so this works only after init; each call builds a new
        // Settings from the current flags.
        return new AdManager.Settings(store.getAdFlags());
    }

    /**
     * Get current application version
     *
     * @return string representation of current application version
     */
    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * Get Android ID of the device
     *
     * @return Android ID
     */
    public static String getAndroidId() {
        return androidId;
    }

    /**
     * Get reference to user agent
     *
     * @return reference to userAgent
     */
    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Read application version name
     *
     * @param context
     *            reference to context instance
     * @return application version name, or null if it can't be read
     */
    private static String readAppVersion(Context context) {
        String version = null;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);

            // The version stays null when the package lookup fails.
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Package name doesn't found
        }

        return version;
    }

    @Override
    public void onReady() {
    }

    /** A language pack that could not be had leaves the built-in strings: the user is told so. */
    @Override
    public void onError() {
        Toast.makeText(context, IntentUtils.IntentResolver.getString(context, "toast_error_language_selection"),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLowMemory() {
        // This only logs; no cached data is released here.
        Log.e("ZeeApplication", "onLowMemory has occured");

        if (!initialized) {
            return;
        }


    }
}
