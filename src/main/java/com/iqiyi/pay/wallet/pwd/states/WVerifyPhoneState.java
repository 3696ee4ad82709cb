/*
 * Runs the SMS phone-verification step of a wallet password flow, and branches on
 * PwdFlowState.getFlowType(). In flow type 1000 the user types the phone number, and Next needs
 * both an 11-character phone and a code. In every other flow the stored phone is shown read-only,
 * and only a code is needed. The presenter supplies the click listener for the get-code and Next
 * buttons, reads getPhoneNumber and getSmsCode, and calls back onSmsCodeSent or one of the two
 * onMobileVerified methods, which pass the returned token to the next fragment. setPresenter must
 * run before initViews, since initViews dereferences the presenter.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.pay.finance.R2;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.iqiyi.pay.wallet.utils.EditTextUtils;
import com.iqiyi.pay.wallet.utils.OnInputChangedListener;
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;
import com.velreren.financesdk.forpay.pwd.contract.BindPhoneContract;
import com.velreren.financesdk.forpay.pwd.model.VerifyMobileResult;
import com.velreren.financesdk.forpay.pwd.paycode.BindPhonePresenter;
import com.velreren.financesdk.forpay.pwd.paycode.SetPwdPresenter;
import com.velreren.financesdk.forpay.pwd.paycode.VerifyIdPresenter;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.CountdownTimer;
import com.velreren.financesdk.forpay.util.PwdFlowState;

/**
 * 钱包验证手机号界面
 */

public class WVerifyPhoneState extends WalletBaseFragment implements BindPhoneContract.IView {

    private EditText phoneEdit;
    private EditText msgCodeEdit;
    private TextView accountName;
    private TextView nextBtn;
    private TextView getCodeBtn;
    private boolean phoneValid;
    private boolean msgCodeValid;

    private PayDialog dialog;

    private BindPhoneContract.IPresenter presenter;

