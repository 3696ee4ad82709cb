package com.iqiyi.pay.wallet.bankcard.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iqiyi.pay.wallet.callback.WalletCallback;

/**
 * Starts the wallet's bank-card screens and holds the callback of the flow in progress.
 */
public class BankCardHelper {
    private static final String CONTROLLER_CLASS = "com.iqiyi.pay.wallet.bankcard.activities.WBankCardControllerActivity";
    private static final String PAY_CLASS = "com.iqiyi.pay.wallet.bankcard.activities.WBankCardPayActivity";
    private static final String POP_BANK_CARD_LIST_CLASS = "com.iqiyi.pay.wallet.bankcard.activities.WPopBankCardListActivity";

    public static WalletCallback callback;

    /** Opens the card controller (1001 verify card number, 1002 unbind) with its "data" JSON. */
    public static void start(Context context, int actionId, String data) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), CONTROLLER_CLASS));
        intent.putExtra("actionId", actionId);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /** Opens the card pay flow (1015 from plus) and reports its result to the callback. */
    public static void start(Context context, int actionId, WalletCallback walletCallback) {
        callback = walletCallback;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), PAY_CLASS));
        intent.putExtra("actionId", actionId);
        context.startActivity(intent);
    }

    /** Opens the card list to pick or add a card; the choice comes back in the "cards" extra. */
    public static void openBankCardList(Fragment fragment, String packageName, String fromPage, String cardId,
                                        String isSetPwd, String orderCode, String partner, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("cardId", cardId);
        intent.putExtra("isSetPwd", isSetPwd);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("partner", partner);
        intent.setComponent(new ComponentName(packageName, POP_BANK_CARD_LIST_CLASS));
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void reset() {
        callback = null;
    }

    public static void release() {
        reset();
    }
}
