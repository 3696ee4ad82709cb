package com.iqiyi.pay.plus.models;

/** A debit card bound to the wallet, offered on the upgrade's bank step. */
public class PlusBankModel {
    public String cardId;
    public String bankCode;
    public String bankName;
    public String bankIconUrl;
    public String cardNumLast;
    public String mobile;
}
