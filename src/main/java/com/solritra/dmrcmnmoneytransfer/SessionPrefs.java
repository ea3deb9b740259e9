package com.solritra.dmrcmnmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The money-transfer session: the sender looked up last, the account verify charge and the sender's
 * IMPS/NEFT service flags, written by the send-money screen from the sender lookup reply.
 */
public final class SessionPrefs {
    public static final String KEY_CUSTOMER_MOBILE = "DMRCMN_CUSTOMER_MOBILE";
    public static final String customerNoKey = KEY_CUSTOMER_MOBILE;
    public static final String CUSTOMER_MOBILE_KEY = KEY_CUSTOMER_MOBILE;
    public static final String cmKey = KEY_CUSTOMER_MOBILE;
    public static final String KEY_VERIFY_CHARGE = "DMRCMN_VERIFY_CHARGE";
    public static final String IMPS_STATUS_KEY = "DMRCMN_IMPS";
    public static final String NEFT_STATUS_KEY = "DMRCMN_NEFT";

    public final SharedPreferences preferences;
    public final SharedPreferences sharedPreferences;

    public SessionPrefs(Context context) {
        preferences = context.getSharedPreferences("DMRCMNSession", Context.MODE_PRIVATE);
        sharedPreferences = preferences;
    }
}
