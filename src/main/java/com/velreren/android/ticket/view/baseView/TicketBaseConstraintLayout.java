package com.velreren.android.ticket.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.support.constraint.ConstraintLayout;

/**
 * The ConstraintLayout that the app's layouts and bindings name; it carries the pingback tags of its block.
 */
public class TicketBaseConstraintLayout extends ConstraintLayout {

    private String[] pingbackData;

    public TicketBaseConstraintLayout(Context context) {
        super(context);
    }

    public TicketBaseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketBaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPingbackData(String[] pingbackData) {
        this.pingbackData = pingbackData;
    }
}
