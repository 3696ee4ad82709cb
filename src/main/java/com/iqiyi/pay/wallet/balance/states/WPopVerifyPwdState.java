/*
 * The pay-password page shown over a recharge or a withdrawal. The fragment inflates its layout
 * and hands the keyboard container and the password field to the presenter, which does the input
 * handling. The presenter must be set before initViews runs.
 */
package com.iqiyi.pay.wallet.balance.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.balance.e.PopVerifyPwdPresenter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;

/**
 * The pay-password page over a recharge or withdraw: six boxes filled from the wallet's own keyboard.
 */
public class WPopVerifyPwdState extends WalletBaseFragment {
    private PopVerifyPwdPresenter presenter;

    public void setPresenter(PopVerifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reads a string from the fragment's arguments. If the fragment was created without arguments,
     * getArguments() returns null and this call throws.
     */
    public String getArg(String key) {
        return getArguments().getString(key);
    }

    /**
     * Shows the message as an error toast.
     */
    public void showDataError(String message) {
        showErrorToast(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_pwd, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(null, getString(R.string.p_w_verify_pwd));
        setBackClickListener(null);
        // The presenter drives the wallet's own keyboard layout and fills the password EditText
        // from it.
        presenter.bindKeyboard((LinearLayout) findViewSafe(R.id.w_keyb_layout), (EditText) findViewSafe(R.id.edt_pwdinput));
    }
}
