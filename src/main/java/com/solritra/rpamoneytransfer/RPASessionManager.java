package com.solritra.rpamoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The RPA module's session: the sender the screens work for (written by RPAMTSend) and the
 * account-verification charge shown on RPAAddRecipient.
 */
public class RPASessionManager {
    public static final String PREFS_NAME = "RPA_Session";
    public static final String PREFS_Sender_Mob_No_KEY = "RPA_Sender_Mob_No";
    public static final String PREFS_Verify_Charge_KEY = "RPA_Verify_Charge";

    SharedPreferences settings;

    public RPASessionManager(Context mcon) {
        settings = mcon.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        settings.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return settings.getString(key, defValue);
    }
}
