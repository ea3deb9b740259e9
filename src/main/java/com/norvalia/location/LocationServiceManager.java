/*
 * Process-wide singleton that relays the service's LOCATION_UPDATE broadcasts to one listener.
 * startService registers a non-exported receiver on the given context and then starts
 * LocationBackgroundService. stopService unregisters that receiver and stops the service, so it
 * needs the same context the receiver was registered with.
 */
package com.norvalia.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public class LocationServiceManager {

    public interface LocationUpdateListener {
        void onLocationChanged(double latitude, double longitude);
    }

    private static LocationServiceManager instance;
    private LocationUpdateListener listener;
    private BroadcastReceiver receiver;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LocationServiceManager getInstance() {
        if (instance == null) instance = new LocationServiceManager();
        return instance;
    }

    public void startService(Context context, LocationUpdateListener listener) {
        this.listener = listener;

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("LOCATION_UPDATE".equals(intent.getAction())) {
                    // A broadcast without these extras reports 0.0 for the missing coordinate.
                    double lat = intent.getDoubleExtra("latitude", 0.0);
                    double lng = intent.getDoubleExtra("longitude", 0.0);
                    // listener here is the startService parameter, which shadows the field.
                    if (listener != null) listener.onLocationChanged(lat, lng);
                }
            }
        };

        ContextCompat.registerReceiver(context, receiver, new IntentFilter("LOCATION_UPDATE"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        context.startService(new Intent(context, LocationBackgroundService.class));
    }

    public void stopService(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        context.stopService(new Intent(context, LocationBackgroundService.class));
    }
}
