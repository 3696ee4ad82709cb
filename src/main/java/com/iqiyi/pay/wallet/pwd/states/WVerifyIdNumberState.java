package com.iqiyi.pay.wallet.pwd.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.base.BaseView;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.balance.models.BalanceInfo;
import com.iqiyi.pay.wallet.base.WalletBaseFragment;
import com.iqiyi.pay.wallet.pwd.contracts.IdNumberContract;
import com.iqiyi.pay.wallet.pwd.presenters.PwdPageLauncher;
import com.iqiyi.pay.wallet.pwd.presenters.SetPwdLauncher;
import com.iqiyi.pay.wallet.pwd.utils.PwdFlowConfig;
import com.iqiyi.pay.wallet.utils.EditTextUtils;
import com.iqiyi.pay.wallet.utils.LoadingHelper;
import com.iqiyi.pay.wallet.utils.OnInputChangedListener;
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;

/**
 * 输入身份证号码页面
 */
public class WVerifyIdNumberState extends WalletBaseFragment implements IdNumberContract.View {
    /**
     * Falls back to PwdPageLauncher in setPresenter, so it is never null after that call.
     */
    private IdNumberContract.Presenter presenter;

    private EditText nameEdit;
    private EditText idEdit;
    private TextView nextButton;
    private ImageView idClearIcon;
    private ImageView nameClearIcon;

    private boolean nameValid;
    private boolean idValid;


    @Override
    public void setPresenter(IdNumberContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new PwdPageLauncher(getActivity(), this);
        }
    }

    @Override
    public void focusNameInput(BalanceInfo balanceInfo) {

        // Ignored when the fragment is detached or no balance info arrived, so the keyboard is not
        // raised for a page that is gone.
        if (isAdded() && balanceInfo != null) {
            nameEdit.requestFocus();
            LoadingHelper.showSoftInput(getActivity());
        }
    }

    @Override
    public void clearName() {
        if (null != nameEdit) {
            nameEdit.setText("");
        }
    }

    @Override
    public void clearId() {
        if (null != idEdit) {
            idEdit.setText("");
        }
    }

    @Override
    public String getName() {
        return null != nameEdit ? nameEdit.getText().toString().trim() : "";
    }

    @Override
    public String getId() {
        return null != idEdit ? idEdit.getText().toString().trim() : "";
    }

    @Override
    public void showError(String message) {
        dismissLoading();
        showErrorMsg(message);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * Requires arguments holding "token" and "old_password"; both are forwarded unchanged to the
     * set-password page.
     */
    @Override
    public void goToSetPwd() {
        dismissLoading();
        WSetPwdState setPwdFragment = new WSetPwdState();
        Bundle bundle = new Bundle();
        bundle.putString("token", getArguments().getString("token"));
        bundle.putString("old_password", getArguments().getString("old_password"));
        // The "card_id" extra carries the typed ID number.
        bundle.putString("card_id", getId());
        bundle.putString("real_name", getName());
        setPwdFragment.setArguments(bundle);
        new SetPwdLauncher(getActivity(), setPwdFragment);
        replaceFragment(setPwdFragment, true);
    }

    @Override
    public boolean shouldInterceptBack() {
        return presenter.handleBack();
    }

    @Override
    public void onBackClicked() {
        if (FastClickGuard.isFastDoubleClick()) {
            return;
        }
        // In flow type 1000 back goes to the previous step; in every other flow the whole page is
        // exited.
        if (PwdFlowConfig.getFlowType() == 1000) {
            doBack();
        } else {
            LoadingHelper.exitPage(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R2.LayoutRes.p_w_verify_id, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Pingback2.sendPagePingback("22", "verify_identity", null, null);
        // Data is reloaded on every resume, not only the first.
        presenter.loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        Pingback2.sendStayPingback("22", "verify_identity", pageStartTime);

    }

    @Override
    protected void onInitViews() {
        setupTitleBar((BaseView) presenter);
        initStepViews();
        bindNameInput();
        bindIdInput();
        bindNextButton();
    }

    @Override
    protected void initStepViews() {
        super.initStepViews();
        // Both flows highlight step two; flow 1002 also relabels the three steps for the reset
        // order.
        if (PwdFlowConfig.getFlowType() == 1000) {
            highlightStepTwo();
            highlightStepTwoDivider();
        } else if (PwdFlowConfig.getFlowType() == 1002) {
            highlightStepTwo();
            highlightStepTwoDivider();
            stepOneText.setText(getString(R2.StringRes.p_w_verify_tel));
            stepTwoText.setText(getString(R2.StringRes.p_w_verify_id));
            stepThreeText.setText(getString(R2.StringRes.p_w_set_new_pwd));
        }
    }

    private void bindNameInput() {
        nameEdit = (EditText) findView(R2.IdRes.p_w_name_edt);
        nameClearIcon = (ImageView) findView(R2.IdRes.p_w_name_close_img);
        nameClearIcon.setOnClickListener(presenter.getClickListener());
        EditTextUtils.setInputWatcher(nameEdit, new OnInputChangedListener() {
            @Override
            public void onInputChanged(int inputLength) {
                // "Valid" only means non-empty; no format check happens here.
                if (inputLength > 0) {
                    nameValid = true;
                    nameClearIcon.setVisibility(View.VISIBLE);
                } else {
                    nameValid = false;
                    nameClearIcon.setVisibility(View.GONE);
                }
                updateNextButton();
            }
        });
    }

    private void bindIdInput() {
        idEdit = (EditText) findView(R2.IdRes.p_w_id_edt);
        idClearIcon = (ImageView) findView(R2.IdRes.p_w_id_close_img);
        idClearIcon.setOnClickListener(presenter.getClickListener());
        EditTextUtils.setInputWatcher(idEdit, new OnInputChangedListener() {
            @Override
            public void onInputChanged(int inputLength) {
                if (inputLength > 0) {
                    idValid = true;
                    idClearIcon.setVisibility(View.VISIBLE);
                } else {
                    idValid = false;
                    idClearIcon.setVisibility(View.GONE);
                }
                updateNextButton();
            }
        });
    }

    private void bindNextButton() {
        nextButton = (TextView) findView(R2.IdRes.p_w_next_btn);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(presenter.getClickListener());
    }

    /**
     * The button is enabled only while both name and ID are non-empty.
     */
    private void updateNextButton() {
        if (nameValid && idValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }
}
