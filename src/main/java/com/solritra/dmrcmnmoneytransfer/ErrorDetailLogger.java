/*
 * Appends the error detail to the given prefix builder and logs it at debug level under the tag;
 * the builder is modified in place.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.androidnetworking.error.ANError;

public abstract class ErrorDetailLogger {
    public static void logErrorDetail(ANError error, StringBuilder stringBuilder, String tag) {
        Log.d(tag, stringBuilder.append(error.getErrorDetail()).toString());
    }
}
