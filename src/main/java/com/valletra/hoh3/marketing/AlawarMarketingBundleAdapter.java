/*
 * Connects the game to its marketing, advertising, analytics and Google Play game services
 * libraries, and exposes them to native code through static jni_ methods. onCreate reads the
 * ConfigProvider once, starts each enabled library and creates the optional managers; later
 * lifecycle callbacks and wrapper methods use the saved flags and non-null managers to skip
 * anything left disabled. All calls go through one lazily created instance, so the jni_ entry
 * points see whatever state onCreate set up. The rated-game flag is kept in the activity's
 * SharedPreferences, so it survives restarts.
 */
package com.valletra.hoh3.marketing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.alawar.subscriber.SubscriberActivity;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;
import com.valletra.hoh3.MainCocosActivity;
import com.valletra.hoh3.R;
import com.valletra.hoh3.config.ConfigProvider;
import com.valletra.hoh3.jni.GeneralSupport;
import com.telbevio.sdk.TelbeVio;

import java.io.IOException;

/**
 * Each lifecycle callback forwards only to libraries that onCreate turned on, so a disabled
 * library is never called.
 */
public class AlawarMarketingBundleAdapter extends BaseLifecycleEventsListener {
	
	private static final String TAG = "AlawarMarketingBundleAdapter";
	
	private static final String GAME_RATED_SETTINGS_KEY = "game_rated"; 
	
	/**
	 * The holder class is loaded only on first use, so the instance is created lazily and once,
	 * without explicit locking.
	 */
	public static AlawarMarketingBundleAdapter getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * Set only when TelbeVio initialization succeeds in onCreate; otherwise it stays null.
	 */
	private TelbeVio.SdkInitializer telbeVioInitializer;
	/**
	 * Created in onCreate only when MoPub is enabled; the ad wrappers do nothing while it is null.
	 */
	private MoPubManager moPubManager;
	
	/**
	 * Both flags start false, so lifecycle callbacks arriving before onCreate skip Chartboost and
	 * Flurry.
	 */
	private boolean chartboostEnabled = false;
	private boolean flurryEnabled = false;
	
	/**
	 * Non-null only when game services were enabled at onCreate; every game-services wrapper and
	 * jni_isGoogleGameServicesEnabled test this.
	 */
	private GooglePlayGameServicesManager gameServicesManager;
	
	private AlawarMarketingBundleAdapter() {}
	
	/**
	 * Static, so the value set by the latest onCreate is shared by every use.
	 */
	private static String AppsFlyerApiKey;
	
	@Override
	public void onCreate(MainCocosActivity activity, ConfigProvider config, Bundle savedInstanceState) {
		super.onCreate(activity, config, savedInstanceState);
		
		// The activity's package name is what gets passed to AppsFlyer as the key.
		AppsFlyerApiKey = this.activity.getPackageName();
		
		if (this.config.isAppsFlyerAllowed()) {
			Log.d(TAG, "::onCreate AppsFlyer allowed, initialization");
			AppsFlyerLib.sendTracking(this.activity, AppsFlyerApiKey);
		}
		
		// Flurry counts as enabled only for a non-null, non-empty key; an empty string disables it
		// just like null.
		flurryEnabled = this.config.getFlurryApiKey() != null && !this.config.getFlurryApiKey().isEmpty();
		
		// The flag is stored because later callbacks check it instead of querying config again.
		chartboostEnabled = this.config.isChartboostAllowed();
		if (chartboostEnabled) {
			Log.d(TAG, "::onCreate Chartboost allowed, initialization");
			
			// Chartboost has to be started with its app id and signature before its own onCreate
			// is forwarded.
			Chartboost.startWithAppId(this.activity, this.config.getChartboostAppId(), this.config.getChartboostAppSignature());
			Chartboost.setImpressionsUseActivities(true);
	        Chartboost.onCreate(this.activity);
	        
		}
		
		if (this.config.isHasOffersEnabled()) {
			Log.d(TAG, "::onCreate initializing MobileAppTracking(HasOffers)");
			initMobileAppTracking(this.activity);
		}
		
		if (this.config.isMoPubEnabled()) {
			moPubManager = new MoPubManager(activity);
		}
		
		if (config.isTelbeVioEnabled()) {
			// If this throws, telbeVioInitializer stays null and onLowMemory skips it.
			// showTelbeVioScreen checks only config, so the home screen can still be requested.
			try {
				telbeVioInitializer = TelbeVio.externalInitialize(activity, new TelbeVio.OnSdkInitializerListener() {
					@Override
					public void onSdkInitCompleted(boolean status) {
						Log.d(TAG, "::onSdkInitCompleted status: " + status);
					}
				});
			} catch (IllegalArgumentException ex) {
				Log.e(TAG, "::onCreate Failed to external initialize TelbeVio", ex);
			}
		}
		
		// The manager receives the same onCreate arguments so it can begin its own lifecycle at
		// the same point as the activity.
		if (config.isGoogleGameServicesEnabled()) {
			gameServicesManager = new GooglePlayGameServicesManager();
			gameServicesManager.onCreate(activity, config, savedInstanceState);
		}
	}

