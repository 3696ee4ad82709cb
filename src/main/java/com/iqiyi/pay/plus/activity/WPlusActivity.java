/*
 * Opens a Plus recharge or upgrade screen from an "iqiyi" deep link. For page=recharge, the "type"
 * query "1" or "2" becomes the int "RechargeType" argument of a PlusRechargeFragment. For
 * page=upgrade, a PlusUpgradeFragment gets "v_fc" and "jumptocardinfo". openRecharge and
 * openUpgrade are public and static, so they can also open these screens inside any other
 * PayBaseActivity. On destroy, the activity resets FastClickGuard and releases BankCardHelper.
 */
package com.iqiyi.pay.plus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.basefinance.base.PayBaseActivity;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.presenter.PlusRechargePresenter;
import com.iqiyi.pay.plus.presenter.PlusUpgradePresenter;
import com.iqiyi.pay.plus.fragment.PlusRechargeFragment;
import com.iqiyi.pay.plus.fragment.PlusUpgradeFragment;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;

public class WPlusActivity extends PayBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.LayoutRes.p_base_white_maincontainer);
        Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }
        Uri data = intent.getData();

        if (null != data) {
            routeUri(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FastClickGuard.reset();
        BankCardHelper.release();
    }

    public void routeUri(Uri data) {
        // The early returns drop a null URI and any scheme other than "iqiyi", so no fragment is
        // added for them.
        if (data == null) return;
        if (!"iqiyi".equals(data.getScheme())) return;

        String page = data.getQueryParameter("page");
        if ("recharge".equals(page)) {
            String fcCode = data.getQueryParameter("v_fc");
            String type = data.getQueryParameter("type");
            if ("1".equals(type)) {
                // The query string is turned into the int argument: type "1" becomes RechargeType
                // 1 and "2" becomes 2. Any other type opens nothing.
                openRecharge(this, 1, fcCode);
            } else if ("2".equals(type)) {
                openRecharge(this, 2, fcCode);
            }
        } else if ("upgrade".equals(page)) {
            // The jumptocardinfo value is passed through as the raw query string, or null when it
            // is absent.
            openUpgrade(this, data.getQueryParameter("v_fc"), data.getQueryParameter("jumptocardinfo"));
        }
    }

    /**
     * Builds the upgrade fragment and its presenter against the given activity, then puts it into
     * that activity's container with fcCode and jumptocardinfo as arguments.
     */
    public static void openUpgrade(PayBaseActivity activity, String fcCode, String jumptocardinfo) {

        PlusUpgradeFragment upgradeFragment = new PlusUpgradeFragment();
        PlusUpgradePresenter presenter = new PlusUpgradePresenter(activity, upgradeFragment);

        Bundle bundle = new Bundle();
        bundle.putString("v_fc", fcCode);
        bundle.putString("jumptocardinfo",jumptocardinfo);
        upgradeFragment.setArguments(bundle);
        activity.replaceFragment(upgradeFragment, true, false);
    }

    public static void openRecharge(PayBaseActivity activity, int rechargeType, String fcCode) {
        PlusRechargeFragment plusRechargeFragment = new PlusRechargeFragment();
        PlusRechargePresenter plusRechargePresenter = new PlusRechargePresenter(activity, plusRechargeFragment);
        Bundle bundle = new Bundle();
        // The fragment reads its mode from the int "RechargeType", not from a string, so callers
        // pass 1 or 2 directly.
        bundle.putInt("RechargeType", rechargeType);
        bundle.putString("v_fc", fcCode);
        plusRechargeFragment.setArguments(bundle);
        activity.replaceFragment(plusRechargeFragment, true, false);
    }
}
