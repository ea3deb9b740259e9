package com.solritra.dmrcmnmoneytransfer;

/** The customer-mobile key of SessionPrefs under the name some requests use. */
public final class SessionPreferences {
    public static final String customerMobileKey = SessionPrefs.KEY_CUSTOMER_MOBILE;
}
