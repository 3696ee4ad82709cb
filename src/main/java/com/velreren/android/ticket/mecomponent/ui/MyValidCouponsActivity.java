/*
 * Shows the user's valid coupons and lets them add one by code. The title bar's left label reads
 * add_coupons. The right title action reports a click, inflates an EditText into an edit dialog
 * and reports the dialog's exposure. Confirming sends the typed text to bindCoupon through
 * subscribe. A reply with a non-empty boss ticket reloads the list, shows the server message and
 * closes the dialog; every other outcome shows a toast and leaves the dialog open.
 */
package com.velreren.android.ticket.mecomponent.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.presenter.CouponsPresenter;
import com.velreren.android.ticket.network.bean.me.BindCouponData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.ToastUtils2;

public class MyValidCouponsActivity extends TkFixedTitleBarBaseActivity {

    /**
     * Kept with its concrete type so the bind callback can call loadCoupons without casting the
     * base presenter field.
     */
    private CouponsPresenter couponsPresenter;

    @Override
    protected BasePresenter createPresenter() {
        return setupTitleBar();
    }

    protected CouponsPresenter setupTitleBar() {
        couponsPresenter = new CouponsPresenter(this);
        return couponsPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_valid_coupons_activity;
    }

    @Override
    protected String getLeftTitle() {
        return getResources().getString(R.string.add_coupons);
    }

    @Override
    protected void onTitleRightClicked() {
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getValidCouponListB1R2());
        // Inflating with a null root yields the bare EditText without parent layout params, ready
        // to be handed to the dialog.
        LayoutInflater inflater = LayoutInflater.from(MyValidCouponsActivity.this);
        final EditText input = (EditText) inflater.inflate(R.layout.dialog_edittext, null);
        input.setHint(R.string.add_coupons_tip);
        DialogUtils.showEditDialog(MyValidCouponsActivity.this, getResources().getString(R.string.add_coupons), input, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                PingbackSender.getInstance().reportBlockClick(MyValidCouponsActivity.this, PageTagTable.getValidCouponListB3R2());
                // The code is read from the field when the confirm button is pressed, not when the
                // dialog opens, so it reflects what the user typed last.
                subscribe(getNetworkApi().bindCoupon(input.getText().toString(), ""), new BaseCallback<BindCouponData>() {
                    @Override
                    protected void handleData(BindCouponData data) {
                        // Success is judged by a non-empty boss ticket in the nested data, not by
                        // the callback firing. For example, a reply with data present but an empty
                        // boss ticket still shows coupons_add_fail and keeps the dialog open.
                        if (data != null && data.getData() != null
                                && !TextUtils.isEmpty(data.getData().getBossTicket())) {
                            if (presenter != null) {
                                // Refreshes the coupon list so the newly bound coupon can appear.
                                couponsPresenter.loadCoupons(false);
                            }
                            ToastUtils2.showShortToast(MyValidCouponsActivity.this, data.getMsg());
                            // The dialog is dismissed only on success, so after a failure the user
                            // can correct the code and confirm again.
                            dialog.dismiss();
                        } else {
                            ToastUtils2.showToastRes(MyValidCouponsActivity.this, R.string.coupons_add_fail);
                        }
                    }

                    @Override
                    protected void handleError(String code, String msg, String rawData) {
                        // Shows the server message when there is one, otherwise the generic
                        // coupons_add_fail text.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils2.showToastRes(MyValidCouponsActivity.this, R.string.coupons_add_fail);
                        } else {
                            ToastUtils2.showShortToast(MyValidCouponsActivity.this, msg);
                        }
                    }
                });
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The cancel button only reports its click here.
                PingbackSender.getInstance().reportBlockClick(MyValidCouponsActivity.this, PageTagTable.getValidCouponListB3R1());
            }
        }, false);
        // Reported right after showEditDialog returns, once for each tap of the right title
        // action.
        PingbackSender.getInstance().reportBlockExposure(this, PageTagTable.getValidCouponListB3());
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.coupons);
    }

    @Override
    protected boolean isRightIconVisible() {
        return false;
    }

    @Override
    protected void onRightIconClicked() {

    }

    @Override
    protected void onBackClicked() {
        PingbackSender.getInstance().reportBlockClick(this, PageTagTable.getValidCouponListB1R1());
        super.onBackClicked();
    }

    @Override
    protected String[] getPageTags() {
        return PageTagTable.getValidCouponListRoot();
    }
}
