/*
 * Holds a list of DataBean show orders and hasNext directly on the class;
 * ShowAndMovieOrderListData reuses DataBean as its show order. Only canDel and countDownSeconds
 * have setters.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class ShowOrderListData extends TkBaseData {
    public List<DataBean> data;
    public boolean hasNext;

    public List<DataBean> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public static class DataBean implements Serializable {
        public String imgUrl;
        public String orderId;
        public String productName;
        public String fullVenue;
        public String beginTime;
        /**
         * state, deliveryType and ticketType are raw ints with no named values in this class.
         */
        public int state;
        public int deliveryType;
        /**
         * totalPrice is an int, unlike the double prices in PayCommonData and the pay coupon
         * beans; keep its type in mind when reading it as a number.
         */
        public int totalPrice;
        public int ticketType;
        public int count;
        /**
         * count and countInOneSet are separate ints; nothing here multiplies them or checks one
         * against the other.
         */
        public int countInOneSet;
        public boolean canDel;
        public int countDownSeconds;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getProductName() {
            return productName;
        }

        public String getFullVenue() {
            return fullVenue;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public int getState() {
            return state;
        }

        public int getDeliveryType() {
            return deliveryType;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public int getTicketType() {
            return ticketType;
        }

        public int getCount() {
            return count;
        }

        public int getCountInOneSet() {
            return countInOneSet;
        }

        public boolean isCanDel() {
            return canDel;
        }

        public int getCountDownSeconds() {
            return countDownSeconds;
        }

        public void setCanDel(boolean canDel) {
            this.canDel = canDel;
        }

        /**
         * Replaces the countdown value in place; the field is zero when never set.
         */
        public void setCountDownSeconds(int countDownSeconds) {
            this.countDownSeconds = countDownSeconds;
        }
    }
}
