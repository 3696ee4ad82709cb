/*
 * Fragment page where the user enters a real name and ID number to verify identity during a
 * password flow. On every resume it sends a pingback and calls presenter.validateIdentity(). When
 * security info arrives, it focuses the name field and raises the keyboard. Each field's input
 * listener toggles that field's clear icon and validity flag, and Next is enabled only while both
 * fields are non-empty. onVerifySuccess forwards the token, the old password, the ID number and
 * the name to a new WSetPwdState.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.utils.EditTextUtils;
import com.iqiyi.pay.wallet.utils.LoadingHelper;
import com.iqiyi.pay.wallet.utils.OnInputChangedListener;
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.pwd.contract.VerifyIdContract;
import com.velreren.financesdk.forpay.pwd.model.SecurityInfoResult;
import com.velreren.financesdk.forpay.pwd.paycode.SetPwdPresenter;
import com.velreren.financesdk.forpay.pwd.paycode.VerifyIdPresenter;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.PwdFlowState;

/**
 * 输入身份证号码页面
 */
public class WVerifyIdNumberState extends WalletBaseFragment implements VerifyIdContract.IView {
    /**
     * Falls back to VerifyIdPresenter in setPresenter, so it is never null after that call.
     */
    private VerifyIdContract.IPresenter presenter;

    private EditText nameEdit;
    private EditText idEdit;
    private TextView nextButton;
    private ImageView idClearIcon;
    private ImageView nameClearIcon;

    /**
     * Non-empty flags for the two fields; the input listeners set them and updateNextButton reads
     * them. Both start false.
     */
    private boolean nameValid;
    private boolean idValid;


    @Override
    public void setPresenter(VerifyIdContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new VerifyIdPresenter(getActivity(), this);
        }
    }

    @Override
    public void showSecurityInfo(SecurityInfoResult balanceInfo) {

        // isAdded stops focus and keyboard changes after the fragment is detached; a null result
        // also leaves focus unchanged.
        if (isAdded() && balanceInfo != null) {
            nameEdit.requestFocus();
            LoadingHelper.showKeyboard(getActivity());
        }
    }

    @Override
    public void clearRealName() {
        if (null != nameEdit) {
            nameEdit.setText("");
        }
    }

    @Override
    public void clearIdCard() {
        if (null != idEdit) {
            idEdit.setText("");
        }
    }

    @Override
    public String getRealName() {
        return null != nameEdit ? nameEdit.getText().toString().trim() : "";
    }

    @Override
    public String getIdCardNumber() {
        return null != idEdit ? idEdit.getText().toString().trim() : "";
    }

    @Override
    public void showError(String message) {
        showErrorToast(message);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void onVerifySuccess() {
        dismissLoading();
        WSetPwdState setPwdFragment = new WSetPwdState();
        Bundle bundle = new Bundle();
        // Token and old password are forwarded from this page's arguments, so arguments must be
        // set before verification succeeds.
        bundle.putString("token", getArguments().getString("token"));
        bundle.putString("old_password", getArguments().getString("old_password"));
        bundle.putString("card_id", getIdCardNumber());
        bundle.putString("real_name", getRealName());
        setPwdFragment.setArguments(bundle);
        new SetPwdPresenter(getActivity(), setPwdFragment);
        replaceFragment(setPwdFragment, true);
    }

    public boolean shouldInterceptBack() {
        return presenter.isAvailable();
    }

    @Override
    public void doBack() {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        // Flow 1000 returns to the previous fragment; any other flow closes the whole activity.
        if (PwdFlowState.getFlowType() == 1000) {
            popBack();
        } else {
            ActivityUtil.finishActivity(getActivity());
        }
    }

    @Override
    public void doCancel() {
        showCancelDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R2.LayoutRes.p_w_verify_id, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Pingback2.create("t", "22").add("rpage", "verify_identity").send();
        // Identity validation is triggered on every resume, not just the first one.
        presenter.validateIdentity();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop pingback reports visibleDuration, inherited from the base fragment, as rtime.
        Pingback2.create("t", "30").add("rpage", "verify_identity").add("rtime", String.valueOf(visibleDuration)).send();

    }

    @Override
    protected void initViews() {
        // The presenter must already be set, because the title bar and every click listener bound
        // below are taken from it.
        setupCancelTitleBar(presenter);
        initStepViews();
        bindNameInput();
        bindIdInput();
        bindNextButton();
    }

    @Override
    protected void initStepViews() {
        super.initStepViews();
        // Flows 1000 and 1002 both mark steps one and two active. 1002 also relabels the three
        // steps as verify phone, verify ID and set new password. Any other flow keeps the base
        // step state.
        if (PwdFlowState.getFlowType() == 1000) {
            setStepOneActive();
            setStepTwoActive();
        } else if (PwdFlowState.getFlowType() == 1002) {
            setStepOneActive();
            setStepTwoActive();
            firstStepText.setText(getString(R2.StringRes.p_w_verify_tel));
            secondStepText.setText(getString(R2.StringRes.p_w_verify_id));
            thirdStepText.setText(getString(R2.StringRes.p_w_set_new_pwd));
        }
    }

    private void bindNameInput() {
        nameEdit = (EditText) findViewSafe(R2.IdRes.p_w_name_edt);
        nameClearIcon = (ImageView) findViewSafe(R2.IdRes.p_w_name_close_img);
        nameClearIcon.setOnClickListener(presenter.getClickListener());
        EditTextUtils.setInputChangedListener(nameEdit, new OnInputChangedListener() {
            @Override
            public void onInputChanged(int inputLength) {
                // Any non-empty text counts as valid; the name's format is not checked here.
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
        idEdit = (EditText) findViewSafe(R2.IdRes.p_w_id_edt);
        idClearIcon = (ImageView) findViewSafe(R2.IdRes.p_w_id_close_img);
        idClearIcon.setOnClickListener(presenter.getClickListener());
        EditTextUtils.setInputChangedListener(idEdit, new OnInputChangedListener() {
            @Override
            public void onInputChanged(int inputLength) {
                // As with the name field, length alone decides validity; the ID number's format is
                // left to the presenter.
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
        nextButton = (TextView) findViewSafe(R2.IdRes.p_w_next_btn);
        // Starts disabled until both input listeners report text.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(presenter.getClickListener());
    }

    private void updateNextButton() {
        if (nameValid && idValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }
}
