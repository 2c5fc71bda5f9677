/*
 * Full-screen activity that plays an .mp4 named by the videoName intent extra through the
 * expansion-zip content provider. It finishes when playback completes, when the skip button is
 * tapped, or when the file cannot be opened. If a matching .srt file opens, a Handler polls the
 * player every 500 ms and shows the subtitle line that covers the current position. Lifecycle
 * callbacks cancel and repost that polling, and onSaveInstanceState records the position that
 * onResume seeks back to. The static isVideoPlaying flag is set at the end of onCreate and cleared
 * on saving state and on destroy.
 */
package com.valletra.hoh3.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.valletra.hge.HgeJniBridge;
import com.valletra.hoh3.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class MediaPlayerActivity extends Activity {

	private static final String TAG = "MediaPlayerActivity";

	public static boolean isVideoPlaying = false;
	
	private VideoView videoView;
	private MediaPlayer mediaPlayer;
	private Button skipButton;
	private TextView textSubtitles;
	private Timer subtitlesTimer = new Timer();
	private List<SrtParser.Line> subtitles;
	private Handler subtitlesHandler;
	private Runnable updateSubtitlesRunnable;
	/**
	 * Position in milliseconds, recorded in onSaveInstanceState; it starts at zero, so the first
	 * onResume seeks to the beginning.
	 */
	private int stopPosition;
	private HgeJniBridge jniBridge = new HgeJniBridge();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Captured here so the subtitle runnable can read the playback position.
				MediaPlayerActivity.this.mediaPlayer = mediaPlayer;
				Log.d(TAG, "::onCreate::onPrepared video size width: " + mediaPlayer.getVideoWidth() + ", height: " + mediaPlayer.getVideoHeight());
			}
		});
		
		skipButton = (Button) findViewById(R.id.skipButton);
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MediaPlayerActivity.this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		// The skip button stays invisible for 5 seconds, then fades in over 1 second.
		Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
		fadeInAnimation.setDuration(1000L);
		fadeInAnimation.setStartOffset(5000L);
		skipButton.setAnimation(fadeInAnimation);
		
		textSubtitles = (TextView) findViewById(R.id.textSubtitles);
		textSubtitles.setText("");
		
		String videoName = getIntent().getStringExtra("videoName");
		Log.d(TAG, videoName);
		
		// Must run before any buildUri call so that the URIs carry this package's authority.
		ZipContentProvider.init(getPackageName());
		
		String videoPath = "video/" + videoName + ".mp4";
		// Opening the stream only checks that the video exists, and try-with-resources closes it
		// at once. A null stream or an IOException ends the activity before playback is set up.
		try (InputStream inputStream = getContentResolver().openInputStream(ZipContentProvider.buildUri(videoPath))) {
			if (inputStream == null) {
				finish();
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			finish();
			return;
		}
		
		videoView.setVideoURI(ZipContentProvider.buildUri(videoPath));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				if (subtitlesHandler != null)
					subtitlesHandler.removeCallbacks(updateSubtitlesRunnable);
				finish();
			}
		});
		videoView.start();
		
		String subtitlesPath = "video/" + videoName + "_subtitles.srt";
		try {
			InputStream subtitlesInputStream = getContentResolver().openInputStream(ZipContentProvider.buildUri(subtitlesPath));
			if (subtitlesInputStream != null) {
				subtitles = SrtParser.parse(subtitlesInputStream);
				subtitlesHandler = new Handler();
				updateSubtitlesRunnable = new Runnable() {
					@Override
					public void run() {
						// Until the player is prepared there is no position to show, and polling
						// goes on.
						if (mediaPlayer != null) {
							int currentPos = mediaPlayer.getCurrentPosition();
							// The text is cleared first so it goes blank between lines. The first
							// line whose range holds the position, both ends inclusive, is shown:
							// at 1800 ms, a line from 1000 to 2500 appears.
							textSubtitles.setText("");
							Iterator<SrtParser.Line> iter = subtitles.iterator();
							while (iter.hasNext()) {
								SrtParser.Line line = iter.next();
								if (currentPos >= line.from && currentPos <= line.to) {
									textSubtitles.setText(jniBridge.getText(line.text.trim()));
									break;
								}
							}
						}
						// Reposts itself, so polling continues every 500 ms until removeCallbacks
						// is called.
						subtitlesHandler.postDelayed(this, 500L);
					}
				};
				subtitlesHandler.postDelayed(updateSubtitlesRunnable, 500L);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		isVideoPlaying = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
        if (subtitlesHandler != null)
			subtitlesHandler.removeCallbacks(updateSubtitlesRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume called");
		// Restores the position stored by onSaveInstanceState and resumes playback.
		videoView.seekTo(stopPosition);
		videoView.start();
        if (subtitlesHandler != null)
			subtitlesHandler.postDelayed(updateSubtitlesRunnable, 500L);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
	  super.onSaveInstanceState(savedInstanceState);
	  stopPosition = videoView.getCurrentPosition(); //stopPosition is an int
	  savedInstanceState.putInt("position", stopPosition);
	  videoView.pause();
      if (subtitlesHandler != null)
		  subtitlesHandler.removeCallbacks(updateSubtitlesRunnable);
	  isVideoPlaying = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
        if (subtitlesHandler != null)
			subtitlesHandler.removeCallbacks(updateSubtitlesRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (subtitlesHandler != null)
            subtitlesHandler.removeCallbacks(updateSubtitlesRunnable);
		isVideoPlaying = false;
	}
	
}
