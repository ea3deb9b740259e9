package com.norvalia;

import com.norvalia.BeansLib.HomepageGeSe;

import java.util.ArrayList;

/** App-wide values set at sign-in and by the screens. */
public class Constants {
    public static String title = "";
    /** Service-provider type of the money-transfer screens (sent as SPTP). */
    public static String SPTP = "";
    public static final int add_recepient_code = 101;
    /** The member's level; members below rtlevel (the retailer level) are distributors. */
    public static int membertype;
    public static int rtlevel;
    /** Home tile lists per section, built by LoginLib from the member's rights. */
    public static ArrayList<HomepageGeSe> rechargeArray, bbpsArray, bankingArray, travelArray;
}
