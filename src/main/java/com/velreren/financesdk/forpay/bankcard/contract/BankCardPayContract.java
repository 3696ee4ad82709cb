package com.velreren.financesdk.forpay.bankcard.contract;

/**
 * The card-pay activity (WBankCardPayActivity): the BankCardContract screen that hosts the pay-code
 * page.
 */
public interface BankCardPayContract {

    /** A payment's outcome handed to the screen. */
    interface PayResult {
    }

    interface View extends BankCardContract.View {
        void onPayError(int code, String msg);

        void reloadCards();

        void onPayMessage(String msg);

        void onPayCallback(PayResult payResult);
    }
}
