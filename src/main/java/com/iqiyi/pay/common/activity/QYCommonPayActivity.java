/*
 * Routes a pay deep-link URI to one cashier screen inside this host activity. onCreate requires a
 * logged-in user and an intent that carries a URI, and onNewIntent sends later URIs through the
 * same handleUri. handleUri checks cashierType first, then singleCashierType (which
 * appendSingleCashierType may derive from productid), and then, for the iqiyi scheme, a fromtype
 * allow-list that starts a server request. The type of data in that response chooses between the
 * common cashier and the QiDou recharge or phone-pay fragments, and each dead end calls finish().
 * The pending request is kept in modelTask so onDestroy can cancel it.
 */
package com.iqiyi.pay.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.ArgumentUtils;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.pay.common.fragments.CommonPayFragment;
import com.iqiyi.commoncashier.api.CashierApi;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.CashierInfoResponse;
import com.iqiyi.pay.coupon.fragments.GetCouponFragment;
import com.iqiyi.pay.qidou.fragments.QiDouRechargeFragment;
import com.iqiyi.commoncashier.model.QiDouPayInfo;
import com.iqiyi.pay.qidouphone.fragments.QiDouTelPayFragment;
import com.iqiyi.pay.single.fragments.SinglePayFragment;
import com.velreren.financesdk.forpay.ExternalJumpUtil;

import org.velreren.android.video.pay.R;

public class QYCommonPayActivity extends PayBaseActivity {

