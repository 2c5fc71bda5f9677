/*
 * Hosts the native game as an activity: it loads the native libraries, builds a JSON-backed config
 * and registers itself with the JNI support classes before the base activity starts. Lifecycle
 * callbacks go to the marketing listener and, when it exists, the purchase manager. Activity
 * results are offered to the purchase manager first, then to marketing, then to the base class.
 * Purchases that native code requests run through the purchase manager, store success in shared
 * preferences and report back on the GL thread. Resources come from a downloaded expansion file or
 * from the package itself, as the config says.
 */
package com.valletra.hoh3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.vending.expansion.downloader.Helpers;
import com.valletra.hge.HgeActivity;
import com.valletra.hge.IAssetsManager;
import com.valletra.hoh3.config.ConfigProvider;
import com.valletra.hoh3.jni.CustomCallsHandler;
import com.valletra.hoh3.jni.GeneralSupport;
import com.valletra.hoh3.jni.PurchasesSupport;
import com.valletra.hoh3.marketing.AlawarMarketingBundleAdapter;
import com.valletra.hoh3.marketing.LifecycleEventsListener;
import com.valletra.hoh3.purchases.PurchaseManager;
import com.valletra.hoh3.purchases.PurchaseManagerFactory;

import java.io.File;

/**
 * Acts as the PurchasesSupport implementation, so native purchase calls arrive at purchaseProduct,
 * restorePurchases and isProductPurchased below.
 */
public class MainCocosActivity extends HgeActivity implements PurchasesSupport.Implementation {

    private static final String TAG = "MainCocosActivity";

    /**
     * Fallback diagnostics host, used only when the config has no diagnosticsHost entry.
     */
    private static final String DIAG_HOST_NAME = "203.0.113.10";

    private static final String PREFS_FILE = "valletra_prefs";

    /**
     * Created lazily by getAssetsManager and then reused; onCreate causes it to be built before
     * super.onCreate runs.
     */
    private ExpansionApkManager assetsManager = null;

    private DialogsManager dialogsManager = null;

    private PurchaseManager purchaseManager = null;

    /**
     * Taken from a shared getInstance when the activity is constructed; it receives the lifecycle
     * callbacks below.
     */
    private LifecycleEventsListener marketingLib = AlawarMarketingBundleAdapter.getInstance();

    /**
     * Opened in onCreate; holds per-product purchase flags under keys built by
     * getPurchaseSettingsKey.
     */
    private SharedPreferences settings;

    private ConfigProvider config;

    static {
        // Loaded once when the class is initialised, before any native game method can be called.
        System.loadLibrary("vpx");
        System.loadLibrary("openal");

        System.loadLibrary("snowkingdom2");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate begin");

        String ldPreloadEnv = System.getenv("LD_PRELOAD");
        Log.d(TAG, "LD_PRELOAD env: " + ldPreloadEnv);

        String traceFileEnv = System.getenv("TRACE_FILE");
        Log.d(TAG, "TRACE_FILE env: " + traceFileEnv);

        // Mode 0 is Context.MODE_PRIVATE.
        settings = getSharedPreferences(PREFS_FILE, 0);

        // The config has to exist before anything else, because the assets path and the purchase
        // manager both read it; a failure here aborts startup.
        AppConfig.setContext(this);
        try {
            config = AppConfig.getInstance().getConfigProvider();
        }
        catch (Exception ex) {
            Log.e(TAG, "Cannot get config: " + ex);
            throw new RuntimeException("Cannot get config", ex);
        }

        GeneralSupport.setContext(this);
        GeneralSupport.setActivity(this);

        PurchasesSupport.setImplementation(this);

        CustomCallsHandler.setContext(this);
        // Building the assets manager here reads the config and may resolve the expansion file
        // path, so config must already be set.
        CustomCallsHandler.getInstance().setAssetsManager(getAssetsManager());

        // The base activity starts only after the JNI support classes have their context, activity
        // and assets manager.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate begin - custom");

        marketingLib.onCreate(this, config, savedInstanceState);

        dialogsManager = new DialogsManager(this, new Handler(), this);

        try {
            purchaseManager = createPurchaseManager();
        }
        catch (Exception ex) {
            Log.e(TAG, "Couldn't create purchase manager: " + ex);
            throw new RuntimeException("Couldn't create purchase manager", ex);
        }

        // Makes sure a crash_dumps folder exists and starts the diagnostics uploader, after the
        // config and purchase manager are ready.
        initCrashDiagnostics();

        Log.d(TAG, "onCreate end");
    }

