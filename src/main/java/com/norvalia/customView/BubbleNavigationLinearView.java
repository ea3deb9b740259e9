/*
 * Turns its inflated child views into a single-choice navigation bar. onFinishInflate makes this
 * view the click listener of each child and activates the child at currentActiveItemPosition. A
 * tap resolves the child's index, moves the activated state from the old child to the new one, and
 * only then notifies the listener. Badges are appended to a TextView child's label, and the plain
 * label is kept in that view's tag.
 */
package com.norvalia.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.customView.listener.BubbleNavigationChangeListener;

/**
 * A row of navigation items (its child views): a tap makes the item active and tells the listener.
 * The active item is the activated one, so its background selector can mark it.
 */
public class BubbleNavigationLinearView extends LinearLayout implements IBubbleNavigation, View.OnClickListener {

    /**
     * May stay null; taps still move the active item without it.
     */
    private BubbleNavigationChangeListener navigationChangeListener;
    /**
     * Starts at 0, so the first child is the active one after inflation.
     */
    private int currentActiveItemPosition = 0;

    public BubbleNavigationLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present when inflation finishes are wired; views added later get no click
        // listener and no activated state.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
            getChildAt(i).setActivated(i == currentActiveItemPosition);
        }
    }

    @Override
    public void onClick(View view) {
        int position = indexOfChild(view);
        // A tap on the already active item returns here, so the listener hears only real changes.
        if (position == currentActiveItemPosition) return;
        setCurrentActiveItem(view, position);
        if (navigationChangeListener != null) navigationChangeListener.onNavigationChanged(view, position);
    }

    @Override
    public void setNavigationChangeListener(BubbleNavigationChangeListener navigationChangeListener) {
        this.navigationChangeListener = navigationChangeListener;
    }

    @Override
    public void setCurrentActiveItem(View view, int position) {
        getChildAt(currentActiveItemPosition).setActivated(false);
        view.setActivated(true);
        currentActiveItemPosition = position;
    }

    @Override
    public int getCurrentActiveItemPosition() {
        return currentActiveItemPosition;
    }

    @Override
    public void setBadgeValue(int position, String value) {
        View item = getChildAt(position);
        if (item instanceof TextView) {
            TextView text = (TextView) item;
            // The first call stores the plain label in the tag, and later calls build from that
            // tag, so badges never pile up. Example: "Home" with "3" gives "Home 3", and a later
            // "" gives "Home" again.
            String name = item.getTag() == null ? text.getText().toString() : item.getTag().toString();
            item.setTag(name);
            text.setText(value == null || value.isEmpty() ? name : name + " " + value);
        }
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // Children that are not TextViews keep their own typeface.
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof TextView) ((TextView) getChildAt(i)).setTypeface(typeface);
    }
}
