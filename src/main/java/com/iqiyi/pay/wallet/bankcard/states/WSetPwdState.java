/*
 * A fragment where the user sets a payment password through a keyboard that the presenter binds to
 * an EditText. The presenter calls updateInputTip to switch the prompt between the first entry and
 * the confirming second entry. initData sets up the title bar with a cancel button, binds the
 * views, fills the notice text and hides the schedule view. Back handling goes to the presenter:
 * interceptBackKey asks it first, and onBackPressed then lets it handle the step.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.base.BaseView;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.bankcard.contracts.SetPwdContract;
import com.iqiyi.pay.wallet.bankcard.presenters.SetPwdPresenterImpl;
import com.iqiyi.pay.wallet.base.WalletBaseFragment;

public class WSetPwdState extends WalletBaseFragment implements SetPwdContract.SetPwdView {
    private LinearLayout keyboardLayout;
    private EditText passwordInput;
    private TextView tipText;
    private ImageView eyeIcon;
    private SetPwdContract.SetPwdPresenter presenter;

    @Override
    public void setPresenter(SetPwdContract.SetPwdPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            // A null argument makes the fragment build its own SetPwdPresenterImpl bound to this
            // view.
            this.presenter = new SetPwdPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void showDataError(String message) {
        dismissLoading();
        showToast(message);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void updateInputTip(boolean isFirstInput) {
        // tipText stays null until initView runs, so calls made before initData change nothing.
        if (tipText != null) {
            if (isFirstInput) {
                tipText.setText(getString(R2.StringRes.p_w_input_six_pwd));
                // The eye icon is shown only while the password is entered the second time.
                eyeIcon.setVisibility(View.GONE);
            } else {
                tipText.setText(getString(R2.StringRes.p_w_input_pwd_again));
                eyeIcon.setVisibility(View.VISIBLE);
            }
            // Binds the keyboard to the same input again for the new phase.
            presenter.initKeyboard(keyboardLayout, passwordInput);
        }
    }

    @Override
    public String getOrderCode() {
        // Reads the key order_code, so callers must use that spelling.
        return getArguments().getString("order_code");
    }

    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    @Override
    public void closeLoading() {
        dismissLoading();
    }

    @Override
    public boolean interceptBackKey() {
        return presenter.interceptBackKey();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The superclass handles the back press first, then the presenter runs its own back step.
        presenter.handleBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R2.LayoutRes.p_w_set_pay_pwd, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // setupTitle must run before any updateInputTip call because it assigns eyeIcon; initView
        // needs the presenter to be set already.
        setupTitle(presenter, getString(R2.StringRes.p_w_set_pwd));
        initView();
        initNoticeInfo();
        findViewById(R2.IdRes.p_w_schedule).setVisibility(View.GONE);
    }

    @Override
    protected void setupTitle(BaseView baseView, String title) {
        super.setupTitle(baseView, title);
        // eyeIcon is the title bar's left view and stays hidden until updateInputTip(false)
        // reveals it.
        eyeIcon = (ImageView) getTitleLeftView();
        eyeIcon.setVisibility(View.GONE);
        getTitleLeftView().setVisibility(View.GONE);
        TextView rightView = getTitleRightView();
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(getString(R2.StringRes.p_cancel));
        // Cancel is routed to the listener of the given BaseView, here the presenter.
        rightView.setOnClickListener(baseView.getOnClickListener());
    }

    private void initView() {
        tipText = (TextView) findViewById(R2.IdRes.p_w_input_six_pwd);
        keyboardLayout = (LinearLayout) findViewById(R2.IdRes.w_keyb_layout);
        passwordInput = (EditText) findViewById(R2.IdRes.edt_pwdinput);
        presenter.initKeyboard(keyboardLayout, passwordInput);
    }

    private void initNoticeInfo() {
        TextView noticeInfoTextView = (TextView) findViewById(R2.IdRes.p_w_notice_info_tv);
        noticeInfoTextView.setText(getString(R2.StringRes.p_w_set_pay_pwd_notice));
    }

}
