package com.velreren.android.ticket.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The FrameLayout that the app's layouts and bindings name; it carries the pingback tags of its block.
 */
public class TicketBaseFrameLayout extends FrameLayout {

    private String[] pingbackData;

    public TicketBaseFrameLayout(Context context) {
        super(context);
    }

    public TicketBaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPingbackData(String[] pingbackData) {
        this.pingbackData = pingbackData;
    }
}
