/*
 * Shows a full-screen splash image with a "Loading..." label, then after a short delay opens the
 * next activity with the launching intent's extras and finishes itself. The app config is loaded
 * in onCreate and read again when the delay fires. If it says game resources are downloadable, the
 * configured download source must be one of two accepted strings, and the expansion download
 * activity is opened; otherwise the main game activity is opened. A config that cannot be loaded,
 * a missing source or an unrecognised source throws a RuntimeException instead of continuing. The
 * lifecycle overrides only log.
 */
package com.valletra.hoh3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletra.hoh3.config.ConfigProvider;

public class EntryPointActivity extends Activity {
	private static final String TAG = "EntryPointActivity";
	
	/**
	 * Set in onCreate and read by launchNextActivity from the posted Runnable, so it is non-null
	 * there whenever onCreate completed.
	 */
	private ConfigProvider config = null;
	
	// Views

	private FrameLayout splashScreenView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);		
		
		// Supplies this activity as the context before AppConfig.getInstance() is first used
		// below.
		AppConfig.setContext(this);
		
		try {
			config = AppConfig.getInstance().getConfigProvider();
		} catch (Exception ex) {
			Log.e(TAG, "Cannot get config: " + ex);
			// Rethrown unchecked, so the activity fails at start instead of running without a
			// config.
			throw new RuntimeException("Cannot get config", ex);
		}
		
		Log.d(TAG, "Game resources are need to be downloaded: " + config.isGameResourcesDownloadable());
		
		View v = createContentView();
		
		setContentView(v);
				
		// Defers the switch by 100 ms so the splash view set above can be drawn first. The Handler
		// is created on the main thread, so the Runnable also runs there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				launchNextActivity();				
			}	
		}, 100);		
	}
	
	private View createContentView() {
		// Main, basic container for program content
	    ViewGroup.LayoutParams framelayout_params =      
	        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,                         
	                                   ViewGroup.LayoutParams.MATCH_PARENT);                 
	    FrameLayout framelayout = new FrameLayout(this);
	    framelayout.setLayoutParams(framelayout_params);
	    
	    // The splash image and label are added only when this resource id is non-zero; otherwise
	    // the returned frame is empty.
	    final int splashScreenResId = R.drawable.logo_1;
	    
	    // Splash screen
	    
	    if (splashScreenResId != 0) {

	    	ViewGroup.LayoutParams splashIVLayoutParams =      
    				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,                         
    						ViewGroup.LayoutParams.MATCH_PARENT);
	    	
    		splashScreenView = new FrameLayout(this);
    		splashScreenView.setLayoutParams(splashIVLayoutParams);
	    	    	
    		ImageView splashIV = new ImageView(this);
	    	splashIV.setLayoutParams(splashIVLayoutParams);
	    	splashIV.setImageResource(splashScreenResId);
	    	splashIV.setScaleType(ImageView.ScaleType.CENTER_CROP);	    	    	
	        splashScreenView.addView(splashIV);

	        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
	        		FrameLayout.LayoutParams.WRAP_CONTENT);        
	        // Margins are raw pixels (right 18, bottom 14) and, with the gravity below, place the
	        // label in the bottom-right corner over the image.
	        lp.setMargins(0, 0, 18, 14);
	        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
	        
	        TextView tv = new TextView(this);        
	        tv.setLayoutParams(lp);
	        tv.setTextColor(Color.WHITE);
	        tv.setText("Loading...");
	        tv.setTextSize(20);
	        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
	        splashScreenView.addView(tv);
	        	        
	        framelayout.addView(splashScreenView);	        
	    }
	    
	    return framelayout;
	}
	
	private void launchNextActivity() {
		Log.d(TAG, "::launchNextActivity");
		
		Intent intent;
		
		if (config.isGameResourcesDownloadable()) {
			
			final String gameResourcesDownloadSource = config.getGameResourcesDownloadSource();
			
			Log.d(TAG, "Game resources download source: " + gameResourcesDownloadSource);
			
			// A downloadable config that has no source is treated as fatal.
			if (gameResourcesDownloadSource == null) {
				final String errorMessage = "No game resources download source defined (config key 'gameResourcesDownloadSource')";
				Log.e(TAG, errorMessage);
				throw new RuntimeException(errorMessage);
			}
			
			// Both accepted values lead to the same download activity; any other value throws
			// below.
			if (	gameResourcesDownloadSource.equals("google_play") ||
					
					gameResourcesDownloadSource.equals("alawar")
				) {
			
				intent = new Intent(this, ExpansionDownloadActivity.class);
			
			} else {
				
				final String errorMessage = 
						"Unknown game resources download source defined (config key 'gameResourcesDownloadSource'): " + gameResourcesDownloadSource;
				
				Log.e(TAG, errorMessage);
				
				throw new RuntimeException(errorMessage);
			}
			
		} else {
			
			// Standard mode
			
			intent = new Intent(this, MainCocosActivity.class);
		}
		
		// Copies the extras of the intent that started this activity onto the new one. finish()
		// then removes the splash from the back stack, so Back does not return to it.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}
	
    @Override
    protected void onDestroy() {    	
    	Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
    	Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
    	Log.d(TAG, "onResume");
        super.onResume();
    }
	
	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");		
		super.onStart(); 
	}
	
	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop(); 
	}			
}
