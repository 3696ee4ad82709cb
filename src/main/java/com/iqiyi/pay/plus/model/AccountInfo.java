package com.iqiyi.pay.plus.model;

import java.io.Serializable;

/** One plus product a recharge goes into or a withdrawal comes out of, with its limits (amounts in cents). */
public class AccountInfo implements Serializable {
    public String accountId;
    public String accountName;
    public String accountDesc;
    public String desc;
    /** "10000" the VIP profit plan, "10001" the interest plan */
    public String productType;
    /** "1" the product chosen at first */
    public String defaultFlag;
    public String selected;
    public String moneyHint;
    public long minAmount;
    public long maxAmount;
    public String minAmountTip;
    public long balance;
    public long totalAmount;
    public long retainThreshold;
    public String retainTip;
    public Protocol protocol;

    public static class Protocol implements Serializable {
        public String name;
        public String url;
        /** "1" agreed */
        public String checked;
    }
}
