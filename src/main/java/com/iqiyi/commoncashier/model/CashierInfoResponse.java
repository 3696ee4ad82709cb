package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.model.PayBaseModel;

/**
 * The answer of cashier/info: its data is a {@link CashierInfo} for the common cashier or a
 * {@link QiDouPayInfo} for a QiDou recharge, chosen by cashierType.
 */
public class CashierInfoResponse extends PayBaseModel {
    public String cashierType;
    public Object data;
}
