/*
 * Stand-in for the Google Play expansion downloader library's Helpers: the expansion file's name
 * and its place in the app's expansion (obb) folder.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {

    /** For example "main.10.com.valletra.hoh3.obb". */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    public static String getFileResourcePath(Context c, String fileName) {
        // Android's expansion folder: <shared storage>/Android/obb/<package>.
        return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName() + File.separator + fileName;
    }

    public static boolean doesFileExist(Context c, String fileName) {
        return new File(getFileResourcePath(c, fileName)).isFile();
    }
}