    /**
     * Holds the URI read in onCreate, which getUri returns; onNewIntent and the productid rewrite
     * in handleUri do not replace it.
     */
    private Uri uri;
    /**
     * Holds the latest cashier-info request, kept so onDestroy can cancel it if the activity goes
     * away during a load.
     */
    private PayRequest<CashierInfoResponse> modelTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p_base_trans_maincontainer);
        // Login is checked before the intent is read, so an unauthenticated launch ends with a
        // toast and never parses the URI.
        if (!BaseInfoUtils.isLogin()) {
            ToastUtil.showToast(this, "请先登录");
            finish();
            return;
        }
        CommonUtil.hideKeyboard(this);
        if (getIntent() == null) {
            finish();
            return;
        }
        uri = CommonUtil.getIntentData(getIntent());
        if (uri == null) {
            ToastUtil.showToast(this, "URI not found in intent.getData()");
            finish();
            return;
        }
        handleUri(uri);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is routed again without recreating the activity; if it carries no URI,
        // handleUri finishes.
        handleUri(CommonUtil.getIntentData(intent));
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a cashier-info request that loadCashierInfo may still have in flight.
        if (null != modelTask) {
            modelTask.cancel();
        }
        ExternalJumpUtil.clearCallback();
        dialog = null;
    }

    /**
     * Routes by precedence: a non-empty cashierType wins even when singleCashierType is also set,
     * so cashierType=common&productid=10003 opens the common cashier. An unknown value in any
     * branch, or a URI with none of the three routes, finishes the activity.
     */
    public void handleUri(Uri uri) {
        int position;
        if (uri == null) {
            finish();
            return;
        }
        // Reassigns only the local parameter; for example ...&productid=10004 gains
        // &singleCashierType=educate, which leads to showSinglePay when cashierType is absent.
        uri = appendSingleCashierType(uri);
        String cashierType = uri.getQueryParameter("cashierType");
        String singleCashierType = uri.getQueryParameter("singleCashierType");
        if (!CommonUtil.isEmpty(cashierType)) {
            // The string is first mapped to a position and the position is then switched on; an
            // unknown string maps to -1, which reaches the default case and finishes.
            switch (cashierType) {
                case "common":
                    position = 0;
                    break;
                case "withholding":
                    position = 1;
                    break;
                case "qidou":
                    position = 2;
                    break;
                case "tel_qidou":
                    position = 3;
                    break;
                case "coupon":
                    position = 4;
                    break;
                default:
                    position = -1;
                    break;
            }
            switch (position) {
                case 0:
                    showCommonPayFragment(uri);
                    return;
                case 1:
                    showWithholdingPay(uri);
                    return;
                case 2:
                    showQiDouFragment(uri);
                    return;
                case 3:
                    showTelPayFragment(uri);
                    return;
                case 4:
                    showCouponFragment();
                    return;
                default:
                    finish();
                    return;
            }
        } else if (!CommonUtil.isEmpty(singleCashierType)) {
            switch (singleCashierType) {
                case "demand":
                case "live":
                case "educate":
                    showSinglePay(uri);
                    return;
                default:
                    finish();
                    return;
            }
        } else if ("iqiyi".equals(uri.getScheme())) {
            // Popping happens here, before the asynchronous load, because showTelPay does not pop
            // fragments itself.
            popAllFragments();
            // A missing or non-numeric fromtype parses to 0, which is not in the list below, so
            // the activity finishes.
            int fromtype = parseFromType(uri);
            // Only these entry sources load the cashier info from the server
            if (fromtype == 1000 || fromtype == 1005 || fromtype == 1001 || fromtype == 1006
                    || fromtype == 1007 || fromtype == 1008 || fromtype == 1009 || fromtype == 1010
                    || fromtype == 1011 || fromtype == 1002 || fromtype == 1012 || fromtype == 1013) {
                loadCashierInfo(uri);
                return;
            }
            finish();
            return;
        } else {
            finish();
            return;
        }
    }


    // Maps a product id to the matching single cashier type
    private Uri appendSingleCashierType(Uri uri) {
        // Appends with '&', which works because the URI already has a query containing productid.
        // Any other productid, or none, returns the URI unchanged.
        String productid = uri.getQueryParameter("productid");
        if (!CommonUtil.isEmpty(productid)) {
            if (productid.equals("10002")) {
                uri = Uri.parse(uri.toString() + "&singleCashierType=demand");
            } else if (productid.equals("10003")) {
                uri = Uri.parse(uri.toString() + "&singleCashierType=live");
            } else if (productid.equals("10004")) {
                uri = Uri.parse(uri.toString() + "&singleCashierType=educate");
            }
        }
        return uri;
    }


    private void showSinglePay(Uri uri) {
        SinglePayFragment singlePayFragment = new SinglePayFragment();
        singlePayFragment.setArguments(ArgumentUtils.toBundle(uri));
        showFragment(singlePayFragment, true);
    }

    /**
     * Shows loading, sends a request built from the URI, and branches on the runtime type of the
     * response data: CashierInfo opens the common cashier, QiDouPayInfo goes to routeRecharge, and
     * a null response, null data or any other type goes to showNetworkError.
     */
    public void loadCashierInfo(final Uri uri) {
        showLoading();
        this.modelTask = new PayRequest<>(CashierApi.infoRequestFromUri(this, uri));
        this.modelTask.sendRequest(new IHttpCallback<CashierInfoResponse>() {
            @Override
            public void onResponse(CashierInfoResponse cashierModel) {
                // Dialogs are dismissed before every branch, errors included, so the loading
                // indicator is gone whatever the outcome.
                dismissDialogs();
                if (cashierModel == null) {
                    showNetworkError(new PayHttpException("CashierModel is null"));
                } else if (cashierModel.data == null) {
                    showNetworkError(new PayHttpException("CashierModel$cashierInfoObject is null"));
                } else if (cashierModel.data instanceof CashierInfo) {
                    showCommonPay(uri, (CashierInfo) cashierModel.data);
                } else if (cashierModel.data instanceof QiDouPayInfo) {
                    routeRecharge(uri, (QiDouPayInfo) cashierModel.data);
                } else {
                    showNetworkError(new PayHttpException("CashierModel$cashierInfoObject can not be known"));
                }
            }

            @Override
            public void onErrorResponse(PayHttpException payException) {
                dismissDialogs();
                showNetworkError(payException);
            }
        });
    }

    private void routeRecharge(Uri uri, QiDouPayInfo model) {
        // Only a qidou cashier type is accepted. fromtype 1012 opens the phone-pay fragment, and
        // any other allowed fromtype opens recharge with the loaded info.
        if ("qidou".equals(model.cashierType)) {
            if (parseFromType(uri) == 1012) {
                showTelPay(uri);
            } else {
                showQiDouRecharge(model, uri);
            }
        } else {
            showNetworkError(new PayHttpException("QYCommonPayActivity.QYCommonPayActivity failed1"));
        }
    }

    private void showNetworkError(PayHttpException e) {
        // Every load failure ends the same way: a toast, then finish().
        ToastUtil.showToast(this, "网络数据获取异常！");
        finish();
    }

    private void showCommonPay(Uri uri, CashierInfo model) {
        popAllFragments();
        setTransparentBackground();
        // Unlike showCommonPayFragment, this passes the already-loaded cashier info to the
        // fragment along with the URI.
        showFragment(CommonPayFragment.newInstanceWithCashier(uri, model), true);
    }

    private void showQiDouRecharge(QiDouPayInfo model, Uri uri) {
        popAllFragments();
        showFragment(QiDouRechargeFragment.newInstanceWithInfo(model, uri), true);
    }

    private void showTelPay(Uri uri) {
        showFragment(QiDouTelPayFragment.newInstance(uri), true);
    }

    /**
     * Returns 0 for a null URI, a non-iqiyi scheme, a missing fromtype or text that does not
     * parse, such as fromtype=abc; fromtype=1005 returns 1005.
     */
    private int parseFromType(Uri uri) {
        if (uri == null || !"iqiyi".equals(uri.getScheme())) {
            return 0;
        }
        int fromtype;
        String fromTypeString = uri.getQueryParameter("fromtype");
        if (CommonUtil.isEmpty(fromTypeString)) {
            fromtype = 0;
        } else {
            try {
                fromtype = Integer.parseInt(fromTypeString);
            } catch (Exception e) {
                fromtype = 0;
            }
        }
        return fromtype;
    }

    private void setTransparentBackground() {
        // The root view is found by id and skipped if absent, so a layout without it keeps its
        // background.
        View view = findViewById(R.id.pay_root_layout);
        if (view != null) {
            view.setBackgroundResource(R.color.transparent60);
        }
    }

    private void showCommonPayFragment(Uri data) {
        popAllFragments();
        setTransparentBackground();
        showFragment(CommonPayFragment.newInstance(data), true);
    }

    private void showWithholdingPay(Uri uri) {
        popAllFragments();
        setTransparentBackground();
        showFragment(CommonPayFragment.newInstance(uri), true);
    }

    private void showQiDouFragment(Uri data) {
        // The QiDou and phone-pay routes chosen by cashierType neither pop existing fragments nor
        // change the background.
        showFragment(QiDouRechargeFragment.newInstance(data), true);
    }

    private void showTelPayFragment(Uri data) {
        showFragment(QiDouTelPayFragment.newInstance(data), true);
    }

    private void showCouponFragment() {
        setTransparentBackground();
        showFragment(GetCouponFragment.newInstance(), true);
    }


    /**
     * CommonBaseFragment.showResult reads this to pass the launch URI to the result screens.
     */
    public Uri getUri() {
        return uri;
    }
}
