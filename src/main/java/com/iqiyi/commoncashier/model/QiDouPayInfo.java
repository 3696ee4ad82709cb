/*
 * Filled by CashierInfoParser when cashier_type is "qidou": title texts, the phone-pay flag, tips,
 * amount options, pay types, an optional amount limit and an optional promotion.
 */
package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.paywidget.paytype.model.PayType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A QiDou recharge page: the amount options, the limits (cents), the pay types and the tips.
 */
public class QiDouPayInfo extends PayBaseModel {
    public String code;
    public String message;
    public String cashierType;
    public String subTitle;
    public String amountText;
    public int phonePayFlag;
    public ArrayList<String> tips;
    public ArrayList<PayOption> options;
    public ArrayList<PayType> payTypes;
    /**
     * Stays null when the answer has no amount_limit object, so check it before reading min or
     * max.
     */
    public AmountLimit amountLimit;
    /**
     * Stays null when the answer has no promotion object.
     */
    public Promotion promotion;

    public static class AmountLimit implements Serializable {
        public int min;
        public int max;
    }

    public static class Promotion implements Serializable {
        public String id;
    }
}
