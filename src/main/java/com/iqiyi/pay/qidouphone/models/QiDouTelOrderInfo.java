package com.iqiyi.pay.qidouphone.models;

import com.iqiyi.commoncashier.model.PayOption;

import java.util.ArrayList;

/** The QiDou account's phone-bill offer: the amounts, the price of a QiDou (yuan) and the limits in cents. */
public class QiDouTelOrderInfo {
    public String userId;
    /** the phone-bill item the pay is made under */
    public String itemId;
    public ArrayList<PayOption> products;
    public ArrayList<PriceInfo> priceInfos = new ArrayList<>();
    public int minAmount;
    public int maxAmount;

    public static class PriceInfo {
        public double unitPrice;
    }
}
