/*
 * Runs one payment checkout sheet: it reads a URI, with its query parameters and optional cashier
 * info, from the arguments, then shows the product subject, a selectable list of pay types, the
 * price after any discount and an optional order countdown. When no cashier info was passed, the
 * CashierPresenterImpl loads it and calls back showCashierInfo or onLoadError. The submit button
 * hands a PayConfig to a PayTaskController, while the close button and back key go through
 * handleClose, which ends the page via finishWithResult with codes 630003, 640004 or 650005. The
 * fields cashierInfo, selectedPayType, deduct, orderTimeout and resultCode are shared by the
 * selection, price, timer and dialog methods, and pingbacks report loads, clicks and exits.
 */
package com.iqiyi.pay.common.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.dialog.PayDialog;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.ArgumentUtils;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.MoneyFormatter;
import com.iqiyi.basepay.util.TimeUtil;
import com.iqiyi.pay.core.models.PayResult;
import com.iqiyi.pay.common.pay.PayTaskController;
import com.iqiyi.pay.common.pay.PayViewCallback;
import com.iqiyi.pay.common.pay.PayTask.PayCallback;
import com.iqiyi.pay.vip.adapters.VipPayTypeAdapter;
import com.iqiyi.pay.common.contract.CashierContract.CashierListener;
import com.iqiyi.pay.common.contract.CashierContract.CashierPresenter;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.pay.common.presenter.CashierPresenterImpl;
import com.iqiyi.payment.model2.PayConfig;
import com.iqiyi.paywidget.paytype.model.PayType;
import com.iqiyi.pay.paytype.view.PayTypesView;

import org.velreren.android.video.pay.R;

/**
 * Implements the click listener for the submit and close buttons, PayViewCallback for the task
 * controller and CashierListener for the presenter's load results.
 */
public class CommonPayFragment extends CommonBaseFragment implements View.OnClickListener, PayViewCallback, CashierListener {

    /**
     * Null until showCashierInfo reads the list's selection or the user picks a type;
     * getPayTypeCode, submitPayment and showPayLoading all read it.
     */
    private PayType selectedPayType = null;
    private TextView submitButton = null;
    private RelativeLayout timerLayout = null;
    private RelativeLayout priceLayout = null;
    private TextView priceText;
    private TextView leftTxt;
    private PayDialog dialog;
    private CashierInfo cashierInfo;
    private Uri uri;
    private TextView timerText = null;
    //region count down
    private long deduct;
    /**
     * Set true only by onOrderTimeout and never reset here; once set, handleClose shows the
     * timeout dialog instead of the cancel dialog.
     */
    private boolean orderTimeout;
    /**
     * At most one timer is kept, because startCountdownTimer cancels any previous one and
     * cancelTimer nulls the field.
     */
    private CountDownTimer countDownTimer;
    //endregion
    private CashierPresenter presenter;

    /**
     * Taken from the URI's "cashierType" parameter, which may make it null; only the value
     * "withholding" changes the pingback page and seat names.
     */
    private String cashierType = "";
    private PayTypesView payTypesView = null;
    private PayTaskController taskManager;
    private LinearLayout topTransparentLayout;
    /**
     * Passed as the third argument to every finishWithResult call; it starts at 0 and only
     * applyPayResult changes it, to 1.
     */
    private int resultCode = 0;

