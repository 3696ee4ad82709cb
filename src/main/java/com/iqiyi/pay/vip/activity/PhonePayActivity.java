/*
 * Opens a pay page from an "iqiyi" scheme URI. onCreate and onNewIntent both pass the intent's URI
 * to dispatchUri. That method clears the fragment stack, adds a cashier type derived from the
 * product id, and shows a VIP, fun or monthly-manager fragment. onDestroy clears the external jump
 * callback and the inherited pay fields, and activity results go to the billing service.
 */
package com.iqiyi.pay.vip.activity;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.CommonUtil;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.core.config.PayUtils;
import com.iqiyi.basepay.base.PayBaseActivity;

import com.iqiyi.basepay.util.ArgumentUtils;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.pay.fun.fragments.FunPayFragment;
import com.iqiyi.pay.monthly.presenter.MonthlyPresenter;
import com.iqiyi.pay.monthly.fragments.MonthlyManagerFragment;
import com.iqiyi.pay.vip.fragments.VipPayFragment;
import com.iqiyi.pay.vip.presenter.VipPayPresenter;
import com.velreren.financesdk.forpay.ExternalJumpUtil;
import com.iqiyi.payment.billing.BillingService;

import org.velreren.android.video.pay.R;

public class PhonePayActivity extends PayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_base_white_maincontainer);
        DimenUtils.initActivity(this);
        Intent intent = getIntent();
        // A null intent finishes silently; a null URI shows a toast first.
        if (intent == null) {
            finish();
        } else {
            Uri uri = CommonUtil.getIntentData(intent);
            if (uri == null) {
                ToastUtil.showToast(this, "URI not found in intent.getData()");
                finish();
            } else {
                dispatchUri(uri);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExternalJumpUtil.clearCallback();
        payData = null;
        payCallback = null;
    }

    public void dispatchUri(Uri uri) {
        if (uri != null && "iqiyi".equals(uri.getScheme())) {
            // The stack is cleared before the branch is chosen, so a new URI replaces the current
            // page instead of stacking on it; a URI that matches no branch leaves the stack empty
            // without finishing.
            popAllFragments();
            uri = appendCashierType(uri);
            String cashierType = uri.getQueryParameter("vipCashierType");
            String autoType = uri.getQueryParameter("autorenewtype");
            // The cashier type is checked first, so a URI carrying both a matching cashier type
            // and autorenewtype opens the cashier page.
            if ("vip".equals(cashierType) || "tennis".equals(cashierType) || "allvips".equals(cashierType)) {
                // User info is refreshed only for a logged-in user, before the VIP page opens.
                if (BaseInfoUtils.isLogin()) {
                    PayUtils.refreshUserInfo();
                }
                showVipPay(uri);
            } else if ("fun".equals(cashierType)) {
                showFunPay(uri);
            } else if ("1".equals(autoType) || "7".equals(autoType) || "16".equals(autoType) || "4".equals(autoType) || "13".equals(autoType)) {
                showMonthlyManager(uri);
            }
        } else {
            ToastUtil.showToast(this, "请按VipPayJumpUri.buildUriString 方式调起支付页面！！！");
            finish();
        }
    }

    /**
     * Example: a URI ending in "?productid=10006" gains "&vipCashierType=tennis". The "&" works
     * because productid was read from an existing query. If the URI already had vipCashierType,
     * getQueryParameter returns the first value, so the original value wins.
     */
    private Uri appendCashierType(Uri uri) {
        String pid = uri.getQueryParameter("productid");
        if (!CommonUtil.isEmpty(pid)) {
            if (pid.equals("10009")) {
                return Uri.parse(uri.toString() + "&vipCashierType=fun");
            } else if (pid.equals("10006")) {
                return Uri.parse(uri.toString() + "&vipCashierType=tennis");
            } else if (pid.equals("10001")) {
                return Uri.parse(uri.toString() + "&vipCashierType=vip");
            }
        }
        return uri;
    }

    private void showFunPay(Uri uri) {
        showFragment(FunPayFragment.newInstance(uri), true);
    }

    private void showVipPay(Uri uri) {
        VipPayFragment vipPayFragment = new VipPayFragment();
        // The activity does not store the presenter; it is only constructed with this activity and
        // the fragment.
        new VipPayPresenter(this, vipPayFragment);
        vipPayFragment.setArguments(ArgumentUtils.toBundle(uri));
        showFragment(vipPayFragment, true);
    }

    private void showMonthlyManager(Uri uri) {
        MonthlyManagerFragment managerFragment = new MonthlyManagerFragment();
        new MonthlyPresenter(managerFragment);
        managerFragment.setArguments(ArgumentUtils.toBundle(uri));
        showFragment(managerFragment, true);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // getIntentData may return null; dispatchUri then shows its toast and finishes.
        dispatchUri(CommonUtil.getIntentData(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the billing service after the base handling.
        BillingService.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

}
