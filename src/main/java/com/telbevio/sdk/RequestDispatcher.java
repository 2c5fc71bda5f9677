/*
 * Sends API requests through one shared instance, after init() has captured a context's display
 * metrics, configuration and system services and has started location updates. send() checks the
 * network, may attach a device snapshot with the last known location, and sets a ResponseHandler.
 * It then either submits the request to a two-thread scheduler or runs a RequestTask against the
 * current base URL. Static state shared by all callers holds the base URL, the point totals still
 * waiting to go out along with their send interval, and a registry of callbacks per request class.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * Singleton class that sends requests to API
 */
public final class RequestDispatcher implements LocationProvider.LocationCallback {
    
    /** To keep instance of RequestDispatcher */
    private static RequestDispatcher instance = null;
    
    /** To keep a reference to executor service */
    private ScheduledExecutorService scheduler;
    
    /** The context given to init() */
    private Context context;

    /** Device specific properties */
    private DisplayMetrics displayMetrics;
    private Configuration configuration;
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    private LocationProvider locationProvider;
    
    /** Device specific properties for current location */
    private Location location;

    /**
     * A "u" value in server settings replaces this at runtime through setBaseUrl.
     */
    private static String baseUrl = ApiConfig.baseUrl;
    /**
     * Time of the last successful points send; a new Time starts at the epoch, so the first
     * sendPoints call is not held back by the interval.
     */
    private static Time lastSendTime = new Time();
    
    /**
     * Minimum seconds between points sends, set from the "psr" setting; 0 means no wait, and a
     * negative value stops sending.
     */
    static int pointsSendTimeout = 0;
    /**
     * Points and time accumulated across sendPoints calls until a send starts; failures add them
     * back.
     */
    private static int pendingPoints = 0;
    private static int pendingTime = 0;
    
    private RequestDispatcher() {
    }
    
    public static synchronized RequestDispatcher getInstance() {
        if(instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }
    
    /**
     * Must run before send(), since it fills the services that send() and isNetworkAvailable()
     * read and creates the scheduler for scheduled requests.
     */
    public final RequestDispatcher init(Context context) {
        this.context = context;

        // Read measures
        WindowManager wm =
            (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // Read configuration
        configuration = context.getResources().getConfiguration();
        
        // Read system services
        wifiManager = (WifiManager)
            context.getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager)
            context.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // Start geolocation provider
        locationProvider = new LocationProvider(context, this);
        locationProvider.start();

        // Two threads serve scheduled requests, so at most two of them run at once.
        scheduler = Executors.newScheduledThreadPool(2);
        
        return this;
    }

    /**
     * Only request classes seeded in CallbackRegistry accept callbacks; a null callback, any other
     * class, or a callback already in the list (by equals) throws IllegalArgumentException.
     */
    public static void registerCallback(Class<? extends RequestSpec> requestClazz, RequestCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback can't be null");
        }

        if (!CallbackRegistry.registry.containsKey(requestClazz)) {
            throw new IllegalArgumentException("Callbacks registration is not supported for class " + requestClazz.getName());
        }

        List<RequestCallback> callbacks = CallbackRegistry.registry.get(requestClazz);
        if (callbacks.contains(callback)) {
            throw new IllegalArgumentException(callback + " was registered");
        }

        callbacks.add(callback);
    }

    /**
     * Removes by equals; a callback that is not in the list throws IllegalArgumentException.
     */
    public static void unregisterCallback(Class<? extends RequestSpec> requestClazz, RequestCallback callback) {
        List<RequestCallback> callbacks = CallbackRegistry.registry.get(requestClazz);

        if (!callbacks.contains(callback)) {
            throw new IllegalArgumentException(callback + " wasn't registered");
        }

        callbacks.remove(callback);
    }

    /**
     * Returns a copy keyed by the exact runtime class, so callers can iterate it while others
     * register or unregister, and subclasses of a registered class get an empty list.
     */
    public static List<RequestCallback> getCallbacks(RequestSpec request) {
        List<RequestCallback> result = new ArrayList<RequestCallback>();

        Class<? extends RequestSpec> key = request.getClass();
        List<RequestCallback> callbacks = CallbackRegistry.registry.get(key);
        if (callbacks != null) {
            result.addAll(callbacks);
        }

        return result;
    }

