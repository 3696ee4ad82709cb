package com.velreren.android.ticket.view;

import android.content.Context;

/**
 * The dialog of DialogUtils.showCustomDialog: a custom view in a borderless dialog.
 */
public class CustomDialog2 extends GiftDialog {

    public CustomDialog2(Context context) {
        super(context);
    }
}
