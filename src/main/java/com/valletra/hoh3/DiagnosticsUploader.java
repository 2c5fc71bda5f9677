/*
 * Uploads crash dump files from the app's private storage and a fixed list of device system
 * libraries to an HTTP endpoint, as multipart POSTs that also carry the API key, package name, app
 * version and device build fields. start() launches a background task that walks the dumps
 * directory. When that task finishes, its onPostExecute starts a second task for the libraries, so
 * the two passes never overlap. Both passes send each file through handleFile, which opens a
 * stream and passes it to uploadFile. A dump is deleted after a successful upload, while each
 * library's outcome is stored in a private preferences file so that a library that was sent,
 * missing or unreadable is not tried again.
 */
package com.valletra.hoh3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.client.methods.CloseableHttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.entity.ContentType;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntityBuilder;
import ch.boye.httpclientandroidlib.entity.mime.content.AbstractContentBody;
import ch.boye.httpclientandroidlib.entity.mime.content.FileBody;
import ch.boye.httpclientandroidlib.entity.mime.content.InputStreamBody;
import ch.boye.httpclientandroidlib.entity.mime.content.StringBody;
import ch.boye.httpclientandroidlib.impl.client.CloseableHttpClient;
import ch.boye.httpclientandroidlib.impl.client.HttpClients;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.zip.GZIPOutputStream;

public class DiagnosticsUploader {
	// Private members

	private static final String LOG_TAG = "DiagnosticsUploader";
	
	/**
	 * Preferences file that holds one int status per library, keyed by the library's absolute path
	 * string.
	 */
	private static final String PREFS_FILE = "diag_upload_prefs";	

	/**
	 * The "<host_addr>" token is replaced with the constructor's host before use; the library URL
	 * also gets the package name in place of "<APP_ID>".
	 */
	private static final String DUMP_UPLOAD_URL_TEMPLATE = "https://<host_addr>/ucd";
	private static final String LIB_UPLOAD_URL_TEMPLATE = "https://<host_addr>/ucl?tag=alawar_test&appId=<APP_ID>";

	private static final boolean DO_COMPRESSION = false;

	/**
	 * Subdirectory of the app's internal files directory that sendDumps scans for dump files.
	 */
	private static final String DUMPS_DIR = "crash_dumps";

	/**
	 * Per-library status values stored in PREFS_FILE. NONE is the default read for a path that has
	 * no entry, and it is the only value that leads to an upload attempt.
	 */
	private static final int LIB_STATUS_NONE = 0;
	private static final int LIB_STATUS_SENT = 1;
	private static final int LIB_STATUS_NOTFOUND = 100;
	private static final int LIB_STATUS_NOACCESS = 101;

	private final Context context;
	private final String apiKey;
	private final String packageName;
	private final String versionName;
	private final String hostAddr;
	/**
	 * Opened once in the constructor; sendLibs reads and writes library statuses through it.
	 */
	private SharedPreferences settings;

	// Public members
	
	public class FileUploadException extends Exception {
		
		private static final long serialVersionUID = 1L;

		public FileUploadException() {
			super();
		}

		public FileUploadException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public FileUploadException(String detailMessage) {
			super(detailMessage);
		}

		public FileUploadException(Throwable throwable) {
			super(throwable);
		}
	}
	
	public DiagnosticsUploader(Context context, String apiKey, String hostAddr) {
		this.context = context;
		this.apiKey = apiKey;
		// Must be set before createVersionName runs on the next line, because that method looks up
		// package info by this name.
		this.packageName = context.getPackageName();
		this.versionName = createVersionName();
		this.hostAddr = hostAddr;
		
		this.settings = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}
	
