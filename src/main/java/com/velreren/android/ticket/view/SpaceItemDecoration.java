package com.velreren.android.ticket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velreren.android.ticket.R;

/**
 * Space between the items of a list, painted in one colour. Mode 0 puts the space below each item
 * (a vertical list), any other mode to the right of it (a horizontal list). The space before the
 * first item and after the last one is drawn only when asked for.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int DIVIDER_COLOR = R.color.color_divider_line;
    public static final int dividerColor = DIVIDER_COLOR;

    private final int mode;
    private final int space;
    private final int leftPadding;
    private final int rightPadding;
    private final boolean first;
    private final boolean last;
    private final Paint paint = new Paint();

    public SpaceItemDecoration(Context context, int mode, int space, int color) {
        this(context, mode, space, color, false, false);
    }

    public SpaceItemDecoration(Context context, int mode, int space, int color, boolean first, boolean last) {
        this(context, mode, space, 0, 0, color, first, last);
    }

    /** a divider of the given height, indented on both sides; the last item gets one when last is true */
    public SpaceItemDecoration(Context context, int mode, int space, int leftPadding, int rightPadding, int color, boolean last) {
        this(context, mode, space, leftPadding, rightPadding, color, false, last);
    }

    private SpaceItemDecoration(Context context, int mode, int space, int leftPadding, int rightPadding, int color,
                                boolean first, boolean last) {
        this.mode = mode;
        this.space = space;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.first = first;
        this.last = last;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int after = position < count - 1 || last ? space : 0;
        int before = position == 0 && first ? space : 0;
        if (mode == 0) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            if (mode == 0) {
                c.drawRect(child.getLeft() + leftPadding, child.getTop() - offsets.top,
                        child.getRight() - rightPadding, child.getTop(), paint);
                c.drawRect(child.getLeft() + leftPadding, child.getBottom(),
                        child.getRight() - rightPadding, child.getBottom() + offsets.bottom, paint);
            } else {
                c.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), paint);
            }
        }
    }
}
