package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.model.PayBaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The QiDou account data for a phone-bill recharge: the user, the pay items, the amount options
 * and the coin rates.
 */
public class AccountDataResponse extends PayBaseModel {
    public String code;
    public String message;
    public String url;
    public String userId;
    public ArrayList<Item> items;
    public ArrayList<CoinRate> coinRates;
    public ArrayList<PayOption> payOptions;

    public static class Item implements Serializable {
        public String id;
    }

    public static class CoinRate implements Serializable {
        public double rate;
    }
}
