/*
 * Shows a password verification pop-up: onCreate sets the container layout, then opens a
 * WPopVerifyPwdState paired with a PopVerifyPwdPresenter, copying the card, order, page, fee and
 * password-set extras into its arguments. popFragmentOrFinish pops the back stack on back
 * navigation, and onDestroy resets PwdFlowNavigator.
 */
package com.iqiyi.pay.wallet.balance.activities;

import android.os.Bundle;

import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.balance.e.PopVerifyPwdPresenter;
import com.iqiyi.pay.wallet.balance.states.WPopVerifyPwdState;
import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.iqiyi.pay.wallet.utils.LoadingHelper;
import com.iqiyi.pay.wallet.pwd.f.PwdFlowNavigator;

/**
 * 弹出的密码验证框
 */

public class WPopVerifyPwdActivity extends WBaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before openVerifyPwd so the container layout exists when the fragment is placed.
        setContentView(R.layout.p_base_trans_maincontainer);
        openVerifyPwd();
    }


    @Override
    public void popFragmentOrFinish(){
        try {
            // With exactly one back-stack entry, the pop-up also closes after a 500 ms delay. Any
            // exception is logged and the activity finishes.
            if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
                LoadingHelper.hideWithDelay(this, 500);
            }else{
                // With more than one entry, only the top fragment is popped and no delayed close
                // is requested.
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            super.finish();
        }
    }

    private void openVerifyPwd(){
        WPopVerifyPwdState state = new WPopVerifyPwdState();
        new PopVerifyPwdPresenter(this, state);
        Bundle args = new Bundle();
        // A missing extra is passed on as null.
        args.putString("cardId", getIntent().getStringExtra("cardId"));//银行卡ID
        args.putString("orderCode", getIntent().getStringExtra("orderCode"));//订单号
        args.putString("fromPage", getIntent().getStringExtra("fromPage"));
        args.putString("fee", getIntent().getStringExtra("fee"));//金额
        args.putString("is_wallet_pwd_set", getIntent().getStringExtra("is_wallet_pwd_set"));//是否设了密码
        state.setArguments(args);
        replaceFragment(state,true,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, however the pop-up closed.
        PwdFlowNavigator.reset();
    }
}
