/*
 * Stand-in for play-services-location's LocationServices. The fused provider of the real library only works
 * through the Play services app; this one hands on to the platform LocationManager (FusedLocationProviderClient).
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
