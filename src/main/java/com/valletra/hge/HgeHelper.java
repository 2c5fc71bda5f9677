package com.valletra.hge;

import android.app.Activity;

import java.util.Locale;

/**
 * Keeps what the engine host hands over at start and answers the engine's questions about the
 * device.
 */
public class HgeHelper {

	/**
	 * What the engine asks of its host activity.
	 */
	public interface HgeHelperListener {
		void showDialog(String pTitle, String pMessage);
		void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength);
		void runOnGLThread(Runnable pRunnable);
	}

	private static Activity sActivity;
	private static HgeHelperListener sHelperListener;
	private static IAssetsManager sAssetsManager;

	public static void init(final Activity pActivity, final HgeHelperListener pHelperListener, final IAssetsManager pAssetsManager) {
		sActivity = pActivity;
		sHelperListener = pHelperListener;
		sAssetsManager = pAssetsManager;
	}

	public static void showDialog(final String pTitle, final String pMessage) {
		sHelperListener.showDialog(pTitle, pMessage);
	}

	public static void showEditTextDialog(final String pTitle, final String pContent, final int pInputMode, final int pInputFlag, final int pReturnType, final int pMaxLength) {
		sHelperListener.showEditTextDialog(pTitle, pContent, pInputMode, pInputFlag, pReturnType, pMaxLength);
	}

	/**
	 * @return the device's language as an ISO 639 code, such as "en"
	 */
	public static String getCurrentLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
