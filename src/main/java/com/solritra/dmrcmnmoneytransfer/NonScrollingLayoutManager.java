/*
 * Keeps LinearLayoutManager's default vertical layout, but reports that vertical scrolling is
 * impossible, so RecyclerView does not scroll the list itself.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

// Custom Layout Manager to prevent vertical scrolling
public final class NonScrollingLayoutManager extends LinearLayoutManager {
    public NonScrollingLayoutManager(Context context) {
        super(context);
    }

    public final boolean canScrollVertically() {
        return false;
    }
}
