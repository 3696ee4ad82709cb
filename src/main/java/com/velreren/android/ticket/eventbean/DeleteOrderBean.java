package com.velreren.android.ticket.eventbean;

/**
 * Event: the order with this id was deleted; order lists drop its row.
 */
public class DeleteOrderBean {
    private final String orderId;

    public DeleteOrderBean(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
