/*
 * Shared base for cashier payment fragments: it rebuilds a PayConfig from the deep-link Uri in the
 * fragment arguments, turns a pay response into either a result page or a toast followed by
 * finishing the host activity, and swaps the submit button between its label and a rotating
 * loading image. The submitting flag is the shared state: showSubmitLoading sets it, and
 * hideSubmitLoading and resetSubmitButton clear it. Every exit goes through finishWithState or
 * finishWithResult, which pack the state codes and converted result into the activity result
 * before finishing.
 */
package com.iqiyi.commoncashier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.base.PayBaseFragment;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.AnimationUtil;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ResourceUtil;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;
import com.iqiyi.payment.model2.PayConfig;
import com.iqiyi.payment.model2.PayResultParcel;
import com.iqiyi.paywidget.paytype.model.PayType;

public abstract class CommonBaseFragment extends PayBaseFragment {
    /**
     * Order and channel values kept for subclasses; they start as empty strings rather than null.
     */
    protected String partner = "";
    protected String platform = "";
    protected String cashierType = "";
    protected String orderCode = "";
    protected String partnerOrderNo = "";
    /**
     * True only while the loading image stands in for the submit label, which happens only for pay
     * types other than CARDPAY.
     */
    protected boolean submitting = false;

    /**
     * Returns null unless the arguments carry a Uri with the expected scheme. Otherwise each field
     * comes from its query parameter and is null when that parameter is absent, while orderNo
     * always comes from the argument. For example, with ?partner=a&platform=b, partner is a,
     * platform is b and partnerOrderNo and cashierType are null.
     */
    protected PayConfig createPayInfo(String orderCode) {
        PayConfig info = null;
        Uri uri = BundleUtil.getUriFromBundle(getArguments());
        if (uri != null && "iqiyi".equals(uri.getScheme())) {
            info = new PayConfig();
            info.partnerOrderNo = uri.getQueryParameter("partner_order_no");
            info.partner = uri.getQueryParameter("partner");
            info.orderNo = orderCode;
            info.platform = uri.getQueryParameter("platform");
            info.cashierType = uri.getQueryParameter("cashierType");
        }
        return info;
    }


    /**
     * Any object that is not a PayResultParcel, including null, is treated as finished: the
     * activity closes with state 610001 and no data, and the pay success string is shown.
     */
    protected void handlePayResponse(Object object) {
        if (null != object && object instanceof PayResultParcel) {
            PayResultParcel result = (PayResultParcel) object;
            handlePayResult(result);
        } else {
            finishWithState(null, 610001);
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.p_pay_success));
        }
    }

    /**
     * When the result asks for a result page and the view is alive, a result fragment is shown and
     * the activity stays open. Otherwise a toast shows the server message, or the success string
     * when the message is empty, and the activity finishes with the result and state 610001.
     */
    private void handlePayResult(PayResultParcel result) {
        if (result.showResultPage && isViewAlive()) {
            // The host must be a QYCommonPayActivity or this cast throws; String.valueOf turns a
            // null Uri into the text "null" instead of failing.
            String query = String.valueOf(((QYCommonPayActivity) getActivity()).getCashierUri());

            // QiDou recharge fragments get their own result page, and every other subclass uses
            // the common one.
            if (this instanceof QiDouRechargeFragment) {
                final QiDouRechargeResultFragment paypalResultFragment = QiDouRechargeResultFragment.newInstance(result, query);
                showFragment(paypalResultFragment, true);
            } else {
                final CommonPayResultFragment payPalResultFragment = CommonPayResultFragment.newInstance(result, query);
                showFragment(payPalResultFragment, true);
            }
        } else {
            if (!CommonUtil.isEmpty(result.getMessage())) {
                ToastUtil.showToast(getActivity(), result.getMessage());
            } else {
                ToastUtil.showToast(getActivity(), getActivity().getString(R.string.p_pay_success));
            }
            finishWithState(result, 610001);
        }
    }


    /**
     * Does nothing when the activity is gone or already finishing, so a second call after the
     * first finish is ignored. The result code is always RESULT_OK; the outcome travels in the two
     * state extras, and the data extra is null when result is null.
     */
    public void finishWithResult(PayResultParcel result, int resultState, int subResultState) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("PAY_RESULT_STATE", resultState);
            bundle.putInt("PAY_RESULT_SUB_STATE", subResultState);
            bundle.putSerializable("PAY_RESULT_DATA", result != null ? result.toCashierPayResult() : null);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Sub-state is always 0 on this path.
     */
    protected void finishWithState(PayResultParcel result, int resultState) {
        finishWithResult(result, resultState, 0);
    }

    /**
     * Restores the button after a submit: CARDPAY shows the next-step label, any other type shows
     * the string resource passed as value. With no pay type selected nothing changes, not even
     * submitting. Unlike hideSubmitLoading, it does not check isViewAlive and also runs for
     * CARDPAY.
     */
    protected void resetSubmitButton(TextView submitBtn, PayType currentPayTypeItem, int value) {
        if (null != currentPayTypeItem) {
            if ("CARDPAY".equals(currentPayTypeItem.payType)) {
                submitBtn.setText(getString(R.string.p_next_step));
            } else {
                submitBtn.setText(getString(value));
            }
            submitBtn.setVisibility(View.VISIBLE);
            submitting = false;
            ImageView imageView = (ImageView) findView(R.id.submitLoading);
            if (null != imageView) {
                imageView.setVisibility(View.GONE);
                imageView.clearAnimation();
            }
        }
    }

    public void showSubmitLoading(PayType currentPayTypeItem, TextView submitBtn, String animation) {
        // CARDPAY never gets the spinner, so submitting stays false for it.
        if (null != currentPayTypeItem && !"CARDPAY".equals(currentPayTypeItem.payType) && isViewAlive()) {
            submitting = true;
            final ImageView submitLoading = (ImageView) findView(R.id.submitLoading);
            if (null != submitLoading) {
                submitLoading.setVisibility(View.VISIBLE);
                int id = ResourceUtil.getDrawableId(animation);
                // getDrawableId yields 0 or less when no drawable matches the name, and then the
                // default p_animation_1 is used.
                if (0 < id) {
                    submitLoading.setBackgroundResource(id);
                } else {
                    submitLoading.setBackgroundResource(R.drawable.p_animation_1);
                }
                AnimationUtil.startRotation(submitLoading);
            }
            if (null != submitBtn) {
                // The label is blanked so only the spinner is seen in the button's place.
                submitBtn.setText("");
            }
        }
    }

    /**
     * Same guards as showSubmitLoading, so it only undoes what that method did; the label is
     * always set back to p_vip_paysubmit, whatever resetSubmitButton would have chosen.
     */
    public void hideSubmitLoading(PayType currentPayTypeItem, TextView btn) {
        if (null != currentPayTypeItem && !"CARDPAY".equals(currentPayTypeItem.payType) && isViewAlive()) {
            submitting = false;
            ImageView imageView = (ImageView) findView(R.id.submitLoading);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
                imageView.clearAnimation();
            }

            if (null != btn) {
                btn.setText(this.getString(R.string.p_vip_paysubmit));
            }
        }
    }
}
