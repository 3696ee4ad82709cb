/*
 * The constructor sets both an order id and a result code; the code, not the class, says whether
 * payment succeeded, so a receiver must check it.
 */
package com.velreren.android.ticket.eventbean;

public class PlusCardPaySuccessBean {
    private String orderId;
    private int payResultState;//1是支付成功，其他失败


    public int getPayResultState() {
        return payResultState;
    }

    public void setPayResultState(int payResultState) {
        this.payResultState = payResultState;
    }

    public PlusCardPaySuccessBean(String orderId, int payResultState) {
        this.orderId = orderId;
        this.payResultState = payResultState;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
