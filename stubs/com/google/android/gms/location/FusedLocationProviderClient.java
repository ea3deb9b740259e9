/*
 * Stand-in for play-services-location's FusedLocationProviderClient: requests updates from the platform
 * LocationManager (GPS and network for high accuracy, network otherwise) with the request's interval and
 * minimum distance, and passes each fix to the LocationCallback as a LocationResult.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Throws SecurityException without the location permission, as the library does. */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        if (request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY) {
            request(LocationManager.GPS_PROVIDER, request, listener, looper);
        }
        request(LocationManager.NETWORK_PROVIDER, request, listener, looper);
    }

    private void request(String provider, LocationRequest request, LocationListener listener, Looper looper) {
        if (locationManager.getAllProviders().contains(provider)) {
            locationManager.requestLocationUpdates(provider, request.getIntervalMillis(),
                    request.getMinUpdateDistanceMeters(), listener, looper);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
    }
}