    /**
     * Receives CountdownTimer ticks on the looper of the thread that built the fragment. msg.obj
     * is read through its string form and parsed as the whole seconds left. Ticks are ignored
     * while isActiveUi() is false.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CountdownTimer.ACTION_UPDATE_TIMER) {
                if (isActiveUi() && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
                }
            }
        }
    };

    @Override
    public void setPresenter(BindPhoneContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new BindPhonePresenter(getActivity(), this);
        }
    }

    @Override
    public String getPhoneNumber() {
        String phoneStr = "";
        if (PwdFlowState.getFlowType() == 1000) {
            if (phoneEdit != null && !TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                phoneStr = phoneEdit.getText().toString().trim();
            }
        } else {
            if (accountName != null && !TextUtils.isEmpty(accountName.getText().toString().trim())) {
                phoneStr = accountName.getText().toString().trim();
            }
        }
        return phoneStr;
    }

    @Override
    public String getSmsCode() {
        return (msgCodeEdit != null && !TextUtils.isEmpty(msgCodeEdit.getText().toString().trim())) ?
                msgCodeEdit.getText().toString().trim() : "";
    }

    @Override
    public void showError(String error) {
        showErrorToast(error);
    }

    @Override
    public void onSmsCodeSent(boolean start) {

        if (getCodeBtn != null) {
            getCodeBtn.setSelected(start);
            getCodeBtn.setEnabled(start);
        }

        if (!start)
            msgCodeEdit.requestFocus();

        CountdownTimer.start(1000, 1000, 60, handler);
    }

    @Override
    public void doCancel() {
        ActivityUtil.finishActivity(getActivity());
    }

    @Override
    public void onMobileVerified(VerifyMobileResult pwdVerifyInfo) {

        WVerifyIdNumberState verifyIdNumberState = new WVerifyIdNumberState();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(getArguments().getString("from"))) {
            bundle.putString("from", getArguments().getString("from"));
        }
        bundle.putString("token", pwdVerifyInfo.token);
        verifyIdNumberState.setArguments(bundle);

        new VerifyIdPresenter(this.getActivity(), verifyIdNumberState);
        replaceFragment(verifyIdNumberState, true);
    }

    @Override
    public void onMobileVerifiedInAlternateFlow(VerifyMobileResult pwdVerifyInfo) {
        WSetPwdState wSetPwdState = new WSetPwdState();
        Bundle bundle = new Bundle();
        bundle.putString("old_password", getArguments().getString("old_password"));
        bundle.putString("token", pwdVerifyInfo.token);
        wSetPwdState.setArguments(bundle);

        new SetPwdPresenter(getActivity(), wSetPwdState);
        replaceFragment(wSetPwdState, true);
    }

    public boolean canGoBack() {
        return presenter.isAvailable();
    }

    @Override
    public void doBack() {
        if (FastClickGuard.isFastClick()) {
            return;
        }

        if (PwdFlowState.getFlowType() == 1000) {
            showCancelDialog();
        } else {
            ActivityUtil.finishActivity(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R2.LayoutRes.p_w_verify_tel, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view pingback for verify_bind_phone each time the screen resumes. onStop
        // sends the matching t=30 pingback with visibleDuration as rtime.
        Pingback2.create("t", "22").add("rpage", "verify_bind_phone").send();
    }

    @Override
    public void onStop() {
        super.onStop();
        Pingback2.create("t", "30").add("rpage", "verify_bind_phone").add("rtime", String.valueOf(visibleDuration)).send();
    }

    @Override
    protected void initViews() {
        setupCancelTitleBar(presenter);
        initStepViews();

        initAccountName();
        initPhoneInput();
        initMsgCodeInput();
        initNextButton();

        dismissLoading();
    }

    @Override
    protected void initStepViews() {
        super.initStepViews();

        if (PwdFlowState.getFlowType() == 1000) {
            setStepOneActive();
        } else if (PwdFlowState.getFlowType() == 1002) {
            setStepOneActive();
            firstStepText.setText(getString(R2.StringRes.p_w_verify_tel));
            secondStepText.setText(getString(R2.StringRes.p_w_verify_id));
            thirdStepText.setText(getString(R2.StringRes.p_w_set_new_pwd));
        } else if (PwdFlowState.getFlowType() == 1001) {
            setStepOneActive();
            setStepTwoActive();
            firstStepText.setText(getString(R2.StringRes.p_w_verify_old_pwd));
            secondStepText.setText(getString(R2.StringRes.p_w_verify_tel1));
            thirdStepText.setText(getString(R2.StringRes.p_w_set_new_pwd));
        }
    }

    private void initAccountName() {
        // In flow 1000 the label shows the user name. Otherwise its caption changes to the
        // current-phone text and it shows the stored phone number. If there is no stored phone, a
        // dialog is shown whose only way out closes the activity.
        accountName = (TextView) findViewSafe(R2.IdRes.p_w_account_name);
        if (PwdFlowState.getFlowType() == 1000) {
            accountName.setText(BaseInfoUtils.getUserName());
        } else {
            TextView accountTv = (TextView) findViewSafe(R2.IdRes.p_w_account);
            accountTv.setText(getString(R2.StringRes.p_w_current_tel));
            if (!TextUtils.isEmpty(BaseInfoUtils.getPhoneNumber())) {
                accountName.setText(BaseInfoUtils.getPhoneNumber());
            } else {
                //弹框 提示绑手机
                showBindTelDialog();
            }
        }
    }

    private void initPhoneInput() {
        // Outside flow 1000 the whole phone row is hidden and phoneEdit stays null, which
        // getPhoneNumber allows for.
        RelativeLayout telLayout = (RelativeLayout) findViewSafe(R2.IdRes.p_w_tel_layout);
        if (PwdFlowState.getFlowType() == 1000) {
            phoneEdit = (EditText) findViewSafe(R2.IdRes.p_w_tel_edt);
            //输入框输入内容变化监听
            EditTextUtils.setInputChangedListener(phoneEdit, new OnInputChangedListener() {
                @Override
                public void onInputChanged(int count) {
                    // Only exactly 11 characters count as valid. For example, 10 or 12 characters
                    // set phoneValid to false and disable Next.
                    if (count > 0 && count == 11) {
                        phoneValid = true;
                    } else {
                        phoneValid = false;
                    }
                    updateNextButton();
                }
            });
        } else {
            telLayout.setVisibility(View.GONE);
        }
    }

    private void initMsgCodeInput() {
        //这里是初始化验证码
        msgCodeEdit = (EditText) findViewSafe(R2.IdRes.p_w_input_msg_code_tv);
        // With the phone already filled in, the cursor goes straight to the code field.
        if (PwdFlowState.getFlowType() != 1000) {
            msgCodeEdit.requestFocus();
        }
        //输入框输入内容变化监听
        EditTextUtils.setInputChangedListener(msgCodeEdit, new OnInputChangedListener() {
            @Override
            public void onInputChanged(int count) {
                // Any non-empty code counts as valid, with no length check.
                if (count > 0) {
                    msgCodeValid = true;
                } else {
                    msgCodeValid = false;
                }
                updateNextButton();
            }
        });
        getCodeBtn = (TextView) findViewSafe(R2.IdRes.p_w_get_msg_code_tv);
        getCodeBtn.setSelected(true);
        // The same presenter listener is attached to both the get-code and Next buttons.
        getCodeBtn.setOnClickListener(presenter.getClickListener());
    }

    private void initNextButton() {
        nextBtn = (TextView) findViewSafe(R2.IdRes.p_w_next_btn);
        // Starts disabled; only updateNextButton, called from the input listeners, turns it on.
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(presenter.getClickListener());
    }

    private void showBindTelDialog() {
        // Any previous dialog is dismissed first so that only one is kept in the field. Both the
        // OK button and the back key close the dialog and finish the activity. Other keys return
        // false and keep their default handling.
        dismissDialog();

        dialog = PayDialog.create(getActivity(), null);
        dialog.setSubMessage(getString(R2.StringRes.p_w_bind_tel_prompt))
                .setPositiveButton(getString(R2.StringRes.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        ActivityUtil.finishActivity(getActivity());
                    }
                }).show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    ActivityUtil.finishActivity(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    private void updateCountdown(int leftSeconds) {
        // A nonzero count shows the number followed by the re-get text, for example 45 followed by
        // that string. At 0 the timer is stopped and the button is selected, enabled and
        // relabelled with the retry text.
        if (leftSeconds != 0) {
            String label = leftSeconds + getString(R2.StringRes.p_w_re_get);
            getCodeBtn.setText(label);
        } else {
            CountdownTimer.stop();

            getCodeBtn.setSelected(true);
            getCodeBtn.setEnabled(true);
            String reTryLabel = getString(R2.StringRes.p_w_re_try);
            getCodeBtn.setText(reTryLabel);
        }
    }

    private void updateNextButton() {
        // For example, in flow 1000 an 11-digit phone with an empty code leaves Next disabled. In
        // other flows a single typed code character enables it.
        if (PwdFlowState.getFlowType() == 1000) {
            if (phoneValid && msgCodeValid) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        } else {
            if (msgCodeValid) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        }
    }
}
