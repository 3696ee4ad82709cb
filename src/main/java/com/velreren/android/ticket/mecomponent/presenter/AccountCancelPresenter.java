/*
 * Routes taps on the bound views to PassportUtil2: initView registers this presenter as the
 * binding's click listener, and onClick chooses one of three PassportUtil2 calls by the tapped
 * view's id, passing the hosting activity. No data is loaded.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.TicketsClickBinding;
import com.velreren.android.ticket.login.PassportUtil2;

public class AccountCancelPresenter extends BasePresenter<TicketsClickBinding> implements View.OnClickListener {

    public AccountCancelPresenter(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {
        binding.setClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to the VdsAgent analytics hook before any routing, so a tap is recorded
        // even when its id matches none of the three branches.
        VdsAgent.onClick(this, v);
        if (v.getId() == ResourceIds.IdIds.account_cancel) {
            PassportUtil2.startSecureVerify(getActivity());
        } else if (v.getId() == ResourceIds.IdIds.account_cancel_query) {
            PassportUtil2.startPasswordSetup(getActivity());
        } else if (v.getId() == ResourceIds.IdIds.account_unfreeze) {
            PassportUtil2.startPasswordReset(getActivity());
        }
    }
}
