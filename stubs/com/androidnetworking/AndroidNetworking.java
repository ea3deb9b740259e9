/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry here
 * serves. Only the calls the app makes: initialize, post, and the request builder in ANRequest. Requests
 * really go out through OkHttp and the answer comes back on the main thread.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    static OkHttpClient okHttpClient;

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        okHttpClient = new OkHttpClient();
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** The client requests use when they were given none: the one from initialize, else a plain one. */
    public static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) okHttpClient = new OkHttpClient();
        return okHttpClient;
    }
}
