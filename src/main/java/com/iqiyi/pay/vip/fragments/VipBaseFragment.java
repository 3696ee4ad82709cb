/*
 * Provides the shared result handling for VIP payment fragments: it turns a payment ResultData
 * into either a result page or an activity result, shows payment error dialogs, and binds a phone
 * number through a network request. handlePayResult picks the route with shouldShowResultPage. It
 * then either swaps in a result fragment or calls finishWithResult before finishing the activity,
 * and refreshes login state afterwards. Phone-number access goes to an optional PhoneHolder; with
 * none attached the getter returns null and the setters do nothing. bindPhoneNumber shows a
 * loading dialog that every callback path dismisses, and only a non-empty sign reaches
 * dispatchBindResult.
 */
package com.iqiyi.pay.vip.fragments;

import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.CommonUtil;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.basepay.base.PayBaseFragment;
import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.basepay.user.LoginState;

import com.iqiyi.pay.core.models.PayResult;
import com.iqiyi.pay.monthly.models.VipBindPhoneResp;
import com.iqiyi.pay.monthly.request.MonthlyRequestBuilder;
import com.iqiyi.pay.result.models.ResultData;
import com.iqiyi.pay.vip.utils.ShareHelper;

import org.velreren.android.video.pay.R;

public abstract class VipBaseFragment extends PayBaseFragment {
    public String orderCode = "";
    public String productName = "";
    public String payChannel = "";
    public String userName = "";
    public String phoneNumber = "";
    public String extraInfo = "";
    /** Keeps the number that a finished auto-renew cancel leaves for the VIP page; none is attached here. */
    protected PhoneHolder phoneHolder;

    /**
     * Storage for one phone number, which the fragment reads, writes and clears only through the
     * three wrapper methods below.
     */
    public interface PhoneHolder {
        String getPhoneNumber();

        void setPhoneNumber(String phoneNumber);

        void clearPhoneNumber();
    }

    public String getPhoneNumber() {
        return (phoneHolder != null) ? phoneHolder.getPhoneNumber() : null;
    }

