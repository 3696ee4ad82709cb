/*
 * Runs the bank-card payment screen, where every path shows WBankCardPayState driven by a
 * PayCodeInputPresenter. actionId 1015 takes a fixed-argument path with card switching off; any
 * other id reads the order from the JSON "data" extra and the card either from the "extraData"
 * extra or from the first entry of data's "cards" array. Backing out of the last fragment, or
 * failing to start the normal path, reports result 0 with null to BankCardHelper.callback.
 * onDestroy resets PwdFlowNavigator and releases BankCardHelper.
 */
package com.iqiyi.pay.wallet.bankcard.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.iqiyi.pay.wallet.bankcard.states.WBankCardPayState;
import com.iqiyi.pay.wallet.pwd.f.PwdFlowNavigator;
import com.iqiyi.pay.wallet.utils.JsonUtils;
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;
import com.velreren.financesdk.forpay.bankcard.presenter.PayCodeInputPresenter;
import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.ActivityUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**银行卡支付流程*/
public class WBankCardPayActivity extends WBaseActivity {

	private int actionId;
	private WBankCardPayState payState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R2.LayoutRes.p_base_trans_maincontainer);

		actionId = getIntent().getIntExtra("actionId", -1);
		// Only 1015 selects the plus path; a missing extra (-1) and every other value use the
		// normal path.
		if(actionId == 1015){
			startPlusBankCardPay();
		} else {
			startBankCardPay();
		}

	}

	@Override
	public void popFragmentOrFinish() {
		try {
			if(FastClickGuard.isFastClick())//防止双击快速返回主界面
				return;
			// With one entry left, this pops, reports result 0 with null to
			// BankCardHelper.callback, then finishes after 500 ms. Deeper stacks only pop.
			if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
				getSupportFragmentManager().popBackStack();
				if(BankCardHelper.callback != null) {
					BankCardHelper.callback.onResult(0, null);
				}
				ActivityUtil.finishDelayed(this, 500);
			} else {
				getSupportFragmentManager().popBackStack();
			}
		} catch(Exception e) {
			// Any failure while popping falls back to finishing directly through super.finish.
			ErrorLogger.logException(e);
			super.finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PwdFlowNavigator.reset();
		BankCardHelper.release();
	}

	/**银行卡支付*/
	private void startBankCardPay(){
		try {
			final JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
			String order_code = JsonUtils.getString(data, "order_code");
			String is_wallet_pwd_set = JsonUtils.getString(data, "is_wallet_pwd_set");
			String partner = JsonUtils.getString(data, "partner");
			// Overwritten in both branches below: false for a card given in extraData, true for a
			// card taken from the list.
			boolean canCardSwitch = true;

			String extraData = getIntent().getStringExtra("extraData");
			AddCardItem bankCard = new AddCardItem();
			// With extraData, the card is fixed and switching is disabled. Every key is read with
			// getString or getBoolean, so one missing key throws JSONException and the flow ends
			// as a cancel.
			if (!TextUtils.isEmpty(extraData)) {
				JSONObject dataJson = new JSONObject(extraData);
				bankCard.cardId = dataJson.getString("card_id");
				bankCard.bankName = dataJson.getString("bank_name");
				bankCard.bankCode = dataJson.getString("bank_code");
				bankCard.cardNumLast = dataJson.getString("card_num_last");
				bankCard.cardType = dataJson.getString("card_type");
				bankCard.secondCheckIdentity = dataJson.getBoolean("secondCheckIdentity");//二次验证身份
				bankCard.cardValidityDisplay = dataJson.getBoolean("cardValidityDisplay");//有效期
				bankCard.cardCvv2Display =dataJson.getBoolean("cardCvv2Display");//安全码
				canCardSwitch = false;
			} else {
				// An empty "cards" array makes getJSONObject(0) throw JSONException, which ends in
				// the cancel path below.
				JSONArray cards = JsonUtils.getJSONArray(data, "cards");
				JSONObject firstCard = cards.getJSONObject(0);
				bankCard.fromJson(firstCard);
				canCardSwitch = true;
			}

			payState = new WBankCardPayState();
			new PayCodeInputPresenter(this, payState);

			// The three boolean flags come from extraData or from AddCardItem.fromJson, whichever
			// branch ran.
			Bundle args = new Bundle();
			args.putBoolean("canCardSwitch", canCardSwitch);
			args.putString("order_code", order_code);
			args.putString("isSetPwd", is_wallet_pwd_set);
			args.putString("partner", partner);
			args.putString("card_id", bankCard.cardId);
			args.putString("bank_name", bankCard.bankName);
			args.putString("bank_code", bankCard.bankCode);
			args.putString("card_num_last", bankCard.cardNumLast);
			args.putString("card_type", bankCard.cardType);
			args.putBoolean("secondCheckIdentity",bankCard.secondCheckIdentity);//二次验证身份
			args.putBoolean("cardValidityDisplay",bankCard.cardValidityDisplay);//有效期
			args.putBoolean("cardCvv2Display",bankCard.cardCvv2Display);//安全码
			payState.setArguments(args);
			replaceFragment(payState, true, false);

		} catch(Exception e) {
			// Any failure here reports the same result 0 with null as backing out, then finishes,
			// so the caller receives a result even when the screen never appears.
			ErrorLogger.logException(e);
			if(BankCardHelper.callback != null) {
				BankCardHelper.callback.onResult(0, null);
			}
			finish();
		}
	}

	/**从plus进入的银行卡支付*/
	private void startPlusBankCardPay() {
		try {
			payState = new WBankCardPayState();
			new PayCodeInputPresenter(this, payState);

			Bundle args = new Bundle();
			// The plus path sets no order code, partner or card fields; it fixes isSetPwd to "0",
			// turns every extra check off and marks the fragment with fromplus.
			boolean canCardSwitch = false;
			args.putBoolean("canCardSwitch", canCardSwitch);
			args.putString("isSetPwd", "0");
			args.putBoolean("secondCheckIdentity",false);//二次验证身份
			args.putBoolean("cardValidityDisplay",false);//有效期
			args.putBoolean("cardCvv2Display",false);//安全码
			args.putBoolean("fromplus",true);
			payState.setArguments(args);
			replaceFragment(payState, true, false);

		} catch(Exception e) {
			// Unlike the normal path, a failure here is only logged: no callback result and no
			// finish.
			ErrorLogger.logException(e);
		}

	}

}
