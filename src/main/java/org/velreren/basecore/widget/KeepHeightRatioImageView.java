/*
 * An image view whose measured width is its height times a width-to-height ratio, read from the
 * wh_ratio attribute or set through setRatio; a ratio of 0 or below falls back to normal
 * measuring.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecore.utils.FloatUtils;

import org.velreren.widget.R;

/**
 * ImageView that keep height.
 */
public class KeepHeightRatioImageView extends QiyiDraweeView {
    private float mRatio;

    public KeepHeightRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * init is not called here, so mRatio stays 0 until setRatio is called.
     */
    public KeepHeightRatioImageView(Context context) {
        super(context);
    }

    public KeepHeightRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally, even if reading the float throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeepHeightRatioImageView, 0, 0);
        try {
            mRatio = ta.getFloat(R.styleable.KeepHeightRatioImageView_wh_ratio, 0);
        } finally {
            ta.recycle();
        }
    }
    /**
     * Sets the ratio of the ImageView.
     *
     * @param val the ratio of width to height.
     *            Set 0 to ignore width measure
     */
    public void setRatio(float val) {
        // Relayout is requested only when the ratio actually changes.
        if(!FloatUtils.floatsEqual(mRatio,val)){
            mRatio = val;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: height 300 with ratio 1.5 gives width 450, and the width spec is ignored.
            setMeasuredDimension((int) (height * mRatio), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
