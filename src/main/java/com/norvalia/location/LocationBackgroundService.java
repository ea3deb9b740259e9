/*
 * Runs as a started service that requests fused location updates every 10 seconds at high accuracy
 * and rebroadcasts each accepted fix as a "LOCATION_UPDATE" broadcast restricted to this app, with
 * latitude and longitude extras. The callback drops any fix closer than MIN_DISTANCE to the last
 * one it sent, so lastLocation always holds the last broadcast position. onDestroy removes the
 * callback that onStartCommand registered. START_STICKY asks the system to recreate the service if
 * it is killed.
 */
package com.norvalia.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

public class LocationBackgroundService extends Service {

    private static final String TAG = "LocationBackgroundSvc";
    private static final float MIN_DISTANCE = 30f; // meters

    private FusedLocationProviderClient fusedClient;
    private LocationCallback locationCallback;

    // Keeps track of last sent location
    private Location lastLocation = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        fusedClient = LocationServices.getFusedLocationProviderClient(this);

        // 10000 is the requested interval in milliseconds; the distance setting also makes the
        // provider hold back updates under 30 metres.
        LocationRequest locationRequest = new LocationRequest.Builder(10000)
                .setMinUpdateDistanceMeters(MIN_DISTANCE)
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .build();

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult result) {

                if (result == null) return;

                Location current = result.getLastLocation();
                if (current == null) return;

                // --- If lastLocation is null, send the first location immediately ---
                if (lastLocation != null) {
                    // Measured against the last location broadcast, not the last one received: a
                    // fix 25 m away is dropped, and if the next is 35 m from the same point it is
                    // sent and lastLocation moves to it.
                    float dist = lastLocation.distanceTo(current);
                    if (dist < MIN_DISTANCE) {
                        // Skip if distance < MIN_DISTANCE
                        return;
                    }
                }

                // Update last location
                lastLocation = current;

                // Log location
                String locData = "Lat: " + current.getLatitude() + ", Lng: " + current.getLongitude();
                Log.d(TAG, locData);

                // Send broadcast with latitude & longitude
                Intent broadcastIntent = new Intent("LOCATION_UPDATE");
                // Limits delivery to this app, matching the non-exported receiver that
                // LocationServiceManager registers.
                broadcastIntent.setPackage(getPackageName());
                broadcastIntent.putExtra("latitude", current.getLatitude());
                broadcastIntent.putExtra("longitude", current.getLongitude());
                sendBroadcast(broadcastIntent);
            }
        };

        // Callbacks run on the main looper, so lastLocation is read and written on a single
        // thread.
        fusedClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
        );

        Log.d(TAG, "Location background service started (no notification)");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields stay null if onDestroy runs without onStartCommand having run.
        if (fusedClient != null && locationCallback != null)
            fusedClient.removeLocationUpdates(locationCallback);
        Log.d(TAG, "Location background service stopped");
    }
}
