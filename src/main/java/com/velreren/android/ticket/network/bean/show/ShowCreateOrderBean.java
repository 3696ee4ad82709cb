/*
 * Holds a show order creation result whose data carries only an order id as a String.
 */
package com.velreren.android.ticket.network.bean.show;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class ShowCreateOrderBean extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
