/*
 * On creation, requests fine and coarse location and, once BasePage.hasPermissions reports them
 * held, starts LocationBackgroundService through LocationServiceManager unless a service of that
 * class is already running; each relayed fix is written into ResponseString as strings. A touch
 * that lands outside a focused EditText clears its focus and hides the keyboard. Two static
 * helpers install back-press handlers on any AppCompatActivity, either launching an intent and
 * finishing or handing the event to a callback.
 */
package com.norvalia.location;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.SystemBarUtils;

public class LocationPermissionActivity extends AppCompatActivity {

    private static final int LOCATION_PERMISSION_REQUEST = 11;
    /**
     * Filled before the request is made and read again in onRequestPermissionsResult.
     */
    private String[] PERMISSIONS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils.applySystemBarPadding(this);
        checkPermissionAndStartService();
    }

    private void checkPermissionAndStartService() {

        PERMISSIONS = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        if (!BasePage.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, LOCATION_PERMISSION_REQUEST);
        } else {
            startLocationServiceIfNotRunning();
        }
    }

    private void startLocationServiceIfNotRunning() {
        if (!isServiceRunning(LocationBackgroundService.class)) {
            // Starts the service through the relay, which keeps ResponseString's location current.
            LocationServiceManager.getInstance().startService(getApplicationContext(), (lat, lng) -> { ResponseString.setLatitude(String.valueOf(lat)); ResponseString.setLongitude(String.valueOf(lng)); });
        }
    }

    private boolean isServiceRunning(Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // On recent Android versions this lists only the caller's own services; a match needs the
        // exact class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Ignores requestCode and grantResults and checks the permissions again; if the user
        // denies, nothing further happens.
        if (BasePage.hasPermissions(this, PERMISSIONS)) {
            startLocationServiceIfNotRunning();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                // The visible rectangle and the raw coordinates are both in screen space, so they
                // can be compared directly.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    hideKeyboard(this);
                }
            }
        }

        // The event still goes on to normal dispatch, so the tapped view receives it.
        return super.dispatchTouchEvent(ev);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();

        if (view == null) {
            // When no view has focus, a new View is used so that getWindowToken is not called on
            // null.
            view = new View(activity);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

     public  static void initBackPress(final AppCompatActivity activity, final Intent intent) {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (intent != null) {
                    activity.startActivity(intent);
                }
                activity.finish();
            }
        };
        // Registered with the activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed; because it is enabled, it replaces the default back behaviour.
        activity.getOnBackPressedDispatcher().addCallback(activity, callback);
    }

    public static void initBackPress(final AppCompatActivity activity, final OnBackListener callBack, boolean finish) {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The activity is not finished here; closing it is left to onBack.
                callBack.onBack();
            }
        };
        activity.getOnBackPressedDispatcher().addCallback(activity, callback);
    }

    public interface OnBackListener {
        void onBack();
    }

}
