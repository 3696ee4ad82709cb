/*
 * Carries one page index for the main tabs, which stays zero until setCurrentPage is called.
 */
package com.velreren.android.ticket.eventbean;

public class MainTabBean {
    int currentPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
