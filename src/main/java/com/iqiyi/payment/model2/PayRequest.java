/*
 * Mutable holder of one pay request; every field is public and starts unset. Most fields are
 * strings and so default to null. The numeric and flag fields are primitives, so an unset one
 * reads as 0 or false rather than null.
 */
package com.iqiyi.payment.model2;

import java.io.Serializable;

/**
 * VIP pay request: product, buyer, invoice and channel values sent with dopay.action.
 */
public class PayRequest implements Serializable {
    public String aid;
    /**
     * An int, so an unset amount reads as 0.
     */
    public int amount;
    public String buyerAddress;
    public String buyerName;
    public String carrierNum;
    public String carrierType;
    public String coupon;
    public String email;
    public String enableCustomCheckout;
    public String expCard;
    public String extra;
    public String fc;
    public String fr;
    public String fv;
    public String goods;
    public String googleAppId;
    public String h5Url;
    public String loveCode;
    public String mobile;
    public String mobileCode;
    public String orderId;
    public String orderNo;
    public String payAutoRenew;
    public String payChannel;
    public String payType;
    public String peopleId;
    public String pid;
    public String printFlag;
    public String productCode;
    public String productId;
    public String remark;
    public String returnUrl;
    public String serviceCode;
    public String status;
    public String suiteAbTestGroupId;
    public String test;
    public int type;
    public String useSdk;
    public String vd;
    public String vipType;
    /**
     * Starts at 0 for a new request.
     */
    public int retryCount;
    /**
     * Starts false for a new request.
     */
    public boolean requestGoods;
}
