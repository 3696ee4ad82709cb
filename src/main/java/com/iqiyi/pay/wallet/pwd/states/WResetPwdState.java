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
import com.iqiyi.pay.wallet.base.WalletBaseFragment;
import com.iqiyi.pay.wallet.utils.LoadingHelper;
import com.iqiyi.pay.wallet.pwd.contracts.ResetPwdContract;
import com.iqiyi.pay.wallet.pwd.presenters.PwdVerifyPresenter;
import com.iqiyi.pay.wallet.pwd.presenters.ResetPwdPresenterImpl;
import com.iqiyi.pay.wallet.pwd.presenters.VerifyBankCardPresenter;

/**
 * 修改支付密码首页
 */
public class WResetPwdState extends WalletBaseFragment implements ResetPwdContract.ResetPwdView {

    /**
     * Assigned only in setPresenter, and every method below dereferences it, so setPresenter must
     * run before initComponents or any input check.
     */
    private ResetPwdContract.ResetPwdPresenter presenter;

    @Override
    public void setPresenter(ResetPwdContract.ResetPwdPresenter resetPwdPresenter) {
        // A null argument falls back to a ResetPwdPresenterImpl bound to this view, so the field
        // is never null after this call.
        if (resetPwdPresenter != null) {
            presenter = resetPwdPresenter;
        } else {
            presenter = new ResetPwdPresenterImpl(getActivity(), this);
        }
    }

    /**
     * 进入手机验证页面
     * @param password  原支付密码
     */
    @Override
    public void goToVerifyPhone(String password, int pwdFrom) {
        dismissLoading();
        WVerifyPhoneState phoneState = new WVerifyPhoneState();
        // The presenter is built only for its constructor's effect on phoneState; this class keeps
        // no reference to it.
        new PwdVerifyPresenter(getActivity(), phoneState);

        Bundle data = new Bundle();
        // The next page reads the original password back under "old_password";
        // WSetPwdState.getOldPassword reads the same key.
        data.putString("old_password", password);
        data.putInt("PWD_FROM",pwdFrom);
        phoneState.setArguments(data);

        replaceFragment(phoneState, true);
    }


    @Override
    public void goToVerifyBankCard() {
        dismissLoading();
        WVerifyBankCardState verifyBankCardState = new WVerifyBankCardState();
        new VerifyBankCardPresenter(getActivity(), verifyBankCardState);

        Bundle data = new Bundle();
        data.putString("isSetPwd", "1");
        verifyBankCardState.setArguments(data);

        // Unlike goToVerifyPhone, this passes a third argument of false to replaceFragment.
        replaceFragment(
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
        showErrorMsg(error);
    }

    @Override
    public void goBack() {
        // Only shows the loading view; this class does no navigation here.
        showLoading();
    }

    @Override
    public boolean isInputValid() {
        return presenter.checkInput();
    }


    @Override
    public void goToPayHome() {
        LoadingHelper.goToPayHome(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_original_pwd, container, false);
    }

    @Override
    protected void initComponents() {
        // The presenter must also implement BaseView, or this cast throws ClassCastException.
        initTitleBar((BaseView) presenter);

        initTexts();

        initKeyboard();

        bindForgetPwdListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        Pingback2.sendShowPingback("22","verify_old_paycode",null,null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reported on every stop, paired with the show report sent on every resume.
        Pingback2.sendStayPingback("22","verify_old_paycode",pageStayTime);
    }

    @Override
    protected void initTitleBar(BaseView outPresenter) {
        setTopTitle(getString(R.string.p_w_modify_pay_pwd));

        getBackView().setVisibility(View.GONE);
        TextView tv = getTitleRightTextView();
        tv.setVisibility(View.VISIBLE);
        tv.setText(getString(R.string.p_cancel));
        tv.setOnClickListener(outPresenter.getClickListener());
    }

    @Override
    protected void initTexts(){

        super.initTexts();

        initTopInfo();

        stepOneText.setText(getString(R.string.p_w_verify_old_pwd));

        //手机验证说明
        stepTwoText.setText(getString(R.string.p_w_verify_tel1));

        //设置新密码
        stepThreeText.setText(getString(R.string.p_w_set_new_pwd));

    }

    private void initKeyboard(){

        LinearLayout keyboardLayout = (LinearLayout) findViewById(R.id.w_keyb_layout);
        EditText pwdInput = (EditText) findViewById(R.id.edt_pwdinput);
        presenter.bindKeyboard(keyboardLayout,pwdInput);
        pwdInput.requestFocus();

    }


    private void bindForgetPwdListener(){
        TextView forgetPwdTv = (TextView) findViewById(R.id.p_w_forget_pwd);
        forgetPwdTv.setOnClickListener(presenter.getClickListener());
    }


}
