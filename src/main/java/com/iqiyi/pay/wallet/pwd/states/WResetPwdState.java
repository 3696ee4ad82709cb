/*
 * Shows the screen where the user re-enters the current pay password, the first of three labelled
 * steps before the phone check and the new password. The presenter drives it: setPresenter
 * installs it (or a VerifyOldPwdPresenter), initViews hands it the keyboard, input field, cancel
 * text and forget-password link, and it answers through the view callbacks. showErrorCode forwards
 * to WVerifyPhoneState with the entered password, goToNextStep forwards to WVerifyBankCardState,
 * and showError stays on the page with a toast.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.base.BaseView;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.pay.finance.R;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.pwd.contract.VerifyPwdContract;
import com.velreren.financesdk.forpay.pwd.paycode.BindPhonePresenter;
import com.velreren.financesdk.forpay.pwd.paycode.CardVerifyPresenter;
import com.velreren.financesdk.forpay.pwd.paycode.VerifyOldPwdPresenter;
import com.velreren.financesdk.forpay.util.ActivityUtil;

/**
 * 修改支付密码首页
 */
public class WResetPwdState extends WalletBaseFragment implements VerifyPwdContract.View {

    private VerifyPwdContract.Presenter presenter;

    @Override
    public void setPresenter(VerifyPwdContract.Presenter resetPwdPresenter) {
        // A null argument falls back to a VerifyOldPwdPresenter with this fragment as its view.
        // Whichever presenter is kept must also implement BaseView, because initViews casts it.
        if (resetPwdPresenter != null) {
            presenter = resetPwdPresenter;
        } else {
            presenter = new VerifyOldPwdPresenter(getActivity(), this);
        }
    }

    /**
     * 进入手机验证页面
     * @param password  原支付密码
     */
    @Override
    public void showErrorCode(String password, int pwdFrom) {
        // Clears loading, then passes the old password under "old_password" and pwdFrom under
        // "PWD_FROM" to WVerifyPhoneState, whose BindPhonePresenter is created here with that
        // fragment as its view.
        dismissLoading();
        WVerifyPhoneState phoneState = new WVerifyPhoneState();
        new BindPhonePresenter(getActivity(), phoneState);

        Bundle data = new Bundle();
        data.putString("old_password", password);
        data.putInt("PWD_FROM",pwdFrom);
        phoneState.setArguments(data);

        replaceFragment(phoneState, true);
    }


    @Override
    public void goToNextStep() {
        dismissLoading();
        WVerifyBankCardState verifyBankCardState = new WVerifyBankCardState();
        new CardVerifyPresenter(getActivity(), verifyBankCardState);

        Bundle data = new Bundle();
        // The flag is passed as the string "1", not as a boolean.
        data.putString("isSetPwd", "1");
        verifyBankCardState.setArguments(data);

        // Unlike showErrorCode, this passes false for the animation.
        replaceFragmentWithAnim(
                verifyBankCardState,
                true,
                false
        );
    }

    /**
     * 显示错误，不回退页面
     */

    @Override
    public void showError(String error) {
        dismissLoading();
        showErrorToast(error);
    }

    @Override
    public void onBack() {
        showLoading();
    }

    public boolean isInputValid() {
        // Returns what the presenter's shouldShowKeyboard reports, so it throws if no presenter
        // was set.
        return presenter.shouldShowKeyboard();
    }


    @Override
    public void onCancel() {
        ActivityUtil.finishActivity(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_original_pwd, container, false);
    }

    @Override
    protected void initViews() {
        initTitleBar((BaseView) presenter);

        initTexts();

        initKeyboard();

        bindForgetPwdListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        Pingback2.create("t", "22").add("rpage", "verify_old_paycode").send();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the same rpage as the onResume event; rtime comes from the inherited
        // visibleDuration field.
        Pingback2.create("t", "30").add("rpage", "verify_old_paycode").add("rtime", String.valueOf(visibleDuration)).send();
    }

    protected void initTitleBar(BaseView outPresenter) {
        setTitle(getString(R.string.p_w_modify_pay_pwd));

        // The back arrow is hidden, so the right-hand cancel text is the way out, and its taps go
        // to the presenter's listener.
        getBackView().setVisibility(View.GONE);
        TextView tv = getRightTextView();
        tv.setVisibility(View.VISIBLE);
        tv.setText(getString(R.string.p_cancel));
        tv.setOnClickListener(outPresenter.getClickListener());
    }

    protected void initTexts(){

        initStepViews();

        firstStepText.setText(getString(R.string.p_w_verify_old_pwd));

        //手机验证说明
        secondStepText.setText(getString(R.string.p_w_verify_tel1));

        //设置新密码
        thirdStepText.setText(getString(R.string.p_w_set_new_pwd));

    }

    private void initKeyboard(){

        LinearLayout keyboardLayout = (LinearLayout) findViewSafe(R.id.w_keyb_layout);
        EditText pwdInput = (EditText) findViewSafe(R.id.edt_pwdinput);
        presenter.setupKeyboard(keyboardLayout,pwdInput);
        pwdInput.requestFocus();

    }


    private void bindForgetPwdListener(){
        TextView forgetPwdTv = (TextView) findViewSafe(R.id.p_w_forget_pwd);
        forgetPwdTv.setOnClickListener(presenter.getClickListener());
    }


}