	/**
	 * Registers with MobileAppTracker and, when Google Play services report SUCCESS, fetches the
	 * advertising id on a background thread and passes it on.
	 */
	private void initMobileAppTracking(final MainCocosActivity activity) {
		// Initialize the singleton with three arguments:
		// Context, Advertiser ID, Conversion Key
		
		MobileAppTracker.init(activity.getApplicationContext(), "YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");
		MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
        mobileAppTracker.setReferralSources(activity);
		
        // Retrieve the Google Play services advertising ID
		final int googlePlayServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		Log.d(TAG, "::initMobileAppTracking Google Play Services status: " + googlePlayServicesStatus);
	    
	    // Any status other than SUCCESS skips the id lookup, and tracking continues without an
	    // advertising id.
	    if (googlePlayServicesStatus == ConnectionResult.SUCCESS) {
	    	Log.d(TAG, "::initMobileAppTracking Google Play Services is available");
	    	
	        // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on a
	        // separate thread.
	        new Thread(new Runnable(){
	            @Override
	            public void run(){
	            	try {
	            		Log.d(TAG, "::initMobileAppTracking ::run");
	    				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
	    				Log.d(TAG, "::initMobileAppTracking ::run user AD id: " + adInfo.getId());
	    				// The limit-ad-tracking setting is passed together with the id, so the
	    				// tracker receives the user's choice.
	    				MobileAppTracker.getInstance().setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
	    			} catch (IOException ex) {
	    				// Unrecoverable error connecting to Google Play services (e.g., the old version of the service doesn't support getting AdvertisingId).
	    				Log.e(TAG, "IOException occured during connection to GP services: " + ex);
	    			} catch (GooglePlayServicesNotAvailableException ex) {
	    			    // Google Play services is not available
	    				Log.e(TAG, "::initMobileAppTracking GP services in not available: " + ex);
	    			} catch (GooglePlayServicesRepairableException ex) {
	    				// Encountered a recoverable error connecting to Google Play services.
	    				Log.e(TAG, "Exception occured during connection to GP services: " + ex);
	    			}
	            }
	        }).start();
	    }
	}

	@Override
	public void onDestroy() {
		// Uses the flag set in onCreate, so Chartboost is never told about a destroy it was not
		// started for.
		if (chartboostEnabled) {
            Chartboost.onDestroy(activity);
		}
		
		if (moPubManager != null) {
			moPubManager.onDestroy();
		}
	}
	
	@Override
	public void onStart() {
		if (flurryEnabled) {
			// Binds this activity to the session. All FlurryAgent calls in this activity are
			// associated with the FlurryAgent session started here.
	        FlurryAgent.onStartSession(activity, config.getFlurryApiKey());
		}
		
		if (chartboostEnabled) {
	        Chartboost.onStart(activity);
		}
		
		if (gameServicesManager != null) {
			gameServicesManager.onStart();
		}
	}

	@Override
	public void onStop() {
		// Ends the Flurry session started in onStart; the two calls must stay paired.
		if (flurryEnabled) {
	        FlurryAgent.onEndSession(activity);
		}
		
		if (chartboostEnabled) {
	        Chartboost.onStop(activity);
		}
		
		if (gameServicesManager != null) {
			gameServicesManager.onStop();
		}
	}
	
