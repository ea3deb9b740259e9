/*
 * Appends the error body to the given prefix builder and logs it at debug level under the tag; the
 * builder is modified in place.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.androidnetworking.error.ANError;

public abstract class ErrorBodyLogger {
    public static void logErrorBody(ANError error, StringBuilder stringBuilder, String tag) {
        Log.d(tag, stringBuilder.append(error.getErrorBody()).toString());
    }
}
