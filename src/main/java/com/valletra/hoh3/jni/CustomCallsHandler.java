/*
 * Gives native code Java entry points for opening assets as raw file descriptors and for starting
 * the movie player activity. setContext must run before the first getInstance call, because the
 * singleton is created lazily and its constructor throws if no context is stored. The static jni_
 * methods forward to the singleton, log any exception and rethrow it. Asset descriptors come from
 * the manager passed to setAssetsManager, are cached by name, and are unpacked into a plain data
 * object that native code reads.
 */
package com.valletra.hoh3.jni;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.valletra.hge.IAssetsManager;
import com.valletra.hoh3.video.MediaPlayerActivity;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Application custom calls handler.  
 *
 * The class exports Java calls that can be called from native (C++) code.
 */
public class CustomCallsHandler {
	private static final String LOG_TAG = "CustomCallsHandler";
	
	private static Context sContext = null;
	private Context context = null;
	private IAssetsManager assetsManager = null;
	/**
	 * Only non-null descriptors are stored, so an asset that is not found is looked up again on
	 * every request.
	 */
	private HashMap<String, AssetFileDescriptor> assetFdCache = new HashMap<String, AssetFileDescriptor>();
	
	public static void setContext(Context context) {
		sContext = context;
		// This getInstance call may create the singleton, which works only because sContext was
		// assigned on the line before.
		CustomCallsHandler.getInstance().context = sContext;
	}
	
	private static class SingletonHolder {
		public static final CustomCallsHandler instance = new CustomCallsHandler();
	}
	public static CustomCallsHandler getInstance() {
		return SingletonHolder.instance;
	}
	
	private CustomCallsHandler() {
		super();
		
		// Reached when getInstance runs before setContext; the exception surfaces from the holder
		// class's initialization.
		if (sContext == null) {
			throw new RuntimeException("Context is not set");
		}
		this.context = sContext;
	}

	public void setAssetsManager(IAssetsManager assetsManager) {
		this.assetsManager = assetsManager;
	}
	
	// Returns cached asset file descriptor
	AssetFileDescriptor getAssetFileDescriptor(String assetName) {
		AssetFileDescriptor fd = this.assetFdCache.get(assetName);
		if (fd == null) {
			// setAssetsManager must have been called before the first lookup for a name that is
			// not yet cached.
			fd = this.assetsManager.getAssetFileDescriptor(assetName);
			if (fd != null) {
				assetFdCache.put(assetName, fd);
			}
		}
		return fd;
	}
	
	/**
	 * Native file descriptor of an asset with its offset and length
	 */
	public class AssetFileDescriptorData {
		public int fileDescriptor;
		public long startOffset;
		public long length;
	}
	
	// (non-static) native callback
	public AssetFileDescriptorData getAssetsFileDescriptorData(String name) throws Exception {
		AssetFileDescriptorData fdData = null;
		
		Log.d(LOG_TAG, "::getAssetsFileDescriptorData name: " + name);
		
		AssetFileDescriptor assetDescr = getAssetFileDescriptor(name);
		if (assetDescr != null) {
			FileDescriptor fd = assetDescr.getFileDescriptor();
			
			// Read the native descriptor number through reflection
			Field f = fd.getClass().getDeclaredField("descriptor");
			f.setAccessible(true);
			int nativeFd = (Integer) f.get(fd);
			
			fdData = new AssetFileDescriptorData();
			fdData.fileDescriptor = nativeFd;
			// The descriptor can cover a larger file, so the reader must start at this offset and
			// read only this many bytes.
			fdData.startOffset = assetDescr.getStartOffset();
			fdData.length = assetDescr.getLength();
		} else {
			Log.e(LOG_TAG, "::getAssetsFileDescriptorData asset not found, name: " + name);
		}		
		// Null when the asset is not found.
		return fdData;
	}
	
	// (static) native callback
	public static Object jni_getAssetsFileDescriptorData(String name) throws Exception {
		try {
			return CustomCallsHandler.getInstance().getAssetsFileDescriptorData(name);
		} catch (Exception ex) {
			Log.e(LOG_TAG, "::jni_getAssetsFileDescriptorData failed: " + ex.toString());
			throw ex;
		}
	}
	
	// (non-static) play movie implementation
	public void playMovie(String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// An explicit class name makes only MediaPlayerActivity receive the intent, with the movie
		// name in the "videoName" extra.
		intent.setClassName(this.context, MediaPlayerActivity.class.getName());
		intent.putExtra("videoName", name);
		this.context.startActivity(intent);
	}
	
	// (static) play movie implementation
	public static void jni_PlayMovie(String name) throws Exception {
		try {
			CustomCallsHandler.getInstance().playMovie(name);
		} catch (Exception ex) {
			Log.e(LOG_TAG, "::jni_PlayMovie failed: " + ex.toString());
			throw ex;
		}
	}
}
