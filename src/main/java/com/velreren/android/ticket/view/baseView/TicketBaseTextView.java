package com.velreren.android.ticket.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the app's layouts and bindings name; it carries the pingback tags of its block.
 */
public class TicketBaseTextView extends TextView {

    private String[] pingbackData;

    public TicketBaseTextView(Context context) {
        super(context);
    }

    public TicketBaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketBaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPingbackData(String[] pingbackData) {
        this.pingbackData = pingbackData;
    }
}
