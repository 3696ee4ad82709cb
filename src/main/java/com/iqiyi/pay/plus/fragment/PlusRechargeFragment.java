/*
 * Runs a single money-movement screen that acts as a deposit page when rechargeType is 1 and a
 * withdrawal page when it is 2. After the view is created, it asks the presenter for recharge
 * info, and the presenter's reply through renderPage either fills the bank details, amount box and
 * buttons, or shows a retry view. Typed amounts are converted to cents and clamped to the deposit
 * limit or the balance. Deposits go through submitRequest and presenter.recharge, after which
 * onNextStep opens an SMS or password dialog. Withdrawals may first show a retain warning, then
 * need a password or start password setup, and results come back through showResultDialog and
 * handleDialogState.
 */
package com.iqiyi.pay.plus.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.common.utils.DeviceInfo;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.basefinance.utils.MoneyFormat;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.contract.PlusRechargeContract;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.presenter.PlusRechargePresenter;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.iqiyi.pay.plus.view.PwdDialog;
import com.iqiyi.pay.plus.view.SmsDialog;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.iqiyi.pay.wallet.callback.WalletCallback;

import java.util.HashMap;
import java.util.Map;

public class PlusRechargeFragment extends PayBaseFragment implements PlusRechargeContract.RechargeView {

    /**
     * Most methods dereference this without a null check, so setPresenter must run before the view
     * is created; requestInfo silently skips the info request while it is null.
     */
    private PlusRechargeContract.RechargePresenter presenter;

    private EditText moneyEdit;
    private TextView rechargeButton;

    /**
     * Passed to every statistics call and to the verification and withdraw requests.
     */
    private String sessionId;

    /**
     * 1 selects deposit behaviour and 2 withdrawal; onCreate overwrites the default, and
     * Bundle.getInt gives 0 for a missing key, a value that matches neither mode's branches.
     */
    private int rechargeType = 1;

    /**
     * Null until the matching dialog is first shown; kept so handleDialogState can hide them or
     * restore their keyboards later.
     */
    private SmsDialog smsDialog;
    private PwdDialog pwdDialog;