	/**
	 * Builds "versionName-versionCode"; for example, name 1.2 and code 10 give "1.2-10". If the
	 * package manager cannot find this package, the result stays "unknown".
	 */
	private String createVersionName() {
		String tmpVersionName = "unknown";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			tmpVersionName = String.format("%s-%d", info.versionName, info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return tmpVersionName;
	}

	/**
	 * Returns at once. The uploads run on AsyncTask background threads, dumps first and then
	 * libraries.
	 */
	public void start() {
		Log.d(LOG_TAG, "::start begin");
		new SendDumpsTask().execute();		
		Log.d(LOG_TAG, "::start end");
	}

	// Private implementation
	
	private void sendDumps() {
		final String dumpsDirPath = 
			context.getFilesDir().getAbsolutePath() + File.separator + DUMPS_DIR;
		
		final File dumpsDirFile = new File(dumpsDirPath);
		
		// listFiles returns null when the directory does not exist or is not a directory, which
		// ends the pass. An empty directory gives an empty array, so the loop does nothing.
		File[] dirFiles = dumpsDirFile.listFiles();
		
		// No dumps directory means there is nothing to send
		if (dirFiles == null) {
			return;
		}
		
		final String dumpUrl = 
			DUMP_UPLOAD_URL_TEMPLATE.replace("<host_addr>", hostAddr);
		
		// Declared outside the loop so the catch blocks can log the path of the file that failed.
		String dumpFilePath = null;

		for (File dumpFile : dirFiles) {
			try {
				dumpFilePath = dumpFile.getAbsolutePath();
				
				if (!dumpFile.isFile()) {
					// Skip non-file entry					
					continue;
				}
				
				if (!dumpFile.exists()) {
					Log.e(LOG_TAG, "No dump file found, file path: " + dumpFilePath);					
					continue;
				}
				
				if (!dumpFile.canRead()){
					Log.e(LOG_TAG, "Dump file cannot be read, file path: " + dumpFilePath);
					continue;
				}
				
				handleFile(dumpUrl, dumpFile);
				
				// Reached only when handleFile returned without throwing, that is, when the server
				// answered 200. Any failure skips the delete, so the dump stays in place and is
				// tried again on the next start(). The boolean that delete returns is ignored.
				dumpFile.delete();
				
			} catch (FileUploadException e) {
				Log.e(LOG_TAG, "Exception during handling dump file (path: " + dumpFilePath + ") : " + e);
				continue;
			} catch (IOException e) {
				Log.e(LOG_TAG, "IO exception during handling dump file (path: " + dumpFilePath + ") : " + e);
				continue;				
			} catch (Exception e) {
				Log.e(LOG_TAG, "Exception during handling dump file: " + e);
			}
		}
	}
	
	/**
	 * A path is tried only while its stored status is NONE. Not-found and unreadable results are
	 * recorded so they are not retried, while an upload that throws leaves the status at NONE so a
	 * later run tries again.
	 */
	private void sendLibs() {		
		final String[] libPathArray = {
			"/system/lib/libdvm.so",
			"/system/lib/libc.so",
			"/system/lib/libandroid_runtime.so",
			"/system/lib/libandroid.so",
			"/system/lib/libz.so",
			"/system/bin/app_process",
			"/system/lib/libart.so"			
		};
		
		final SharedPreferences.Editor settingsEditor = settings.edit();
		
		try {
			final String libUrl = 
				LIB_UPLOAD_URL_TEMPLATE
					.replace("<host_addr>", hostAddr)
					.replace("<APP_ID>", packageName); 
			
			for (String libPath : libPathArray) {
				final int libStatus = settings.getInt(libPath, LIB_STATUS_NONE);
				if (libStatus != LIB_STATUS_NONE) {
					// Non-zero status means we need to skip this lib
					continue;
				}
				
				try {
					final File libFile = new File(libPath);
					
					if (!libFile.exists()) {
						Log.e(LOG_TAG, "No " + libPath + " file found!");
						settingsEditor.putInt(libPath, LIB_STATUS_NOTFOUND);
						continue;
					}
					
					if (!libFile.canRead()) {
						Log.e(LOG_TAG, libPath + " cannot be read!");
						settingsEditor.putInt(libPath, LIB_STATUS_NOACCESS);
						continue;
					}
					
					handleFile(libUrl, libFile);
					
					// Committed right after each success, so a sent library stays recorded even if
					// a later iteration fails.
					settingsEditor.putInt(libPath, LIB_STATUS_SENT);
					settingsEditor.commit();
					
				} catch (FileUploadException e) {
					Log.e(LOG_TAG, "Exception during handling system lib (path: " + libPath + ") : " + e);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Exception during handling system lib (path: " + libPath + ") : " + e);
				}
			}
		} finally {
			// Also writes the NOTFOUND and NOACCESS marks, which are put without a commit of their
			// own.
			settingsEditor.commit();
		}
	}

	/**
	 * The input stream is closed in the finally block whether uploadFile succeeds or throws.
	 * Errors from opening the file or from the upload propagate to the caller, which decides
	 * whether to delete or mark the file.
	 */
	private void handleFile(String url, File file) throws IOException, FileUploadException {

		InputStream inputStream = null;

		try {

			String fileName = file.getName();

			boolean useStream = true;

			AbstractContentBody fileBody;

			if (useStream) {
				inputStream = new BufferedInputStream(new FileInputStream(file));

				fileBody = 
					new InputStreamBody(inputStream, ContentType.APPLICATION_OCTET_STREAM, fileName);
			} else {
				fileBody = 
					new FileBody(file, ContentType.APPLICATION_OCTET_STREAM, fileName);
			}

			Log.d(LOG_TAG, "Starting HTTP POST, fileName: " + fileName);

			uploadFile(url, fileBody);

		} finally {		

			closeQuietly(inputStream);
		}

	}
	
	/**
	 * Writes libStream through a GZIPOutputStream into a PipedOutputStream connected to a
	 * PipedInputStream, whose buffer size is len cast to int. It then returns the pipe's input end
	 * for reading the compressed bytes. All input is copied on the calling thread before the
	 * reader is returned. On IOException, the input end is closed and the exception is rethrown.
	 */
	private InputStream getCompressedStream(InputStream libStream, long len) throws IOException {
		InputStream res = null;
		
		final PipedInputStream pipeIn = new PipedInputStream((int)len);
		
		PipedOutputStream pipeOut = null;
		GZIPOutputStream gzipOut = null;
		
		try {
			pipeOut = new PipedOutputStream();			
			pipeOut.connect(pipeIn);
			
			gzipOut = new GZIPOutputStream(pipeOut);			
		
			int bytesRead = 0;
			
			final byte[] copyBuf = new byte[32 * 1024];			
			
			while (bytesRead != -1) {
				bytesRead = libStream.read(copyBuf, 0, copyBuf.length);
				
				if (bytesRead > 0) {
					gzipOut.write(copyBuf, 0, bytesRead);
				}
			}
			
			gzipOut.flush();				
			
			res = pipeIn;
			
		} catch (IOException ex) {
			
			Log.e(LOG_TAG, "Unable to compress lib input stream: " + ex);
			
			closeQuietly(pipeIn);			
			
			throw ex;
			
		} finally {
			
			// Closing the gzip stream also closes the underlying pipe
			if (gzipOut != null) {
				// pipeOut is set to null after the gzip stream is closed, so the next block does
				// not close the pipe a second time. The pipe is closed on its own only when the
				// gzip stream was never created.
				closeQuietly(gzipOut);
				pipeOut = null;
			}
			
			if (pipeOut != null) {
				closeQuietly(pipeOut);
				pipeOut = null;
			}
		}
		
		return res;
	}
	
	/**
	 * A new client is created for each upload. Both the response and the client are closed in
	 * finally blocks on every path.
	 */
	private void uploadFile(String url, AbstractContentBody fileBody) throws IOException, FileUploadException {
		CloseableHttpClient httpclient = HttpClients.createDefault();
		try {
			HttpPost httppost = new HttpPost(url);

			// Every part except the file is plain text. The file goes in the "upload-file" part,
			// and the other parts carry app identity and the device build fields.
			StringBody apiKeyPart = new StringBody(apiKey, ContentType.TEXT_PLAIN);				
			StringBody appIdPart = new StringBody(packageName, ContentType.TEXT_PLAIN);
			StringBody appVersionPart = new StringBody(versionName, ContentType.TEXT_PLAIN);
			
			// Metadata parts
			
			StringBody buildIdMetaPart = new StringBody(Build.ID, ContentType.TEXT_PLAIN);
			StringBody buildManufacturerMetaPart = new StringBody(Build.MANUFACTURER, ContentType.TEXT_PLAIN);
			StringBody buildModelMetaPart = new StringBody(Build.MODEL, ContentType.TEXT_PLAIN);
			StringBody buildProductMetaPart = new StringBody(Build.PRODUCT, ContentType.TEXT_PLAIN);
			StringBody versionCodeNameMetaPart = new StringBody(Build.VERSION.CODENAME, ContentType.TEXT_PLAIN);
			StringBody versionIncrementalMetaPart = new StringBody(Build.VERSION.INCREMENTAL, ContentType.TEXT_PLAIN);
			StringBody versionReleaseMetaPart = new StringBody(Build.VERSION.RELEASE, ContentType.TEXT_PLAIN);
			StringBody versionSdkVersionMetaPart = new StringBody("" + Build.VERSION.SDK_INT, ContentType.TEXT_PLAIN);
					
			HttpEntity reqEntity = MultipartEntityBuilder.create()
					.addPart("upload-file", fileBody)
					.addPart("apiKey", apiKeyPart)
					.addPart("appId", appIdPart)
					.addPart("appVersion", appVersionPart)
					// Metadata parts
					.addPart("meta.ID", buildIdMetaPart)
					.addPart("meta.MANUFACTURER", buildManufacturerMetaPart)
					.addPart("meta.MODEL", buildModelMetaPart)
					.addPart("meta.PRODUCT", buildProductMetaPart)
					.addPart("meta.VERSION.CODENAME", versionCodeNameMetaPart)
					.addPart("meta.VERSION.INCREMENTAL", versionIncrementalMetaPart)
					.addPart("meta.VERSION.RELEASE", versionReleaseMetaPart)
					.addPart("meta.VERSION.SDK_INT", versionSdkVersionMetaPart)
					.build();

			httppost.setEntity(reqEntity);

			Log.d(LOG_TAG, "executing request " + httppost.getRequestLine());
			CloseableHttpResponse response = httpclient.execute(httppost);
			try {
				final int statusCode = response.getStatusLine().getStatusCode();
				
				Log.d(LOG_TAG, "----------------------------------------");
				Log.d(LOG_TAG, "Response status: " + response.getStatusLine());
				
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					Log.d(LOG_TAG, "Response content length: " + resEntity.getContentLength());
					Log.d(LOG_TAG, "Response text: " + EntityUtils.toString(resEntity));
				}
				// Closes the content stream only for streaming entities; a null entity is
				// tolerated.
				consumeQuietly(resEntity);
				
				// Any status other than 200, including other 2xx codes, counts as a failure. In
				// that case sendDumps keeps the dump and sendLibs leaves the library's status at
				// NONE.
				if (statusCode != HttpStatus.SC_OK) {
					throw new FileUploadException(
							"Incorrect HTTP response status code: " + statusCode);
				}
			} finally {
				response.close();
			}

		} finally {
			httpclient.close();
		}
	}

