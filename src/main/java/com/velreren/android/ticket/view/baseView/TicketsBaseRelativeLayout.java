package com.velreren.android.ticket.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout that the app's layouts and bindings name; it carries the pingback tags of its block.
 */
public class TicketsBaseRelativeLayout extends RelativeLayout {

    private String[] pingbackData;

    public TicketsBaseRelativeLayout(Context context) {
        super(context);
    }

    public TicketsBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketsBaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPingbackData(String[] pingbackData) {
        this.pingbackData = pingbackData;
    }
}
