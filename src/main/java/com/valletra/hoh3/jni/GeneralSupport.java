package com.valletra.hoh3.jni;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;

import com.valletra.hge.HgeHelper;
import com.valletra.hoh3.util.Encrypter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * General support utilities.  
 */
public class GeneralSupport {
	private static final String LOG_TAG = "GeneralSupport";
	
	/**
	 * Private preferences file holding the jni_setConfigValue values. Renaming it leaves
	 * previously stored values unread.
	 */
	private static final String CONFIG_PREFS_FILE = "valletra_app_config";
	
	private static Context sContext = null;
	private static Activity sActivity = null;
	private Context context = null;
	private SharedPreferences configPrefs;
	
	
	public static GeneralSupport getInstance() {
		return SingletonHolder.instance;
	}
	
	public static void setContext(Context context) {
		sContext = context;
		// Same ordering as the constructor needs: sContext is set before getInstance may build the
		// instance.
		getInstance().context = sContext;
	}
	
	public static void setActivity(Activity activity) {
		sActivity = activity;
	}
	
	private static class SingletonHolder {
		public static final GeneralSupport instance = new GeneralSupport();
	}
	/**
	 * Must be constructed only after setContext. The preferences are opened once here, private
	 * to the app.
	 */
	private GeneralSupport() {
		super();
		
		if (sContext == null) {
			throw new RuntimeException("Context not set");
		}
		this.context = sContext;
		configPrefs = context.getSharedPreferences(CONFIG_PREFS_FILE, Context.MODE_PRIVATE);
	}
	
	
	public void openUrl(String url) {
		Log.d(LOG_TAG, "openUrl requested: " + url);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}
	
