package com.jalvilor.Beans;

/** One tile or list row: an icon and its name. */
public class listview_data {
    private final int icon;
    private final String name;

    public listview_data(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
