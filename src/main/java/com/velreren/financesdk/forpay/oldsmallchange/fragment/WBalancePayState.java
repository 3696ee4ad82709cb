/*
 * Shows the balance-payment page: the order subject and fee come from fragment arguments, and a
 * six-digit password keyboard and the click handlers are handed to the presenter. The presenter
 * drives the payment, calling back into this view to show or dismiss loading, to read the
 * "payData" argument as the request base, and to show errors. Each resume rebuilds the title bar,
 * texts, keyboard and title listener, so a presenter must already be set by then.
 */
package com.velreren.financesdk.forpay.oldsmallchange.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.oldsmallchange.contract.OldSmallChangeContract;
import com.velreren.financesdk.forpay.oldsmallchange.presenter.OldSmallChangePresenter;

/**
 * 零钱支付
 */

public class WBalancePayState extends WalletBaseFragment implements OldSmallChangeContract.IOldSmallChangeView {

    private OldSmallChangeContract.IOldSmallChangePresenter presenter;

    /**
     * A null argument creates an OldSmallChangePresenter, whose constructor calls
     * setPresenter(this) on this view, so the field is assigned through that nested call rather
     * than by the else branch.
     */
    @Override
    public void setPresenter(OldSmallChangeContract.IOldSmallChangePresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }else{
            this.presenter = new OldSmallChangePresenter(getActivity(), this);
        }
    }

    @Override
    public void showPayError(String msg) {
        buildViewState();
        showErrorToast(msg);
    }

    @Override
    public void hideLoading() {
        showLoading();
    }

    @Override
    public String saveViewState() {
        Bundle bundle = getArguments();
        return bundle.getString("payData");
    }

    @Override
    public void buildViewState() {
        dismissLoading();
    }

    @Override
    public boolean interceptBackPressed() {
        return presenter.canSubmit();
    }

    @Override
    public void onBackIntercepted() {
        super.onBackIntercepted();
        // The cancel dialog decides whether the page actually closes, reporting result 0 if the
        // user confirms.
        presenter.showCancelDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes.p_w_pay_by_balance_for_pay, container, false);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        // This order fills the title bar before the texts and binds the keyboard before attaching
        // the title tap listener.
        initActionBar();
        restoreSavedState();
        applyViewState();
        initKeyboard();
        titleListener();
    }

    private void initActionBar(){
        setupTitleBar(presenter, getString(ResourceIds.StringRes.p_w_balance_pay));
    }

    private void titleListener(){
        // The title view is looked up in the host activity, not in this fragment's layout, and its
        // taps go to the presenter's title-tap counter.
        TextView titleText = (TextView) getActivity().findViewById(ResourceIds.IdRes.phoneTitle);
        titleText.setOnClickListener(presenter.getClickListener());
    }

    private void restoreSavedState() {
        TextView productName = (TextView) findViewSafe(ResourceIds.IdRes.p_w_order_pname);
        String subject = getArguments().getString("subject");
        // An empty or missing subject leaves the layout's default text in place.
        if (!TextUtils.isEmpty(subject)) {
            productName.setText(subject);
        }
    }

    private void applyViewState() {
        TextView productPrice = (TextView) findViewSafe(ResourceIds.IdRes.p_w_order_pay);
        String fee = getArguments().getString("fee");
        if (!TextUtils.isEmpty(fee)) {
            productPrice.setText(fee);
        }
    }

    private void initKeyboard() {
        LinearLayout keyboardLayout = (LinearLayout) findViewSafe(ResourceIds.IdRes.w_keyb_layout);
        EditText pwdHolderView = (EditText) findViewSafe(ResourceIds.IdRes.edt_pwdinput);
        // Binding the keyboard opens it; the presenter submits once six digits are entered and the
        // keyboard closes.
        presenter.bindKeyboard(keyboardLayout, pwdHolderView);

        TextView forgetTextView = (TextView) findViewSafe(ResourceIds.IdRes.p_w_order_pwdforget);
        forgetTextView.setOnClickListener(presenter.getClickListener());
    }

}