	public void sendEmail(String subject, String messageBody) {
		Intent intent = createEmailIntent();
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageBody));
		context.startActivity(Intent.createChooser(intent, "Email:"));
	}
	
	/**
	 * Creates an e-mail intent object.  
	 * 
	 * Using special handling for Amazon devices.
	 * 
	 * @return an e-mail intent object.
	 */
	private Intent createEmailIntent() {
		Intent intent;
		// Amazon devices get ACTION_SEND matched by the message/rfc822 type. Others get
		// ACTION_SENDTO with an address-less mailto URI, which only mail apps handle.
		if (Build.MANUFACTURER.toLowerCase().equals("amazon")) {
			intent = new Intent(Intent.ACTION_SEND, Uri.fromParts("mailto", "", null));
			intent.setType("message/rfc822");
		} else {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		}
		return intent;
	}
	
	public String getAppVersion() {
		String appVersion;
		PackageManager pm = this.context.getPackageManager();
		try {
			PackageInfo pInfo = pm.getPackageInfo(this.context.getPackageName(), 0);
			String versionName = pInfo.versionName;
			int versionCode = pInfo.versionCode;
			// For example, versionName "1.4" and versionCode 12 give "1.4 (12)". If the package
			// lookup fails, the result is "n/a".
			appVersion = versionName + " (" + versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = "n/a";
		}
		return appVersion;
	}
	
	// Returns the version string of application installed locally
	public static String jni_getAppVersion() {
		return getInstance().getAppVersion();
	}
	
	// Returns language used on the device
	public static String jni_getCurrentLanguage() {
		return HgeHelper.getCurrentLanguage();
	}
	
	// Generates and returns unique identifier
	public static String jni_generateGuid() {
		return UUID.randomUUID().toString();
	}
	
	// Opens URL in the browser if it's possible
	public static void jni_openUrl(String url) {
		// Only a missing handler app is swallowed here. Other exceptions reach the native caller.
		try {
			getInstance().openUrl(url);
		} catch (ActivityNotFoundException ex) {
			Log.e(LOG_TAG, "openUrl failed: " + ex.toString());
		}
	}
	
	// Opens e-mail window if it's possible
	public static void jni_sendEmail(String subject, String messageBody) {
		try {
			getInstance().sendEmail(subject, messageBody);
		} catch (ActivityNotFoundException ex) {
			Log.e(LOG_TAG, "sendEmail failed: " + ex.toString());
		}
	}
	
	/**
	 * @return true if a character is a digit
	 */
	public static boolean jni_isDigitChar(char c) {
		return Character.isDigit(c);
	}
	
	/**
	 * @return true if a character is a letter
	 */
	public static boolean jni_isLetterChar(char c) {
		return Character.isLetter(c);
	}
	
	/**
	 * @return true if a character is a punctuation character
	 */
	public static boolean jni_isPunctChar(char c) {
		// Only the seven Unicode P* categories count: '-', '!' and '(' are punctuation, while
		// symbols such as '$' (Sc) or '+' (Sm) are not.
		int type = Character.getType(c);
		//CONNECTOR_PUNCTUATION (Pc): any punctuation character that connects words
		//DASH_PUNCTUATION (Pd): a dash or hyphen punctuation mark
		//END_PUNCTUATION (Pe): any paired punctuation mark that closes
		//FINAL_QUOTE_PUNCTUATION (Pf): any punctuation mark that closes a quote
		//START_PUNCTUATION (Ps): any paired punctuation mark that opens
		//INITIAL_QUOTE_PUNCTUATION (Pi): any punctuation mark that opens a quote
		//OTHER_PUNCTUATION (Po): a punctuation mark of other type
		return type == Character.CONNECTOR_PUNCTUATION || 
				type == Character.DASH_PUNCTUATION || 
				type == Character.END_PUNCTUATION || 
				type == Character.FINAL_QUOTE_PUNCTUATION || 
				type == Character.START_PUNCTUATION ||
				type == Character.INITIAL_QUOTE_PUNCTUATION ||
				type == Character.OTHER_PUNCTUATION;
				
	}
	
	/**
	 * @return true if a character is a whitespace character
	 */
	public static boolean jni_isWhitespaceChar(char c) {
		return Character.isWhitespace(c);
	}
	
	/**
	 * Encrypts string and returns obtained encrypted and base64 encoded string
	 * 
	 * @param plainStr string to encrypt
	 * @return encrypted and base64 encoded string on success, throws exception on failure
	 */
	public static String jni_encryptAndEncodeBase64(String plainStr) throws Exception {
		// The key is this device's ANDROID_ID, so the output decrypts only where ANDROID_ID has
		// the same value. A null plainStr throws.
		final String encryptionKey = Settings.Secure.getString(getInstance().context.getContentResolver(), Settings.Secure.ANDROID_ID);

		byte[] plainData = plainStr.getBytes("UTF-8");
		byte[] encryptedData = Encrypter.encrypt(plainData, encryptionKey);
		return com.valletra.hoh3.util.Base64.encode(encryptedData);
	}
	
	/**
	 * Decrypts encrypted base64 encoded string and returns decrypted string
	 * 
	 * @param encryptedAndEncodedStr string to decrypt
	 * @return decrypted string on success, empty string ("") if decryption fails; throws exception if decoding fails
	 */
	public static String jni_decodeBase64AndDecrypt(String encryptedAndEncodedStr) throws Exception {
		final String encryptionKey = Settings.Secure.getString(getInstance().context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Base64 decoding errors propagate to the caller. Only decryption errors are turned into
		// "".
		byte[] encryptedData = com.valletra.hoh3.util.Base64.decode(encryptedAndEncodedStr);		
		
		String resultStr = "";
		// An empty result cannot be told apart from a failed decryption, for example of data
		// encrypted under another ANDROID_ID.
		try {
			byte[] plainDataBytes = Encrypter.decrypt(encryptedData, encryptionKey);
			resultStr = new String(plainDataBytes, "UTF-8");
		} catch (Exception ex) {
			// Decryption failed. Don't notify caller about the exception...
		}
		
		return resultStr;
	}
	
	public static void jni_setSleepLock(final boolean lock) {
		// Window flags must be changed on the UI thread, hence the post. setActivity must have
		// been called first.
		sActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final String FORMAT = "::jni_setSleepLock ::run lock: %b";
				Log.d(LOG_TAG, String.format(FORMAT, lock));
				if (lock) {
					sActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					sActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}
	
	private static File getOrCreatePictureDirectory(String directoryName) throws Exception {
		File storageFolder;
		// The two listed PRODUCT values use /mnt/media instead of the public Pictures directory.
		if (Build.PRODUCT.toLowerCase().equals("nookcolor")) {
			storageFolder = new File("/mnt/media");
		} else if (Build.PRODUCT.toLowerCase().equals("nooktablet")) {
			storageFolder = new File("/mnt/media");
		} else {
			storageFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
		File result = new File(storageFolder, directoryName);

		// A failing mkdirs is an error only when the directory does not already exist.
		if (!result.exists()) {
			Log.d(LOG_TAG, "::getOrCreatePictureDirectory Trying to create dir: " + result);
			boolean success = result.mkdirs();
			if (!success) {
				Log.e(LOG_TAG, "::getOrCreatePictureDirectory Failed to create dir");
				throw new Exception("Failed to create directory: " + result);
			}
		}
		return result;
	}
	
	public static String jni_generatePictureFilePath(String filePrefix, String folderName) throws Exception {
		try {
			getOrCreatePictureDirectory(folderName);
			
			// The timestamp uses the device's default time zone.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			String imageFileName = filePrefix + "_" + timeStamp + "_";
			File storageDir = getOrCreatePictureDirectory(folderName);
			// createTempFile adds random digits before ".jpg", so calls within the same second
			// still get distinct names, as in "<prefix>_yyyyMMdd_HHmmss_<digits>.jpg". The prefix
			// is always at least 17 characters, above createTempFile's 3-character minimum.
			File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
			if (!imageFile.exists()) {
				throw new Exception("Failed to create temp image file: " + imageFile);
			}
			String filePath = imageFile.getAbsolutePath();
			// The file is deleted so that only an unused path is returned. The caller creates the
			// file itself.
			imageFile.delete();
			
			Log.d(LOG_TAG, "::jni_generatePictureFilePath Result file path: " + filePath);
			
			return filePath;
		}
		catch (Exception ex) {
			Log.e(LOG_TAG, "::jni_generatePictureFilePath Exception: " + ex);
			throw ex;
		}
	}
	
	public static void jni_updateMediaLibrary(String filePath) throws Exception {
		try {
			// Asks the media scanner to index the file so that it appears in gallery apps.
			Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File f = new File(filePath);
			Uri contentUri = Uri.fromFile(f);
			scanIntent.setData(contentUri);
			getInstance().context.sendBroadcast(scanIntent);
		} catch (Exception ex) {
			Log.e(LOG_TAG, "::jni_updateMediaLibrary Exception: " + ex);
			throw ex;
		}
	}
	
	// Getters/setters for config values
	public static int jni_getConfigValue(String key, int default_value) {
		Log.d(LOG_TAG, String.format("::jni_getConfigValue key: %s, default: %d", key, default_value));
		// Reading a key stored with a different type throws ClassCastException from
		// SharedPreferences. The same holds for the float and String getters.
		int result = getInstance().configPrefs.getInt(key, default_value);
		Log.d(LOG_TAG, String.format("::jni_getConfigValue key: %s, returned value: %d", key, result));
		return result;
	}
	public static float jni_getConfigValue(String key, float default_value) {
		Log.d(LOG_TAG, String.format("::jni_getConfigValue key: %s, default: %.2f", key, default_value));
		float result = getInstance().configPrefs.getFloat(key, default_value);
		Log.d(LOG_TAG, String.format("::jni_getConfigValue key: %s, returned value: %.2f", key, result));
		return result;
	}
	public static String jni_getConfigValue(String key, String default_value) {
		Log.d(LOG_TAG, String.format("::jni_getConfigValue key: %s, default: %s", key, default_value));
		String result = getInstance().configPrefs.getString(key, default_value);
		Log.d(LOG_TAG, String.format("::jni_getConfigValue key: %s, returned value: %s", key, result));
		return result;
	}
	public static void jni_setConfigValue(String key, int value) {
		Log.d(LOG_TAG, String.format("::jni_setConfigValue key: %s, value: %d", key, value));
		SharedPreferences.Editor config_editor = getInstance().configPrefs.edit();
		config_editor.putInt(key, value);
		// commit() writes synchronously, so the value is on disk once the call returns. This
		// blocks the calling thread.
		config_editor.commit();
	}
	public static void jni_setConfigValue(String key, float value) {
		Log.d(LOG_TAG, String.format("::jni_setConfigValue key: %s, value: %.2f", key, value));
		SharedPreferences.Editor config_editor = getInstance().configPrefs.edit();
		config_editor.putFloat(key, value);
		config_editor.commit();
	}
	public static void jni_setConfigValue(String key, String value) {
		Log.d(LOG_TAG, String.format("::jni_setConfigValue key: %s, value: %s", key, value));
		SharedPreferences.Editor config_editor = getInstance().configPrefs.edit();
		config_editor.putString(key, value);
		config_editor.commit();
	}
	
	public static int jni_getResidentMemory() {
		android.os.Debug.MemoryInfo myMemory = new android.os.Debug.MemoryInfo();
		android.os.Debug.getMemoryInfo(myMemory);
		// getTotalPss reports kilobytes, so 150000 kB returns 153600000 bytes. From 2097152 kB (2
		// GiB) upward, the int product overflows.
		return myMemory.getTotalPss() * 1024;
	}
}
