/*
 * Runs a bank-card payment screen. onCreate reads the launch extras, and then either opens the
 * plus-card page directly or asks BankCardPresenter to choose between password and fingerprint
 * payment. verifyAndPay and its callbacks decide the step, and setPayStep creates the
 * WBankCardPayState fragment once and only refreshes it on later calls. BankCardPayContract.View
 * callbacks from the presenter drive loading, result dialogs and finishing. Back handling reports
 * cancellation through the static BankCardNavigator.callback, and onDestroy clears it together
 * with PayPwdHelper's callback.
 */
package com.velreren.financesdk.forpay.bankcard.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.view.NewSmsDialog;
import com.velreren.financesdk.forpay.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.bankcard.BankCardPresenter;
import com.velreren.financesdk.forpay.bankcard.contract.BankCardPayContract;
import com.velreren.financesdk.forpay.bankcard.callback.FingerprintPayCallback;
import com.velreren.financesdk.forpay.bankcard.callback.PayWayCallback;
import com.velreren.financesdk.forpay.bankcard.model.CardInfo;
import com.iqiyi.pay.wallet.bankcard.states.WBankCardPayState;
import com.velreren.financesdk.forpay.bankcard.fragment.WFingerprintPayRecommandState;
import com.velreren.financesdk.forpay.bankcard.presenter.PayCodeInputPresenter;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.pwd.PayPwdHelper;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.ParamEncoder;
import com.velreren.financesdk.forpay.util.ResultDialogs;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WBankCardPayActivity extends WBaseActivity implements BankCardPayContract.View {
    private static final String tag = WBankCardPayActivity.class.getSimpleName();
    /**
     * Parsed "data" extra; it stays null when parsing fails or when action 1015 returns early.
     */
    private JSONObject data = null;
    private String orderCode;
    private int actionId;
    private BankCardPresenter bankCardHelper;
    private WBankCardPayState payState;
    private String isWalletPwdSet;
    private String partner;
    private String extraData;
    /**
     * Fingerprint status passed to the page as "is_fp_open"; onCreate sets it from the intent, and
     * each setPayStep call overwrites it.
     */
    private int fpOpenStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutRes.p_base_trans_bank_pay_maincontainer);
        // The stub is looked up before the 1015 early return, so showSmsDialog can inflate it on
        // either path.
        smsDialogStub = (ViewStub) findViewById(ResourceIds.IdRes.sms_dialog_stub);


        actionId = getIntent().getIntExtra("actionId", -1);
        String fpOpenStatusStr = getIntent().getStringExtra("fpOpenStatus");
        // An empty or absent "fpOpenStatus" extra counts as 0; otherwise "2" becomes 2.
        if (!CommonUtils2.isEmptyString(fpOpenStatusStr)) {
            fpOpenStatus = Integer.parseInt(fpOpenStatusStr);
        } else {
            fpOpenStatus = 0;
        }
        // action 1015 opens the plus card page
        if (actionId == 1015) {
            showPlusBankCardPage();
            return;
        }

        try {
            data = new JSONObject(getIntent().getStringExtra("data"));
            orderCode = ParamEncoder.readString(data, "order_code");
            isWalletPwdSet = ParamEncoder.readString(data, "is_wallet_pwd_set");
            partner = ParamEncoder.readString(data, "partner");
            extraData = getIntent().getStringExtra("extraData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bankCardHelper = new BankCardPresenter(this);

        CardInfo cardInfo = new CardInfo();
        // A card passed in extraData either goes straight to the page at step 0 when it needs a
        // second identity check, or goes through the pay-way choice with its own cardId. Without
        // extraData, the default CardInfo's cardId is used.
        if (!TextUtils.isEmpty(extraData)) {
            cardInfo.fromJsonString(extraData);

            if (cardInfo.secondCheckIdentity) {
                setPayStep(0);
            } else {
                verifyAndPay(cardInfo.cardId);
            }
        } else {
            verifyAndPay(cardInfo.cardId);
        }


    }

    @Override
	public void onPayError(int code, String msg) {
	    // Sets the presenter's pay mode to 1, then runs the pay-way choice again with msg as the
	    // card id.
	    bankCardHelper.setPayMode(1);
	    verifyAndPay(msg);
    }

    public void verifyAndPay(final String cardId) {
        // which selects the route: 0 opens or refreshes the page at step 0, 1 tries fingerprint
        // payment, and any other value closes the activity.
        bankCardHelper.handlePayWay(fpOpenStatus, new PayWayCallback() {
            @Override
            public void onResult(int which, int fpUsage) {
                if (which == 0) {
                    setPayStep(0);
                } else if (which == 1) {
                    ErrorLogger.log("WBankCardPayActivity", "startFingerprintPay:");
                    // Fingerprint payment needs a card id; without one the page is shown at step 1
                    // instead.
                    if (!TextUtils.isEmpty(cardId)) {
                        bankCardHelper.payByFingerprint(fpUsage, cardId, orderCode, new FingerprintPayCallback() {
                            @Override
                            public void onResult(int code, int fpUsage) {
                                // Only code 0 moves to step 0 here; this method ignores any other
                                // code.
                                if (code == 0) {
                                    setPayStep(0);
                                }
                            }

                            @Override
                            public void onFingerprintFailed() {
                                setPayStep(0);
                            }

                            @Override
                            public void onFingerprintCancelled() {
                                showFingerprintCancelDialog();
                            }
                        });
                    } else {
                        setPayStep(1);
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Non-cancelable, so the user must pick a button. The negative button falls back to the page
     * at step 0.
     */
    public void showFingerprintCancelDialog() {
        PayDialog payDialog = PayDialog.create(this, null);
        payDialog.setCancelable(false);
        payDialog.setMessage(getString(ResourceIds.StringRes.f_fingerprint_pay_cancel_cotent))
                .setNegativeButton(getString(ResourceIds.StringRes.f_fingerprint_pay_cancel_left),
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                setPayStep(0);
                            }
                        })
                .setPositiveButton(getString(ResourceIds.StringRes.f_fingerprint_pay_cancel_right),
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                // The dialog always closes, but the payment is finished only when
                                // the launch carried an extraData card.
                                if (!TextUtils.isEmpty(extraData))
                                    finishPay();
                            }
                        }).show();
    }

    @Override
    public void restartPay() {
        setPayStep(0);
    }

    @Override
    public void popFragmentOrFinish() {

        try {
            // A back press that only closes the keyboard is consumed and changes nothing else.
            if (KeyboardManager.dismissKeyboard()) {
                return;
            }
            // 从fragment中返回，只剩最后一个fragment时，关闭此Activity
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackEntryCount == 1) {
                getSupportFragmentManager().popBackStack();
                if (BankCardNavigator.callback != null) {
                    // Reports -199, which the log line marks as user cancel, before the activity
                    // finishes 500 ms later.
                    BankCardNavigator.callback.onResult(-199, "");
                    ErrorLogger.log(tag,"WPayResultConstants.W_PAY_RESULT_USER_CANCEL: -199");
                }
                ActivityUtil.finishDelayed(this, 500);
            } else if(backStackEntryCount > 1){
                // On the fingerprint recommendation fragment, back saves its view state instead of
                // popping it.
                if(getTopFragment() instanceof WFingerprintPayRecommandState){
										 //不finish 回到流程
                    ((WFingerprintPayRecommandState)getTopFragment()).saveViewState();
                }else {
                    getSupportFragmentManager().popBackStack();
                }
            }else{
                // With no fragments on the stack, the activity finishes immediately.
                super.finish();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            // Any failure during back handling still closes the activity.
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the static callback holders no longer point into this
        // finished flow.
        PayPwdHelper.clearCallback();
        BankCardNavigator.clearCallback();
    }

    private void showBankCardPage() {
        try {
            CardInfo cardInfo = new CardInfo();
            boolean canCardSwitch = true;
            // A card from extraData is fixed and cannot be switched. Otherwise the first entry of
            // data's "cards" array is used; an empty array throws from getJSONObject(0), the
            // exception is logged and no page is shown.
            if (!TextUtils.isEmpty(extraData)) {
                cardInfo.fromJsonString(extraData);
                canCardSwitch = false;
            } else {
                cardInfo.fromJson(ParamEncoder.readJSONArray(data, "cards").getJSONObject(0));
            }
            String from = getIntent().getStringExtra("from");
            if (TextUtils.isEmpty(from)) {
                from = "noneCashier";
            }

            payState = new WBankCardPayState();
            // Attached to the activity before the presenter is created with it; the plus-card page
            // skips attachActivity.
            payState.attachActivity(this);
            new PayCodeInputPresenter(this,payState);
            Bundle argument = new Bundle();
            argument.putBoolean("canCardSwitch", canCardSwitch);
            argument.putString("order_code", orderCode);
            argument.putString("isSetPwd", isWalletPwdSet);
            argument.putString("partner", partner);
            argument.putString("card_id", cardInfo.cardId);
            argument.putString("bank_name", cardInfo.bankName);
            argument.putString("bank_code", cardInfo.bankCode);
            argument.putString("card_num_last", cardInfo.cardNumLast);
            argument.putString("card_type", cardInfo.cardType);
            argument.putBoolean("secondCheckIdentity", cardInfo.secondCheckIdentity);
            argument.putBoolean("cardValidityDisplay", cardInfo.cardValidityDisplay);
            // The CVV2 display flag is taken from CardInfo.extraFlag.
            argument.putBoolean("cardCvv2Display", cardInfo.extraFlag);
            argument.putString("from", from);
            // Receives the value setPayStep just stored, for example 1 when fingerprint payment
            // had no card id.
            argument.putInt("is_fp_open", fpOpenStatus);
            payState.setArguments(argument);
            replaceFragment(payState, true, false);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private void showPlusBankCardPage() {
        try {
            payState = new WBankCardPayState();
            new PayCodeInputPresenter(this,payState);
            Bundle argument = new Bundle();
            argument.putBoolean("canCardSwitch", false);
            argument.putString("isSetPwd", "0");
            argument.putBoolean("secondCheckIdentity", false);
            argument.putBoolean("cardValidityDisplay", false);
            argument.putBoolean("cardCvv2Display", false);
            // Fixed arguments: no order, card or partner values; isSetPwd "0"; and the "fromplus"
            // marker.
            argument.putBoolean("fromplus", true);
            payState.setArguments(argument);
            replaceFragment(payState, true, false);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void reloadCards() {
        showLoadingDialog();
    }

    @Override
    public void showPayResult(boolean success, String msg) {
        // reloadCards shows the loading dialog, so it is already visible when the result dialog or
        // tip appears.
        reloadCards();
        if (success) {
            ResultDialogs.showResultDialog(this, "", msg, "", "", 0, 0, new ResultDialogs.OnDialogClickListener() {
                @Override
                public void onClick(PayDialog dialog) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (BankCardNavigator.callback != null) {
                        // -1 is reported to the launcher only after the success dialog is clicked,
                        // and finishPay then closes the flow.
                        BankCardNavigator.callback.onResult(-1, "");
                    }
                    finishPay();
                }
            });
        } else {
            ResultDialogs.showTips(this, msg, "");
        }
        // Sends the statistics event after either branch.
        reportPayFailed();
    }

    private void reportPayFailed() {
        PayStatistics.create("", "")
                    .put("rpage", "input_paycode_card2nd")
                    .put("rseat", "error_msg")
                    .put("block", "input_code")
                    .put("", "to pay failed")
                    .send();
    }

    @Override
    public void onPayMessage(String msg) {
    }

    @Override
    public void hideLoading() {
        dismissDialogs();
    }

    @Override
    public void finishPay() {
        // Calls the base class version, skipping this class's keyboard check, -199 report and
        // fingerprint-fragment handling.
        super.popFragmentOrFinish();
    }

    @Override
    public void onPayCallback(BankCardPayContract.PayResult payResult) {

    }

    private void setPayStep(int fpOpenStatus) {
        // Stores the step in fpOpenStatus. The first call builds the page with it, and later calls
        // only call refresh on the existing fragment.
        this.fpOpenStatus = fpOpenStatus;
        if (payState == null) {
            showBankCardPage();
        } else {
            payState.refresh();
        }
    }

	private ViewStub smsDialogStub;
	private NewSmsDialog smsDialog;
	public void showSmsDialog(String phoneNum, String cardNum, NewSmsDialog.OnVerifySmsCallback callback) {
      // The stub is inflated only on the first call, so the callback given then is kept, and
      // callbacks passed later are ignored.
      if (smsDialog == null) {
			View inflatedView = smsDialogStub.inflate();
			smsDialog = (NewSmsDialog) inflatedView.findViewById(ResourceIds.IdRes.sms_dialog);
			smsDialog.setOnVerifySmsCallback(callback);
		}

		// Calling this while the dialog is already visible does not reset the phone or card number
		// it shows.
		if (!smsDialog.isShown()) {
	  	smsDialog.showSmsDialog(phoneNum, cardNum);
		}
	}

	public void hideSmsDialog() {
		if (smsDialog != null && smsDialog.isShown()) {
			smsDialog.dismissDialog();
		}
	}

  public boolean isSmsDialogShowing() {
      return smsDialog != null && smsDialog.isShown();
  }
}
