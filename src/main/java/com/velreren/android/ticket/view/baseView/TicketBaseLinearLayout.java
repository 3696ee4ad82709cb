package com.velreren.android.ticket.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The LinearLayout that the app's layouts and bindings name; it carries the pingback tags of its block.
 */
public class TicketBaseLinearLayout extends LinearLayout {

    private String[] pingbackData;

    public TicketBaseLinearLayout(Context context) {
        super(context);
    }

    public TicketBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPingbackData(String[] pingbackData) {
        this.pingbackData = pingbackData;
    }
}
