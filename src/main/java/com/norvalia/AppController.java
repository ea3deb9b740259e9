/*
 * Starts before any screen. onCreate records the instance, so the static getInstance works
 * anywhere, and initializes AndroidNetworking. The Volley queue is built lazily on first use and
 * then shared by every request.
 */
package com.norvalia;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.androidnetworking.AndroidNetworking;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/** The application: the shared Volley request queue and the balance-changed signal. */
public class AppController extends Application {

    /** Posted whenever ResponseString's balance, commission and outstanding have been refreshed. */
    public static MutableLiveData<String> newBalanceObv = new MutableLiveData<>();

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;
        AndroidNetworking.initialize(getApplicationContext());
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Caches responses on disk under the cache folder "volley" and sends them through
            // HurlStack; starting the queue here is what makes added requests dispatch.
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Tagging lets every request of one method be cancelled together through Volley's
        // cancelAll(tag).
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
