package com.velreren.android.ticket.view;

import android.view.View;

import com.velreren.android.ticket.utils.DialogUtils;

/**
 * A pop-up that waits its turn in DialogUtils' queue: the queue calls showDialog when the request
 * reaches its head, and the pop-up dequeues the request when it closes.
 */
public interface CustomView {

    void showDialog(DialogUtils.DialogRequest request);

    <T extends View> T findViewById(int id);
}
