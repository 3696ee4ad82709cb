/*
 * A vertical LinearLayout whose single-argument addView gives each child full width and content
 * height, so callers can add views without building layout params.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ViewContainer extends LinearLayout {

    private int layoutWidth = LinearLayout.LayoutParams.MATCH_PARENT;
    private int layoutHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    public ViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child) {
        // Only this overload applies these params; the other addView overloads keep the params the
        // caller passes.
        LayoutParams params = new LayoutParams(layoutWidth, layoutHeight);
        addView (child, params);
    }

}
