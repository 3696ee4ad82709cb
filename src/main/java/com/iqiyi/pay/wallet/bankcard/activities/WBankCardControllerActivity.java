/*
 * Starts one of two bank-card flows, chosen by the integer extra "actionId": 1001 shows
 * WVerifyBankCardNumState and 1002 shows WUnbindBankCardState. Each start method parses the JSON
 * string extra "data", builds a state fragment with its presenter, copies fields into the
 * fragment's arguments and shows it through replaceFragment. onNewIntent reads the new intent and
 * dispatches again, so a reused instance starts the newly requested flow. Destroying the activity
 * releases BankCardHelper and resets FastClickGuard.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.bankcard.presenters.UnbindBankCardPresenter;
import com.iqiyi.pay.wallet.bankcard.presenters.VerifyBankCardNumPresenter;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.iqiyi.pay.wallet.bankcard.states.WUnbindBankCardState;
import com.iqiyi.pay.wallet.bankcard.states.WVerifyBankCardNumState;
import com.iqiyi.pay.wallet.utils.JsonUtils;
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;
import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.log.ErrorLogger;

import org.json.JSONObject;

/**
 * 银行卡流程的管理者
 * 1001: 验证银行卡号（绑卡）
 * 1002: 银行卡解绑
 */
public class WBankCardControllerActivity extends WBaseActivity  {

	/**
	 * Read from the current intent on create and on each new intent; -1 when the extra is absent.
	 */
	private int actionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionId = getIntent().getIntExtra("actionId", -1);

		dispatchAction();
	}

	private void dispatchAction(){
		switch (actionId) {
		case 1001:
			startVerifyBankCardNum();
			break;
		case 1002:
			startUnbindBankCard();
			break;
		// Any other id, including the -1 default, only shows a parameter-error toast; no fragment
		// is shown and this method does not finish the activity.
		default:
			ToastUtils2.showToast(this, getString(R2.StringRes.p_w_req_param_error));
			break;
		}
	}

	/**验证银行卡*/
	private void startVerifyBankCardNum(){
		try {
			// A missing or malformed "data" extra makes this throw, and the catch below only logs
			// it, so no fragment appears.
			JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
			String order_code = JsonUtils.getString(data, "order_code");
			final String fromPage = JsonUtils.getString(data, "fromPage");

			Bundle args = new Bundle();
			args.putString("order_code", order_code);
			args.putString("fromPage", fromPage);
			// contract is "1" only for a non-empty fromPage other than "from_bank_card_pay"; for
			// example, an empty fromPage or "from_bank_card_pay" gives "0".
			if(!TextUtils.isEmpty(fromPage)&&!"from_bank_card_pay".equals(fromPage)) {
				args.putString("contract", "1");
			}else {
				args.putString("contract", "0");
			}

			WVerifyBankCardNumState state = new WVerifyBankCardNumState();
			// the presenter registers itself with the state
			new VerifyBankCardNumPresenter(this, state);
			state.setArguments(args);
			replaceFragment(state, true, false);
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/**解绑银行卡*/
	private void startUnbindBankCard() {
		try {
			JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
			String bank_code = JsonUtils.getString(data, "bank_code");
			String bank_name = JsonUtils.getString(data, "bank_name");
			String card_id = JsonUtils.getString(data, "card_id");
			String card_type = JsonUtils.getString(data, "card_type");
			String bank_icon = JsonUtils.getString(data, "bank_icon");
			String pay_type = JsonUtils.getString(data, "pay_type");
			String card_num_last = JsonUtils.getString(data, "card_num_last");
			// The JSON key is_wallet_pwd_set is passed on under the argument key isSetPwd.
			String isSetPwd = JsonUtils.getString(data, "is_wallet_pwd_set");

			WUnbindBankCardState state = new WUnbindBankCardState();
			new UnbindBankCardPresenter(this, state);

			Bundle args = new Bundle();
			args.putString("bank_code", bank_code);
			args.putString("bank_name", bank_name);
			args.putString("card_id", card_id);
			args.putString("card_type", card_type);
			args.putString("bank_icon", bank_icon);
			args.putString("pay_type", pay_type);
			args.putString("card_num_last", card_num_last);
			args.putString("isSetPwd", isSetPwd);
			state.setArguments(args);

			replaceFragment(state, true, false);

		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// setIntent must come first: dispatchAction and the start methods read extras through
		// getIntent, which would otherwise still return the first intent.
		setIntent(intent);
		actionId = getIntent().getIntExtra("actionId", -1);

		dispatchAction();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BankCardHelper.release();
		FastClickGuard.reset();
	}


}
