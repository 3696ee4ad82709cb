/*
 * Opens one balance screen chosen by the integer "actionId" extra: 1000 recharge, 1001 withdraw,
 * 1003 balance pay. Each opener parses the "data" extra as JSON, creates a state fragment, builds
 * its presenter with this activity and the state, passes arguments in a Bundle and shows it with
 * replaceFragment. Any exception while opening, such as malformed JSON, is logged and no fragment
 * is shown. onDestroy releases BankCardHelper.
 */
package com.iqiyi.pay.wallet.balance.activities;

import android.os.Bundle;

import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.iqiyi.pay.wallet.balance.e.RechargePresenterImpl;
import com.iqiyi.pay.wallet.balance.e.WithdrawPresenterImpl;
import com.iqiyi.pay.wallet.balance.states.WRechargeState;
import com.iqiyi.pay.wallet.balance.states.WWithdrawState;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.velreren.financesdk.forpay.oldsmallchange.fragment.WBalancePayState;
import com.velreren.financesdk.forpay.oldsmallchange.presenter.OldSmallChangePresenter;
import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.iqiyi.pay.wallet.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 账户余额的入口类。
 */

public class WBalanceControllerActivity extends WBaseActivity {
    //跳转的参数中用以指定要打开哪个Fragment
    private int actionId;

    private WRechargeState rechargeState;
    private WWithdrawState withdrawState;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives -1, which matches no case.
        actionId = getIntent().getIntExtra("actionId", -1);
        dispatchAction();
    }

    private void dispatchAction(){
        // Values other than 1000, 1001 and 1003 open nothing, leaving the activity without a
        // fragment.
        switch (actionId){
            case 1000:
                openRecharge();
                break;
            case 1001:
                openWithdraw();
                break;
            case 1003:
                openBalancePay();
                break;
        }
    }

    private void openRecharge(){
        try {
            String data = getIntent().getStringExtra("data");
            JSONObject obj = new JSONObject(data);
            String is_wallet_pwd_set = JsonUtils.getString(obj,"is_wallet_pwd_set");
            rechargeState= new WRechargeState();
            // The presenter is not stored here; it only receives this activity and the state.
            new RechargePresenterImpl(this, rechargeState);
            Bundle args = new Bundle();
            // Only the password-set flag from the JSON is forwarded to the fragment.
            args.putString("is_wallet_pwd_set",is_wallet_pwd_set);
            rechargeState.setArguments(args);
            replaceFragment(rechargeState,true,false);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private void openWithdraw(){
        try {
            String data = getIntent().getStringExtra("data");
            JSONObject obj = new JSONObject(data);
            String is_wallet_pwd_set = JsonUtils.getString(obj,"is_wallet_pwd_set");
            withdrawState= new WWithdrawState();
            new WithdrawPresenterImpl(this, withdrawState);
            Bundle args = new Bundle();
            args.putString("is_wallet_pwd_set",is_wallet_pwd_set);
            withdrawState.setArguments(args);
            replaceFragment(withdrawState,true,false);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private void openBalancePay(){
        String data = getIntent().getStringExtra("data");
        try {
            JSONObject obj=new JSONObject(data);
            String fee=JsonUtils.getString(obj,"price");
            String subject=JsonUtils.getString(obj,"subject");

            WBalancePayState state = new WBalancePayState();
            new OldSmallChangePresenter(this, state);
            Bundle args = new Bundle();
            // The raw JSON goes along as "payData", together with fee read from "price" and the
            // subject.
            args.putString("payData",data);
            args.putString("fee",fee);
            args.putString("subject",subject);
            state.setArguments(args);
            replaceFragment(state,true,false);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BankCardHelper.release();
    }
}
