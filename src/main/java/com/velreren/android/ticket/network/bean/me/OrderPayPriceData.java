/*
 * Holds a response carrying the price figures for an order payment. The outer object keeps a
 * timestamp string and a DataBean, which holds a total and a profit value beside nested beans.
 * plusCardInfo, discountInfo and balanceInfo reuse OrderPayData's nested types, while
 * HasTostInfoBean and TicketPriceInfoBean are declared here. Every accessor only reads or writes
 * its own field.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class OrderPayPriceData extends TkBaseData {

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

        private String balanceProfit;
        /**
         * Stored, not summed from the nested beans. For example, a discountInfo price of 5.0 and a
         * balanceInfo minusMoney of 3.0 leave this value untouched.
         */
        private double totalPrice;
        private HasTostInfoBean hasTostInfo;
        private TicketPriceInfoBean ticketPriceInfo;
        /**
         * These three fields take their types from OrderPayData.DataBean. Any edit to those
         * classes changes what this response can hold.
         */
        private OrderPayData.DataBean.PlusCardInfoBean plusCardInfo;
        private OrderPayData.DataBean.DiscountInfoBean discountInfo;
        private OrderPayData.DataBean.BalanceInfoBean balanceInfo;

        public String getBalanceProfit() {
            return balanceProfit;
        }

        public void setBalanceProfit(String balanceProfit) {
            this.balanceProfit = balanceProfit;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public HasTostInfoBean getHasTostInfo() {
            return hasTostInfo;
        }

        public void setHasTostInfo(HasTostInfoBean hasTostInfo) {
            this.hasTostInfo = hasTostInfo;
        }

        public TicketPriceInfoBean getTicketPriceInfo() {
            return ticketPriceInfo;
        }

        public void setTicketPriceInfo(TicketPriceInfoBean ticketPriceInfo) {
            this.ticketPriceInfo = ticketPriceInfo;
        }

        public OrderPayData.DataBean.PlusCardInfoBean getPlusCardInfo() {
            return plusCardInfo;
        }

        public void setPlusCardInfo(OrderPayData.DataBean.PlusCardInfoBean plusCardInfo) {
            this.plusCardInfo = plusCardInfo;
        }

        public OrderPayData.DataBean.DiscountInfoBean getDiscountInfo() {
            return discountInfo;
        }

        public void setDiscountInfo(OrderPayData.DataBean.DiscountInfoBean discountInfo) {
            this.discountInfo = discountInfo;
        }

        public OrderPayData.DataBean.BalanceInfoBean getBalanceInfo() {
            return balanceInfo;
        }

        public void setBalanceInfo(OrderPayData.DataBean.BalanceInfoBean balanceInfo) {
            this.balanceInfo = balanceInfo;
        }

        /**
         * hasTostTip and tostTip are set separately, so hasTostTip can be true while tostTip is
         * null.
         */
        public static class HasTostInfoBean {

            private boolean hasTostTip;
            private String tostTip;

            public boolean isHasTostTip() {
                return hasTostTip;
            }

            public void setHasTostTip(boolean hasTostTip) {
                this.hasTostTip = hasTostTip;
            }

            public String getTostTip() {
                return tostTip;
            }

            public void setTostTip(String tostTip) {
                this.tostTip = tostTip;
            }
        }

        /**
         * Same fields as OrderPayData's TicketPriceInfoBean but a separate class. The two cannot
         * be assigned to each other.
         */
        public static class TicketPriceInfoBean {

            private String name;
            private String priceMsg;
            private String detailMsg;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPriceMsg() {
                return priceMsg;
            }

            public void setPriceMsg(String priceMsg) {
                this.priceMsg = priceMsg;
            }

            public String getDetailMsg() {
                return detailMsg;
            }

            public void setDetailMsg(String detailMsg) {
                this.detailMsg = detailMsg;
            }
        }

    }
}