    public final Context getContext() {
        return context;
    }

    public final String getDeviceId() {
        // Gives null when init() has not run or found no telephony service.
        return telephonyManager != null ? telephonyManager.getDeviceId() : null;
    }
    
    /**
     * Sends request to API, returns false if it could not be started
     */
    public final boolean send(RequestSpec request) {
        if (!isNetworkAvailable()) {
            // No network connection
            request.setErrorCode(-260);
            // Returns before the request gets a handler, so nothing is dispatched.
            return false;
        }

        boolean result = false;
        // The snapshot uses the most recent location fix, which is null until the provider reports
        // one.
        if (request.needsDeviceInfo()) {
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            Integer connectionType = networkInfo == null ? null : networkInfo.getType();
            DeviceSnapshot deviceInfo = new DeviceSnapshot(displayMetrics, configuration, info, telephonyManager,
                    connectionType, location);
            request.setDeviceInfo(deviceInfo);
        }

        // Set before either path below, so scheduled and direct requests both carry a handler
        // bound to this dispatcher and request.
        request.setResponseHandler(new ResponseHandler(this, request));
        
        // Scheduled requests are queued without the isValid() check and count as started; a direct
        // request that fails isValid() returns false without an error code.
        if(request.isScheduled()) {
            scheduler.submit(new RequestRunnable(request));
            result = true;
        } else {
            RequestTask task = new RequestTask();
            if(request.isValid()) {
                task.setRequest(request);
                task.execute(getBaseUrl());
                result = true;
            }
        }
        return result;
    }

    // Applies the settings that came with a server response
    void applySettings(JSONObject settings) {
        // Each key is optional: "u" replaces the base URL, "psr" sets the points interval, and
        // "ad" updates four ad flags, each taking the default written here when missing from that
        // object.
        if (settings != null) {
            if (settings.has("u")) {
                setBaseUrl(settings.optString("u"));
            }
            if (settings.has("psr")) {
                pointsSendTimeout = settings.optInt("psr");
            }
            if (settings.has("ad")) {
                JSONObject ad = settings.optJSONObject("ad");
                AdManager.Settings adSettings = SdkCore.getInstance().getAdSettings();
                adSettings.setSh(ad.optBoolean("sh", true));
                adSettings.setBfsh(ad.optBoolean("bfsh", false));
                adSettings.setAdmp(ad.optBoolean("admp", false));
                adSettings.setSadc(ad.optBoolean("sadc", false));
            }
        }
    }
    
    public static int getCurrentUserId() {
        // Returns -1 without a stored profile; a non-numeric profile id makes Integer.parseInt
        // throw NumberFormatException.
        GetProfileResponse profile = UserManager.getInstance().loadProfile();
        if(profile != null) {
            return Integer.parseInt(profile.getId());
        }
        return -1; // unknown
    }
    
    public final boolean sendPoints(int points, int time, RequestCallback callback) {

        boolean result = false;

        Time oldTime = lastSendTime;
        Time currentTime = new Time();
        currentTime.setToNow();
        
        // Totals grow before any check, so a call that is refused still keeps its points for the
        // next attempt.
        pendingPoints += points;
        pendingTime += time;
        
        Log.e("ZRRequestManager", "igp try: points=" + pendingPoints + ",time=" + pendingTime);
        
        if(pointsSendTimeout < 0) {
            Log.e("ZRRequestManager", "igp fail: pointsSendTimeout < 0");
        } else if(pointsSendTimeout * 1000 > currentTime.toMillis(true) - oldTime.toMillis(true)) {
            Log.e("ZRRequestManager", "igp fail: timeout is not yet triggered");
        } else if(!TelbeVio.isAuthorized()) {
            Log.e("ZRRequestManager", "igp fail: user is not authorized");
        } else if(pendingPoints == 0 || pendingTime == 0) {
            Log.e("ZRRequestManager", "igp fail: points or time are 0");
        } else {
            ScoreRequest request =
                new ScoreRequest(pendingPoints, pendingTime);
            // The totals sent leave the pending ones and come back if the request fails or does
            // not start; callback may be null.
            IgpCallback igpCallback = new IgpCallback(callback, pendingPoints, pendingTime);
            request.setCallback(igpCallback);
            pendingPoints = 0;
            pendingTime = 0;
            result = send(request);
            if (!result) {
                igpCallback.restore();
            }
        }
        
        return result;
    }

