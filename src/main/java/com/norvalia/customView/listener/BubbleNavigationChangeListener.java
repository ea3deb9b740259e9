package com.norvalia.customView.listener;

import android.view.View;

/**
 * Notifies navigation item changes
 */
public interface BubbleNavigationChangeListener {
    /**
     * Receives the newly active item's view and its position.
     */
    void onNavigationChanged(View view, int position);
}
