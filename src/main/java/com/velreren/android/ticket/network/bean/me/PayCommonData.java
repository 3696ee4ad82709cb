/*
 * Holds one DataBean with an int status and a double realPrice, both read through getters; data is
 * null until set.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class PayCommonData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int status;
        public double realPrice;

        public int getStatus() {
            return status;
        }

        public double getRealPrice() {
            return realPrice;
        }
    }
}
