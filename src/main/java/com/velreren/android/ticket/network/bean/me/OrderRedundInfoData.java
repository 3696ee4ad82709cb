/*
 * Holds a refund-information response: a timestamp string plus a DataBean of eligibility, fees and
 * refund counts, each read and written only through plain getters and setters.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class OrderRedundInfoData extends TkBaseData {

    private String timestamp;
    private DataBean data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private boolean canRefund;
        /**
         * Each fee is stored independently. For example, orderFee 50.0 and serviceFee 2.0 need not
         * give realRefundFee 48.0, because nothing here subtracts.
         */
        private double realRefundFee;
        private double orderFee;
        private double serviceFee;
        /**
         * Both counts default to 0. leftRefundTimes is never checked against totalRefundTimes, so
         * a larger left count is kept as is.
         */
        private int leftRefundTimes;
        private int totalRefundTimes;
        /**
         * Not checked against canRefund. A reason can be present while canRefund is true.
         */
        private String nonRefundableReason;
        private String refundInstructionsURL;

        public String getRefundInstructionsURL() {
            return refundInstructionsURL;
        }

        public void setRefundInstructionsURL(String refundInstructionsURL) {
            this.refundInstructionsURL = refundInstructionsURL;
        }

        public boolean isCanRefund() {
            return canRefund;
        }

        public void setCanRefund(boolean canRefund) {
            this.canRefund = canRefund;
        }

        public String getNonRefundableReason() {
            return nonRefundableReason;
        }

        public void setNonRefundableReason(String nonRefundableReason) {
            this.nonRefundableReason = nonRefundableReason;
        }

        public int getLeftRefundTimes() {
            return leftRefundTimes;
        }

        public void setLeftRefundTimes(int leftRefundTimes) {
            this.leftRefundTimes = leftRefundTimes;
        }

        public int getTotalRefundTimes() {
            return totalRefundTimes;
        }

        public void setTotalRefundTimes(int totalRefundTimes) {
            this.totalRefundTimes = totalRefundTimes;
        }

        public double getOrderFee() {
            return orderFee;
        }

        public void setOrderFee(double orderFee) {
            this.orderFee = orderFee;
        }

        public double getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(double serviceFee) {
            this.serviceFee = serviceFee;
        }

        public double getRealRefundFee() {
            return realRefundFee;
        }

        public void setRealRefundFee(double realRefundFee) {
            this.realRefundFee = realRefundFee;
        }
    }
}
