/*
 * Reserves and paints a title strip above section-starting items. getItemOffsets and onDraw both
 * ask hasTitle, so the gap pushed above an item and the white strip drawn into it always agree.
 * The strip is painted in onDraw, under the children, inside the gap above each visible child's
 * top, with the title vertically centered in it.
 */
package com.velreren.android.ticket.moviecomponent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.velreren.android.ticket.moviecomponent.provider.ItemProvider;

/**
 * Draws a section title above each item that starts a new section (the provider's isExpanded) with
 * the provider's title for it. Items with an empty title get no room.
 */
public class SectionTitleDecoration extends RecyclerView.ItemDecoration {
    private final ItemProvider provider;
    private final int titleHeight;
    private final int textPadding;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionTitleDecoration(Context context, ItemProvider provider) {
        this.provider = provider;
        titleHeight = dp(context, 36);
        textPadding = dp(context, 15);
        backgroundPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics()));
    }

    private static int dp(Context context, int dp) {
        // Converts dp to pixels and truncates the result. At density 1.5, 36 dp gives 54 px, and
        // 15 dp gives 22 px rather than 22.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private boolean hasTitle(int position) {
        // NO_POSITION comes back for a child without a current adapter position, such as one being
        // removed, and it is filtered out before the provider is asked.
        return position != RecyclerView.NO_POSITION && provider.isExpanded(position)
                && !TextUtils.isEmpty(provider.getItemTitle(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, hasTitle(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasTitle(position)) {
                continue;
            }
            int bottom = child.getTop();
            canvas.drawRect(parent.getPaddingLeft(), bottom - titleHeight,
                    parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Centers the text in the strip. With ascent -28 and descent 7, (ascent + descent) / 2
            // is -10.5, so for a 72 px strip the baseline sits at bottom - 36 + 10.5 = bottom -
            // 25.5.
            float baseline = bottom - titleHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(provider.getItemTitle(position), parent.getPaddingLeft() + textPadding, baseline, textPaint);
        }
    }
}