    public void clearPhoneNumber() {
        if (phoneHolder != null) {
            phoneHolder.clearPhoneNumber();
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        if (phoneHolder != null) {
            phoneHolder.setPhoneNumber(phoneNumber);
        }
    }

    /**
     * Hands the result back to the calling activity as RESULT_OK without finishing it; callers
     * call finish afterwards. Nothing happens when the activity is gone or already finishing. A
     * non-null result has its result code overwritten with 50000, the same value stored under
     * PAY_RESULT_STATUS; a null result is still put in the bundle as null.
     */
    protected void finishWithResult(ResultData result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (result != null) {
                result.setResultCode(50000);
            }
            bundle.putSerializable("PAY_RESULT_DATA", result);
            bundle.putInt("PAY_RESULT_STATUS", 50000);
            intent.putExtras(bundle);

            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Only ResultData is handled; any other object, or null, returns without closing anything or
     * refreshing login state. Results that pass shouldShowResultPage show the success dialog and a
     * result fragment, except codes "326" and "327", which just finish the activity. All other
     * results go back to the caller through finishWithResult.
     */
    protected void handlePayResult(Object result) {
        if ((result != null) && (result instanceof ResultData)) {
            ResultData resp = (ResultData) result;
            if (shouldShowResultPage(resp)) {
                if (("326".equals(resp.code)) || ("327".equals(resp.code))) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    showPaySuccessToast();
                    showResultFragment(resp);
                }
            } else {
                if (getActivity() != null) {
                    finishWithResult(resp);
                    getActivity().finish();
                }
            }
            // Runs after every ResultData path, including the ones that have just finished the
            // activity.
            LoginState.refreshUserState();
        }
    }

    private void showPaySuccessToast() {
        if (getContext() != null)
            payActivity.showCommonDialog(getString(R.string.p_pay_success), R.drawable.loading_style_three, 2000, 0);
    }

    /**
     * Chooses VipPayResultTWFragment only for the one payType checked below, otherwise
     * VipResultFragment, and passes the result under the "presult" key that
     * VipPayResultTWFragment.onCreate reads.
     */
    private void showResultFragment(final ResultData resp) {
        PayBaseFragment resultBaseFragment = null;

        if ("af7de4c61c0a1805".equals(resp.payType)) {//台湾版本
            resultBaseFragment = new VipPayResultTWFragment();
        } else {
            resultBaseFragment = new VipResultFragment();
        }
        Bundle data = new Bundle();
        data.putSerializable("presult", resp);
        resultBaseFragment.setArguments(data);
        showFragment(resultBaseFragment, true);

    }

    /**
     * 支付异常
     *
     * @param result
     */
    public void showPayError(PayResult result) {

        // Nothing is shown once the view is gone. A result that says it needs no error display is
        // skipped; a null result or one with an empty message falls back to the generic pay_failed
        // text.
        if (isViewAlive()) {
            if (result != null && !result.needShowError()) {
                return;
            }
            String error = getString(R.string.pay_failed);
            if (result == null || CommonUtil.isEmpty(result.getErrorMessage())) {
            } else {
                error = result.getErrorMessage();
            }
            payActivity.showCommonDialog(error, R.drawable.loading_style_four, 2000, 1);
        }
    }

    /**
     * Returns false for an empty payType. One specific payType counts as showable when code is
     * "6"; any payType with status "1", "6" or "7" does too. For example, a non-empty payType with
     * status "7" and code "0" returns true, while status "2" returns false unless the first case
     * matches. presult must be non-null.
     */
    protected boolean shouldShowResultPage(ResultData presult) {

        String payChannel = presult.payType;
        if (CommonUtil.isEmpty(payChannel)) {
            return false;
        }
        boolean show = false;
        if ("ad283c876955473f".equals(payChannel)
                && "6".equals(presult.code)) {
            show = true;
        } else if ("1".equals(presult.status) || "6".equals(presult.status)
                || "7".equals(presult.status)) {
            show = true;
        }
        return show;
    }

    /**
     * 绑定手机
     *
     * @param mobile
     */
    protected void bindPhoneNumber(String mobile, final int from) {
        // An empty number fails at once with a toast, and no request or loading dialog is started.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(getContext(), getString(R.string.p_vip_bind_failed));
            return;
        }
        showLoading();
        MonthlyRequestBuilder.getBindPhoneRequest(mobile).sendRequest(new IHttpCallback<VipBindPhoneResp>() {
            @Override
            public void onResponse(VipBindPhoneResp resp) {
                dismissDialogs();
                // Success needs code "A00000" and a non-empty sign; every other response, and any
                // network error, dismisses the loading dialog and shows the same bind-failed
                // toast.
                if (resp != null && !TextUtils.isEmpty(resp.code)) {
                    if ("A00000".equals(resp.code)) {
                        if (!CommonUtil.isEmpty(resp.sign)) {
                            dispatchBindResult(getActivity(), resp.sign, from);
                        } else {
                            ToastUtil.showToast(getContext(), getString(R.string.p_vip_bind_failed));
                        }
                    } else {
                        ToastUtil.showToast(getContext(), getString(R.string.p_vip_bind_failed));
                    }
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.p_vip_bind_failed));
                }
            }

            @Override
            public void onErrorResponse(PayHttpException excep) {
                dismissDialogs();
                ToastUtil.showToast(getContext(), getString(R.string.p_vip_bind_failed));
            }
        });

    }

    /**
     * from selects the destination: 2 opens the bind page, 3 the bind dialog, and any other value
     * does nothing.
     */
    protected void dispatchBindResult(Activity activity, String sign, int from) {
        if (from == 2) {
            ShareHelper.openBindPage(activity, sign);
        } else if (from == 3) {
            ShareHelper.openBindDialog(activity, sign);
        }
    }

}
