package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class BindCouponData extends TkBaseData {
    public String data;

    public String getData() {
        return data;
    }
}
