package com.norvalia.BeansLib;

/**
 * App-wide settings: the server base address (the callers append "AppService.asmx" or "DMRService.asmx"), the app's
 * name, icon and version, and the local database name.
 */
public class CommonSettingGeSe {
    private static String URL = "";
    private static String appName = "Agent Services";
    private static int appIcon = com.example.commonutils.R.drawable.icon;
    private static String version = "1.0";
    private static String databaseName;

    public static String getURL() {
        return URL;
    }

    /** The base address; a missing trailing "/" is added. */
    public static void setURL(String url) {
        URL = url.endsWith("/") ? url : url + "/";
    }

    public static String getAppName() {
        return appName;
    }

    public static int getAppIcon() {
        return appIcon;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        CommonSettingGeSe.version = version;
    }

    public static String getDatabaseName() {
        return databaseName;
    }
}
