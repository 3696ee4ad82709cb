/*
 * Abstract AdapterView base that records the width and height measure specs from each measure pass
 * in two private fields; concrete subclasses must supply the adapter and selection members that
 * AdapterView declares.
 */
package com.velreren.android.ticket.chatcomponent.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

abstract class BaseFlingAdapterView extends AdapterView {

    private int width;
    private int height;

    public BaseFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These hold the packed MeasureSpec values (mode and size together) as passed in, not
        // resolved pixel sizes.
        width = widthMeasureSpec;
        height = heightMeasureSpec;
    }
}
