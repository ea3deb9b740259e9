/*
 * Robolectric tests of the location flow. The permission activity must ask for both location
 * permissions under request code 11 and start LocationBackgroundService only after a granted
 * result. The service must copy a fix into ResponseString only when it lies thirty metres or more
 * from the last fix it passed on. The second test runs the real service on simulated GPS fixes
 * from the shadow LocationManager, moving the main looper's clock forward before each fix. Both
 * tests read and set permissions through the shadow Application, so permissions are granted before
 * any service is expected to start.
 */
package com.norvalia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.norvalia.BeansLib.ResponseString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fine then coarse; the result arrays given to onRequestPermissionsResult are indexed in this
     * same order.
     */
    private static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void asksForLocationAndStartsTheServiceOnlyOnceGranted() {
        // setup() runs the activity through create, start and resume, and the request is expected
        // by then; the shadow records it instead of showing a prompt.
        LocationPermissionActivity activity = Robolectric.buildActivity(LocationPermissionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(11, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);
        assertNull(shadowOf(app).getNextStartedService());

        // An all-denied result must still leave no service started.
        activity.onRequestPermissionsResult(11, PERMS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedService());

        // Granting in the shadow before delivering the granted result means any permission check
        // the activity makes on that result also passes, as it would on a device after the user
        // accepts.
        shadowOf(app).grantPermissions(PERMS);
        activity.onRequestPermissionsResult(11, PERMS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationBackgroundService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void fixesOfThirtyMetresOrMoreReachTheSession() {
        shadowOf(app).grantPermissions(PERMS);
        Robolectric.buildActivity(LocationPermissionActivity.class).setup();
        // Flags 0 and start id 1 are what the system passes on a first start.
        Robolectric.buildService(LocationBackgroundService.class).create().startCommand(0, 1);

        // The first fix has no earlier one to be measured against, so it is passed on as is.
        feed(12.9716, 77.5946);
        assertEquals("12.9716", ResponseString.getLatitude());
        assertEquals("77.5946", ResponseString.getLongitude());

        feed(12.9717, 77.5946); // about 11 m away: not passed on
        assertEquals("12.9716", ResponseString.getLatitude());

        feed(12.9726, 77.5946); // about 111 m away
        assertEquals("12.9726", ResponseString.getLatitude());
    }

    private void feed(double lat, double lng) {
        // Moving the looper clock past one update interval lets any update the service has
        // scheduled run before the new fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // updates come every 10 s
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix
        // carries current times.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // simulateLocation queues the listener callback; idling delivers it before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
