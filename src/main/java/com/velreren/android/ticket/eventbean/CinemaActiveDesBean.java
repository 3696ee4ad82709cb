/*
 * Carries one integer price change id, which stays zero until setPriceChangeId is called.
 */
package com.velreren.android.ticket.eventbean;

public class CinemaActiveDesBean {
    int priceChangeId;

    public int getPriceChangeId() {
        return priceChangeId;
    }

    public void setPriceChangeId(int priceChangeId) {
        this.priceChangeId = priceChangeId;
    }
}
