package com.torvenor.kyc_ml.mlkit;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static void setCameraLiveViewportEnabled(Context context, Boolean enabled, int prefKeyResId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(prefKeyResId), Boolean.TRUE.equals(enabled))
                .apply();
    }
}
