/*
 * Plain holder of an order check request; each field is a public String that stays null until set.
 */
package com.iqiyi.payment.model2;

import java.io.Serializable;

/**
 * Order check request of the common cashier.
 */
public class QueryRequest implements Serializable {
    public String bizType;
    public String desc;
    public String orderCode;
    public String orderNo;
    public String partner;
    public String partnerOrderNo;
    public String payMethod;
    public String payType;
    public String platform;
    public String title;
}
