/*
 * Carries one boolean telling whether the app is in the background; it is false until set.
 */
package com.velreren.android.ticket.eventbean;

public class AppFrontBackBean {
    boolean isBackground;

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }
}
