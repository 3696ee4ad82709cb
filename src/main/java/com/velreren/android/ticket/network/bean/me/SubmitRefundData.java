package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

import java.io.Serializable;

/** Answer of a refund request: status 0 done, 3 the server asks to confirm (msg, with the fee to send), else msg says why not. */
public class SubmitRefundData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int status;
        public String msg;
        public double serviceFee;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public double getServiceFee() {
            return serviceFee;
        }
    }
}