    private PurchaseManager createPurchaseManager() throws Exception {
        // The store key from the config selects which purchase manager the factory returns; a
        // missing key arrives as null and is passed on as is.
        String androidStoreKey = config.getAndroidStore();
        Log.d(TAG, String.format("Creating purchase manager, android store key: %s", androidStoreKey));
        return PurchaseManagerFactory.getInstance().createPurchaseManager(this, androidStoreKey, config);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        marketingLib.onDestroy();
        // Null when creation failed or when the manager has already been disposed.
        if (purchaseManager != null)
            purchaseManager.dispose();
        purchaseManager = null;
        super.onDestroy();
        Log.d(TAG, "onDestroy killing process, pid: " + android.os.Process.myPid());
        // Ends the whole process after the base teardown, so static state such as the JNI
        // singletons and the loaded native libraries starts fresh on the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "::onActivityResult(" + requestCode +
                "," + resultCode + "," + data);

        // Order matters: the purchase manager gets first claim, the marketing listener second, and
        // only unclaimed results reach the base activity.
        if (purchaseManager != null && purchaseManager.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "::onActivityResult handled by PurchaseManager");
        }
        else if (marketingLib.onActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "::onActivityResult handled by marketing lib");
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart begin");
        super.onStart();
        Log.d(TAG, "onStart begin - custom");
        marketingLib.onStart();
        if (purchaseManager != null)
            purchaseManager.onStart();
        Log.d(TAG, "onStart end");
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop begin");
        super.onStop();
        Log.d(TAG, "onStop begin - custom");
        // The purchase manager gets no stop call here, unlike onStart.
        marketingLib.onStop();
        Log.d(TAG, "onStop end");
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart begin");
        super.onRestart();
        marketingLib.onRestart();
        Log.d(TAG, "onRestart end");
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume begin, has focus: " + hasWindowFocus());
        super.onResume();
        marketingLib.onResume();
        if (purchaseManager != null)
            purchaseManager.onResume();
        Log.d(TAG, "onResume end");
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause begin");
        // Marketing and purchases pause before the base class, the reverse of onResume, where they
        // resume after it.
        marketingLib.onPause();
        if (purchaseManager != null)
            purchaseManager.onPause();
        super.onPause();
        Log.d(TAG, "onPause end");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged, has focus: " + hasFocus);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // The marketing listener may consume the press; otherwise the default back behaviour runs.
        if (!marketingLib.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        Log.w(TAG, "LOW MEMORY");
        super.onLowMemory();
        marketingLib.onLowMemory();
    }

    @Override
    public String getResourcesApkPath() {
        String path;
        // With downloadable resources, the path comes from the first expansion-file entry, built
        // from its main flag and version by the downloader Helpers; otherwise the app's own APK is
        // used.
        if (config.isGameResourcesDownloadable()) {
            XAPKFile main = AppExpansionInfoProvider.getExpansionFilesInfo()[0];
            String fileName = Helpers.getExpansionAPKFileName(this, main.mIsMain, main.mFileVersion);
            path = Helpers.getFileResourcePath(this, fileName);
        }
        else {
            path = getPackageResourcePath();
        }
        Log.i(TAG, "Resource APK path: " + path);
        return path;
    }

    @Override
    public String getResourcesBasePath() {
        // Resources inside the app APK sit under game_res, while a downloaded file is read from
        // its root.
        return (config.isGameResourcesDownloadable() ? "" : "game_res");
    }

    @Override
    public IAssetsManager getAssetsManager() {
        try {
            // Because creation is lazy, the resource path is worked out once, and later config
            // changes do not move it; any failure is fatal.
            if (assetsManager == null)
                assetsManager = new ExpansionApkManager(getResourcesApkPath());
            return assetsManager;
        }
        catch (Exception ex) {
            Log.e(TAG, "error: " + ex.getMessage(), ex);
            throw new RuntimeException("Unable to create ResourceManager, aborting...");
        }
    }

    @Override
    public int getSplashImageResourceId() {
        return R.drawable.logo_1;
    }

    private boolean isDebuggable() {
        ApplicationInfo appinfo;
        PackageManager pm;
        boolean result;

        result = false;

        pm = getPackageManager();
        try {
            appinfo = pm.getApplicationInfo(getPackageName(), 0);
            if ((0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE)))
                return true;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e) {
        }

        return result;
    }

    @Override
    public void purchaseProduct(final int uniqueRequestId, String productId) throws Exception {
        // When the store flow ends, the listener notifies marketing, stores a success locally,
        // then passes the result to native code on the GL thread with the caller's request id.
        PurchaseManager.ProductPurchaseListener purchaseListener = new PurchaseManager.ProductPurchaseListener() {
            @Override
            public void onPurchaseFinished(String productId, String productPrice, boolean successull) {
                Log.d(TAG, "onPurchaseFinished, productId: " + productId + ", price: " + productPrice + ", success: " + successull);
                marketingLib.onPurchase(productId, productPrice, successull);
                if (successull) {
                    // A success is stored so isProductPurchased can answer from preferences
                    // without asking the store; commit writes synchronously.
                    String settingsKey = getPurchaseSettingsKey(productId);
                    SharedPreferences.Editor settingsEditor = settings.edit();
                    settingsEditor.putBoolean(settingsKey, true);
                    settingsEditor.commit();
                }
                // The native callback is posted to the GL thread rather than called directly on
                // the listener's thread.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        PurchasesSupport.onPurchaseFinished(uniqueRequestId, productId, successull);
                    }
                });
            }

        };
        purchaseManager.purchaseProduct(productId, purchaseListener);
    }

    @Override
    public void restorePurchases(final int uniqueRequestId) throws Exception {
        PurchaseManager.PurchasesRestoreListener restoreListener = new PurchaseManager.PurchasesRestoreListener() {
            @Override
            public void onRestoreFinished(boolean successull) {
                // Only the success flag is reported; restored products are not written to
                // preferences here, so isProductPurchased learns of them from the purchase manager
                // on the first query.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        PurchasesSupport.onRestoreFinished(uniqueRequestId, successull);
                    }
                });
            }

        };
        purchaseManager.restorePurchases(restoreListener);
    }

    @Override
    public boolean isProductPurchased(String productId) throws Exception {
        // Checks the local flag first and asks the purchase manager only when it is missing or
        // false. A positive answer is cached so later calls skip the store. A false answer is
        // never stored, so unpurchased products are checked again on each call.
        String settingsKey = getPurchaseSettingsKey(productId);
        boolean purchased = settings.getBoolean(settingsKey, false);
        if (purchased)
            purchased = true;
        else {
            purchased = purchaseManager.isProductPurchased(productId);
            if (purchased) {
                // if purchased and setting isn't set yet then set it
                SharedPreferences.Editor settingsEditor = settings.edit();
                settingsEditor.putBoolean(settingsKey, purchased);
                settingsEditor.commit();
            }
        }
        return purchased;
    }

    private String getPurchaseSettingsKey(String productId) {
        // Example: product id coins_pack gives the key Setting-coins_pack.
        String settingsKey = "Setting-" + productId;
        return settingsKey;
    }

    @Override
    public boolean isFreemiumVersion() {
        // Example: a package name ending in free, such as com.example.gamefree, counts as the
        // freemium build.
        return getPackageName().endsWith("free");
    }

    @Override
    public boolean isGetJarAllowed() {
        return config.isGetJarAllowed();
    }

    @Override
    public String[] getPurchaseIds() {
        return config.getPurchaseIds();
    }

    public void gotoMainMenu() {
        Log.d(TAG, "::gotoMainMenu");
        // The main-menu jump runs through the JNI bridge on the GL thread, so callers need not be
        // on that thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "::gotoMainMenu running on GL thread");
                getJniBridge().gotoMainMenu();
            }
        });
    }

    /**
     * Gets game instance preferences.
     * @return preferences storage.
     */
    public SharedPreferences getSettings() {
        return settings;
    }

    private void initCrashDiagnostics() {
        // Dumps live under the app's private files directory, as files/crash_dumps; mkdirs also
        // creates missing parents, and its result is only logged.
        String writablePath = getFilesDir().getAbsolutePath();
        String dumpsDirPath = writablePath + File.separator + "crash_dumps";
        File dumpsDirFile = new File(dumpsDirPath);
        if (!dumpsDirFile.exists()) {
            Log.d(TAG, "Crash dumps directory doesn't exist, creating");
            boolean success = dumpsDirFile.mkdirs();
            Log.d(TAG, "Crash dumps directory created: " + success);
        }

        // The host falls back to DIAG_HOST_NAME when the config lacks diagnosticsHost; the API key
        // is null when it is missing.
        DiagnosticsUploader uploader =
                new DiagnosticsUploader(this, config.getDiagnosticsApiKey(), config.getDiagnosticsHost(DIAG_HOST_NAME));
        uploader.start();
    }
}
