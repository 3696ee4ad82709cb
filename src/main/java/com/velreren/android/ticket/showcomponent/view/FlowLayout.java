/*
 * Arranges children left to right and wraps to a new row when the next child, margins included,
 * would pass the available width. onMeasure sums row heights and takes the widest row unless the
 * spec is EXACTLY; onLayout rebuilds the rows into rows and rowHeights and then places each child
 * from the top-left corner. Children must carry MarginLayoutParams, which the three
 * generateLayoutParams overrides supply.
 */
package com.velreren.android.ticket.showcomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Parallel lists rebuilt on every onLayout: the children of each row and that row's height
     * including margins.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer>    rowHeights = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is replaced by the setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example: with sizeWidth 300 and children 120, 120 and 100 wide including margins,
            // the third gives 340 > 300, so the first row closes at 240 wide and the third child
            // starts the second row.
            if (lineWidth + childWidth > sizeWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                // the child starts a new line
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last child closes the final row; with no children width and height stay 0.
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED take the size of the content.
        width = (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width;
        height = (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();

        int width = getWidth();
        List<View> viewList = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Wraps by the same rule as onMeasure but against the laid-out width. A child wider
            // than the row while the row is still empty first closes an empty row of height 0.
            if (lineWidth + childWidth + lp.leftMargin + lp.rightMargin > width) {
                rowHeights.add(lineHeight);
                rows.add(viewList);
                lineWidth = 0;
                lineHeight = 0;
                viewList = new ArrayList<>();
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            viewList.add(child);
        }
        // record view of last line
        rowHeights.add(lineHeight);
        rows.add(viewList);

        int left = 0;
        int top = 0;
        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            viewList = rows.get(i);
            lineHeight = rowHeights.get(i);
            for (int j = 0; j < viewList.size(); j++) {
                View child = viewList.get(j);
                // GONE children are skipped when placed but were still counted when the rows were
                // built.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int leftChild = left + lp.leftMargin;
                int topChild = top + lp.topMargin;

                int rightChild = leftChild + child.getMeasuredWidth();
                int bottomChild = topChild + child.getMeasuredHeight();
                child.layout(leftChild, topChild, rightChild, bottomChild);
                // Advances by the child's width plus both margins, so the next child begins after
                // this one's right margin.
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            left = 0;
            top += lineHeight;
        }
    }
}
