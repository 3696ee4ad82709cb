/*
 * Adds three tab views through TabLayoutManager, then removes them one at a time. After the first
 * removal it checks the strip's child count and the weight of a remaining tab; after the last
 * removal it checks that drawing an empty strip leaves the stub list empty.
 */
package com.velreren.rntablayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The TabLayout view as RN's view hierarchy drives it through its manager: tabs that JS removes
 * leave the strip counting only the tabs it still holds.
 */
@RunWith(RobolectricTestRunner.class)
public class TabLayoutManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void removedTabsLeaveTheStripExpandingAndDrawingTheRest() {
        TabLayoutManager manager = new TabLayoutManager();
        ReactTabLayout layout = new ReactTabLayout(app);
        for (int i = 0; i < 3; i++) {
            // Each tab is added at index i, so the three tabs sit at 0, 1 and 2.
            manager.addView(layout, new ReactTabStub(app), i);
        }

        // Removing the last index first keeps indices 1 and 0 valid for the later removals.
        manager.removeViewAt(layout, 2);
        // Expansion is switched on after the removal, so it applies to the two remaining tabs
        // only.
        layout.setShouldExpand(true);
        assertEquals(2, layout.getTabsContainer().getChildCount());
        // With expansion on, the remaining tab at index 1 gets weight 1.
        assertEquals(1f, ((android.widget.LinearLayout.LayoutParams) layout.getTabsContainer().getChildAt(1).getLayoutParams()).weight, 0f);

        manager.removeViewAt(layout, 1);
        manager.removeViewAt(layout, 0);
        // Draws with no tabs left, so drawing must cope with an empty strip and tabStubs must be
        // emptied along with it.
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, layout.tabStubs.size());
    }
}
