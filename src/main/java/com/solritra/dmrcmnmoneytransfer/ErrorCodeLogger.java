/*
 * Appends the numeric error code to the given prefix builder and logs it at debug level under the
 * tag.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.androidnetworking.error.ANError;

public abstract class ErrorCodeLogger {
    public static void logErrorCode(ANError error, StringBuilder stringBuilder, String tag) {
        Log.d(tag, stringBuilder.append(error.getErrorCode()).toString());
    }
}
