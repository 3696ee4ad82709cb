/*
 * Carries a seat-lock result on top of TkBaseData: an order id, current and original price
 * strings, a price-changed flag and a timestamp.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;

/**
 * 电影票锁座数据
 */

public class MovieLockData extends TkBaseData{

    public Data data;
    public String timestamp;


    public static class Data{
        public boolean isPriceChanged;
        public String nowPrice;
        public String originPrice;
        public String orderId;
        public boolean isUnpaidOrderDeleted;
    }

}
