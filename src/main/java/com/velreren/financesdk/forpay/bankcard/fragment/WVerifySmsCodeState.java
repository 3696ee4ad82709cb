/*
 * Runs the SMS-code entry page of the card payment flow as the screen side of SmsCodeContract. It
 * reads order_code, trans_seq, sms_key, uid, fromPage, cache_key and tel from its arguments and
 * hands them to the presenter. The presenter drives the keyboard, the resend countdown and
 * verification. Each page resume sets up the title, the masked phone hint and the keyboard, and
 * starts the timer once. Presenter callbacks either show and report an error, or replace this page
 * with the set-password page or the fingerprint-pay recommendation page.
 */
package com.velreren.financesdk.forpay.bankcard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.bankcard.contract.SmsCodeContract;
import com.velreren.financesdk.forpay.bankcard.models.BindCardResponse;
import com.velreren.financesdk.forpay.bankcard.presenter.CardPayStubPresenter;
import com.velreren.financesdk.forpay.bankcard.presenter.SmsCodePresenter;
import com.velreren.financesdk.forpay.bankcard.presenter.WSetPwdPresenter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.util.ResultDialogs;

public class WVerifySmsCodeState extends WalletBaseFragment implements SmsCodeContract.SmsCodeScreen {
    /**
     * Set on the first onPageResume so the resend listener and countdown are attached only once
     * per fragment instance, even though onPageResume can run again.
     */
    private boolean timerStarted;
    /**
     * startTimer uses this without a null check, so setPresenter has to run before the page
     * resumes.
     */
    private SmsCodeContract.SmsCodeView presenter;


    @Override
    public void setPresenter(SmsCodeContract.SmsCodeView presenter) {
        // A null presenter is replaced by a new SmsCodePresenter bound to this screen and built
        // with the current getActivity().
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new SmsCodePresenter(getActivity(), this);
        }
    }

    @Override
    public void onVerifyError(String msg) {
        // Clears the loading shown by onVerifySuccess before the error dialog appears.
        dismissLoading();
        ResultDialogs.show(getActivity(), msg, "");
        trackRetainAction(msg);
    }

    @Override
    public void onVerifySuccess() {
        // The indicator stays until hideLoading or onVerifyError dismisses it.
        showLoading();
    }

    @Override
    public String getOrderCode() {
        // These getters assume getArguments() is non-null; a missing key returns null.
        return getArguments().getString("order_code");
    }

    @Override
    public String getTransSeq() {
        return getArguments().getString("trans_seq");
    }

    @Override
    public String getSmsKey() {
        return getArguments().getString("sms_key");
    }

    @Override
    public String getUid() {
        return getArguments().getString("uid");
    }

    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    @Override
    public void onCardVerified(BindCardResponse response) {
        // The new presenter is constructed with the next page but not kept or passed to
        // setPresenter here, unlike in navigateToFingerprintRecommend.
        final WSetPwdState wSetPwdState = new WSetPwdState();
        new WSetPwdPresenter(getActivity(), wSetPwdState);

        Bundle bundle = new Bundle();
        // The order code comes from the response rather than from this page's arguments, while
        // fromPage is carried forward.
        bundle.putString("order_code", response.orderCode );
        bundle.putString("fromPage", getArguments().getString("fromPage"));

        wSetPwdState.setArguments(bundle);
        replaceFragmentWithAnim(wSetPwdState,true, false);
    }

    @Override
    public void onBackClick() {
        PayStatistics.create("", "")
                .put("rpage", "input_smscode")
                .put("rseat", "back").send();
        popBack();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void navigateToFingerprintRecommend(String response, int fromPage) {
        final WFingerprintPayRecommandState recommandState = new WFingerprintPayRecommandState();
        CardPayStubPresenter stubPresenter = new CardPayStubPresenter(getActivity(), recommandState);
        recommandState.setPresenter(stubPresenter);
        Bundle bundle  = new Bundle();
        bundle.putString("pay_result_json_data",response);
        bundle.putInt("to_recommand_from_page", fromPage);
        recommandState.setArguments(bundle);
        replaceFragmentWithAnim(recommandState ,true ,false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes.p_w_verify_msg_code_for_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // Hands the cache_key argument to the presenter only when one is set.
            presenter.setCacheKey(getArguments().getString("cache_key"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PayStatistics.create("", "")
                .put("rpage", "input_smscode")
                .send();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Title, hint and keyboard are redone on every page resume; startTimer guards itself.
        setupTitleBar(presenter, getString(ResourceIds.StringRes.p_w_verify_msg));
        // If tel is missing, showPhoneHint pops the page, yet initKeyboard and startTimer still
        // run in this call.
        showPhoneHint();
        initKeyboard();
        startTimer();
    }

    private void showPhoneHint() {
        String mPhone = getArguments().getString("tel");
        TextView textView = (TextView) findViewSafe(ResourceIds.IdRes.p_w_verify_msg_code_tel);

        // Masks characters 3 to 5 and keeps the length. For example, "13812345678" becomes
        // "138***45678". A non-empty value needs at least 6 characters for the substring calls.
        if (!TextUtils.isEmpty(mPhone)) {
            textView.setText(getString(ResourceIds.StringRes.p_we_send_msg_to_your_phone)
                    + mPhone.substring(0, 3) + "***" + mPhone.substring(6, mPhone.length())
                    + getString(ResourceIds.StringRes.p_send_msg_and_write_it));
            textView.setFocusable(false);
        } else {
            ToastUtils2.showToast(getActivity(), getString(ResourceIds.StringRes.p_getdata_error));
            popBack();
        }
    }

    private void initKeyboard() {
        final LinearLayout keyb = (LinearLayout) findViewSafe(ResourceIds.IdRes.w_keyb_layout);
        final EditText edtCardnum = (EditText) findViewSafe(ResourceIds.IdRes.edt_pwdinput);
        if (edtCardnum != null) {
            if (keyb != null && presenter != null) {
                presenter.setupKeyboard(keyb, edtCardnum);
            }
            edtCardnum.requestFocus();

        }
    }

    /**
     * Needs the timer view and a non-null presenter, neither of which is null-checked here.
     */
    private void startTimer() {
        if (!timerStarted) {
            timerStarted = true;
            TextView tvReSend = (TextView) findViewSafe(ResourceIds.IdRes.p_w_verify_msg_timer_tv);
            tvReSend.setOnClickListener(presenter.getClickListener());
            presenter.startCountdown(tvReSend);
        }
    }

    /**
     * Reports the verification error under rpage input_smscode with rseat error_msg.
     */
    private void trackRetainAction(String msg) {
        String toastMsgLog = msg;
        if (!TextUtils.isEmpty(msg)) {
            toastMsgLog = "The info of the bank card is wrong";
        }
        PayStatistics.create("", "")
                .put("rpage", "input_smscode")
                .put("rseat", "error_msg")
                .put("", toastMsgLog)
                .send();
    }

}
