/*
 * Carries two independent flags, hot selection and a network-exception click, both false until
 * their setters are called.
 */
package com.velreren.android.ticket.eventbean;

/**
 * 前选中的电影是否处于影讯中
 */
public class MovieItemTabBean {
    private boolean isHotSelected;
    private boolean isNetExcptionClick = false;

    public boolean isHotSelected() {
        return isHotSelected;
    }

    public void setHotSelected(boolean hotSelected) {
        isHotSelected = hotSelected;
    }

    public boolean isNetExcptionClick() {
        return isNetExcptionClick;
    }

    /**
     * Only this setter changes the flag, and nothing ties it to isHotSelected.
     */
    public void setNetExcptionClick(boolean isNetClick) {
        this.isNetExcptionClick = isNetClick;
    }
}
