/*
 * Minimal presenter for the fingerprint-pay contract that only registers itself with its view,
 * offers no click listener and reports a non-SMS flow.
 */
package com.velreren.financesdk.forpay.bankcard.presenter;

import android.app.Activity;
import android.view.View;

import com.velreren.financesdk.forpay.bankcard.contract.FingerprintPayContract.FingerprintPayPresenter;
import com.velreren.financesdk.forpay.bankcard.contract.FingerprintPayContract.FingerprintPayView;

public class CardPayStubPresenter implements FingerprintPayPresenter {
    private Activity activity;
    private FingerprintPayView view;

    public CardPayStubPresenter(Activity activity, FingerprintPayView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        // Returns null, so the view gets no click handling from this presenter.
        return null;
    }

    @Override
    public boolean isSmsFlow() {
        return false;
    }

}