    /**
     * Stores only the URI string under "uri_data", so onViewCreated finds no cashier info and asks
     * the presenter to load it; uri must be non-null because toString is called on it.
     */
    public static CommonPayFragment newInstance(Uri uri) {
        CommonPayFragment fragment = new CommonPayFragment();
        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores the info under "arg_cashier_info", so onViewCreated shows it at once and the
     * presenter never loads it.
     */
    public static CommonPayFragment newInstanceWithCashier(Uri uri, CashierInfo info) {
        CommonPayFragment fragment = new CommonPayFragment();
        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());
        args.putSerializable("arg_cashier_info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_common_trans_maincontainer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initArguments must run before the presenter is built because the presenter receives uri.
        // taskManager is created here, so onResume, which runs later, can call resume on it.
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initViews();
        presenter = new CashierPresenterImpl(this, uri);

        taskManager = PayTaskController.create(PayTaskController.TYPE_COMMON, hostActivity, this);
        if (cashierInfo != null) {
            showCashierInfo(cashierInfo);
        } else {
            presenter.loadCashierInfo();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim;
        if (enter) {
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0);
        } else {
            if (topTransparentLayout == null) {
                topTransparentLayout = getActivity().findViewById(R.id.p_top_transparent_layout);
            }
            topTransparentLayout.setBackgroundColor(Color.TRANSPARENT);
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
        }
        anim.setDuration(500);
        return anim;
    }

    /**
     * cashierInfo stays null when it was not passed. A query parameter missing from the URI yields
     * null, which the stat fields and cashierType accept; getPageName compares with
     * "withholding".equals, so a null cashierType is tolerated.
     */
    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            cashierInfo = (CashierInfo) args.getSerializable("arg_cashier_info");
            uri = BundleUtil.getUriFromBundle(args);
            if (uri != null) {
                statS1 = uri.getQueryParameter("partner");
                statS2 = uri.getQueryParameter("rpage");
                statS3 = uri.getQueryParameter("block");
                statS4 = uri.getQueryParameter("rseat");
                statS5 = uri.getQueryParameter("platform");
                cashierType = uri.getQueryParameter("cashierType");
            }
        }
    }

    @Override
    public void onResume() {
        // Any open dialogs are dismissed, and the task controller resumes when the user returns,
        // for example from an external payment screen.
        super.onResume();

        dismissDialogs();
        taskManager.resume();

    }

    /**
     * Views are looked up through the activity, not this fragment's inflated view, so these ids
     * must exist in the activity's hierarchy. The submit button starts unclickable and becomes
     * clickable only after showCashierInfo has a non-empty pay type list.
     */
    private void initViews() {
        timerLayout = getActivity().findViewById(R.id.page_linear_p0);
        payTypesView = getActivity().findViewById(R.id.page_linear_p2);
        payTypesView.setPayTypeItemAdapter(new VipPayTypeAdapter());
        submitButton = getActivity().findViewById(R.id.txt_submit);
        priceLayout = getActivity().findViewById(R.id.page_linear_p1);
        leftTxt = priceLayout.findViewById(R.id.left_txt);
        TextView rightTxt = priceLayout.findViewById(R.id.right_txt);
        priceText = getActivity().findViewById(R.id.price1);
        rightTxt.setVisibility(View.GONE);

        View closeButton = getActivity().findViewById(R.id.float_title_close_btn);

        if (submitButton != null) {
            submitButton.setOnClickListener(this);
            submitButton.setClickable(false);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        // A selection sets the button text, stores the type, recomputes the price (this needs
        // cashierInfo to be non-null), refreshes the discount row and reports a 1-based position;
        // for example, pos 0 is sent as "1". Returning true accepts the selection.
        payTypesView.setOnPayTypeSelectedCallback(new PayTypesView.PayTypeSelectedCallback() {
            @Override
            public boolean onPayTypeSelected(PayType payType, int pos) {
                setButtonText(submitButton, payType, R.string.p_submit_pay);
                selectedPayType = payType;
                onPayTypeChanged(payType);
                updatePrivilegeView(payType);
                sendPingback(getPayTypeCode(), String.valueOf(pos + 1));
                return true;
            }
        });

        // The isFoldView flag is ignored, so every fold click reports "more_type".
        payTypesView.setOnFoldViewClickCallback(new PayTypesView.FoldClickListener() {
            @Override
            public void onFoldViewClick(boolean isFoldView) {
                reportMoreTypes();
            }
        });
    }

    /**
     * deduct is the amount to pay, in cents, as fed to formatCents. For example, price 3000 with
     * hasOff and offPrice 500 gives deduct 2500; without hasOff, deduct is 3000. Both payType and
     * cashierInfo must be non-null.
     */
    public void onPayTypeChanged(PayType payType) {
        if (payType.hasOff) {
            deduct = cashierInfo.price - payType.offPrice;
        } else {
            deduct = cashierInfo.price;
        }
        updatePriceText();
        setButtonText(submitButton, payType, R.string.p_submit_pay);
    }

    /**
     * The row shows the formatted discount when hasOff is set and offPrice is positive. Otherwise
     * it shows promotionText if hasPromotion is set and the text is non-empty, and if neither
     * holds it stays hidden. A null payType leaves the row unchanged.
     */
    public void updatePrivilegeView(PayType payType) {
        final View device = getActivity().findViewById(R.id.devmsg);
        TextView devmsgTV = (TextView) getActivity().findViewById(R.id.price2);
        if (payType != null) {
            boolean hasPrivilege = payType.hasOff && payType.offPrice > 0;
            if (hasPrivilege) {
                device.setVisibility(View.VISIBLE);
                devmsgTV.setVisibility(View.VISIBLE);
                String dismsg = MoneyFormatter.formatCents(payType.offPrice);
                String xxx = getString(R.string.p_vip_paysubmit_privilege);
                devmsgTV.setText(xxx + dismsg + getString(R.string.p_rmb_yuan));
            } else {
                device.setVisibility(View.GONE);
                devmsgTV.setVisibility(View.GONE);
                if (payType.hasPromotion && !TextUtils.isEmpty(payType.promotionText)) {
                    device.setVisibility(View.VISIBLE);
                    devmsgTV.setVisibility(View.VISIBLE);
                    devmsgTV.setText(payType.promotionText);
                } else {
                    device.setVisibility(View.GONE);
                    devmsgTV.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showCashierInfo(CashierInfo info) {
        // The info is stored before the view check, so later calls such as handleClose and
        // getDialogMessage can see it even if the view is gone.
        cashierInfo = info;
        if (isViewAlive()) {
            if (this.cashierInfo != null && cashierInfo.payTypes != null &&
                    !cashierInfo.payTypes.isEmpty()) {
                leftTxt.setText(info.subject);
                // The previous selection's code is passed so a reload keeps it. The view's actual
                // selection is then read back, and it must be non-null for onPayTypeChanged.
                payTypesView.setPayTypes(info.payTypes,
                        selectedPayType == null ? null : selectedPayType.payType);
                selectedPayType = payTypesView.getSelectedPayType();
                onPayTypeChanged(selectedPayType);
                updatePrivilegeView(selectedPayType);
                updateCountdown();
                submitButton.setClickable(true);
                reportShowPage(getPayTypeCode());
                showTopTransparent();
            } else {
                // An info with no pay types ends the activity straight away rather than showing an
                // empty sheet.
                ToastUtil.showToast(getActivity(), getString(R.string.p_getdata_error));
                getActivity().finish();
                reportLoadFail();
            }
        } else {
            reportLoadFail();
        }
    }

    @Override
    public void onLoadError(String msg) {
        if (this.getContext() != null) {
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(this.getContext(), this.getContext().getString(R.string.p_getdata_error));
            } else {
                ToastUtil.showToast(this.getContext(), msg);
            }
        }
        finishWithResult(null, 650005, resultCode);
    }

    /**
     * The argument is ignored; the presenter field is assigned only in onViewCreated.
     */
    @Override
    public void setPresenter(CashierPresenter p) {

    }

    @Override
    public boolean isValidPage() {
        return true;
    }

    @Override
    public void finishActivity() {
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    /**
     * CARDPAY is split by card binding: an empty cardId gives "new_cardpay", and a present cardId
     * gives "binded_cardpay". Other types return their own code, and when nothing is selected the
     * result is "".
     */
    private String getPayTypeCode() {
        if (selectedPayType != null) {
            if ("CARDPAY".equals(selectedPayType.payType)) {
                return TextUtils.isEmpty(selectedPayType.cardId) ? "new_cardpay" : "binded_cardpay";
            } else {
                return selectedPayType.payType;
            }

        }
        return "";
    }

    //region count down and price
    private void updatePriceText() {
        // Only the final character of the string, which is the last character of the unit string,
        // gets the 12dp size and the p_color_333333 color. The amount in front of it keeps the
        // TextView's own style.
        String price = MoneyFormatter.formatCents(deduct) + getString(R.string.p_qd_unit_yuan);
        char qiyippcoin[] = price.toCharArray();
        SpannableString sp = new SpannableString(price);
        sp.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPx(getContext(), 12)),
                qiyippcoin.length - 1,
                qiyippcoin.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.p_color_333333)),
                qiyippcoin.length-1,
                qiyippcoin.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(sp);
    }
    //endregion

    //region onClick
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // reportGoPay is sent after submitPayment returns, even when submitPayment only showed the
        // "select a pay method" toast.
        if (v.getId() == R.id.txt_submit) {
            submitPayment();
            reportGoPay(getPayTypeCode());
        } else if (v.getId() == R.id.float_title_close_btn) {
            handleClose();
        }
    }

    /**
     * With no loaded pay types there is nothing to confirm, so the page finishes with 630003 at
     * once. Otherwise the user gets a cancel confirmation, or after a timeout the submit button is
     * disabled and the timeout dialog appears.
     */
    public void handleClose() {
        if (cashierInfo == null || cashierInfo.payTypes == null || cashierInfo.payTypes.size() <= 0) {
            finishWithResult(null, 630003, resultCode);
            return;
        }
        if (!orderTimeout) {
            showCancelDialog();
        } else {
            submitButton.setClickable(false);
            showTimeoutDialog();
        }
    }

    /**
     * Any existing dialog is dismissed first because the dialog field holds only one. cancelTip,
     * when present, is appended on a new line. Confirming finishes with 630003, while the negative
     * button only closes the dialog and keeps the page open.
     */
    public void showCancelDialog() {
        dismissDialog();
        dialog = PayDialog.create(getActivity());
        dialog.setMessageText(getString(R.string.p_pc_dialog_content_cancel));
        String message = getDialogMessage();
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessageText(getString(R.string.p_pc_dialog_content_cancel) + "\n" + message);
        }
        dialog.setPositiveAction(getString(R.string.p_pc_dialog_cancel_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this,dialog, which);
                dialog.dismiss();
                finishWithResult(null, 630003, resultCode);
            }
        });
        dialog.setNegativeAction(getString(R.string.p_pc_dialog_cancel_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this,dialog, which);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This dialog has only a positive action. Both it and the back key finish with 640004, so
     * after a timeout the user cannot return to the page. The back handler returns true to consume
     * the key and false for any other key.
     */
    public void showTimeoutDialog() {
        dismissDialog();
        dialog = PayDialog.create(getActivity());
        dialog.setMessageText(getString(R.string.p_pc_dialog_timeout_content))
                .setPositiveAction(getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this,dialog, which);
                        dialog.dismiss();
                        finishWithResult(null, 640004, resultCode);
                    }
                });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        PayLog.logError("PayDialog", e.getMessage());
                    }
                    finishWithResult(null, 640004, resultCode);
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * The field keeps its reference after dismiss; the next show method replaces it.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns "" rather than null so the caller's isEmpty check simply skips the extra line.
     */
    public String getDialogMessage() {
        if (cashierInfo != null && !TextUtils.isEmpty(cashierInfo.cancelTip)) {
            return cashierInfo.cancelTip;
        }
        return "";
    }

    private void clearTimerText() {
        showTimerText("");
    }

    /**
     * The timer runs only when info exists and noExpire is not "1". A remainSeconds of 0 or less
     * times the order out immediately, and with the timer disabled the timer row is hidden.
     */
    public void updateCountdown() {
        if (isTimerEnabled()) {
            if (cashierInfo.remainSeconds > 0) {
                startCountdownTimer();
            } else {
                onOrderTimeout();
            }
        } else {
            clearTimerText();
        }
    }

    /**
     * Any old timer is cancelled first so a repeated showCashierInfo never leaves two timers
     * ticking. For example, remainSeconds 90 gives a 90000 ms timer that ticks every 1000 ms. An
     * empty formatted time yields empty text, which hides the timer row.
     */
    private void startCountdownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(cashierInfo.remainSeconds * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                String time = TimeUtil.formatCountDown(hostActivity, millisUntilFinished);
                String text = "";
                if (!TextUtils.isEmpty(time)) {
                    text = hostActivity.getString(R.string.p_pc_time_show, time);
                }
                showTimerText(text);
            }

            public void onFinish() {
                onOrderTimeout();
            }
        };
        countDownTimer.start();
    }

    /**
     * The timeout text goes into both the timer row and the button, and the button is disabled.
     * When this is reached from onFinish, cancelTimer mainly clears the field.
     */
    private void onOrderTimeout() {
        orderTimeout = true;
        showTimerText(hostActivity.getString(R.string.p_pc_ordertimeout));
        submitButton.setText(hostActivity.getString(R.string.p_pc_ordertimeout));
        submitButton.setClickable(false);
        cancelTimer();
        showTimeoutDialog();
    }

    /**
     * Nothing is sent without a selection, and nothing is sent when buildRequest returns null. The
     * pay type and card id are copied onto the request, and the controller is registered as
     * current before pay is called.
     */
    private void submitPayment() {
        if (selectedPayType == null) {
            ToastUtil.showToast(hostActivity, hostActivity.getString(R.string.p_select_paymethod));
            return;
        }
        PayConfig request = buildRequest("");
        if (request != null) {
            request.payType = selectedPayType.payType;
            request.cardId = selectedPayType.cardId;
            PayTaskController.setCurrent(taskManager);
            taskManager.pay(selectedPayType.payType, request, new PayCallback() {
                @Override
                public void onSuccess(Object req, Object resp) {
                    dismissDialogs();
                    handlePayResult(resp);
                }

                @Override
                public void onError(Object req, PayResult result) {
                    // Dialogs are dismissed before any toast. A null result or one without a
                    // message gets the generic error text, and only a result with a message goes
                    // through applyPayResult.
                    dismissDialogs();
                    if (getActivity() != null) {
                        if (result == null || TextUtils.isEmpty(result.getErrorMessage())) {
                            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.p_pay_error));
                        } else {
                            applyPayResult(result);
                            ToastUtil.showToast(getActivity(), result.getErrorMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * resultCode becomes 1 only for error type 4 with no resultData. It is never set back to 0, so
     * later finishes carry 1.
     */
    private void applyPayResult(PayResult result) {
        if(result.resultData == null
                && result.getErrorType() == 4){
            resultCode = 1;
        }
    }


    /**
     * CARDPAY shows a loading message with p_pay_protecting text, and every other case, including
     * no selection, shows the plain loading view.
     */
    public void showPayLoading() {
        if (selectedPayType != null) {
            if ("CARDPAY".equals(selectedPayType.payType)) {
                showLoadingMessage(getString(R.string.p_pay_protecting));
            } else {
                showLoading();
            }
        } else {
            showLoading();
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showLoading(int event) {
        showPayLoading();
    }

    /**
     * A null cashierInfo disables the timer, so updateCountdown never reads remainSeconds from
     * null.
     */
    private boolean isTimerEnabled() {
        return cashierInfo != null && !"1".equals(cashierInfo.noExpire);
    }

    @Override
    public void onDestroy() {
        // The controller is released and nulled before super.onDestroy, and the timer is cancelled
        // after it.
        if (taskManager != null) {
            taskManager.release();
            taskManager = null;
        }
        super.onDestroy();
        cancelTimer();
    }

    private void cancelTimer() {
        // Exceptions from cancelling are logged rather than rethrown, so teardown continues.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }

    /**
     * The timer TextView is looked up lazily and retried on each call until it is found. Empty
     * text or a missing TextView hides the row, and if the row itself is missing nothing happens.
     */
    public void showTimerText(String text) {
        if (this.timerText == null) {
            timerLayout = getActivity().findViewById(R.id.page_linear_p0);
            if (timerLayout != null) {
                this.timerText = timerLayout.findViewById(R.id.txt_p1);
            }
        }
        if (timerLayout != null) {
            if (TextUtils.isEmpty(text) || timerText == null) {
                timerLayout.setVisibility(View.GONE);
            } else {
                timerText.setText(text);
                timerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackIntercepted() {
        handleClose();
    }

    @Override
    public void onStop() {
        // Sent on every stop, so a page that goes to the background and returns reports an exit
        // more than once.
        super.onStop();
        reportPageOut();
    }
    //endregion

    //region pingback
    private void reportLoadFail() {
        ((PingbackManager2.getInstance().put("t", "22")
                .put("rpage", "common_cashier_loadfail"))
                .put("mcnt", "common cashier loads failed"))
                .send();
    }
    /**
     * Display pingback of type 22, carrying the selected pay type, visibleDuration as rtime and
     * the URI stat fields.
     */
    private void reportShowPage(String paytype) {
        (((((((PingbackManager2.getInstance().put("t", "22")
                                .put("rpage", getPageName()))
                                .put("bzid", statS1))
                                .put("pay_type", paytype))
                                .put("rtime", Long.toString(visibleDuration)))
                                .put("s2", statS2))
                                .put("s3", statS3))
                                .put("s4", statS4))
                                .send();
    }

    /**
     * Click pingback of type 20 for the submit button; the seat changes to "go_pay_dut" for
     * withholding.
     */
    private void reportGoPay(String paytype) {
        ((((((((PingbackManager2.getInstance().put("t", "20")
                                .put("rpage", getPageName()))
                                .put("block", "go_pay"))
                                .put("rseat", getSeatName()))
                                .put("bzid", statS1))
                                .put("pay_type", paytype))
                                .put("s2", statS2))
                                .put("s3", statS3))
                                .put("s4", statS4))
                                .send();
    }

    /**
     * Click pingback for a pay type selection, with the type code as rseat and the 1-based
     * position in mcnt.
     */
    private void sendPingback(String paytype, String pos) {
        (((((PingbackManager2.getInstance().put("t", "20")
                                .put("rpage", getPageName()))
                                .put("block", "pay_type"))
                                .put("rseat", paytype))
                                .put("bzid", statS1))
                                .put("mcnt", pos))
                                .send();
    }

    /**
     * Click pingback for the fold view, always reported with rseat "more_type".
     */
    private void reportMoreTypes() {
        ((((PingbackManager2.getInstance().put("t", "20")
                                .put("rpage", getPageName()))
                                .put("block", "pay_type"))
                                .put("rseat", "more_type"))
                                .put("bzid", statS1))
                                .send();
    }

    /**
     * Exit pingback of type 22 with a fixed page name and no other fields.
     */
    private void reportPageOut() {
        (PingbackManager2.getInstance().put("t", "22")
                .put("rpage", "common_cashier_out"))
                .send();
    }

    private String getPageName() {

        // "withholding" selects the "common_cashier_dut" page name, and any other value, including
        // null, falls through to "common_cashier".
        if("withholding".equals(cashierType)){
            return "common_cashier_dut";
        }
        return "common_cashier";
    }

    private String getSeatName() {

        // Follows the same rule as getPageName, choosing between "go_pay_dut" and "go_pay".
        if("withholding".equals(cashierType)){
            return "go_pay_dut";
        }
        return "go_pay";
    }

    /**
     * Only acts while the field is still null, so only one fade is scheduled. After 500 ms, and
     * only if the view is still alive, the top layer gets the translucent dark color and fades in
     * over another 500 ms.
     */
    private void showTopTransparent(){
        if (topTransparentLayout == null) {
            topTransparentLayout = getActivity().findViewById(R.id.p_top_transparent_layout);
            topTransparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isViewAlive()) {
                        topTransparentLayout.setBackgroundColor(getResources()
                                .getColor(R.color.p_color_7F000000));
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
                        alphaAnimation.setDuration(500);
                        topTransparentLayout.startAnimation(alphaAnimation);
                    }
                }
            }, 500);
        }
    }
    //endregion

}
