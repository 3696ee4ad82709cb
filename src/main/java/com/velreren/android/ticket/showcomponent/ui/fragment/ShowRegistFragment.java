/*
 * Shows a dialog whose behaviour comes from a StockReminderPresenter, dimming the background and
 * closing when the user taps outside it.
 */
package com.velreren.android.ticket.showcomponent.ui.fragment;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseDialogFragment;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.detail.StockReminderPresenter;

public class ShowRegistFragment extends TkBaseDialogFragment {

    @Override
    protected BasePresenter createPresenter() {
        return createPresenter4();
    }

    protected StockReminderPresenter createPresenter4() {
        return new StockReminderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return ShowComponentResources.Layout2.show_regist_fragment;
    }

    @Override
    protected float getDimAmount() {
        // A dim amount runs from 0, no dimming, to 1, fully dark, so 0.6 darkens the content
        // behind the dialog by 60 percent.
        return 0.6f;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Tapping outside the dialog closes it.
        return true;
    }
}
