package com.valletra.hoh3;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

/**
 * Expansion files information provider.
 */
public class AppExpansionInfoProvider {
	private static final XAPKFile[] xAPKS = {
        new XAPKFile(
                true, // true signifies a main file
                10, // the version of the APK that the file was uploaded
                    // against
                0L) // the length of the file in bytes
        };
	
	public static XAPKFile[] getExpansionFilesInfo() {
		return xAPKS;
	}
	
	/**
	 * True only if every listed expansion file exists on the device; the first missing file
	 * returns false without checking the rest.
	 */
	public static boolean isExpansionFilesDelivered(Context context) {
		for (XAPKFile xf : getExpansionFilesInfo()) {
            // The expected name comes from the package, the main flag and the version, so
            // mFileVersion must equal the version the file was uploaded against.
            String fileName = Helpers.getExpansionAPKFileName(context, xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(context, fileName)) {                
                return false;
            }
        }
		
		return true;
	}
}
