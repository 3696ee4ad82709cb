package com.iqiyi.pay.fun.model;

/** The order that the fun membership server made for a product, paid in the common cashier. */
public class FunOrderInfo {
    public String code;
    public String orderNo;
}
