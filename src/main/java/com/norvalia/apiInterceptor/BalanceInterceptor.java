package com.norvalia.apiInterceptor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvalia.BasePage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class BalanceInterceptor implements Interceptor {
    private final Context context;

    public BalanceInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        // Run the balance update on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            BasePage.fetchNewBalance(context); // Call fetchNewBalance to update balance
        });

        return response;
    }
}
