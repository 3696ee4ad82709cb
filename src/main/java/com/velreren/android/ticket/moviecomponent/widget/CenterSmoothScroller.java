/*
 * Centers the target item during a smooth scroll: calculateDtToFit ignores snapPreference and
 * returns box middle minus view middle, e.g. view 100–200 in box 0–600 gives 300 − 150 = 150.
 */
package com.velreren.android.ticket.moviecomponent.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class CenterSmoothScroller extends LinearSmoothScroller {
    public CenterSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // view ui 坐标
        int viewMiddle = (viewEnd - viewStart) / 2 + viewStart;
        // RecycleView 坐标
        int boxMiddle = (boxEnd - boxStart) / 2 + boxStart;
        return boxMiddle - viewMiddle;
    }
}
