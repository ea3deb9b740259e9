/* Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry here serves: it writes what it is given to the log. */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
