/*
 * Wraps the engine's static native functions in instance methods, one public wrapper for each
 * native. HgeActivity fills in setup values through it and hands it to the renderer and the GL
 * surface view, which pass on lifecycle, rendering, touch, key and text events. Because every
 * native is static, state lives on the native side, and all bridge instances reach the same state.
 * The native library has to be loaded before any wrapper is called.
 */
package com.valletra.hge;

/**
 * Bridge to native methods.
 */
public class HgeJniBridge {

	/**
	 * Being private, these are reached only through the public wrappers below, and JNI binds each
	 * one by its name in this class.
	 */
	private static native void nativeSetPackageName(String packageName);
	private static native void nativeSetWritablePath(String path);
	private static native void nativeSetResourcesApkPath(String path);
	private static native void nativeSetResourcesBasePath(String path);
	private static native void nativeSetScreenParams(int width, int height, float scale, boolean refresh);
	private static native void nativeSetCommandLineArguments(String args);
	private static native int main();
	private static native boolean nativeDoesMainCalledOnce();
	private static native void nativeOnPause();
	private static native void nativeOnResume();
	private static native void nativeGotoMainMenu();
	private static native boolean nativeRender();
	private static native void nativeReloadGraphics();
	private static native void nativeInsertText(final String pText);
	private static native void nativeDeleteBackward();
	private static native boolean nativeValidateInputText(final String pBuffer, final int pBufferLength);
	private static native String nativeGetTextById(final String pKey);
	private static native boolean nativeReplaceProfileData(final String filePath);
	private static native String nativeGetContentText();
	private static native boolean nativeKeyDown(final int pKeyCode);
	private static native void nativeTouchesBegin(final int id, final float x, final float y);
	private static native void nativeTouchesEnd(final int id, final float x, final float y);
	/**
	 * Begin and end carry one pointer each. Move and cancel take parallel arrays, where index i of
	 * ids, xs and ys describes the same pointer.
	 */
	private static native void nativeTouchesMove(final int[] ids, final float[] xs, final float[] ys);
	private static native void nativeTouchesCancel(final int[] ids, final float[] xs, final float[] ys);

	public void setPackageName(String pPackageName) {
		nativeSetPackageName(pPackageName);
	}

	public void setWritablePath(String path) {
		nativeSetWritablePath(path);
	}

	public void setResourcesApkPath(String path) {
		nativeSetResourcesApkPath(path);
	}

	public void setResourcesBasePath(String path) {
		nativeSetResourcesBasePath(path);
	}

	public void setScreenParams(int width, int height, float scale, boolean refresh) {
		nativeSetScreenParams(width, height, scale, refresh);
	}

	public int callMain() {
		return main();
	}

	public boolean doesMainCalledOnce() {
		return nativeDoesMainCalledOnce();
	}

	public void requestGraphicsReload() {
		nativeReloadGraphics();
	}

	public boolean callNativeRender() {
		return nativeRender();
	}

	public void sendTouchesBegin(int pID, float pX, float pY) {
		nativeTouchesBegin(pID, pX, pY);
	}

	public void sendTouchesMove(int[] pIDs, float[] pXs, float[] pYs) {
		nativeTouchesMove(pIDs, pXs, pYs);
	}

	public void sendTouchesEnd(int pID, float pX, float pY) {
		nativeTouchesEnd(pID, pX, pY);
	}

	public void sendTouchesCancel(int[] pIDs, float[] pXs, float[] pYs) {
		nativeTouchesCancel(pIDs, pXs, pYs);
	}

	public boolean sendKeyDown(int pKeyCode) {
		return nativeKeyDown(pKeyCode);
	}

	public void sendInsertText(String pText) {
		nativeInsertText(pText);
	}

	public void sendDeleteBackward() {
		nativeDeleteBackward();
	}

	public boolean validateInputText(String replacementStr, int newLength) {
		return nativeValidateInputText(replacementStr, newLength);
	}

	public String getContentText() {
		return nativeGetContentText();
	}

	public void callNativeOnPause() {
		nativeOnPause();
	}

	public void callNativeOnResume() {
		nativeOnResume();
	}

	public void gotoMainMenu() {
		nativeGotoMainMenu();
	}

	public void setCommandLineArguments(String args) {
		// A null value, for example from an intent without the ARGS extra, is not passed to native
		// code.
		if (null != args) {
			nativeSetCommandLineArguments(args);
		}
	}

	public String getText(String textId) {
		return nativeGetTextById(textId);
	}

	/**
	 * Returns the native result for the given file path unchanged.
	 */
	public boolean replaceProfileData(String filePath) {
		return nativeReplaceProfileData(filePath);
	}

}
