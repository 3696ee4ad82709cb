package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.paywidget.paytype.model.PayType;

import java.util.ArrayList;

/**
 * The order shown by the common cashier; price is in cents, remainSeconds until the order
 * expires unless noExpire is "1".
 */
public class CashierInfo extends PayBaseModel {
    public String code;
    public String message;
    public String cashierType;
    public String subject;
    public Long price = 0L;
    public long remainSeconds;
    public String noExpire;
    public String cancelTip;
    public ArrayList<PayType> payTypes;
    public ExtraInfo extraInfo;

    public static class ExtraInfo implements java.io.Serializable {
        public String data;
    }
}
