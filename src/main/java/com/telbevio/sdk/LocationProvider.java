/*
 * Forwards the device's location fixes to one callback. start() walks every enabled provider,
 * hands over its last known fix if there is one, then registers this listener for updates on the
 * main looper. onLocationChanged relays each later fix unchanged. Without location permission,
 * start logs and stops at the first provider that throws.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

/**
 * Reports the device's location fixes, the last known one first.
 */
public final class LocationProvider implements LocationListener {

    public interface LocationCallback {
        void onLocationChanged(Location location);
    }

    private final LocationManager manager;
    private final LocationCallback callback;

    public LocationProvider(Context context, LocationCallback callback) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callback = callback;
    }

    public void start() {
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    callback.onLocationChanged(last);
                }
                // Asks for updates no more often than every ten minutes (600000 ms) and after at
                // least 500 metres of movement, delivered on the main thread.
                manager.requestLocationUpdates(provider, 600000L, 500f, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.e("ZRLocationProvider", "No location permission: " + e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.onLocationChanged(location);
    }
}
