/*
 * Opens the balance home screen: onCreate builds a WBalanceState, pairs it with a new
 * WBalancePresenter and shows it with replaceFragment.
 */
package com.iqiyi.pay.wallet.balance.activities;

import android.os.Bundle;

import com.iqiyi.pay.wallet.balance.e.WBalancePresenter;
import com.iqiyi.pay.wallet.balance.states.WBalanceState;
import com.velreren.financesdk.forpay.base.WBaseActivity;

/**
 * 余额首页
 */

public class WBalanceActivity extends WBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBalanceView();
    }

    private void initBalanceView(){
        WBalanceState state  = new WBalanceState();
        new WBalancePresenter(this, state);
        replaceFragment(state,true,false);
    }
}
