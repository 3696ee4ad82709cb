/*
 * Gives every column of a grid RecyclerView the same item width while leaving a gap of spacing
 * between neighbouring columns and above every row but the first. All the work is in
 * getItemOffsets; the draw callbacks only delegate to the base class, so nothing is painted.
 */
package com.velreren.feedback.album.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <pre>
 *      精准Item间距
 * </pre>
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    //item间距
    private int spacing;
    //item span数
    private int spanCount;
    private boolean leftColumnPending = false;

    /**
     * @param spacing   item间距
     * @param spanCount item span数
     */
    public SpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //(parent的宽)-(n-1)*spacing=save1
        //save1/n=save2
        //(parent的宽)/n-(save2)=save3
        float mRecyclerContentWidth = parent.getWidth();
        // Width each item must end up with so that spanCount items plus spanCount-1 gaps fill the
        // parent; e.g. width 1000, spacing 20, 4 spans gives (1000-60)/4 = 235.
        int itemWidth = (int) ((mRecyclerContentWidth - (float) spacing * (spanCount - 1)) / spanCount);


        //parent宽度的spanCount等份与item宽度之差
        int horizontalSpace = parent.getWidth() / spanCount - itemWidth;
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // The adapter position stands for the grid cell, so rows are taken to hold exactly
        // spanCount items in order; the first spanCount positions form the top row and get no top
        // gap.
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        // Each column's left+right offsets add up to horizontalSpace (1000/4-235 = 15 in the
        // example), so every item shrinks to 235, and neighbouring offsets add up to spacing:
        // 15+5, 10+10, 5+15. The left-column test runs first, so with one span every item takes
        // it.
        if (position % spanCount == 0) {
            //左边
            outRect.left = 0;
            outRect.right = horizontalSpace;
            leftColumnPending = true;
        } else if ((position + 1) % spanCount == 0) {
            leftColumnPending = false;
            //右边
            outRect.right = 0;
            outRect.left = horizontalSpace;
        } else if (position % spanCount == 1) {
            leftColumnPending = false;
            outRect.left = spacing - horizontalSpace;
            // A second column that is also second-to-last (three spans) uses spacing -
            // horizontalSpace on both sides.
            if ((position + 2) % spanCount == 0) {
                //倒数第二列
                outRect.right = spacing - horizontalSpace;
            } else {
                //正常
                outRect.right = spacing / 2;
            }
        } else if ((position + 2) % spanCount == 0) {
            leftColumnPending = false;
            outRect.left = spacing / 2;
            outRect.right = spacing - horizontalSpace;
        } else {
            leftColumnPending = false;
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
