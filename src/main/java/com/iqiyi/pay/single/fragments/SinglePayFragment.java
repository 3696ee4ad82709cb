/*
 * Shows a single-product purchase page. It reads the launch URI into order fields, asks a
 * presenter for pay data, fills the title, price and pay-type list, and submits the chosen pay
 * type through a pay task controller. onViewCreated parses the URI before it builds the presenter,
 * because the presenter gets the parsed user, order and product values. onResume loads data when
 * no pay types are cached and otherwise redraws from the cache; results come back through
 * onPayDataLoaded or onLoadError. The selected pay type lives in a field that the list callback
 * and the default selection update and that the submit button reads.
 */
package com.iqiyi.pay.single.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.ArgumentUtils;
import com.iqiyi.basepay.util.MoneyFormatter;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.pay.common.pay.PayViewCallback;
import com.iqiyi.pay.common.pay.PayTaskController;
import com.iqiyi.paywidget.paytype.model.PayType;
import com.iqiyi.pay.paytype.view.PayTypesView;
import com.iqiyi.pay.vip.adapters.VipPayTypeAdapter;
import com.iqiyi.pay.single.contract.SinglePayContract;
import com.iqiyi.pay.single.models.SinglePayData;
import com.iqiyi.pay.single.presenter.SinglePayPresenter;
import com.iqiyi.pay.vip.fragments.VipBaseFragment;
import com.iqiyi.pay.vip.utils.ShareHelper;

import org.velreren.android.video.pay.R;

public class SinglePayFragment extends VipBaseFragment  implements PayViewCallback, SinglePayContract.View {
    private SinglePayContract.Presenter presenter;

    private String productId;

    private TextView titleView1;
    private TextView titleView2;

    private TextView submitButton; // 底部提交按钮
    private PayTypesView payTypesView;
    private SinglePayData payData;
    private String cashierType;

