/*
 * Checks two persistent stores on their own: OrderStorage, which reorders tiles by a saved order,
 * and RecentStore, which keeps recent inputs per key and reports each change through a callback.
 */
package com.norvalia;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.norvalia.customView.RecentStore;
import com.norvalia.draggableItems.OrderStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedTileOrderIsAppliedAndNewTilesKeepTheirPlace() {
        // The saved order C, A, B is applied to the known tiles and New, absent from it, goes
        // after them: A, B, New, C becomes C, A, B, New. s -> s uses each label as its own key.
        OrderStorage.INSTANCE.saveOrder(ctx, "SECTION_BANKING", Arrays.asList("C", "A", "B"));
        ArrayList<String> tiles = new ArrayList<>(Arrays.asList("A", "B", "New", "C"));
        assertEquals(Arrays.asList("C", "A", "B", "New"),
                OrderStorage.INSTANCE.applySavedOrder(ctx, "SECTION_BANKING", tiles, s -> s));
    }

    @Test
    public void recentInputsComeNewestFirstWithoutRepeats() {
        int[] updates = {0};
        RecentStore store = new RecentStore(ctx, () -> updates[0]++);
        store.addRecent("mobile", "111");
        store.addRecent("mobile", "222");
        store.addRecent("mobile", "333");
        // Re-adding 111 moves it to the front instead of keeping a second copy, and the blank " "
        // is ignored, giving 111, 333, 222.
        store.addRecent("mobile", "111");
        store.addRecent("mobile", " ");
        assertEquals(Arrays.asList("111", "333", "222"), store.getRecents("mobile"));
        // Four callbacks: three new entries plus the repeat, and none for the blank.
        assertEquals(4, updates[0]);
    }
}
