/*
 * Shows a bank-card list. onCreate sets the container layout and then builds a
 * WPopBankCardListState, wires it to a CardPartnerPresenter and passes it several intent extras as
 * arguments before placing it. On back, the activity finishes after 500 ms when the fragment
 * manager reports a count of one.
 */
package com.velreren.financesdk.forpay.bankcard.activity;

import android.os.Bundle;

import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.bankcard.fragment.WPopBankCardListState;
import com.velreren.financesdk.forpay.bankcard.presenter.CardPartnerPresenter;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.ActivityUtil;

public class WPopBankCardListActivity extends WBaseActivity {
private static final String tag = WPopBankCardListActivity.class.getSimpleName();

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(ResourceIds.LayoutRes.p_base_trans_maincontainer);

registerFinishReceiver();
}

/**
 * Registers nothing: it builds the list fragment, lets the presenter bind to it and copies
 * fromPage, cardId, orderCode and partner from the intent.
 */
private void registerFinishReceiver() {
ErrorLogger.log(tag, "toBankCardListPage");

WPopBankCardListState payState = new WPopBankCardListState();
new CardPartnerPresenter(this, payState);

Bundle arguments = new Bundle();
arguments.putString("fromPage", getIntent().getStringExtra("fromPage"));
arguments.putString("cardId", getIntent().getStringExtra("cardId"));
arguments.putString("", getIntent().getStringExtra(""));
arguments.putString("orderCode", getIntent().getStringExtra("orderCode"));
arguments.putString("partner", getIntent().getStringExtra("partner"));
payState.setArguments(arguments);
replaceFragment(payState, true, false);
}

@Override
public void popFragmentOrFinish() {
try {
int count = getSupportFragmentManager().e();
if(count == 1){
getSupportFragmentManager().c();
ActivityUtil.finishDelayed(this, 500);
}else{
getSupportFragmentManager().c();
}
} catch (Exception e) {
// Any failure during back handling ends the activity at once.
ErrorLogger.logException(e);
finish();
}
}
}
