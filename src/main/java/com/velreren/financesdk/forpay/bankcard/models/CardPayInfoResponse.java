/*
 * Carries no logic: every field is public and mutable, and stays null, 0 or false until something
 * assigns it.
 */
package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * What the card-pay page shows of an order and the card chosen for it.
 */
public class CardPayInfoResponse extends NamedBean {
    public String code;
    public String msg;
    public String bankCode;
    public String bankName;
    public String cardType;
    public String cardTypeString;
    public String cardNumLast;
    public String idCard;
    /**
     * isWalletPwdSet is text, not a boolean, so callers must compare it as a string.
     */
    public String isWalletPwdSet;
    public String orderCode;
    public String uid;
    public String userName;
    public String bankProtocolUrl;
    public String bankProtocolName;
    public String additionProtocolUrl;
    public String additionProtocolName;
    public String subject;
    /**
     * offPrice and fee are ints that default to 0, so an unset value looks the same as a real
     * zero.
     */
    public int offPrice;
    public boolean hasOff;
    public boolean hasGift;
    public String giftMsg;
    public String mobilePhone;
    public int fee;
    /**
     * These three flags default to false when nothing sets them.
     */
    public boolean needCvv;
    public boolean needExpireTime;
    public boolean idCardDisplay;
}
