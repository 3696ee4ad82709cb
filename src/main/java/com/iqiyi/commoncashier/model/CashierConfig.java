package com.iqiyi.commoncashier.model;

/**
 * Colours ("#rrggbb") and picture names of the QiDou cashier pages.
 */
public class CashierConfig {
    public String mainColor;
    public String textColor;
    public String marketColor;
    public String topBackColor;
    public String topTextColor;
    public String bannerBackColor;
    public String loadingPicName;
    public String successPicName;
    public String topBackPicName;
}
