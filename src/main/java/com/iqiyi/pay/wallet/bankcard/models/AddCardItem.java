package com.iqiyi.pay.wallet.bankcard.models;

/**
 * One bound bank card as the card list shows it.
 */
public class AddCardItem {
    public String cardId;
    public String bankCode;
    public String bankName;
    public String cardNumLast;
    public String cardType;
    public String payType;
    public String bankIcon;
    /** set on the card a balance page picks first */
    public boolean selected;
}
