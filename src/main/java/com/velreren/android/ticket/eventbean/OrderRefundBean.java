package com.velreren.android.ticket.eventbean;

/**
 * Event: a refund of the order with this id was asked for, and whether the server took it.
 */
public class OrderRefundBean {
    private final String orderId;
    private final boolean success;

    public OrderRefundBean(String orderId, boolean success) {
        this.orderId = orderId;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
