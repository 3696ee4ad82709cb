/*
 * Shows WBankCardListState with a BankCardListPresenterImpl, passing the "isSetPwd" intent extra
 * as the fragment's only argument.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import android.os.Bundle;

import com.iqiyi.pay.wallet.bankcard.presenters.BankCardListPresenterImpl;
import com.iqiyi.pay.wallet.bankcard.states.WBankCardListState;
import com.velreren.financesdk.forpay.base.WBaseActivity;

/**
 * 单独进入-我的银行卡列表
 *
 */
public class WBankCardListActivity extends WBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadBankCardList();
	}

	private void loadBankCardList(){
		WBankCardListState state = new WBankCardListState();
		// the presenter registers itself with the state
		new BankCardListPresenterImpl(this, state);
		Bundle args = new Bundle();
		// A missing extra is stored as null; no partner is passed, so the fragment's getPartner
		// returns null here.
		args.putString("isSetPwd", getIntent().getStringExtra("isSetPwd"));
		state.setArguments(args);
		replaceFragment(state, true, false);
	}

}
