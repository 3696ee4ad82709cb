package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

/** Answer of the gift-package exchange: the id of the coupon (discount) it gave. */
public class ExchangeGiftPackData extends TkBaseData {
    public String data;

    public String getData() {
        return data;
    }
}
