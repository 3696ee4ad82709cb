package com.velreren.android.ticket.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Button that the app's layouts and bindings name; it carries the pingback tags of its block.
 */
public class TicketBaseButton extends Button {

    private String[] pingbackData;

    public TicketBaseButton(Context context) {
        super(context);
    }

    public TicketBaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketBaseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPingbackData(String[] pingbackData) {
        this.pingbackData = pingbackData;
    }
}
