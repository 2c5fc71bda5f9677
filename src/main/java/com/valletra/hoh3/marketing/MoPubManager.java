/*
 * Shows MoPub banner and interstitial ads for an activity, driven by a JSON asset that maps event
 * names to ad unit IDs. The constructor reads that asset into eventToAdUnitIdMap, preloads an
 * interstitial for each mapped ID into adUnitIdToInterstitialMap, then adds a hidden top banner to
 * the activity's content view. Callers afterwards toggle the banner and show interstitials by
 * event name, with view work posted to the UI thread. Dismissing an interstitial swaps in a
 * freshly loaded one, and onDestroy releases the banner and every interstitial still held in the
 * map.
 */
package com.valletra.hoh3.marketing;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.valletra.hoh3.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubManager {
    private static final String TAG = "MoPubManager";

    /**
     * Event name to ad unit ID, filled once in the constructor; several events may point at the
     * same ID.
     */
    private final HashMap<String, String> eventToAdUnitIdMap = new HashMap<String, String>();
    /**
     * Ad unit ID to its current interstitial; events sharing an ID share one entry, and each
     * reload replaces the entry for its ID.
     */
    private final HashMap<String, MoPubInterstitial> adUnitIdToInterstitialMap = new HashMap<String, MoPubInterstitial>();

    private Activity activity;
    private MoPubView moPubView;

    public MoPubManager(Activity activity) {
        this.activity = activity;

        try {
            JSONObject json = new JSONObject(readFile("mopub-adunits.json"));
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                try {
                    String value = (String) json.get(key);
                    // Empty IDs are left out, so such events behave as unmapped: no preload, no
                    // banner, and showInterstitial only logs.
                    if (!value.isEmpty()) eventToAdUnitIdMap.put(key, value);
                }
                catch (JSONException ignore) {
                }
            }
            // Preloading runs only when the asset was read and parsed; any exception up to here
            // skips it, but the banner is still attempted below.
            preloadAllInterstitials();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a parse failure; with no "top-banner" entry it only logs a warning and
        // leaves moPubView null.
        createBanner();
    }
    
    private String readFile(String filename) throws IOException {
    	BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(this.activity.getAssets().open(filename), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String mLine;
            while ((mLine = reader.readLine()) != null) sb.append(mLine + "\n");
            return sb.toString();
        } finally {
            if (reader != null) try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }

    private void createBanner() {
        String topBannerAdUnit = eventToAdUnitIdMap.get("top-banner");
        if (topBannerAdUnit == null) {
            Log.w(TAG, "No top banner AdUnitId is found");
            return;
        }

        // Inflated without a parent so the wrapper can be attached to the content view at the end
        // of this method.
        FrameLayout moPubWrapper = (FrameLayout) this.activity.getLayoutInflater().inflate(R.layout.mopub_banner, null);
        moPubView = (MoPubView) moPubWrapper.findViewById(R.id.adview);
        moPubView.setAdUnitId(topBannerAdUnit);
        moPubView.loadAd();
        // The banner loads while invisible and stays hidden until showBannerAds is called.
        moPubView.setVisibility(View.INVISIBLE);
        
        ViewGroup rootView =  (ViewGroup) this.activity.findViewById(android.R.id.content);
        rootView.addView(moPubWrapper);
    }

    public void showBannerAds() {
    	Runnable action = new Runnable() {
			// moPubView is null when no banner was created, which makes this a no-op.
			public void run() { if (moPubView != null) moPubView.setVisibility(View.VISIBLE); }
    	};
        activity.runOnUiThread(action);
    }

    public void hideBannerAds() {
    	Runnable action = new Runnable() {
			public void run() { if (moPubView != null) moPubView.setVisibility(View.INVISIBLE); }
    	};
        activity.runOnUiThread(action);
    }

    public void preloadAllInterstitials() {
        // Values are iterated with repeats, so an ID shared by two events is loaded twice and the
        // second put overwrites the first map entry.
        for (final String adUnitId : eventToAdUnitIdMap.values()) {
            preloadInterstitial(adUnitId);
        }
    }

    private void preloadInterstitial(final String adUnitId) {
        Log.d(TAG, "Preloading interstitial for AdUnitId " + adUnitId);
        MoPubInterstitial moPubInterstitial = new MoPubInterstitial(activity, adUnitId);
        moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.d(TAG, "Interstitial for AdUnitId " + adUnitId + " is loaded");
            }

            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.d(TAG, "Interstitial for AdUnitId " + adUnitId + " is failed to load, error: " + errorCode);
            }

            public void onInterstitialShown(MoPubInterstitial interstitial) { }
            public void onInterstitialClicked(MoPubInterstitial interstitial) { }

            // Dismissal destroys the shown interstitial and builds a fresh one for the same ad
            // unit in its map entry, so the next show uses a newly loaded ad.
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.d(TAG, "Interstitial for AdUnitId " + adUnitId + " is dismissed");
                // reload on dismiss
                interstitial.destroy();
                preloadInterstitial(adUnitId);
            }
        });
        // Loading is asynchronous; the listener above only logs the outcome, and showInterstitial
        // checks isReady before showing.
        moPubInterstitial.load();
        adUnitIdToInterstitialMap.put(adUnitId, moPubInterstitial);
    }

    public void showInterstitial(String eventId) {
        String adUnitId = eventToAdUnitIdMap.get(eventId);
        if (adUnitId == null) {
            Log.d(TAG, "No AdUnitId for event " + eventId);
            return;
        }

        // The entry comes from preloading, keyed by the same ID the event maps to.
        final MoPubInterstitial interstitial = adUnitIdToInterstitialMap.get(adUnitId);
        if (interstitial.isReady()) {
        	Runnable action = new Runnable() {
        		public void run() { interstitial.show(); }
        	};
            // Readiness is checked on the calling thread; only show itself is posted to the UI
            // thread.
            activity.runOnUiThread(action);
        }
        else
        	Log.d(TAG, "Interstitial " + adUnitId + " is not ready");
    }

    public void onDestroy() {
        if (moPubView != null) {
            moPubView.destroy();
        }

        // Destroys whichever interstitial is current for each ID, including ones rebuilt after
        // dismissal.
        for (MoPubInterstitial interstitial : adUnitIdToInterstitialMap.values()) {
	        if (interstitial != null) {
        		interstitial.destroy();
        	}
        }
    }
}
