/*
 * Lays every child out at one fixed size, centred inside this layout. setFixedSize stores the size
 * and requests a new layout. onMeasure then measures each child exactly at that size, while the
 * layout itself takes its size from the parent's spec. onLayout places all children in the same
 * centred box, which may extend past the layout's edges.
 */
package com.velreren.financesdk.forpay.scan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.velreren.financesdk.forpay.log.ErrorLogger;

public class FixedSizeLayout extends ViewGroup {
    private static final String TAG = FixedSizeLayout.class.getSimpleName();

    public FixedSizeLayout(Context context) {
        super(context);
        init();
    }

    public FixedSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedSizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    private int fixedWidth;
    private int fixedHeight;

    public void setFixedSize(int w, int h) {
        ErrorLogger.debug(TAG, "SetFixedSize: w: " + w + ", h: " + h);
        fixedWidth = w;
        fixedHeight = h;

        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured only when both sizes are non-zero; otherwise they keep whatever
        // measurement they last had.
        if (fixedHeight != 0 && fixedWidth != 0) {
            int n = getChildCount();
            for (int i = 0; i < n; i++) {
                getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY)
                );
            }
        }
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ErrorLogger.debug(TAG, "onLayout: l: " + l + ", t: " + t + "t " + r + ", b: " + b);
        // A fixed size of zero or less falls back to this layout's own measured size on that axis.
        int childWidth = fixedWidth > 0 ? fixedWidth : getMeasuredWidth();
        int childHeight = fixedHeight > 0 ? fixedHeight : getMeasuredHeight();

        // Spare space is negative when the child is larger than the layout, and half of it becomes
        // a negative offset, so the child overflows equally on both sides. For a 1080x1920 layout
        // with a fixed 1080x2400 child, verticalPadding is -240 and the child spans top -240 to
        // bottom 2160.
        int heightSpare = (b - t) - (childHeight - 0);
        int verticalPadding = heightSpare / 2;
        int widthSpare = (r - l) - (childWidth - 0);
        int horizontalPadding = widthSpare / 2;

        // Child coordinates are relative to this layout, so they start from 0 rather than from l
        // and t.
        int layoutL = 0 + horizontalPadding;
        int layoutR = 0 + horizontalPadding + childWidth;
        int layoutT = 0 + verticalPadding;
        int layoutB = 0 + verticalPadding + childHeight;
        ErrorLogger.debug(TAG, "for children: l: " + layoutL + ", t: " + layoutT + ", r: " + layoutR + ", b: " + layoutB);

        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            getChildAt(i).layout(layoutL, layoutT, layoutR, layoutB);
        }
    }
}
