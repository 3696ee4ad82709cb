package com.velreren.android.ticket.eventbean;

/**
 * Event: the order with this id was cancelled; order lists that hold it reload.
 */
public class CancleOrderBean {
    private final String orderId;

    public CancleOrderBean(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
