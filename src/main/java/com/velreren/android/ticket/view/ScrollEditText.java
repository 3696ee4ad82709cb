package com.velreren.android.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A multi-line input inside a ScrollView: while its own text can scroll, it keeps the touch from
 * the enclosing ScrollView.
 */
public class ScrollEditText extends EditText {

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean scrollable = canScrollVertically(1) || canScrollVertically(-1);
        getParent().requestDisallowInterceptTouchEvent(scrollable && event.getAction() != MotionEvent.ACTION_UP);
        return super.onTouchEvent(event);
    }
}
