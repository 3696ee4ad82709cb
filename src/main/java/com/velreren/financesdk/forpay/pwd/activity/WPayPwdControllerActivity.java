package com.velreren.financesdk.forpay.pwd.activity;

import android.os.Bundle;

import com.velreren.financesdk.forpay.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.base.WBaseActivity;

/**
 * The card-pay SDK's pay-password controller (PayPwdHelper starts it with "actionId"). Finding the
 * password again (1002) goes through a bound card: the card controller checks its number first.
 */
public class WPayPwdControllerActivity extends WBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int actionId = getIntent().getIntExtra("actionId", -1);
        if (actionId == 1002) {
            BankCardNavigator.startControllerAction(this, 1001, "{\"fromPage\":\"from_bank_set_or_reset_pwd\"}");
        }
        finish();
    }
}