    private PayTaskController payTask; // 支付

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_single_pay_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call only parses the launch URI into fields; it must run before the presenter below
        // is built from userName, orderCode and productName.
        showPaySuccessToast();
        initViews(view);
        // The content stays hidden until onPayDataLoaded shows it again.
        setViewVisible(R.id.sview, false);
        presenter = new SinglePayPresenter(this, userName, orderCode, productName);
        // onResume calls payTask.resume, so the controller must exist before the first resume;
        // onDestroy releases it.
        payTask = PayTaskController.create(PayTaskController.TYPE_VIP, hostActivity, this);
    }

    // 提取uri参数
    private void showPaySuccessToast() {
        Uri uri = BundleUtil.getUriFromBundle(getArguments());
        // Fields are set only for a URI with the "iqiyi" scheme; otherwise productId and
        // cashierType keep their earlier values, which are null on a fresh fragment.
        if (uri != null) {
            String autoRenewType = uri.getScheme();
            if ("iqiyi".equals(autoRenewType)) {
                userName = uri.getQueryParameter("");
                productId = uri.getQueryParameter("pid");
                orderCode = uri.getQueryParameter("");
                productName = uri.getQueryParameter("");
                String singleCashierType = uri.getQueryParameter("singleCashierType");
                if ("educate".equals(singleCashierType)) {
                    cashierType = "";
                } else {
                    cashierType = "";
                }
            }
        }
    }

    @Override
    public void onPaySuccess() {
        dismissDialogs();
    }

    @Override
    public void showLoading(int payStatus) {
        // Status 4 shows the verifying message; any other status dismisses the dialogs through
        // onPaySuccess.
        if (payStatus == 4) {
            showLoadingMessage(getString(R.string.pay_verifying));
        } else {
            onPaySuccess();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume payData is null, so data is loaded. After returning from a payment
        // with a non-empty cached list, the page redraws without a reload. A loaded list with zero
        // pay types counts as empty and reloads on every resume.
        if (isPayTypesEmpty()) {
            presenter.loadPayData(userName, productId, cashierType);
        } else {
            onPayDataLoaded(payData);
        }
        payTask.resume();
    }

    /*
     * 加载数据完成
     */
    @Override
    public void onPayDataLoaded(SinglePayData payData) { // 设置基本的信息
        // The data is stored even when the view is gone, so that the next onResume can reuse it
        // instead of loading again.
        this.payData = payData;
        if (isViewAlive()) {
            setViewVisible(R.id.sview, true);
            updateTitles();
            selectDefaultPayType();
        }
    }

    private boolean isPayTypesEmpty() {
        return payData == null || payData.payTypes == null || payData.payTypes.size() <= 0;
    }

    @Override
    public void onPageClose() {
        goBack();  // 同时移除自己
    }

    private String selectedPayType;  // 选择的支付方式

    private void initViews(View view) {
        if (!VipInfoUtils2.isTwMode()) {// 国内流程
            TextView expCodeView = (TextView) view.findViewById(R.id.exp_code_tv);
            if (expCodeView != null) {
                expCodeView.setText(getString(R.string.p_exp_code_pay));
                expCodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        toExpCodePay(productId);
                    }
                });
                expCodeView.setVisibility(View.VISIBLE);
            }
        }
        // Both titles are looked up in the host activity's layout, not this fragment's view, and
        // may be null; updateTitles checks each one.
        titleView1 = (TextView) getActivity().findViewById(R.id.title1);
        titleView2 = (TextView) getActivity().findViewById(R.id.title2);
        submitButton = (TextView) view.findViewById(R.id.submitBtn);
        ImageView closeView = (ImageView) view.findViewById(R.id.closeBtn);
        payTypesView = (PayTypesView) view.findViewById(R.id.paymentInfo);
        payTypesView.setPayTypeItemAdapter(new VipPayTypeAdapter());
        submitButton.setOnClickListener(new View.OnClickListener() { // 底部提交button
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // selectedPayType may still be null if the list has made no selection.
                presenter.pay(payTask, payData, selectedPayType);
            }
        });
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    goBack();
                }
            });
        }
        payTypesView.setOnPayTypeSelectedCallback(new PayTypesView.PayTypeSelectedCallback() {
            @Override
            public boolean onPayTypeSelected(PayType payType, int position) {
                // Keeps the id of the tapped type, or null when the callback passes no type.
                selectedPayType = payType == null ? null : payType.payType;
                return true;
            }
        });
    }

    private void updateTitles() {
        if (payData != null) {
            String productName = payData.title;
            if (titleView1 != null && !TextUtils.isEmpty(productName)
                    ) titleView1.setText(getString(R.string.p_buy_title, productName));
            // The price is in cents: a negative value leaves the second title unchanged, and zero
            // is still shown. The currency sign follows TW mode.
            int price = payData.price;
            if (titleView2 != null && price >= 0) {
                if (VipInfoUtils2.isTwMode()) {
                    titleView2.setText(getString(R.string.p_usd_fuhao) + MoneyFormatter.formatCents(price));
                } else {
                    titleView2.setText(getString(R.string.p_cny_fuhao) + MoneyFormatter.formatCents(price));
                }
            }
        }
    }

    /*
     * 选择默认的 支付方式
     */
    private void selectDefaultPayType() {
        if (isViewAlive() && payData != null) {
            // Passes the previous choice so the list can keep it, then reads back what the list
            // actually selected, so the field matches the visible selection.
            payTypesView.setPayTypes(payData.payTypes, selectedPayType);
            PayType selectedPay = payTypesView.getSelectedPayType();
            if (selectedPay != null) selectedPayType = selectedPay.payType;
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onLoadError(String errMsg) {
        // On failure the content is hidden and the page closed, then a toast shows the given
        // message or, when that is empty, the generic error text.
        setViewVisible(R.id.sview, false);
        goBack();
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.showToast(getActivity(), errMsg);
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.p_getdata_error));
        }
    }

    public void toExpCodePay(String productId) {
        // Does nothing before pay data has loaded, because the pay key comes from payData.
        if (payData != null) {
            ShareHelper.startExpCodePay(this, payData.payKey, productId, userName, "", productName);
        }
    }

    /*
     * 接受支付结果
     */
    @Override
    public void receivePayResult(Object result) {
        handlePayResult(result);
    }

    @Override
    public void showWaitingMessage(String waitMsg) {
        showLoadingMessage(waitMsg);
    }

    @Override
    public void finishActivity() {
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        if (payTask != null) {
            payTask.release();
            // Cleared after release so that the controller is not used again by this fragment.
            payTask = null;
        }
        super.onDestroy();
    }

    /*
     * 设置接口
     */
    @Override
    public void setPresenter(SinglePayContract.Presenter presenter) {
    }

    @Override
    public boolean isValidPage() {
        return true;
    }
}
