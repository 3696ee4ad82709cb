package com.velreren.android.ticket.eventbean;

/**
 * Event: the order with this id was paid; order lists and details that show it reload.
 */
public class OrderPaySuccessBean {
    private final String orderId;

    public OrderPaySuccessBean(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
