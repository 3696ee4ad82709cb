package com.iqiyi.pay.wallet.c;

import android.content.Context;

import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;

import org.json.JSONObject;

/**
 * Where a balance page sends a user without a card: binding one, which sets the pay password on
 * the way when isSetPwd is not "1".
 */
public class WalletNavigator {

    public static void openPassword(Context context, String isSetPwd, String fromPage, String orderCode) {
        String data;
        try {
            data = new JSONObject().put("is_wallet_pwd_set", isSetPwd).put("fromPage", fromPage).put("order_code", orderCode).toString();
        } catch (Exception e) {
            data = "{}";
        }
        BankCardHelper.start(context, 1001, data);
    }
}
