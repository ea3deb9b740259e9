/*
 * Contract for a bubble navigation view: reporting selection changes to a listener, selecting an
 * item by view and position, reading the active position, setting a badge per position, and
 * setting the typeface.
 */
package com.norvalia.customView;

import android.graphics.Typeface;
import android.view.View;

import com.norvalia.customView.listener.BubbleNavigationChangeListener;

/**
 * Basic behaviour of a bubble navigation view
 */
public interface IBubbleNavigation {
    void setNavigationChangeListener(BubbleNavigationChangeListener navigationChangeListener);
    void setCurrentActiveItem(View view, int position);
    int getCurrentActiveItemPosition();
    void setBadgeValue(int position, String value);
    void setTypeface(Typeface typeface);
}
