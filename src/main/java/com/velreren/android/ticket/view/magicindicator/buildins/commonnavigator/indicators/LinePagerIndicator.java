/*
 * Draws a rounded bar along the bottom of its view, between two tab rectangles received from the
 * navigator. The bar blends from the current tab's ends to the next tab's by the pager's scroll
 * offset. The start and end interpolators bend the progress of the left and right edges
 * separately, so the bar can stretch and shrink as it moves. Draws nothing until tab rectangles
 * arrive.
 */
package com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.velreren.android.ticket.view.magicindicator.buildins.UIUtil;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A line under the selected tab that slides to the next tab as the pager moves. Mode 0 spans the
 * whole tab, mode 1 the tab less its padding, mode 2 a line of the set width centred under the tab.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    /**
     * Defaults to 0, spanning the whole tab; with MODE_WRAP_CONTENT the padding subtracted is this
     * indicator's own, not the tab's.
     */
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private List<Rect> positions = new ArrayList<>();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        // Default bar is 3dp high; the 10dp width is used only in MODE_EXACTLY.
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    /**
     * These setters do not redraw; a change shows at the next draw.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /** the line's colour (the first one given) */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    private float left(Rect tab) {
        if (mode == MODE_EXACTLY) {
            return tab.exactCenterX() - lineWidth / 2;
        }
        // Any mode other than 1 or 2 behaves as MODE_MATCH_EDGE.
        return mode == MODE_WRAP_CONTENT ? tab.left + getPaddingLeft() : tab.left;
    }

    private float right(Rect tab) {
        if (mode == MODE_EXACTLY) {
            return tab.exactCenterX() + lineWidth / 2;
        }
        return mode == MODE_WRAP_CONTENT ? tab.right - getPaddingRight() : tab.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty()) {
            return;
        }
        // Clamping makes the last tab its own next, so past the end the bar stays put.
        Rect current = positions.get(Math.min(position, positions.size() - 1));
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        // Example: tabs spanning 0..100 and 100..240 at offset 0.5 with linear interpolators give
        // a bar from 50 to 170; in MODE_EXACTLY with width 20 it runs from 100 to 120.
        float start = left(current) + (left(next) - left(current)) * startInterpolator.getInterpolation(offset);
        float end = right(current) + (right(next) - right(current)) * endInterpolator.getInterpolation(offset);
        // The bar's bottom sits yOffset above the view's bottom.
        line.set(start, getHeight() - yOffset - lineHeight, end, getHeight() - yOffset);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager is between pages, onPageScrolled already sets the position, so selection
        // only moves the bar when the last offset was exactly 0.
        if (offset == 0) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
        invalidate();
    }
}