    public final boolean sendConfig(RequestCallback callback) {
        ConfigRequest request = new ConfigRequest();
        if (callback != null) {
            request.setCallback(callback);
        }

        return send(request);
    }
    
    public final boolean sendAms (String currency, double amount, RequestCallback callback) {

        boolean result;

        Log.e("ZRRequestManager", "ams try");
        
        // Authorization is the only check here; unlike sendPoints there is no interval and no
        // pending total.
        if(!TelbeVio.isAuthorized()) {
            Log.e("ZRRequestManager", "ams fail: user is not authorized");
            result  = false;
        } else {
            RequestSpec request = new ScoreRequest(currency, amount);
            request.setCallback(new AmsCallback(callback));
            result = send(request);
        }
        
        return result;
    }
    
    /**
     * Logs the outcome, then forwards it to the caller's callback when one was given.
     */
    static final class AmsCallback implements RequestCallback {
        
        private RequestCallback delegate;
        
        public AmsCallback(RequestCallback callback) {
            delegate = callback;
        }
        
        @Override
        public final void onSuccess(BaseResponse response) {
            Log.e("ZRRequestManager", "ams success");
            if(delegate != null) {
                delegate.onSuccess(response);
            }            
        }

        @Override
        public final void onFailure(BaseResponse response) {
            Log.e("ZRRequestManager", "ams fail: error=" + response.getErrorMessage());
            if(delegate != null) {
                delegate.onFailure(response);
            }
        }
        
    }

    
    /**
     * Remembers the totals that one points request carried, so they can go back into the pending
     * counters.
     */
    static final class IgpCallback implements RequestCallback {
        
        private RequestCallback delegate;
        private final int points;
        private final int time;
        
        public IgpCallback(RequestCallback callback, int points, int time) {
            delegate = callback;
            this.points = points;
            this.time = time;
        }
        
        @Override
        public final void onSuccess(BaseResponse response) {
            // Success restarts the interval. onFailure gives the totals sent back for the next
            // sendPoints().
            lastSendTime.setToNow();
            Log.e("ZRRequestManager", "igp success");
            if(delegate != null) {
                delegate.onSuccess(response);
            }
        }

        @Override
        public final void onFailure(BaseResponse response) {
            Log.e("ZRRequestManager", "igp fail: error=" + response.getErrorMessage());
            restore();
            if(delegate != null) {
                delegate.onFailure(response);
            }
        }

        /**
         * Adds to whatever has built up since, e.g. 10 points sent plus 5 added meanwhile become
         * 15 pending after a failure.
         */
        final void restore() {
            pendingPoints += points;
            pendingTime += time;
        }
        
    }

    
    // Gets availability of network
    public final boolean isNetworkAvailable() {
        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Only a connected active network counts; any exception, such as a missing
            // ACCESS_NETWORK_STATE permission or a call before init(), is logged and treated as
            // offline.
            if(info != null && info.isConnected()) {
                return true;
            }
       }
       catch (Exception e) {
           Log.e("ZRRequestManager", "Невозможно определить состояние сети. Проверьте наличие разрешения ACCESS_NETWORK_STATE");
       }
       Log.v("ZRRequestManager", "Network status: OFFLINE");
       return false;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Kept for the next device snapshot built in send().
        this.location = location;
    }

    public static synchronized void setBaseUrl(String baseUrl) {
        RequestDispatcher.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return RequestDispatcher.baseUrl;
    }

    /**
     * Holds the request classes that accept callbacks: only these three keys exist, and each maps
     * to a Vector, whose methods are synchronized.
     */
    static final class CallbackRegistry {
        private static final Hashtable<Class<? extends RequestSpec>, List<RequestCallback>> registry =
                new Hashtable<Class<? extends RequestSpec>, List<RequestCallback>>();
        static {
            registry.put(ConfigRequest.class, new Vector<RequestCallback>());
            registry.put(ProfileRequest.class, new Vector<RequestCallback>());
            registry.put(StatsRequest.class, new Vector<RequestCallback>());
        }
    }
}
