/*
 * Collects a pay password on one page in two passes, a first entry and a confirmation, with
 * firstInput tracking which pass is showing. The presenter owns the keyboard and input logic. It
 * calls setFirstStep to switch passes, and it also calls showConfirmStep, finishPage and the
 * getters that read the token, old password, card id and real name from the fragment arguments.
 * Titles, step indicator labels and the cancel action depend on PwdFlowState.getFlowType() and the
 * fromProcess argument. Page events use rpage set_paycode_1st or set_paycode_2nd, and each pass's
 * duration is reported on stop.
 */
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
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.pwd.contract.SetPwdContract;
import com.velreren.financesdk.forpay.pwd.paycode.SetPwdPresenter;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.PwdFlowState;

public class WSetPwdState extends WalletBaseFragment implements SetPwdContract.View {
    /**
     * Assigned in initTitleBar. setFirstStep dereferences it.
     */
    private ImageView backButton;
    private SetPwdContract.Presenter presenter;
    private TextView pwdHint;//设置密码提示文字

    private LinearLayout keyboardLayout;//键盘布局
    private EditText pwdInput;//输入框

    //true--首次输入，false--再次输入
    private boolean firstInput = true;
    /**
     * Read from the "fromProcess" argument in initTexts, or -1 when absent. The value 1004 selects
     * the two-part step indicator.
     */
    private int fromProcess;
    @Override
    public void setPresenter(SetPwdContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            // A null argument falls back to a SetPwdPresenter. The kept presenter must also
            // implement BaseView, because initViews casts it.
            this.presenter = new SetPwdPresenter(getActivity(), this);
        }
    }

    @Override
    public void setFirstStep(boolean firstInput) {
        this.firstInput = firstInput;
        // Before initViews has run, pwdHint is null, so only the flag is stored and the next
        // onResume event uses it. Otherwise the first pass hides the back button and the second
        // shows it. The keyboard is then set up again on the same input, and the event for the new
        // pass is sent.
        if (pwdHint != null) {
            if (firstInput) {
                pwdHint.setText(getString(R.string.p_w_input_six_pwd));
                backButton.setVisibility(View.GONE);
            } else {
                pwdHint.setText(getString(R.string.p_w_input_pwd_again));
                backButton.setVisibility(View.VISIBLE);
            }
            presenter.setupKeyboard(keyboardLayout, pwdInput);

            //重置pingback计时
            visibleStartTime = System.currentTimeMillis();
            Pingback2.create("t", "22").add("rpage",
                    this.firstInput ? "set_paycode_1st" : "set_paycode_2nd").send();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Pingback2.create("t", "22").add("rpage",
                this.firstInput ? "set_paycode_1st" : "set_paycode_2nd").send();
    }

    @Override
    public String getPhoneToken() {
        // These argument getters throw if no arguments bundle was set, and they return null for a
        // missing key.
        return getArguments().getString("token");
    }

    @Override
    public void showError(String error) {
        showErrorToast(error);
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


    public void goBack() {
        showLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Example: if the second pass began at 10,000 ms and this runs at 13,250 ms, the event carries
     * rpage set_paycode_2nd and rtime "3250".
     */
    public void reportStepDuration() {
        // Measured from visibleStartTime, which setFirstStep resets at each step change.
        Pingback2.create("t", "30").add("rpage",
                this.firstInput ? "set_paycode_1st" : "set_paycode_2nd").add("rtime",
                String.valueOf(System.currentTimeMillis()-visibleStartTime)).send();
    }

    @Override
    public void onStop() {
        super.onStop();
        reportStepDuration();
    }

    public boolean isInputValid() {
        return presenter.shouldShowKeyboard();
    }

    @Override
    public void onCancel() {
        // Taps that FastClickGuard reports as fast clicks are dropped. In flow type 1000, cancel
        // pops this fragment through finishPage; in any other flow it finishes the whole activity.
        if(FastClickGuard.isFastClick()){
            return;
        }
        if (PwdFlowState.getFlowType() == 1000) {
            finishPage();
        } else {
            ActivityUtil.finishActivity(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_set_pay_pwd, container, false);
    }

    @Override
    public void finishPage() {
        popBack();
    }

    @Override
    public void showConfirmStep() {
        // The confirmation pass only moves focus back to the input; the hint and the back button
        // change through setFirstStep.
        pwdInput.requestFocus();
    }

    @Override
    protected void initViews() {
        // initInputViews must run before setFirstStep can touch the hint, the back button or
        // the keyboard.
        initTitleBar((BaseView) presenter);
        initTexts();
        initInputViews();
        initTipText();

    }

    protected void initTitleBar(BaseView outPresenter) {
        backButton = (ImageView) getBackView();
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(outPresenter.getClickListener());

        // Flow type 1000 gets the complete-security-info title, and every other flow type gets the
        // modify-pay-password title. Back and cancel share the presenter's click listener.
        if (PwdFlowState.getFlowType() == 1000) {
            setTitle(getString(R.string.p_w_complete_security_info));
        }else{
            setTitle(getString(R.string.p_w_modify_pay_pwd));
        }

        TextView tv = getRightTextView();
        tv.setText(getString(R.string.p_cancel));
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(outPresenter.getClickListener());

    }

    protected void initTexts() {
        fromProcess = getArguments().getInt("fromProcess", -1);
        //步骤指示
        LinearLayout oldSchedule = (LinearLayout) findViewSafe(R.id.p_w_schedule);
        RelativeLayout newSchedule = (RelativeLayout)findViewSafe(R.id.new_schedule);
        // fromProcess 1004 swaps in the two-part indicator with every part selected and skips all
        // the step texts below.
        if(fromProcess == 1004){
            oldSchedule.setVisibility(View.GONE);
            newSchedule.setVisibility(View.VISIBLE);
            ((TextView) findViewSafe(R.id.p_w_left_num)).setSelected(true);
            ((TextView) findViewSafe(R.id.p_w_left_content)).setSelected(true);
            findViewSafe(R.id.p_w_dividing_line).setSelected(true);
            ((TextView) findViewSafe(R.id.p_w_right_num)).setSelected(true);
            ((TextView) findViewSafe(R.id.p_w_right_content)).setSelected(true);
        }else{
            oldSchedule.setVisibility(View.VISIBLE);
            newSchedule.setVisibility(View.GONE);

            // In the three-step indicator, all three steps are marked active.
            initStepViews();

            setStepOneActive();

            setStepTwoActive();

            setStepThreeActive();

            // Step texts are relabelled only for flow types 1002 and 1001. For 1000 or any other
            // type, the texts from initStepViews stay as they are.
            if (PwdFlowState.getFlowType() != 1000) {
                if (PwdFlowState.getFlowType() == 1002){
                    firstStepText.setText(getString(R.string.p_w_verify_tel));
                    secondStepText.setText(getString(R.string.p_w_verify_id));
                    thirdStepText.setText(getString(R.string.p_w_set_new_pwd));
                } else if (PwdFlowState.getFlowType() == 1001){
                    firstStepText.setText(getString(R.string.p_w_verify_old_pwd));

                    //手机验证说明
                    secondStepText.setText(getString(R.string.p_w_verify_tel1));

                    //设置新密码
                    thirdStepText.setText(getString(R.string.p_w_set_new_pwd));
                }
            }
        }

    }


    private void initInputViews() {
        pwdHint = (TextView) findViewSafe(R.id.p_w_input_six_pwd);
        keyboardLayout = (LinearLayout) findViewSafe(R.id.w_keyb_layout);
        pwdInput = (EditText) findViewSafe(R.id.edt_pwdinput);
        // The keyboard is bound here once, and bound again on each setFirstStep call after views
        // exist.
        presenter.setupKeyboard(keyboardLayout, pwdInput);

    }

    private void initTipText() {
        TextView tipTv = (TextView) findViewSafe(R.id.p_w_notice_info_tv);
        tipTv.setText(getString(R.string.p_w_set_pay_pwd_tip));
    }


}
