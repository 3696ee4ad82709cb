/*
 * Dialog fragment whose content and logic come from a CouponDialogFragment presenter. A coupon
 * click listener given to the dialog is stored first and then handed to the presenter when the
 * presenter is built.
 */
package com.velreren.android.ticket.moviecomponent.ui.fragment;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseDialogFragment;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.CouponDialogFragment;

public class FragmentDiscountPackageCounpon extends TkBaseDialogFragment {
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Must be set before createPresenter runs; setListener only updates this field, so a later
     * call does not reach a presenter that already exists.
     */
    private CouponDialogFragment.OnCouponClickListener listener;

    public void setListener(CouponDialogFragment.OnCouponClickListener listener) {
        this.listener = listener;
    }

    protected CouponDialogFragment buildPresenter() {
        CouponDialogFragment presenter = new CouponDialogFragment(this);
        // A null listener is passed through unchanged if setListener was never called.
        presenter.setOnCouponClickListener(listener);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.fragment_dicount_package_coupon;
    }
}
