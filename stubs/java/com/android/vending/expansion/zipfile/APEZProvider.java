/*
 * Stand-in for APEZProvider of the APK expansion zip library (com.android.vending.expansion.zipfile),
 * which can't be had: a content provider that serves the entries of the app's expansion zip files
 * (the .obb files in <shared storage>/Android/obb/<package>) as content://<authority>/<entry path>.
 * An entry is copied out to the cache folder and served from there.
 */
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class APEZProvider extends ContentProvider {

	public abstract String getAuthority();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		File[] files = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + getContext().getPackageName()).listFiles();
		if (files != null) {
			// A patch file's entries come before the main file's.
			Arrays.sort(files, Collections.reverseOrder());
			for (File file : files) {
				if (!file.getName().endsWith(".obb")) {
					continue;
				}
				try (ZipFile zip = new ZipFile(file)) {
					ZipEntry entry = zip.getEntry(path);
					if (entry != null) {
						File copy = new File(getContext().getCacheDir(), getAuthority() + File.separator + path);
						copy.getParentFile().mkdirs();
						try (InputStream in = zip.getInputStream(entry)) {
							Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
						return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
					}
				} catch (IOException e) {
					throw new FileNotFoundException(uri + ": " + e);
				}
			}
		}
		throw new FileNotFoundException(uri.toString());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
