package com.iqiyi.commoncashier.model;

/**
 * Colours ("#rrggbb") and picture names of the common cashier.
 */
public class BasicTheme {
    public String mainColor;
    public String textColor;
    public String marketColor;
    public String loadingPicName;
    public String successPicName;
}
