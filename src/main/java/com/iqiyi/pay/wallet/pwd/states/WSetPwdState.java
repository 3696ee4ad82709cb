package com.iqiyi.pay.wallet.pwd.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.base.BaseView;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.base.WalletBaseFragment;
import com.iqiyi.pay.wallet.utils.LoadingHelper;
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;
import com.iqiyi.pay.wallet.pwd.contracts.SetPwdContract;
import com.iqiyi.pay.wallet.pwd.presenters.SetPwdLauncher;
import com.iqiyi.pay.wallet.pwd.utils.PwdFlowConfig;

/**
 * The password is entered twice: first the new password, then the confirmation. firstInput records
 * which step the shared keyboard and input field are on.
 */
public class WSetPwdState extends WalletBaseFragment implements SetPwdContract.SetPwdView {
    /**
     * Assigned in initTitleBar. updateInputStep dereferences it.
     */
    private ImageView backButton;
    private SetPwdContract.SetPwdPresenter presenter;
    private TextView pwdHint;//设置密码提示文字

    private LinearLayout keyboardLayout;//键盘布局
    private EditText pwdInput;//输入框

    //true--首次输入，false--再次输入
    private boolean firstInput = true;
    /**
     * Read from the arguments in initTexts; -1 when absent.
     */
    private int fromProcess;
    @Override
    public void setPresenter(SetPwdContract.SetPwdPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new SetPwdLauncher(getActivity(), this);
        }
    }

    @Override
    public void updateInputStep(boolean firstInput) {
        this.firstInput = firstInput;
        // pwdHint is set only in initInputViews. Before the views exist, a call records the step
        // but changes no UI.
        if (pwdHint != null) {
            if (firstInput) {
                pwdHint.setText(getString(R.string.p_w_input_six_pwd));
                backButton.setVisibility(View.GONE);
            } else {
                pwdHint.setText(getString(R.string.p_w_input_pwd_again));
                // The back button appears only on the confirmation step, so the user can return to
                // the first entry.
                backButton.setVisibility(View.VISIBLE);
            }
            presenter.bindKeyboard(keyboardLayout, pwdInput);

            //重置pingback计时
            pageStartTime = System.currentTimeMillis();
            Pingback2.sendShowPingback("22",
                    this.firstInput ? "set_paycode_1st" : "set_paycode_2nd",null,null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports whichever step firstInput currently holds, so a resume during confirmation sends
        // the second-step name.
        Pingback2.sendShowPingback("22",
                this.firstInput ? "set_paycode_1st" : "set_paycode_2nd",null,null);
    }

    @Override
    public String getToken() {
        // These getters require arguments to be set on the fragment. A missing key yields null.
        return getArguments().getString("token");
    }

    @Override
    public void showError(String error) {
        dismissLoading();
        showErrorMsg(error);
    }

    @Override
    public String getOldPassword() {
        return getArguments().getString("old_password");
    }

    @Override
    public String getCardId() {
        return getArguments().getString("card_id");
    }

    @Override
    public String getRealName() {
        return getArguments().getString("real_name");
    }


    @Override
    public void goBack() {
        showLoading();
    }

    @Override
    public void onRequestComplete() {
        dismissLoading();
    }

    @Override
    public void reportStepDuration() {
        // Measured from pageStartTime, which updateInputStep resets at each step change.
        Pingback2.sendStayPingback("22",
                this.firstInput ? "set_paycode_1st" : "set_paycode_2nd",
                System.currentTimeMillis()-pageStartTime);
    }

    @Override
    public void onStop() {
        super.onStop();
        reportStepDuration();
    }

    @Override
    public boolean isInputValid() {
        return presenter.checkInput();
    }

    @Override
    public void onPrimaryClick() {
        // Repeated taps within FastClickGuard's window are ignored.
        if(FastClickGuard.isFastClick()){
            return;
        }
        // Flow type 1000 only closes this page. Every other flow returns to the pay home.
        if (PwdFlowConfig.getFlowType() == 1000) {
            finishPage();
        } else {
            LoadingHelper.goToPayHome(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_set_pay_pwd, container, false);
    }

    @Override
    protected void initComponents() {
        // initInputViews must run before updateInputStep can touch the hint, the back button or
        // the keyboard.
        initTitleBar((BaseView) presenter);
        initTexts();
        initInputViews();
        initTipText();

    }

    @Override
    protected void initTitleBar(BaseView outPresenter) {
        backButton = (ImageView) getBackView();
        // Hidden at start because the page opens on the first entry step.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(outPresenter.getClickListener());

        if (PwdFlowConfig.getFlowType() == 1000) {
            setTopTitle(getString(R.string.p_w_complete_security_info));
        }else{
            setTopTitle(getString(R.string.p_w_modify_pay_pwd));
        }

        TextView tv = getTitleRightTextView();
        tv.setText(getString(R.string.p_cancel));
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(outPresenter.getClickListener());

    }

    @Override
    protected void initTexts() {
        fromProcess = getArguments().getInt("fromProcess", -1);
        //步骤指示
        LinearLayout oldSchedule = (LinearLayout) findViewById(R.id.p_w_schedule);
        RelativeLayout newSchedule = (RelativeLayout)findViewById(R.id.new_schedule);
        // 1004 shows the two-part schedule with every item selected. Any other value, including
        // the default -1, uses the three-step schedule.
        if(fromProcess == 1004){
            oldSchedule.setVisibility(View.GONE);
            newSchedule.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.p_w_left_num)).setSelected(true);
            ((TextView) findViewById(R.id.p_w_left_content)).setSelected(true);
            findViewById(R.id.p_w_dividing_line).setSelected(true);
            ((TextView) findViewById(R.id.p_w_right_num)).setSelected(true);
            ((TextView) findViewById(R.id.p_w_right_content)).setSelected(true);
        }else{
            oldSchedule.setVisibility(View.VISIBLE);
            newSchedule.setVisibility(View.GONE);

            super.initTexts();

            initTopInfo();

            initProcessInfo();

            initStepTips();

            // Flow 1000 and unlisted flows keep the step labels set above. Only 1002 and 1001
            // replace them.
            if (PwdFlowConfig.getFlowType() != 1000) {
                if (PwdFlowConfig.getFlowType() == 1002){
                    stepOneText.setText(getString(R.string.p_w_verify_tel));
                    stepTwoText.setText(getString(R.string.p_w_verify_id));
                    stepThreeText.setText(getString(R.string.p_w_set_new_pwd));
                } else if (PwdFlowConfig.getFlowType() == 1001){
                    stepOneText.setText(getString(R.string.p_w_verify_old_pwd));

                    //手机验证说明
                    stepTwoText.setText(getString(R.string.p_w_verify_tel1));

                    //设置新密码
                    stepThreeText.setText(getString(R.string.p_w_set_new_pwd));
                }
            }
        }

    }


    private void initInputViews() {
        pwdHint = (TextView) findViewById(R.id.p_w_input_six_pwd);
        keyboardLayout = (LinearLayout) findViewById(R.id.w_keyb_layout);
        pwdInput = (EditText) findViewById(R.id.edt_pwdinput);
        presenter.bindKeyboard(keyboardLayout, pwdInput);

    }

    private void initTipText() {
        TextView tipTv = (TextView) findViewById(R.id.p_w_notice_info_tv);
        tipTv.setText(getString(R.string.p_w_set_pay_pwd_tip));
    }


}
