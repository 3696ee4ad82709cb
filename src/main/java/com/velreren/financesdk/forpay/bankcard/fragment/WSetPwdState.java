/*
 * Drives the screen where the user sets a payment password, switching between a first entry and a
 * repeat entry. onPageResume sets up the title bar and binds the presenter's keyboard to the input
 * field. The presenter switches modes through setSixDigitMode, and the stored isFirstInput decides
 * whether Back returns to the first entry or asks to cancel. When the presenter calls
 * openFingerprintRecommend, this screen is replaced by the fingerprint recommendation sheet, which
 * receives the payment result and an entry code.
 */
package com.velreren.financesdk.forpay.bankcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contract.SetPwdContract;
import com.velreren.financesdk.forpay.bankcard.presenter.CardPayStubPresenter;
import com.velreren.financesdk.forpay.bankcard.presenter.WSetPwdPresenter;
import com.velreren.financesdk.forpay.base.TitleBarAction;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;

/**
 * 设置密码界面
 *
 */
public class WSetPwdState extends WalletBaseFragment implements SetPwdContract.SetPwdView
{

    // 密码展示文字描述
    private TextView pwdHint;
    // 密码框输入部分
    private EditText pwdInput;
    // 标题栏返回按钮
    private ImageView clearBtn;
    // 是否是首次输入
    private boolean isFirstInput = true;
    private SetPwdContract.SetPwdPresenter presenter;
    private LinearLayout keyboardLayout;

    @Override
    public void setPresenter(SetPwdContract.SetPwdPresenter presenter) {
        // A null presenter falls back to WSetPwdPresenter, so one is always set after this call.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WSetPwdPresenter(getActivity(), this);
        }
    }

    @Override
    public void showError(String errMsg) {
        dismissLoading();
        showErrorToast(errMsg);
    }

    @Override
    public void onRetry() {
        showLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_set_pay_pwd_for_pay, container, false);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        setupTitleBar(presenter, getString(R.string.p_w_set_pwd));
        initInputViews();
        initNoticeText();
        findViewSafe(R.id.p_w_schedule).setVisibility(View.GONE);
    }

    @Override
    protected void setupTitleBar(TitleBarAction title, String secondTitle) {
        super.setupTitleBar(title, secondTitle);
        // The back view doubles as clearBtn, whose visibility setSixDigitMode later toggles.
        clearBtn = (ImageView) getBackView();
        clearBtn.setVisibility(View.VISIBLE);
        getBackView().setVisibility(View.VISIBLE);
        TextView rightTitle = getRightTextView();
        // The right text is hidden, though its cancel text and the title's click listener are
        // still set.
        rightTitle.setVisibility(View.GONE);
        rightTitle.setText(getString(R.string.p_cancel));
        rightTitle.setOnClickListener(title.getClickListener());
    }

    /**
     * 初始化输入View
     */
    private void initInputViews() {
        pwdHint = (TextView) findViewSafe(R.id.p_w_input_six_pwd);
        keyboardLayout = (LinearLayout) findViewSafe(R.id.w_keyb_layout);
        pwdInput = (EditText) findViewSafe(R.id.edt_pwdinput);
        // Binding needs both views found first, and presenter must already be set or this call
        // throws.
        presenter.bindKeyboard(keyboardLayout, pwdInput);
    }

    /**
     * 初始化底部提醒
     */
    private void initNoticeText() {
        TextView noticeTv = (TextView) findViewSafe(R.id.p_w_notice_info_tv);
        noticeTv.setText(getString(R.string.p_w_set_pay_pwd_notice));
    }

    @Override
    public void setSixDigitMode(boolean needSixDigit) {
        // The mode is stored even before the views exist, so handleBack still sees it; the hint
        // and back button change only after initInputViews has run. The first entry hides the back
        // button, and the repeat entry shows it.
        isFirstInput = needSixDigit;
        if (pwdHint != null) {
            if (isFirstInput) {
                pwdHint.setText(getString(R.string.p_w_input_six_pwd));
                clearBtn.setVisibility(View.GONE);
            } else{
                pwdHint.setText(getString(R.string.p_w_input_pwd_again));
                clearBtn.setVisibility(View.VISIBLE);
            }
            // The keyboard is bound again to the same input after each mode change.
            presenter.bindKeyboard(keyboardLayout, pwdInput);
        }
    }

    @Override
    public String getOrderCode() {
        // Both this getter and getFromPage require arguments; they read "order_code" and
        // "fromPage".
        return getArguments().getString("order_code");
    }

    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public void openFingerprintRecommend(String payResultJson, int fromPage) {
        //开启指纹支付推荐界面
        WFingerprintPayRecommandState states = new WFingerprintPayRecommandState();
        // The keys match what WFingerprintPayRecommandState.onCreate reads. fromPage becomes its
        // entry code, where 1, 2 and 3 choose different finish paths and any other value finishes
        // the activity.
        states.setPresenter(new CardPayStubPresenter(getActivity(), states));

        Bundle args = new Bundle();
        args.putString("pay_result_json_data", payResultJson);
        args.putInt("to_recommand_from_page", fromPage);
        states.setArguments(args);
        replaceFragmentWithAnim(states, true, false);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public boolean interceptBackPressed() {
        // Back is intercepted whenever presenter.isClickable() is true; onBackIntercepted then
        // runs the same handling as onBackPressed.
        return presenter.isClickable();
    }

    @Override
    public void onBackIntercepted() {
        //处理返回操作
        handleBack();
    }

    private void handleBack() {
        // When dismissKeyboard returns true, the press ends there. Otherwise the repeat entry goes
        // back to the first entry through resetPwd, and the first entry shows the cancel dialog.
        if (!KeyboardManager.dismissKeyboard()) {
            if (!isFirstInput) {
                presenter.resetPwd();
            } else {
                presenter.showCancelDialog();
            }
        }
    }
}
