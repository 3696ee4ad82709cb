/*
 * Carries one integer delivery type, which is zero until set; this class gives no meaning to the
 * values.
 */
package com.velreren.android.ticket.eventbean;

/**
 * 用户选择配送方式，刷新界面显示配送的方式
 */
public class ShowOrderConfirmationBean {

    private int deliveryType;

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }


}
