/*
 * A LinearLayout that caps its measured width and height at maximums taken from the maxWidth and
 * maxHeight XML attributes or from the setters. The limits default to Integer.MAX_VALUE, so an
 * unset limit never shrinks anything. The shorter constructors funnel into the three-argument one,
 * which reads the attributes. onMeasure then clamps the sizes offered by the parent before normal
 * LinearLayout measuring runs. Each setter requests a new layout so the new cap applies on the
 * next pass.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.velreren.widget.R;

/**
 * 对高宽进行限制的LinearLayout
 */
public class LimitedLinearLayout extends LinearLayout {
    private static final int UNLIMITED_MAX_VALUE = Integer.MAX_VALUE;
    private int mMaxHeight;
    private int mMaxWidth;

    public LimitedLinearLayout(Context context) {
        this(context, null);
    }

    public LimitedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfigs(context, attrs);
    }

    private void initConfigs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitedLinearLayout);
        mMaxHeight = a.getDimensionPixelSize(R.styleable.LimitedLinearLayout_maxHeight, UNLIMITED_MAX_VALUE);
        mMaxWidth = a.getDimensionPixelSize(R.styleable.LimitedLinearLayout_maxWidth, UNLIMITED_MAX_VALUE);
        // Recycling returns the TypedArray to the shared pool, so it has to come after both reads.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 测量出父容器给定的宽高
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
		// 将父容器给定的宽高和限制的宽高做对比，取最小值作为新的候选宽高
        width = Math.min(width, mMaxWidth);
        height = Math.min(height, mMaxHeight);
        // The parent's mode is kept and only the size is capped. For example, EXACTLY 800 with a
        // max of 500 becomes EXACTLY 500, and AT_MOST 800 becomes AT_MOST 500.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
        requestLayout();
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
        requestLayout();
    }
}
