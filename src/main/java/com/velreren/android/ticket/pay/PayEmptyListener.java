package com.velreren.android.ticket.pay;

import android.content.Context;

import com.iqiyi.basepay.api.b_2;

/**
 * Implements b_2 with an a(Context) that does nothing.
 */
public class PayEmptyListener implements b_2 {

    @Override
    public void a(Context context) {

    }
}