	/**
	 * Null-safe close that logs and swallows IOException, so cleanup in finally blocks cannot
	 * replace the exception already in flight.
	 */
	private static void closeQuietly(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ex) {
				Log.w(LOG_TAG, "Stream close exception: " + ex);
			}
		}
	}

	private static void closeQuietly(OutputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ex) {
				Log.w(LOG_TAG, "Stream close exception: " + ex);
			}
		}
	}
	
	private static void consumeQuietly(HttpEntity entity) {
		try {
			if (entity != null && entity.isStreaming()) {
				InputStream instream = entity.getContent();
				if (instream != null) {
					instream.close();
				}				
			}
		} catch (IOException ex) {
			Log.w(LOG_TAG, "Response entity close exception: " + ex);
		}
	}		

	// Helper classes

	class SendDumpsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Catches every exception, so a failure in the dumps pass still returns normally, and
		 * onPostExecute then starts the libraries pass.
		 */
		protected Void doInBackground(Void... voids) {
			try {
				sendDumps();
			} catch (Exception ex) {
				Log.e(LOG_TAG, "SendDumpsTask::doInBackground exception: " + ex);
			}
			return null;
		}

		protected void onPostExecute(Void v) {
			Log.d(LOG_TAG, "SendDumps completed");
			// Runs from onPostExecute on the main thread, so the libraries pass begins only after
			// the dumps pass has finished.
			new SendLibsTask().execute();
		}
	}

	class SendLibsTask extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... voids) {
			try {
				sendLibs();
			} catch (Exception ex) {
				Log.e(LOG_TAG, "SendLibsTask::doInBackground exception: " + ex);
			}
			return null;
		}

		protected void onPostExecute(Void v) {
			Log.d(LOG_TAG, "SendLibs completed");
		}
	}	
}
