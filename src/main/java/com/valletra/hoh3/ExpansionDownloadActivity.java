/*
 * Starts the game at once when the expansion files are reported delivered; otherwise it shows a
 * progress screen and fetches the main expansion file, either through a license check for Google
 * Play or by an HTTP download run in an AsyncTask. A finished download ends in startGame, which
 * passes the launching extras on; a refused license or failed download shows a message and a retry
 * button that restarts the whole attempt.
 */
package com.valletra.hoh3;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.valletra.hoh3.config.ConfigProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Gets the game resources, the main expansion file, then starts the game with the launching
 * extras: from Google Play (source "google_play") or over HTTP from config
 * alawarResourcesDownloadUrl (source "alawar"). A file already in place starts the game at once.
 */
public class ExpansionDownloadActivity extends Activity implements LicenseCheckerCallback {
	private static final String TAG = "ExpansionDownloadActivity";

	private ConfigProvider config = null;

	// Views

	private TextView statusText;
	private ProgressBar progressBar;
	private Button retryButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		// The context must be set before getInstance, which throws otherwise; a config that cannot
		// be read stops the activity with a RuntimeException.
		AppConfig.setContext(this);
		try {
			config = AppConfig.getInstance().getConfigProvider();
		} catch (Exception ex) {
			Log.e(TAG, "Cannot get config: " + ex);
			throw new RuntimeException("Cannot get config", ex);
		}

		// This path never sets the layout, so the views stay null and startDownload must not run
		// after it.
		if (AppExpansionInfoProvider.isExpansionFilesDelivered(this)) {
			startGame();
			return;
		}

		setContentView(R.layout.expansion_download);
		statusText = (TextView) findViewById(R.id.download_status);
		progressBar = (ProgressBar) findViewById(R.id.download_progress);
		retryButton = (Button) findViewById(R.id.download_retry);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownload();
			}
		});

		startDownload();
	}

	private void startDownload() {
		retryButton.setVisibility(View.GONE);
		progressBar.setProgress(0);
		statusText.setText(R.string.download_started);

		// Any source other than "google_play", null included, takes the HTTP path.
		final String source = config.getGameResourcesDownloadSource();
		Log.d(TAG, "Game resources download source: " + source);

		if ("google_play".equals(source)) {
			// Google Play delivers the file only to a licensed app.
			new LicenseChecker(this, config.getGoogleLicenseKey()).checkAccess(this);
		} else {
			new DownloadTask().execute(config.getAlawarResourcesDownloadUrl());
		}
	}

	@Override
	public void dontAllow(int reason) {
		Log.e(TAG, "Licence refused, reason: " + reason);
		showFailure(getString(R.string.download_licence_refused));
	}

	private void showFailure(String message) {
		statusText.setText(message);
		retryButton.setVisibility(View.VISIBLE);
	}

	private void startGame() {
		Intent intent = new Intent(this, MainCocosActivity.class);
		// Copies the launching intent's extras into the game's intent; finish ends this screen so
		// that going back from the game does not return here.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	/**
	 * Downloads into "<expansion file>.part" and renames it when complete, so that a broken
	 * download never counts as delivered. Gives null on success, else the error.
	 */
	class DownloadTask extends AsyncTask<String, Integer, String> {
		protected String doInBackground(String... urls) {
			// The file name comes from the first entry of the files info, with that entry's own
			// main flag and version; the download is written beside it with ".part" appended.
			XAPKFile main = AppExpansionInfoProvider.getExpansionFilesInfo()[0];
			String fileName = Helpers.getExpansionAPKFileName(ExpansionDownloadActivity.this, main.mIsMain, main.mFileVersion);
			File file = new File(Helpers.getFileResourcePath(ExpansionDownloadActivity.this, fileName));
			File partFile = new File(file.getPath() + ".part");
			HttpURLConnection connection = null;
			try {
				Log.d(TAG, "Downloading " + urls[0] + " to " + file);
				// Creates the folder so that both the part file and the target can be written.
				file.getParentFile().mkdirs();
				connection = (HttpURLConnection) new URL(urls[0]).openConnection();
				final int statusCode = connection.getResponseCode();
				if (statusCode != HttpURLConnection.HTTP_OK) {
					// A non-200 answer is reported as, say, "HTTP 404"; the finally block still
					// disconnects and deletes the part file.
					return "HTTP " + statusCode;
				}
				final long length = connection.getContentLengthLong();
				long done = 0;
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(partFile);
				try {
					final byte[] buf = new byte[32 * 1024];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						// Progress is published only when the length is known. Example: 500,000 of
						// 2,000,000 bytes gives 500,000 * 100 / 2,000,000 = 25 percent; a length
						// of -1 publishes nothing.
						if (length > 0) {
							publishProgress((int) (done * 100 / length));
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (!partFile.renameTo(file)) {
					return "cannot write " + file;
				}
				return null;
			} catch (IOException ex) {
				Log.e(TAG, "Download failed: " + ex);
				return ex.toString();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				// Runs on every exit: after a successful rename no part file is left, otherwise
				// this removes the partial download.
				partFile.delete();
			}
		}

		protected void onProgressUpdate(Integer... percent) {
			progressBar.setProgress(percent[0]);
			statusText.setText(getString(R.string.download_progress, percent[0]));
		}

		/**
		 * Runs on the UI thread, so it may update the views and start the next activity.
		 */
		protected void onPostExecute(String error) {
			if (error == null) {
				startGame();
			} else {
				showFailure(getString(R.string.download_failed, error));
			}
		}
	}
}
