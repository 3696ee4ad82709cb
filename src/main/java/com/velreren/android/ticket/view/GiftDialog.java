package com.velreren.android.ticket.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velreren.android.ticket.res.AppResources;
import com.velreren.android.ticket.utils.DialogUtils;

/**
 * A borderless dialog around a custom view (gift, update, notification, pop-ups). Shown through
 * DialogUtils' queue, it hands the queue on to the next request when it is dismissed.
 */
public class GiftDialog extends Dialog implements CustomView {

    private DialogUtils.DialogRequest request;

    public GiftDialog(Context context) {
        super(context, AppResources.Style.Dialog_Fullscreen);
    }

    public void setCustomView(View view) {
        setContentView(view);
    }

    public void setDialogView(View view) {
        setContentView(view);
    }

    @Override
    public void showDialog(DialogUtils.DialogRequest request) {
        this.request = request;
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogUtils.DialogRequest shown = request;
        request = null;
        if (shown != null) {
            DialogUtils.dequeue(shown);
        }
    }
}
