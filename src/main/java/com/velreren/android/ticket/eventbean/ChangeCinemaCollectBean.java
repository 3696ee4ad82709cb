/*
 * Carries one stored flag for a cinema, which stays false until setStored is called.
 */
package com.velreren.android.ticket.eventbean;

public class ChangeCinemaCollectBean {
    boolean isStored;

    public boolean isStored() {
        return isStored;
    }

    public void setStored(boolean stored) {
        isStored = stored;
    }
}
