/*
 * Carries an order submission response: data holds an order id, partner, message and int status,
 * alongside a timestamp.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;

/**
 * 提交订单信息
 */
public class DiscountPackageOrder extends TkBaseData {

    public Data data;

    public String timestamp;

    public class Data {
        /*订单号*/
        public String orderId;
        public String partner;
        public String msg;
        public int status;

    }
}
