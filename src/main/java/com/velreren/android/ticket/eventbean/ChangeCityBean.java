/*
 * Carries one public flag; the constructor's argument always replaces its true default.
 */
package com.velreren.android.ticket.eventbean;

/**
 * 切换城市消息
 */
public class ChangeCityBean {
    public boolean changeCity = true;

    public ChangeCityBean(boolean changeCity) {
        this.changeCity = changeCity;
    }
}
