/*
 * Holds a quick-buy order result whose data carries an order id, a seat code and an int status.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class QuickBuyOrderData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String seatCode;
        /**
         * status is an int, reads 0 until assigned, and is returned as is.
         */
        public int status;
        public String orderId;

        public String getSeatCode() {
            return seatCode;
        }

        public int getStatus() {
            return status;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
