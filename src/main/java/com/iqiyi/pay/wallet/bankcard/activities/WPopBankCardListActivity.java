/*
 * Shows WPopBankCardListState with a BankCardListPresenterImpl, copying five string extras into
 * arguments under the same keys, and overrides back handling so the last fragment pops before the
 * activity finishes.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import android.os.Bundle;

import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.bankcard.presenters.BankCardListPresenterImpl;
import com.iqiyi.pay.wallet.bankcard.states.WPopBankCardListState;
import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.ActivityUtil;

/**
 * 1.弹出式银行卡列表
 *
 */
public class WPopBankCardListActivity extends WBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R2.LayoutRes.p_base_trans_maincontainer);

		showPopBankCardList();
	}

	private void showPopBankCardList() {
		WPopBankCardListState state = new WPopBankCardListState();
		// the presenter registers itself with the state
		new BankCardListPresenterImpl(WPopBankCardListActivity.this, state);

		Bundle args = new Bundle();
		args.putString("fromPage", getIntent().getStringExtra("fromPage"));
		args.putString("cardId", getIntent().getStringExtra("cardId"));
		args.putString("isSetPwd", getIntent().getStringExtra("isSetPwd"));
		args.putString("orderCode", getIntent().getStringExtra("orderCode"));
		args.putString("partner", getIntent().getStringExtra("partner"));
		state.setArguments(args);
		replaceFragment(state, true, false);
	}

	@Override
	public void popFragmentOrFinish() {
		try {
			// With one back-stack entry it pops and finishes after 500 ms; deeper stacks only pop.
			// Unlike the pay activity there is no fast-click guard and no callback result.
			if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
				getSupportFragmentManager().popBackStack();
				ActivityUtil.finishDelayed(this, 500);
			} else {
				getSupportFragmentManager().popBackStack();
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
			// Failures while popping fall back to finishing directly.
			super.finish();
		}
	}
}
