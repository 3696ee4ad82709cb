/*
 * LinearLayoutManager that computes the vertical scroll offset from item heights it has recorded,
 * not from an estimate. The offset is the sum of the recorded heights of every position above the
 * first visible item, plus how far that item has scrolled past the top. Heights are captured only
 * in onLayoutCompleted, so a position that has never been laid out counts as 0.
 */
package com.velreren.android.ticket.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 重写RecyclerView的LinearLayoutManager
 * 按已记录的子View高度计算纵向滑动距离
 *
 */
public class TKLinearLayoutManager extends LinearLayoutManager {

    /**
     * Maps an adapter position to the last height recorded for it. Entries are only overwritten,
     * never removed.
     */
    private Map<Integer, Integer> childHeights = new HashMap<>();

    /**
     * Keys are each attached child's adapter position, as computeVerticalScrollOffset sums them.
     * Every layout pass updates the heights of the children attached after it.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            View childView = getChildAt(i);
            //对于每一个childView,记录其对应的高度
            childHeights.put(getPosition(childView), childView.getHeight());
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }


        try{
            int firstChildPosition = findFirstVisibleItemPosition();
            // The first visible child's Y is zero or negative when it is partly scrolled off, so
            // negating it gives the hidden pixels. With the first visible position 3, Y = -40 and
            // recorded heights 100, 120 and 80, the result is 40 + 300 = 340.
            int offset = (int) -findViewByPosition(firstChildPosition).getY();
            for (int i = 0; i < firstChildPosition; i++) {
                int height = (childHeights.get(i) == null) ? 0 : childHeights.get(i);
                offset += height;
            }
            return offset;
        } catch (Exception e) {
            return 0;
        }

    }

    protected TKLinearLayoutManager() {
        super(null);
    }
}
