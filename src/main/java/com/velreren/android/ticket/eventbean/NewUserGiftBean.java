package com.velreren.android.ticket.eventbean;

/**
 * Sticky event: a new user got the named gift package at sign-in; the next order page shows it.
 */
public class NewUserGiftBean {
    private final String giftName;

    public NewUserGiftBean(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftName() {
        return giftName;
    }
}
