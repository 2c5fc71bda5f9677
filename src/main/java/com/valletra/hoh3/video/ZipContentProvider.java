/*
 * Content provider over the expansion zip whose authority is built at runtime from the package
 * name; init must run before buildUri or getAuthority, or the authority is null.
 */
package com.valletra.hoh3.video;

import android.net.Uri;

import com.android.vending.expansion.zipfile.APEZProvider;

import java.io.File;

public class ZipContentProvider extends APEZProvider {
	private static String AUTHORITY;
	
	public static void init(String packageName) {
		AUTHORITY = packageName + ".video.ZipContentProvider";
	}
	
	public static Uri buildUri(String pathIntoApk) {
		return Uri.parse("content://" + AUTHORITY + File.separator + pathIntoApk);
	}
	
	@Override
	public String getAuthority() {
		return AUTHORITY;
	}
}
