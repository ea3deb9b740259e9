package com.norvalia.customView;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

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

        // The stored list, newest first; a fresh set is built from it.
        ArrayList<String> old = getRecents(key);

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

        // Kept as a JSON array in a string: a string set would lose the order.
        prefs.edit()
                .putString(key, new JSONArray(updated).toString())   // overwrite clean
                .apply();

        // listener must be non-null.
        listener.onUpdate();
    }

    // Get Recents, newest first
    public ArrayList<String> getRecents(String key) {

        Object stored = prefs.getAll().get(key);
        // A string set kept by an earlier version has no order to restore.
        if (!(stored instanceof String)) return stored instanceof Set ? new ArrayList<>((Set<String>) stored) : new ArrayList<>();
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray((String) stored);
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // Update listener
    public interface OnDataUpdateListener {
        void onUpdate();
    }
}
