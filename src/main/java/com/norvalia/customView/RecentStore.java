package com.norvalia.customView;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class RecentStore {

    private static final String PREF = "smart_input_store";

    private final SharedPreferences prefs;
    OnDataUpdateListener listener;

    public RecentStore(Context context, OnDataUpdateListener listener) {
        prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        this.listener = listener;
    }

    // ✅ Add Recent (no duplicates, newest first, at most 50)
    public void addRecent(String key, String value) {

        // Null or blank values are ignored, and the listener is not called.
        if (value == null || value.trim().isEmpty()) return;

        // The set from getStringSet must not be modified, so a fresh set is built.
        Set<String> old = prefs.getStringSet(key, new LinkedHashSet<>());

        // New ordered list
        LinkedHashSet<String> updated = new LinkedHashSet<>();
        // The new value goes in first, and the equal older entry is skipped below, so repeats
        // collapse into one entry.
        updated.add(value);

        for (String item : old) {
            if (!item.equals(value)) {
                updated.add(item);
            }

            // Checked after each add, so the set never holds more than 50 entries.
            if (updated.size() >= 50) break;
        }

        prefs.edit()
                .putStringSet(key, updated)   // overwrite clean
                .apply();

        // listener must be non-null.
        listener.onUpdate();
    }

    // Get Recents
    public ArrayList<String> getRecents(String key) {

        Set<String> set = prefs.getStringSet(key, new LinkedHashSet<>());
        return new ArrayList<>(set);
    }

    // Update listener
    public interface OnDataUpdateListener {
        void onUpdate();
    }
}
