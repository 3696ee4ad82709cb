/*
 * Defines three status codes, NOT_CONFIRM 1, BUY_SUCCESS 2 and BUY_FAIL 3, beside a response whose
 * data carries an int status, msg and tips.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class DiscountPackageResult extends TkBaseData {
    public static final int BUY_SUCCESS = 2;
    public static final int NOT_CONFIRM = 1;
    public static final int BUY_FAIL = 3;


    public Data data;
    public String timestamp;

    public class Data {
        /*当前支付状态*/
        public int status;

        public String msg;

        public String tips;
    }


}
