/*
 * Reads and writes whole text files in one folder on external storage, every file sharing the
 * extension fixed at construction.
 */
package com.telbevio.sdk;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public final class LocalFileStore {
	private String extension;

	public LocalFileStore(String extension) {
		// Slashes and colons are stripped, e.g. "a/b:c" becomes "abc"; a null extension throws.
		this.extension = extension.replaceAll("[/:]", "");
	}

	/**
	 * Returns null when the file is missing or reading fails; contents are decoded with the
	 * platform default charset.
	 */
	public final String readFile(String filename) {
		String s = null;
		File file = fileFor(filename);

		if (file.exists()) {
			try (FileInputStream fi = new FileInputStream(file)) {
				s = IOUtils.toString(fi);
			} catch (FileNotFoundException e) {
				// do nothing
			} catch (IOException e) {
				// do nothing
			}
		}

		return s;
	}

	public final void writeFile(String filename, String content) {
		File file = fileFor(filename);

		// Creates the storage folder before a first write; null content writes an empty file.
		if (!file.exists()) {
			String path = getStorageDir();

			File folder = new File(path);
			folder.mkdirs();
		}

		try (FileOutputStream fo = new FileOutputStream(file)) {
			fo.write(content == null ? new byte[0] : content.getBytes());
		} catch (IOException e) {
			Log.e("SdCardUtils", content + " wasn't written on /sdcard");
		}
	}

	public static String getStorageDir() {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/com.telbevio.sdk";
	}

	private static final char SEPARATOR = '/';
	private static final char EXTENSION = '.';

	/**
	 * Example: filename "scores" with extension "abc" maps to the external storage path followed
	 * by /com.telbevio.sdk/scores.abc.
	 */
	public File fileFor(String filename) {
		String path = getStorageDir() + SEPARATOR + filename + EXTENSION
				+ extension;
		return new File(path);
	}
}
