/*
 * Draws one rounded line per page in a row centred in the view. The current page's line is wider
 * and opaque white, the others half-transparent white. Only selection moves the mark; scroll
 * progress and state are ignored.
 */
package com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.velreren.android.ticket.view.magicindicator.abs.IPagerNavigator;
import com.velreren.android.ticket.view.magicindicator.buildins.UIUtil;

/**
 * A banner's page marks: one short line per page, centred, the current page's line wider and solid.
 */
public class LineNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineWidth;
    private final int selectedWidth;
    private final int lineHeight;
    private final int spacing;
    private int count;
    private int current;

    public LineNavigator(Context context) {
        super(context);
        lineWidth = UIUtil.dip2px(context, 6);
        selectedWidth = UIUtil.dip2px(context, 14);
        lineHeight = UIUtil.dip2px(context, 2);
        spacing = UIUtil.dip2px(context, 4);
    }

    /**
     * Nothing is drawn until a positive count is set.
     */
    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width of the whole row: with density 2 and 3 pages, lines of 12 and 28 px and spacing of
        // 8 give 2 × 20 + 28 = 68.
        int total = count <= 0 ? 0 : (count - 1) * (lineWidth + spacing) + selectedWidth;
        float x = (getWidth() - total) / 2f;
        float y = (getHeight() - lineHeight) / 2f;
        for (int i = 0; i < count; i++) {
            int width = i == current ? selectedWidth : lineWidth;
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            // A corner radius of half the height rounds each end fully.
            canvas.drawRoundRect(new RectF(x, y, x + width, y + lineHeight), lineHeight / 2f, lineHeight / 2f, paint);
            x += width + spacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // current starts at 0, so the first mark is wide before any selection.
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