	@Override
	public void onRestart() {
		if (gameServicesManager != null) {
			gameServicesManager.onRestart();
		}
	}
	
	@Override
	public void onResume() {
		// This checks config directly and does not use a saved flag, so it relies on
		// MobileAppTracker having been initialized in onCreate under the same condition.
		if (config.isHasOffersEnabled()) {
		    MobileAppTracker.getInstance().trackSession();
		}
		if (chartboostEnabled) {
			Chartboost.onResume(activity);
		}
	}
	
	@Override
	public void onPause() {
		if (chartboostEnabled) {
			Chartboost.onPause(activity);
		}
	}
	
	@Override
	public void onPurchase(String productId, String productPrice, boolean success) {
		// A purchase is tracked only when it succeeded, has a price, and both AppsFlyer and
		// HasOffers are allowed; the item is recorded as quantity 1 with unit price and revenue
		// both 1.0, not the actual price.
		if (success && productPrice != null && config.isAppsFlyerAllowed() && config.isHasOffersEnabled()) {
			MATEventItem eventItem = new MATEventItem(productId, 1, 1.0, 1.0);
			MobileAppTracker.getInstance().trackAction("purchase", eventItem);
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// Short-circuit: Chartboost is asked only when enabled; true means Chartboost handled the
		// press.
		return chartboostEnabled && Chartboost.onBackPressed();
	}
	
	@Override
	public void onLowMemory() {
		if (telbeVioInitializer != null) {
			telbeVioInitializer.onLowMemory();
		}
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no game services manager, the result is reported as not handled.
		return gameServicesManager != null ? gameServicesManager.onActivityResult(requestCode, resultCode, data) : false;
	}

	/**
	 * Returns null when there is no template; showMoreGames relies on that null to choose its
	 * branch.
	 */
	public String getMoreGamesUrl() {
		String moreGamesUrlTemplate = config.getMoreGamesUrl();
		if (moreGamesUrlTemplate == null) {
			return null;
		}

		String packageName = activity.getPackageName();
		
		Log.d(TAG, "More games url template: " + moreGamesUrlTemplate);
		
		// Every "<packagename>" is replaced. For example, "store?id=<packagename>" with package
		// com.valletra.hoh3 becomes "store?id=com.valletra.hoh3".
		return moreGamesUrlTemplate.replace("<packagename>", packageName);
	}

	public String getRateMyAppUrl() {
		String packageName = activity.getPackageName();
		
		String rateMyAppUrlTemplate = config.getRateMyAppUrl();
		Log.d(TAG, "Rate my app url template: " + rateMyAppUrlTemplate);
		
		// A missing template becomes "", not null, and showRateMyApp treats that empty string as
		// no URL.
		return rateMyAppUrlTemplate == null ? "" : rateMyAppUrlTemplate.replace("<packagename>", packageName);
	}
	
	public String getGameUrl() {
		String packageName = activity.getPackageName();
		
		String gameUrlTemplate = config.getGameUrl();
		Log.d(TAG, "Game url template: " + gameUrlTemplate);
		
		// With no template this returns "", so a share message then ends in a trailing space.
		return gameUrlTemplate == null ? "" : gameUrlTemplate.replace("<packagename>", packageName);
	}
	
	public void showMoreGames() {
		String moreGamesUrl = getMoreGamesUrl();
		// When there is no URL this branch only logs; nothing is opened.
		if (moreGamesUrl == null) {
			Log.d(TAG, "No 'more games' url defined, opening alawar more games UI");
		} else {
			Log.d(TAG, "'More games' url defined, opening it: " + moreGamesUrl);
			
			// The URL is opened through native code and not through an Android intent.
			GeneralSupport.jni_openUrl(moreGamesUrl);
		}
	}

	public void showInterstitialAds(String eventName) {
		if (moPubManager != null) {
			moPubManager.showInterstitial(eventName);
		}
	}

	public void showBannerAds() {
		if (moPubManager != null) {
			moPubManager.showBannerAds();
		}
	}
	
	public void hideBannerAds() {
		if (moPubManager != null) {
			moPubManager.hideBannerAds();
		}
	}

	public void showSubscribeNewsletter() {
		Intent intent = new Intent(activity, SubscriberActivity.class);
		activity.startActivity(intent);
	}
	
	public void logEvent(String eventId) {
		if (flurryEnabled) {
	        FlurryAgent.logEvent(eventId, null);
		}
	}

	/**
	 * Checks config only, so the home screen is requested even when TelbeVio initialization failed
	 * in onCreate.
	 */
	public void showTelbeVioScreen() {
		if (config.isTelbeVioEnabled()) {
			TelbeVio.displaySdkHomeScreen(activity);
		}
	}
	
	public void showRateMyApp() {
		String rateMyAppUrl = getRateMyAppUrl();
		// Only an empty string reaches this from getRateMyAppUrl, but null is also checked.
		if (rateMyAppUrl == null || rateMyAppUrl.isEmpty()) {
			Log.w(TAG, "No 'rate my app' url defined");
		} else {
			// The game is marked rated before the URL opens, so simply opening the page counts as
			// rating and turns off the like button and rating prompt.
			markGameRated();
			Log.d(TAG, "Opening rate my app url: " + rateMyAppUrl);
			GeneralSupport.jni_openUrl(rateMyAppUrl);
		}
	}

	public void markGameRated() {
		SharedPreferences.Editor editor = activity.getSettings().edit();
		editor.putBoolean(GAME_RATED_SETTINGS_KEY, true);
		// commit writes synchronously, so the flag is stored before the URL is opened.
		editor.commit();
	}

	public boolean isGameRated() {
		SharedPreferences settings = activity.getSettings();
		// Defaults to false, so a fresh install counts as not rated.
		return settings.getBoolean(GAME_RATED_SETTINGS_KEY, false);
	}
	
	public void googlePlaySignIn() {
		if (gameServicesManager != null) {
			gameServicesManager.googlePlaySignIn();
		}
	}
	
	public void allowAutoSignIn() {
		if (gameServicesManager != null) {
			gameServicesManager.allowAutoSignIn();	
		}
	}
	
	public void showSavedGames() {
		if (gameServicesManager != null) {
			gameServicesManager.showSavedGames();
		}
	}

	public boolean saveToGoogleDrive(String savePath) {
		// Returns false when game services are not enabled.
		return gameServicesManager != null ? gameServicesManager.saveToGoogleDrive(savePath) : false;
	}

	public void showAchievements() {
		if (gameServicesManager != null) {
			gameServicesManager.showAchievements();
		}
	}

	public void incrementAchievement(String id) {
		if (gameServicesManager != null) {
			gameServicesManager.incrementAchievement(id);
		}
	}

	public void unlockAchievement(String id) {
		if (gameServicesManager != null) {
			gameServicesManager.unlockAchievement(id);
		}
	}

	public void showGooglePlusShare() {
		String shareMessage = activity.getString(R.string.google_plus_share_message);
		// The localized message and the game URL are joined by one space, for example "Try this
		// game" and "store/game" give "Try this game store/game".
		shareMessage = shareMessage + " " + getGameUrl();
		
		Intent shareIntent = new PlusShare.Builder(this.activity)
	    	.setType("text/plain")
	    	.setText(shareMessage)
	    	.getIntent();
		
		// The share screen is started with request code 0.
		activity.startActivityForResult(shareIntent, 0);
	}
	
	// JNI INTERFACE
	
	public static boolean jni_isTellAFriendEnabled() {
		// Like the other jni_ methods, this goes through the shared instance, so it reads the
		// config stored when onCreate ran.
		return AlawarMarketingBundleAdapter.getInstance().config.isTellAFriendEnabled();
	}

	public static boolean jni_isFacebookLikeEnabled() {
		return AlawarMarketingBundleAdapter.getInstance().config.isFacebookLikeEnabled();
	}
	
	public static String jni_getGameUrl() {
		return AlawarMarketingBundleAdapter.getInstance().getGameUrl();
	}
	
	public static boolean jni_isRateMyAppEnabled() {
		return AlawarMarketingBundleAdapter.getInstance().config.isRateMyAppEnabled();
	}
	
	public static boolean jni_shouldShowLikeGameButton() {
		// True only while rate-my-app is enabled and the game is not yet marked rated; after
		// showRateMyApp or jni_markGameRated it returns false.
		return AlawarMarketingBundleAdapter.getInstance().config.isRateMyAppEnabled()
				&& !AlawarMarketingBundleAdapter.getInstance().isGameRated();
	}
	
	public static void jni_showRateMyApp() {
		AlawarMarketingBundleAdapter.getInstance().showRateMyApp();
	}

	public static boolean jni_isRatingPromptEnabled() {
		// Same rule as the like button, with the rating-prompt setting in place of rate-my-app.
		return AlawarMarketingBundleAdapter.getInstance().config.isRatingPromptEnabled()
				&& !AlawarMarketingBundleAdapter.getInstance().isGameRated();
	}

	public static void jni_markGameRated() {
		AlawarMarketingBundleAdapter.getInstance().markGameRated();
	}

	public static void jni_showMoreGames() {
		AlawarMarketingBundleAdapter.getInstance().showMoreGames();
	}
	
	public static boolean jni_isMoreGamesEnabled() {
		return AlawarMarketingBundleAdapter.getInstance().config.isMoreGamesEnabled();
	}

	public static void jni_showBannerAds() {
		AlawarMarketingBundleAdapter.getInstance().showBannerAds();
	}

	public static void jni_hideBannerAds() {
		AlawarMarketingBundleAdapter.getInstance().hideBannerAds();
	}
	
	public static void jni_preloadInterstitialAds(String eventName) {
	}

	public static void jni_showInterstitialAds(String eventName) {
		// Does nothing when MoPub was not enabled at onCreate.
		AlawarMarketingBundleAdapter.getInstance().showInterstitialAds(eventName);
	}

	public static void jni_showSubscribeNewsletter() {
		AlawarMarketingBundleAdapter.getInstance().showSubscribeNewsletter();
	}

	public static boolean jni_isSubscribeNewsletterEnabled() {
		return AlawarMarketingBundleAdapter.getInstance().config.isSubscribeNewsletterEnabled();
	}

	public static void jni_logEvent(String name) {
		AlawarMarketingBundleAdapter.getInstance().logEvent(name);
	}

	// TELBEVIO
	
	public static boolean jni_isTelbeVioEnabled() {
		return AlawarMarketingBundleAdapter.getInstance().config.isTelbeVioEnabled();
	}

	public static void jni_showTelbeVioScreen() {
		AlawarMarketingBundleAdapter.getInstance().showTelbeVioScreen();
	}
	
	// GOOGLE GAME SERVICES
	
	public static boolean jni_isGoogleGameServicesEnabled() {
		// Both checks are needed: the manager exists only if onCreate ran with game services
		// enabled, so this stays false before onCreate.
		return AlawarMarketingBundleAdapter.getInstance().config.isGoogleGameServicesEnabled()
				&& AlawarMarketingBundleAdapter.getInstance().gameServicesManager != null;
	}
	
	public static void jni_allowAutoSignIn() {
		AlawarMarketingBundleAdapter.getInstance().allowAutoSignIn();
	}
	
	public static void jni_googlePlaySignIn() {
		AlawarMarketingBundleAdapter.getInstance().googlePlaySignIn();
	}

	public static void jni_saveToGoogleDrive(String savePath) {
		// The boolean from saveToGoogleDrive is dropped, so native code gets no success or failure
		// result.
		AlawarMarketingBundleAdapter.getInstance().saveToGoogleDrive(savePath);
	}

	public static void jni_showAchievements() {
		AlawarMarketingBundleAdapter.getInstance().showAchievements();
	}

	public static void jni_incrementAchievement(String id) {
		AlawarMarketingBundleAdapter.getInstance().incrementAchievement(id);
	}

	public static void jni_unlockAchievement(String id) {
		AlawarMarketingBundleAdapter.getInstance().unlockAchievement(id);
	}

	public static boolean jni_isGooglePlusShareEnabled() {
		return AlawarMarketingBundleAdapter.getInstance().config.isGooglePlusShareEnabled();
	}

	public static void jni_showGooglePlusShare() {
		AlawarMarketingBundleAdapter.getInstance().showGooglePlusShare();
	}
	
	/**
	 * The JVM initializes this nested class on first access, which makes creation of the instance
	 * thread-safe.
	 */
	private static class SingletonHolder { 
		public static final AlawarMarketingBundleAdapter instance = new AlawarMarketingBundleAdapter();
	}

}
