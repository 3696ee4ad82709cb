package com.velreren.android.ticket.pay;

import android.content.Context;

import com.iqiyi.basepay.api.InitCallback;

/**
 * An init callback whose onInit does nothing.
 */
public class PayEmptyListener implements InitCallback {

    @Override
    public void onInit(Context context) {

    }
}
