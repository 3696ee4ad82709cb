/*
 * Opens a recharge or withdraw screen from an "iqiyi" URI whose page is "recharge". The "type"
 * query picks the screen: "1" builds a RechargeFragment with a RechargePresenter, and "2" builds a
 * WithdrawFragment with a WithdrawPresenterImpl. Both fragments get the "v_fc" and "prod" values
 * as arguments. On destroy, the activity resets FastClickGuard and releases BankCardHelper.
 */
package com.iqiyi.pay.plus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.basefinance.base.PayBaseActivity;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.presenter.RechargePresenter;
import com.iqiyi.pay.plus.presenter.WithdrawPresenterImpl;
import com.iqiyi.pay.plus.fragment.BaseRechargeAndWithdrawFragment;
import com.iqiyi.pay.plus.fragment.RechargeFragment;
import com.iqiyi.pay.plus.fragment.WithdrawFragment;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;

public class RechargeAndWithdrawActivity extends PayBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.LayoutRes.p_base_white_maincontainer);
        Intent intent = getIntent();

        // Without an intent there is nothing to route, so the activity finishes and returns before
        // reading any data.
        if (intent == null) {
            finish();
            return;
        }
        Uri data = intent.getData();
        // With no data URI, nothing is routed and the container stays empty.
        if (null != data) {
            routeUri(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers are reached through static calls, so they are reset here, once, when the
        // activity is destroyed.
        FastClickGuard.reset();
        BankCardHelper.release();
    }

    private void routeUri(Uri data) {
        // String.valueOf(1) is "1" and String.valueOf(2) is "2". Any other or missing type matches
        // neither branch, and no fragment is added.
        if (data != null && "iqiyi".equals(data.getScheme()) && "recharge".equals(data.getQueryParameter("page"))) {
            String fcCode = data.getQueryParameter("v_fc");
            String type = data.getQueryParameter("type");
            String product = data.getQueryParameter("prod");
            if (String.valueOf(1).equals(type)) {
                RechargeFragment rechargeFragment = new RechargeFragment();
                // The presenter gets the fragment and the fragment gets the presenter through
                // setData. Both links are made before the fragment is added.
                RechargePresenter presenter = new RechargePresenter(this, rechargeFragment);
                rechargeFragment.setData(presenter);
                addFragmentWithArgs(this, fcCode, product, rechargeFragment);
            } else if (String.valueOf(2).equals(type)) {
                WithdrawFragment withdrawFragment = new WithdrawFragment();
                WithdrawPresenterImpl presenter = new WithdrawPresenterImpl(this, withdrawFragment);
                withdrawFragment.setData(presenter);
                addFragmentWithArgs(this, fcCode, product, withdrawFragment);
            }
        }
    }

    /**
     * A query parameter missing from the URI arrives here as null and is stored as a null string
     * in the arguments.
     */
    private static void addFragmentWithArgs(PayBaseActivity activity, String fc, String product, BaseRechargeAndWithdrawFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("v_fc", fc);
        bundle.putString("prod", product);
        fragment.setArguments(bundle);
        activity.replaceFragment(fragment, true, false);
    }
}
