package com.iqiyi.commoncashier.model;

import java.io.Serializable;

/**
 * One amount option of a recharge page; custom marks the option whose amount the user types.
 */
public class PayOption implements Serializable {
    public int index;
    public String amount;
    public String payType;
    public String promotion;
    public String defaultFlag;
    public boolean custom;
    public boolean selected;
}
