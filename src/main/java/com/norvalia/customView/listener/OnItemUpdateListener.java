/*
 * Declares a single no-argument callback, onUpdate, that passes no data.
 */
package com.norvalia.customView.listener;

public interface OnItemUpdateListener {
    void onUpdate();
}
