package com.example.commonutils;

import android.os.SystemClock;

/**
 * Guards against a second tap in quick succession: a click is accepted only when no other click was
 * accepted in the last MIN_CLICK_INTERVAL milliseconds.
 */
public class SafeClickListener {

    public static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;
    private static boolean clicked;

    public static synchronized boolean checkValidation() {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        clicked = true;
        lastClickTime = now;
        return true;
    }
}