    @Override
    public void setPresenter(PlusRechargeContract.RechargePresenter presenter) {
        // A null argument makes the fragment build its own PlusRechargePresenter bound to the
        // current activity and this view.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new PlusRechargePresenter(getActivity(), this);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            rechargeType = arguments.getInt("RechargeType");
            sessionId = arguments.getString("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_plus_recharge_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle();

        // Looked up through the activity's view hierarchy; renderPage, the text watcher and
        // updateConfirmButton all depend on these two fields.
        moneyEdit = (EditText) getActivity().findViewById(R.id.money_edit);
        rechargeButton = (TextView) getActivity().findViewById(R.id.recharge_button);

        // Must come after the field lookups, because the presenter's reply lands in renderPage,
        // which uses moneyEdit and rechargeButton.
        requestInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils2.hideKeyboard(getActivity());
    }

    /**
     * Returning true routes back presses to handleBackPress, which pops this fragment off the back
     * stack.
     */
    @Override
    public boolean interceptBack() {
        return true;
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        popBackFragment();
    }

    private void requestInfo() {
        if (presenter != null) {
            // The loading state stays up until renderPage dismisses it.
            showLoading();
            presenter.requestRechargeInfo(rechargeType);
        }
    }

    @Override
    public void renderPage() {
        // Order matters: fillAmountInput installs the filter and watcher before setupButtons calls
        // updateConfirmButton for the initial button state.
        dismissLoading();
        if (presenter.getRechargeInfo() != null) {
            hideEmptyView();

            ((RelativeLayout) getActivity().findViewById(R.id.content_pannel)).setVisibility(View.VISIBLE);

            fillBankInfo();

            fillAmountInput();

            setupButtons();

            if (rechargeType == 1) {
                PlusStatistics.showRechargePage(sessionId);
            } else if (rechargeType == 2) {
                PlusStatistics.showWithdrawPage(sessionId);
            }
        } else {
            // The retry view re-requests info only while the network is available; otherwise a tap
            // does nothing.
            showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (CommonUtils2.isNetworkAvailable(getActivity())) {
                        requestInfo();
                    }
                }
            });
        }
    }


    private void setTitle() {
        if (rechargeType == 1) {
            setTitle(getString(R.string.p_deposit));
        } else if (rechargeType == 2) {
            setTitle(getString(R.string.p_withdraw));
        }
    }

    private void fillBankInfo() {
        TextView bankTitle = (TextView) getActivity().findViewById(R.id.bank_title);
        TextView bankName = (TextView) getActivity().findViewById(R.id.bank_name);
        TextView bankHint = (TextView) getActivity().findViewById(R.id.bank_hint);

        if (presenter.getRechargeInfo() != null) {
            if (rechargeType == 1) {
                bankTitle.setText(getString(R.string.p_deposit_bank_name));
                // rechargeLimit is held in cents, the same unit as getAmountInCents, so it is
                // formatted before display.
                bankHint.setText(getString(R.string.p_oneday_exchange_limit, MoneyFormat.format((long) presenter.getRechargeInfo().rechargeLimit)));
            } else if (rechargeType == 2) {
                bankTitle.setText(getString(R.string.p_withdraw_bank_name));
                bankHint.setText(presenter.getRechargeInfo().withdrawTip);
            }
            // Renders as the bank name followed by the card's last digits in parentheses, e.g.
            // "Bank(1234)".
            bankName.setText(presenter.getRechargeInfo().bankName + "(" + presenter.getRechargeInfo().cardNumLast + ")");
        }
    }


    private void fillAmountInput() {
        TextView rechargeTitle = (TextView) getActivity().findViewById(R.id.recharge_title);

        if (rechargeType == 1) {
            rechargeTitle.setText(getString(R.string.p_deposit_money));
        } else if (rechargeType == 2) {
            rechargeTitle.setText(getString(R.string.p_withdraw_money));
        }


        if (presenter.getRechargeInfo() != null && moneyEdit != null) {
            final SpannableString ss = new SpannableString(presenter.getRechargeInfo().amountHint);
            // The hint is drawn at 12dp in normal style, independent of the size used for typed
            // text.
            final AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(12, true);
            final StyleSpan textStyle = new StyleSpan(Typeface.NORMAL);

            ss.setSpan(textSize, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(textStyle, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final SpannedString finalSpanneString = new SpannedString(ss);

            moneyEdit.setHint(finalSpanneString);
            // Brings up a numeric keyboard that also offers a decimal point.
            moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            InputFilter[] inputFilters = new InputFilter[1];
            // Returning null accepts the input unchanged. A point typed into an empty box becomes
            // "0.", and when the box holds "0" any non-point input is dropped, so "05" cannot
            // form. Once the text has a point followed by two digits, e.g. "3.25" where
            // substring(index) is ".25" of length 3, every further insertion is dropped, including
            // ones before the point.
            inputFilters[0] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                    if (source.equals(".") && dest.toString().length() == 0) {
                        return "0.";
                    }
                    if (dest.toString().equals("0") && !source.equals(".") && source.toString().length() > 0) {
                        return "";
                    }
                    if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        int mlength = dest.toString().substring(index).length();
                        if (mlength == 3) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            moneyEdit.setFilters(inputFilters);

            moneyEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Keeps the button's look and clickability in step with each edit.
                    updateConfirmButton();

                    // compute the number in cent
                    long amountCent = getAmountInCents();

                    // Any mode other than 1 clamps against the balance instead. An over-limit
                    // amount, e.g. 60000 cents against a 50000 limit, is replaced by the formatted
                    // limit with the cursor at the end. That setText fires this watcher again, but
                    // the new value equals the limit, so no further reset happens.
                    if (rechargeType == 1) {
                        if (amountCent > presenter.getRechargeInfo().rechargeLimit) {
                            String newAmount = MoneyFormat.format(presenter.getRechargeInfo().rechargeLimit);
                            moneyEdit.setText(newAmount);
                            moneyEdit.setSelection(newAmount.length());
                        }
                    } else {
                        if (amountCent > presenter.getRechargeInfo().balance) {
                            String newAmount = MoneyFormat.format(presenter.getRechargeInfo().balance);
                            moneyEdit.setText(newAmount);
                            moneyEdit.setSelection(newAmount.length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    // get the amount in cent from Edit box
    private long getAmountInCents() {
        // Empty text, "0." and "." all yield 0. Other text is parsed as a double and rounded to
        // the nearest cent, e.g. "12.34" gives 1233.9999… and then 1234. The input type and filter
        // are what keep the text parseable, since parseDouble throws on other text.
        long amountCents = 0;
        if (moneyEdit != null) {
            String strAmount = moneyEdit.getText().toString();

            if (CommonUtils2.isEmptyString(strAmount)) {
                amountCents = 0;
            } else if (strAmount.equals("0.") || strAmount.equals(".")) {
                amountCents = 0;
            } else {
                Double amount = Double.parseDouble(strAmount);

                amountCents = Math.round(amount * 100);
            }
        }
        return amountCents;
    }


    private void setupButtons() {
        TextView rechargeSubtitle = (TextView) getActivity().findViewById(R.id.recharge_subtitle);
        TextView rechargeAllButton = (TextView) getActivity().findViewById(R.id.recharge_all_button);

        if (rechargeType == 1) {
            // Deposits have no balance line or fill-all button.
            rechargeSubtitle.setVisibility(View.GONE);
            rechargeAllButton.setVisibility(View.GONE);

            rechargeButton.setText(getString(R.string.p_next_step));
            rechargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    CommonUtils2.hideKeyboard(getActivity());
                    submitRecharge();
                    PlusStatistics.clickRechargeNext(sessionId);
                    // The button stays disabled for five seconds after a tap to block repeat
                    // submits. It is re-enabled only if the activity is still alive when the
                    // delayed runnable runs on this thread's looper.
                    rechargeButton.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityAlive() && rechargeButton != null) {
                                rechargeButton.setEnabled(true);
                            }
                        }
                    }, 5*1000);
                }
            });
        } else if (rechargeType == 2) {
            rechargeSubtitle.setVisibility(View.VISIBLE);
            // Formatted once at setup, so the fill-all button inserts exactly the balance text,
            // which the clamp in onTextChanged leaves unchanged.
            final String toWithdraw = MoneyFormat.format(presenter.getRechargeInfo().balance);
            rechargeSubtitle.setText(getString(R.string.p_last_money, toWithdraw));

            rechargeAllButton.setVisibility(View.VISIBLE);
            rechargeAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    moneyEdit.setText(toWithdraw);
                    moneyEdit.setSelection(toWithdraw.length());
                    PlusStatistics.allMoneyClick();
                }
            });

            rechargeButton.setText(getString(R.string.p_next_step));
            rechargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CommonUtils2.hideKeyboard(getActivity());
                    submitWithdraw();
                    PlusStatistics.nextClick();
                    rechargeButton.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityAlive() && rechargeButton != null) {
                                rechargeButton.setEnabled(true);
                            }
                        }
                    }, 5*1000);
                }
            });
        }

        // Sets the initial look, which is disabled while the box is still empty.
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // Empty text and zero amounts such as "0.00" both give the pale, unclickable state. This
        // uses setClickable, which is separate from the five-second setEnabled lock.
        if (CommonUtils2.isEmptyString(moneyEdit.getText().toString()) || getAmountInCents() == 0) {
            rechargeButton.setBackgroundResource(R.drawable.p_w_draw_45dp_ffbd91);
            rechargeButton.setClickable(false);
        } else {
            rechargeButton.setBackgroundResource(R.drawable.p_w_draw_45dp_ff7b23);
            rechargeButton.setClickable(true);
        }
    }


    private void submitRecharge() {
        long amount = getAmountInCents();

        //amount checking
        if (amount > presenter.getRechargeInfo().rechargeLimit) {
            ToastUtils2.showToast(getContext(), getString(R.string.p_over_single_limit));
        } else {
            // Action type "1" is the first request, so the SMS key and trade number are empty, and
            // the amount travels as a string of cents.
            submitRequest("1", "", "", String.valueOf(amount));
        }
    }


    private void submitWithdraw() {
        long amount = getAmountInCents();

        // Three outcomes: over the balance gives a toast, crossing the retain floor gives a
        // warning, and anything else proceeds to the password check.
        if (amount > presenter.getRechargeInfo().balance) {
            ToastUtils2.showToast(getContext(), getString(R.string.p_w_withdraw_amount_tip));
        } else if (presenter.getRechargeInfo().balance >= presenter.getRechargeInfo().retainAmount
                && presenter.getRechargeInfo().balance - amount < presenter.getRechargeInfo().retainAmount) {
            // the withdrawal would drop the balance below the retain amount
            showRetainDialog(amount);
        } else {
            handleWithdrawCheck(amount);
        }
    }

    private void handleWithdrawCheck(long amount) {
        // With a password already set, it is asked for directly. Otherwise the bank card flow is
        // started with request code 1015, and its callback resets the helper and reloads the info
        // so that hasPwd is fresh.
        if (presenter.getRechargeInfo().hasPwd.equals("1")) {
            showPwdDialog(amount);
        } else {
            BankCardHelper.start(getContext(), 1015, new WalletCallback() {
                @Override
                public void onResult(int code, String msg) {
                    BankCardHelper.reset();
                    requestInfo();
                }
            });
            PlusStatistics.showSetPwd();
        }
    }

    private void submitRequest(String actionType, String smsKey, String smsTradeNo, String extraInfo) {
        // The loading state is shown before the presenter check, and the map's keys are the
        // request parameters sent through presenter.recharge.
        showLoading();
        if (presenter != null) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "recharge");
            map.put("action_type", actionType);
            map.put("", sessionId);
            map.put("device_dfp", DeviceInfo.getDfp());
            // Only a resend (action "2") carries the SMS key and trade number from the earlier
            // verify info.
            if ("2".equals(actionType)) {
                map.put("sms_key", smsKey);
                map.put("sms_trade_no", smsTradeNo);
            }

            map.put("", extraInfo);

            presenter.recharge(map);
        }
    }

    @Override
    public void onNextStep() {
        // Reached through the view contract once verify info exists, and it re-reads the amount
        // from the box. verifyType 1 shows SMS with the bank card line; verifyType 2 prefers the
        // password and falls back to SMS without the card line. Any other type opens nothing.
        if (presenter.getVerifyInfo() != null) {
            long amount = getAmountInCents();
            if (presenter.getVerifyInfo().verifyType == 1) {
                showSmsDialog(amount, true);
                PlusStatistics.showRechargeSms(sessionId);
            } else if (presenter.getVerifyInfo().verifyType == 2) {
                if (presenter.getRechargeInfo().hasPwd.equals("1")) {
                    showPwdDialog(amount);
                    PlusStatistics.showRechargePwd(sessionId);
                } else {
                    showSmsDialog(amount, false);
                    PlusStatistics.showSmsVerify(sessionId);
                }
            }
        }
    }

    /////////////////////////////////////// SMS DIALOG /////////////////////////////////////////

    /**
     * show Sms Dialog
     */
    private void showSmsDialog(final long amount, boolean showBankcard) {
        //SmsDialog
        smsDialog = (SmsDialog) getActivity().findViewById(R.id.sms_dialog);
        // The dialog comes from the activity layout and is shown with the phone number, the card
        // label and the verify tip.
        smsDialog.showDialog(showBankcard, presenter.getRechargeInfo().mobile,
                presenter.getRechargeInfo().bankName + "(" + presenter.getRechargeInfo().cardNumLast + ")",
                presenter.getVerifyInfo().smsTip);

        //SmsDialog Listener
        smsDialog.setOnVerifySmsCallback(new SmsDialog.SmsVerifyCallback() {
            @Override
            public void onCodeEntered(String code) {
                // Verification sends the entered code with an empty password, reusing the key and
                // trade number from the verify info.
                showLoading();
                if (presenter != null && presenter.getVerifyInfo() != null) {
                    presenter.verifyRecharge(String.valueOf(amount), "", sessionId,
                            presenter.getVerifyInfo().smsKey,
                            presenter.getVerifyInfo().smsTradeNo,
                            code);
                }
            }

            @Override
            public void onResendRequested() {
                if (presenter != null && presenter.getVerifyInfo() != null) {
                    // A resend goes back through submitRequest as action "2", so a new verify
                    // round can follow.
                    submitRequest("2", presenter.getVerifyInfo().smsKey, presenter.getVerifyInfo().smsTradeNo, String.valueOf(amount));
                }
            }
        });

    }

    /////////////////////////////////////// PASSWORD DIALOG /////////////////////////////////////////

    /**
     * show Password Dialog
     */
    private void showPwdDialog(final long amount) {
        // Shared by deposit and withdrawal, and its callback branches on rechargeType.
        pwdDialog = (PwdDialog) getActivity().findViewById(R.id.pwd_dialog);
        pwdDialog.show();

        pwdDialog.setOnVerifyPwdCallback(new PwdDialog.PasswordCallback() {
            @Override
            public void onComplete(final String password) {
                showLoading();

                // A deposit verifies with the password and an empty SMS code, leaving the dialog
                // for handleDialogState to close. A withdrawal hides the dialog first and then
                // calls presenter.withdraw.
                if (rechargeType == 1) {
                    if (presenter != null && presenter.getVerifyInfo() != null) {
                        presenter.verifyRecharge(String.valueOf(amount), password, sessionId,
                                presenter.getVerifyInfo().smsKey,
                                presenter.getVerifyInfo().smsTradeNo,
                                "");
                    }
                } else {
                    pwdDialog.hide();
                    presenter.withdraw(String.valueOf(amount), password, sessionId);
                }

            }
        });
    }

    /**
     * Builds a non-cancelable warning dialog held in loadingDialog. Both buttons call
     * dismissLoading first, then OK continues to handleWithdrawCheck while cancel only closes it.
     */
    public void showRetainDialog(final long amount) {
        View contentView;
        contentView = View.inflate(getActivity(), R.layout.p_w_plus_retain_take_out_dialog, null);
        if (null != contentView) {
            String splitStr = "";
            if (presenter.getRechargeInfo().retainText.contains(":")) {
                splitStr = "";
            } else if (presenter.getRechargeInfo().retainText.contains("")) {
                splitStr = "";
            }

            TextView tvTitle = (TextView) contentView.findViewById(R.id.content_title);
            TextView tvDesc = (TextView) contentView.findViewById(R.id.content);
            // The title and description are filled only when a separator was chosen: text before
            // it becomes the title, and text after it, skipping one character, becomes the
            // description.
            if (!CommonUtils2.isEmptyString(splitStr)) {
                int index = presenter.getRechargeInfo().retainText.indexOf(splitStr);
                String leftStr = presenter.getRechargeInfo().retainText.substring(0, index);
                String rightStr = presenter.getRechargeInfo().retainText.substring(index + 1);
                tvTitle.setText(leftStr);
                tvDesc.setText(rightStr);
            }
            TextView okBtn = (TextView) contentView.findViewById(R.id.ok_button);
            TextView cancelBtn = (TextView) contentView.findViewById(R.id.no_button);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dismissLoading();
                    handleWithdrawCheck(amount);
                    PlusStatistics.retainDialogConfirm();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dismissLoading();
                    PlusStatistics.retainDialogCancel();
                }
            });

            loadingDialog = PayDialog.create(getActivity(), contentView);
            // With cancel disabled, only the two buttons can close it, so the withdrawal never
            // proceeds or aborts without a choice.
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            PlusStatistics.retainDialogShow();

        }
    }

    /////////////////////////////////////// OTHER DIALOGS /////////////////////////////////////////

    @Override
    public void showResultDialog(String iconUrl, String message) {
        // Shows the final outcome with an optional icon and the message. The icon URL is placed in
        // the view's tag for ImageLoader, and the view is hidden when the URL is empty.
        View contentView;
        contentView = View.inflate(getActivity(), R.layout.p_w_plus_result_dialog, null);
        if (null != contentView) {
            ImageView cartoon = (ImageView) contentView.findViewById(R.id.cartoon_icon);
            if (!CommonUtils2.isEmptyString(iconUrl)) {
                cartoon.setTag(iconUrl);
                ImageLoader.loadImage(cartoon);
                cartoon.setVisibility(View.VISIBLE);
            } else {
                cartoon.setVisibility(View.GONE);
            }

            TextView tvDesc = (TextView) contentView.findViewById(R.id.content);
            TextView okBtn = (TextView) contentView.findViewById(R.id.ok_button);

            tvDesc.setText(message);

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dismissLoading();

                    // Finishing and navigating back run only while the activity is alive; the
                    // statistics call below runs either way, chosen by mode.
                    if (isActivityAlive()) {
                        getActivity().finish();
                        PlusNavigator.goBack(getActivity());
                    }
                    if (rechargeType == 1) {
                        PlusStatistics.clickResultConfirm();
                    } else if (rechargeType == 2) {
                        PlusStatistics.clickWithdrawResultOk();
                    }
                }
            });

            loadingDialog = PayDialog.create(getActivity(), contentView);
            // Non-cancelable, so the OK button is the only way out of the result screen.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }


    @Override
    public void handleDialogState(String op, String status) {
        // op "1" hides both dialogs, and op "2" with status "1" re-arms their keyboards for
        // another try. op "2" with any other status does nothing, and any other op also hides
        // both. The null checks are needed because each dialog field is set only when that dialog
        // is first shown.
        if ("1".equals(op)) {
            if (smsDialog != null) {
                smsDialog.hideDialog();
            }
            if (pwdDialog != null) {
                pwdDialog.hide();
            }
        } else if ("2".equals(op)) {
            if ("1".equals(status)) {
                if (smsDialog != null) {
                    smsDialog.setupKeyboard();
                }
                if (pwdDialog != null) {
                    pwdDialog.setupKeyboard();
                }
            }
        } else {
            if (smsDialog != null) {
                smsDialog.hideDialog();
            }
            if (pwdDialog != null) {
                pwdDialog.hide();
            }
        }
    }
}
