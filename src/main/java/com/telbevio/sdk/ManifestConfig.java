package com.telbevio.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Container for the application id and other values that should be defined in AndroidManifest.xml file.
 */
public final class ManifestConfig {

    public String[] configStrings = new String[] {};
    private static ManifestConfig instance;
    private String appId = null;

    public boolean gameMode = true;

    private ManifestConfig() {}

    public synchronized static ManifestConfig getInstance() {
        if (instance == null) {
            instance = new ManifestConfig();
        }

        return instance;
    }

    /**
     * Read meta-data from AndroidManifest
     * @param context
     *            reference to Context instance needed to get access to PackageManager and provide ApplicationInfo for read
     * @return ManifestConfig with additional information from AndroidManifest's meta-data section
     */
    public ManifestConfig loadMetaData(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = null;

        try {
            info = packageManager.getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);

            if (info == null) {
                return this;
            }

            if (info.metaData == null) {
                return this;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        int resId = info.metaData.getInt("rt_meta_conf");

        if (resId != 0) {
            configStrings = context.getResources().getStringArray(resId);
        }

        if (this.appId != null) {
            throw new IllegalArgumentException(
                "You are going to init SDK once again old one is " + this.appId);
        }

        this.appId = info.metaData.getString("com.telbevio.sdk.applicationId");

        this.gameMode = info.metaData.getBoolean("com.telbevio.sdk.gameMode", true);

        return this;
    }

    /**
     * Get application id
     * @return string contain application id represented as string
     */
    public String getAppId() {
        if (appId == null) {
            throw new IllegalStateException("mAppId mustn't be null");
        }
        return appId;
    }
}
