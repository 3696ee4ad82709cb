package com.iqiyi.pay.helper;

import android.content.Context;

import com.iqiyi.basepay.pingback.PingbackManager2;

/** The pay-result record of a cashier: the partner's order number, the calling package and the result data. */
public class PingbackHelper {

    public static void send(Context context, String orderNo, String packageName, String data, String extra) {
        PingbackManager2.getInstance().put("t", "21").put("rpage", "pay_result").put("p2", orderNo)
                .put("package", packageName).put("data", data).put("extra", extra).send();
    }
}
