package com.velreren.android.ticket.view.baseView;

import android.content.Context;
import android.util.AttributeSet;

import org.velreren.basecore.widget.QiyiDraweeView;

/**
 * The image view (a Fresco drawee, so bindings load URLs into it) that the app's layouts and bindings name; it carries the pingback tags of its block.
 */
public class TicketBaseImageView extends QiyiDraweeView {

    private String[] pingbackData;

    public TicketBaseImageView(Context context) {
        super(context);
    }

    public TicketBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPingbackData(String[] pingbackData) {
        this.pingbackData = pingbackData;
    }
}
