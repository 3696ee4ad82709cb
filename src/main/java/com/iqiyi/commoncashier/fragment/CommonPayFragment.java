/*
 * Drives a payment cashier screen from the launch URI and an optional preloaded CashierInfo.
 * onViewCreated loads the theme, reads the arguments and wires the views, then shows the supplied
 * info or asks the presenter to load the order, which answers through onCashierInfoLoaded or
 * onLoadError. The info fills the pay-type list, the price, a discount or promotion label and an
 * optional countdown. The submit button sends the selected pay type through PayManager. Close,
 * cancel, timeout and load-failure paths end the page through finishWithResult with a result code
 * and failureCode.
 */
package com.iqiyi.commoncashier.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.dialog.PayDialog;
import com.iqiyi.basepay.error.ErrorDispatcher;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.AnimationUtil;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.MoneyFormatter;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.TimeUtil;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.adapter.PayTypeAdapter;
import com.iqiyi.commoncashier.contract.CashierContract.CashierView;
import com.iqiyi.commoncashier.contract.CashierContract.ICashierPresenter;
import com.iqiyi.commoncashier.model.BasicTheme;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.presenter.CashierOrderPresenter;
import com.iqiyi.commoncashier.statistics.CashierStatistics;
import com.iqiyi.commoncashier.service.ThemeLoader;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.interceptor.PayInterceptor;
import com.iqiyi.payment.interceptor.PayManager;
import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.model2.PayConfig;
import com.iqiyi.paywidget.paytype.model.PayType;
import com.iqiyi.paywidget.paytype.view.PayTypesView;

/**
 * Acts both as the cashier view that the presenter reports into and as the progress view that
 * PayManager drives while a payment runs.
 */
public class CommonPayFragment extends CommonBaseFragment implements CashierView, PayProgressView {

    /**
     * Stores only the URI string under "uri_data", so the page must fetch its cashier info through
     * the presenter.
     */
    public static CommonPayFragment newInstance(Uri uri) {
        CommonPayFragment fragment = new CommonPayFragment();

        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores the cashier info as a Serializable, so onViewCreated shows it straight away and
     * skips the order request.
     */
    public static CommonPayFragment newInstanceWithCashierInfo(Uri uri, CashierInfo cashierInfo) {
        CommonPayFragment fragment = new CommonPayFragment();

        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());
        args.putSerializable("arg_cashier_info", cashierInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The pay type last chosen in payTypesView; it feeds getPayTypeCode, the price and
     * submitPayment.
     */
    private PayType selectedPayType = null;//支付方式
    private TextView submitButton = null;//支付按钮
    private PayTypesView payTypesView = null;//payTypesView控件

    private PayDialog promptDialog;

    private ICashierPresenter presenter;

    private PayManager payManager;

    private CountDownTimer countDownTimer;// 倒计时
    /**
     * Once set by onOrderTimeout, it sends closing to the timeout dialog instead of the cancel
     * dialog.
     */
    private boolean timedOut;// 订单是否超时

    private Uri uri;
    private BasicTheme themeConfig;
    private CashierInfo cashierInfo;
    private LinearLayout topTransparentLayout;
    /**
     * Passed with every finishWithResult call; it stays 0 unless a payment failure sets it to 1.
     */
    private int failureCode = 0;

    @Override
    public void setPresenter(ICashierPresenter presenter) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_common_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The theme must load before initViews, because the adapter colours and the submit button
        // colours read themeConfig.
        loadTheme();
        // Arguments are read before the presenter is built, because the presenter receives uri.
        readArguments();
        initViews();

        presenter = new CashierOrderPresenter(this, uri);
        payManager = PayManager.create(1, payActivity, this);

        // Preloaded info skips the network load; otherwise the presenter calls back into
        // onCashierInfoLoaded or onLoadError.
        if (cashierInfo != null) {
            onCashierInfoLoaded(cashierInfo);
        } else {
            presenter.loadOrder();
        }

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TranslateAnimation animation;
        if (enter) {
            animation = AnimationUtil.createEnterAnimation();
        } else {
            // The top layer is looked up lazily, and cleared to transparent so the exit slide does
            // not carry the dim backdrop with it.
            if(topTransparentLayout == null){
                topTransparentLayout = (LinearLayout)getActivity().findViewById(R.id.p_top_transparent_layout);
            }
            topTransparentLayout.setBackgroundColor(Color.TRANSPARENT);
            animation = AnimationUtil.createExitAnimation();
        }
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // payManager is null before onViewCreated and after onDestroy, so this retry runs only
        // while a manager is live; open dialogs are dismissed first.
        if (payManager != null) {
            dismissDialogs();
            payManager.retry();
        }
    }

    // raise back pressed event by fragment
    @Override
    public boolean interceptsBackPress() {
        // Always claiming the back press routes the back key into onBackIntercepted, and from
        // there to the same close flow as the close button.
        return true;
    }

    @Override
    public void onBackIntercepted() {
        handleClose();
    }

    private void loadTheme() {
        themeConfig = ThemeLoader.loadBasicTheme();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            cashierInfo = (CashierInfo) bundle.getSerializable("arg_cashier_info");
            uri = BundleUtil.getUriFromBundle(bundle);
            // partner, platform, cashierType, orderCode and partnerOrderNo are each filled from a
            // URI query parameter; they are later sent with the statistics events.
            if (uri != null) {
                partner = uri.getQueryParameter("partner");
                platform = uri.getQueryParameter("rpage");
                cashierType = uri.getQueryParameter("block");
                orderCode = uri.getQueryParameter("rseat");
                partnerOrderNo = uri.getQueryParameter("platform");
            }
        }
    }

    /**
     * Binds the pay-type list, the submit button and the close button to views in the host
     * activity, not to this fragment's own view.
     */
    private void initViews() {
        payTypesView = (PayTypesView)getActivity().findViewById(R.id.page_linear_p2);
        payTypesView.setFocusable(false);
        PayTypeAdapter payTypeAdapter = new PayTypeAdapter();
        payTypeAdapter.setColors(themeConfig.mainColor, themeConfig.marketColor);
        payTypesView.setPayTypeItemAdapter(payTypeAdapter);
        initSubmitButton();

        View closeImg = getActivity().findViewById(R.id.float_title_close_btn);
        if (closeImg != null) {
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClose();
                }
            });
        }

        payTypesView.setOnPayTypeSelectedCallback(new PayTypesView.PayTypeSelectListener() {
            @Override
            public boolean shouldSelect(PayType payTypeItem, int position) {
                // Returning true accepts the tap; the button, selection, price, gift label and
                // click statistic are all updated before the list changes its selection.
                resetSubmitButton(submitButton, payTypeItem, R.string.p_vip_paysubmit);
                selectedPayType = payTypeItem;
                onPayTypeSelected(payTypeItem);
                updateGiftTitle(payTypeItem);
                // The reported position is one-based, so the first item is sent as "1".
                CashierStatistics.sendPayTypeClick(getPayTypeCode(), String.valueOf(position + 1),partner);
                return true;
            }
        });

        payTypesView.setOnFoldViewClickCallback(new PayTypesView.FoldClickListener() {
            @Override
            public void onFoldToggled(boolean folded) {
                CashierStatistics.sendFoldClick(partner);
            }
        });
    }

    /**
     * An empty subject keeps the existing title text, but the divider is shown either way.
     */
    public void setSubjectTitle(String subject) {
        TextView subjectTitle = (TextView) getActivity().findViewById(R.id.subjectTitle);
        if (subjectTitle != null && !CommonUtil.isEmpty(subject)) {
            subjectTitle.setText(subject);
        }

        View divLine = getActivity().findViewById(R.id.divLine);
        if(divLine != null){
            divLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Needs cashierInfo to be set, because price is read from it. Example: price 3000 with an
     * offPrice of 500 on a discounted type gives 2500 to showPrice.
     */
    public void onPayTypeSelected(PayType payTypeItem) {
        long price = 0;
        if (payTypeItem.hasOff) {
            price = cashierInfo.price.longValue() - payTypeItem.offPrice.longValue();
        } else {
            price = cashierInfo.price.longValue();
        }
        showPrice(price);
        resetSubmitButton(submitButton, payTypeItem, R.string.p_vip_paysubmit);
    }

    private void showPrice(long price){
        // The span from index 0 to 1 covers only the leading "¥", which is drawn at 16dp while the
        // amount keeps the view's own size.
        String priceStr = "¥" + MoneyFormatter.formatCents(price);
        Spannable span = new SpannableString(priceStr);
        span.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPx(getContext(), 16.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView priceTitle = (TextView) getActivity().findViewById(R.id.priceTitle);
        if (priceTitle != null) {
            priceTitle.setText(span);
        }
    }

    /**
     * Gives the button the theme's main and text colours, and installs the submit click handler.
     */
    public void initSubmitButton() {
        submitButton = (TextView) getActivity().findViewById(R.id.submitButton);
        submitButton.setBackgroundColor(ParseUtil.parseColor(themeConfig.mainColor));
        submitButton.setTextColor(ParseUtil.parseColor(themeConfig.textColor));
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network the tap only shows a toast; nothing is submitted and no
                    // statistic is sent.
                    if (!CommonUtil.isNetworkAvailable(getContext())) {
                        ToastUtil.showToast(getContext(), getString(R.string.p_net_error2));
                        return;
                    }
                    submitPayment();
                    CashierStatistics.sendSubmitClick(getPayTypeCode(),partner,platform,cashierType,orderCode);
                }
            });
        }
    }

    /**
     * Shows either the discount amount, the promotion text, or nothing; a discount wins when
     * hasOff is set and offPrice is above zero.
     */
    public void updateGiftTitle(PayType payTypeItem) {
        TextView giftTitle = (TextView) getActivity().findViewById(R.id.giftTitle);
        if (payTypeItem == null || giftTitle == null) {// 异常处理
            return;
        }

        if (payTypeItem.hasOff && payTypeItem.offPrice > 0) {
            giftTitle.setVisibility(View.VISIBLE);
            String gift = MoneyFormatter.formatCents(payTypeItem.offPrice.longValue());
            giftTitle.setText(getString(R.string.p_off_price) + "¥" + gift);
            giftTitle.setTextColor(ParseUtil.parseColor(themeConfig.mainColor));
            GradientDrawable giftDrawable = (GradientDrawable) giftTitle.getBackground();
            // The label background is cast to GradientDrawable so that its 1dp border can be
            // tinted with the theme's main colour.
            giftDrawable.setStroke(CommonUtil.dpToPx(getContext(), 1.0F), ParseUtil.parseColor(themeConfig.mainColor));
        } else {
            giftTitle.setVisibility(View.GONE);
            // Promotion text is used only when there is no positive discount and the text is
            // non-empty.
            if (payTypeItem.hasPromotion && !CommonUtil.isEmpty(payTypeItem.promotionText)) {
                giftTitle.setVisibility(View.VISIBLE);
                giftTitle.setText(payTypeItem.promotionText);
                giftTitle.setTextColor(ParseUtil.parseColor(themeConfig.mainColor));
                GradientDrawable drawable = (GradientDrawable) giftTitle.getBackground();
                drawable.setStroke(CommonUtil.dpToPx(getContext(), 1.0F), ParseUtil.parseColor(themeConfig.mainColor));
            } else {
                giftTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty or null time hides the title; the countdown ticks and the timeout message both come
     * through here.
     */
    public void setTimeTitle(String time) {
        TextView timeTitle = (TextView) getActivity().findViewById(R.id.timeTitle);
        if (timeTitle != null) {
            if (!CommonUtil.isEmpty(time)) {
                timeTitle.setText(time);
                timeTitle.setVisibility(View.VISIBLE);
            } else {
                timeTitle.setVisibility(View.GONE);
            }
        }
    }

    //------cashier presentation------//

    @Override
    public void onCashierInfoLoaded(CashierInfo info) {
        // The info is stored before the view check, so handleClose and getCancelMessage see it
        // even when the view is already gone.
        this.cashierInfo = info;
        if (!isViewAlive()) {
            CashierStatistics.sendLoadFailed();
            return;
        }
        // A missing list or an empty pay-type list cannot be paid, so the page shows a toast and
        // finishes the activity.
        if (cashierInfo == null
            || cashierInfo.payTypes == null
            || cashierInfo.payTypes.isEmpty()) {
            //失败上抛，finish Activity
            ToastUtil.showToast(getActivity(), getString(R.string.p_getdata_error));
            getActivity().finish();
            CashierStatistics.sendLoadFailed();
            return;
        }

        setSubjectTitle(info.subject);
        // The previously chosen payType code is passed so a reload can keep the same selection;
        // the view's actual choice is then read back.
        payTypesView.setPayTypes(info.payTypes, selectedPayType == null ? null : selectedPayType.payType);
        selectedPayType = payTypesView.getSelectedPayType();
        onPayTypeSelected(selectedPayType);
        updateGiftTitle(selectedPayType);
        // The timer update comes after the button is made clickable, because an already expired
        // order makes it unclickable again in onOrderTimeout.
        submitButton.setClickable(true);
        updateTimer();
        CashierStatistics.sendCashierShow(getPayTypeCode(), partner, platform, cashierType, orderCode);
        showTopTransparentAnimation();
    }

    @Override
    public void onLoadError(String error) {
        // Falls back to a generic error text when the presenter gives no message, then finishes
        // with code 650005.
        if (getContext() != null) {
            if (CommonUtil.isEmpty(error)) {
                ToastUtil.showToast(getContext(), getContext().getString(R.string.p_getdata_error));
            } else {
                ToastUtil.showToast(getContext(), error);
            }
        }
        CashierStatistics.sendLoadFailed();
        finishWithResult(null, 650005, failureCode);
    }

    //------end cashier presentation------//

    @Override
    public void hide() {
        // Finishes the host activity directly, with no result code.
        if (payActivity != null) {
            payActivity.finish();
        }
    }

    /**
     * Gives the statistics code for the selection: CARDPAY becomes "new_cardpay" with no cardId or
     * "binded_cardpay" with one, other types send their own payType, and no selection sends "".
     */
    private String getPayTypeCode() {
        if (selectedPayType != null) {
            if ("CARDPAY".equals(selectedPayType.payType)) {
                if (CommonUtil.isEmpty(selectedPayType.cardId)) {
                    return "new_cardpay";
                } else {
                    return "binded_cardpay";
                }
            } else {
                return selectedPayType.payType;
            }
        } else {
            return "";
        }
    }

    public void handleClose() {
        // Without any pay types there is nothing to confirm, so closing finishes at once with code
        // 630003.
        if(cashierInfo != null && cashierInfo.payTypes != null && cashierInfo.payTypes.size() > 0){
            if (!timedOut) {
                showCancelDialog();
            } else {
                // After a timeout the button is locked and the only choice offered is the timeout
                // dialog.
                submitButton.setClickable(false);
                showTimeoutDialog();
            }
        }else{
            finishWithResult(null, 630003, failureCode);
        }
    }

    /**
     * Confirming the dialog finishes with code 630003; the negative button only dismisses it and
     * leaves the page open.
     */
    public void showCancelDialog() {
        // Closing any open dialog first keeps only one promptDialog on screen.
        dismissDialog();

        promptDialog = PayDialog.createWithView(getActivity(), null);
        promptDialog.setTitleText(getString(R.string.p_pc_dialog_content_cancel));

        String msg = getCancelMessage();
        if(!CommonUtil.isEmpty(msg)){
            promptDialog.setMessageText(msg);
        }

        promptDialog.setPositiveAction(getString(R.string.p_pc_dialog_cancel_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishWithResult(null, 630003, failureCode);
            }
        });

        promptDialog.setPositiveBackground(getResources().getDrawable(R.drawable.p_draw_10dp_rb_white));
        promptDialog.setPositiveTextColor(ParseUtil.parseColor(themeConfig.mainColor));

        promptDialog.setNegativeAction(getString(R.string.p_pc_dialog_cancel_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        promptDialog.setNegativeTextColor(getResources().getColor(R.color.p_color_666666));

        promptDialog.show();
    }

    /**
     * The OK button and the back key both finish with code 640004, so this dialog cannot be
     * dismissed without leaving the page.
     */
    public void showTimeoutDialog() {
        dismissDialog();

        promptDialog = PayDialog.createWithView(getActivity(), null);

        promptDialog.setTitleText(getString(R.string.p_pc_dialog_timeout_content))
               .setPositiveAction(getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishWithResult(null, 640004, failureCode);
                    }
                });

        promptDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        // A failing dismiss is only logged, so the finish below still runs.
                        dialog.dismiss();
                    } catch (Exception e) {
                        PayLog.log("PayDialog", e.getMessage());
                    }
                    finishWithResult(null, 640004, failureCode);
                    return true;
                }
                return false;
            }
        });

        promptDialog.show();
    }

    /**
     * Only the latest promptDialog is tracked, so each new dialog calls this first to keep a
     * single one on screen.
     */
    public void dismissDialog() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    /**
     * Returns "" when there is no tip, and showCancelDialog then leaves the dialog without a
     * message line.
     */
    public String getCancelMessage() {
        if (cashierInfo != null && !CommonUtil.isEmpty(cashierInfo.cancelTip)) {
            return cashierInfo.cancelTip;
        } else {
            return "";
        }
    }

    /**
     * A noExpire value of "1" hides the time title and starts no timer; a remainSeconds of zero or
     * less times out at once.
     */
    public void updateTimer() {
        if (cashierInfo == null || "1".equals(cashierInfo.noExpire)) {
            // 不设定过期时间
            setTimeTitle("");
            return;
        }

        if (cashierInfo.remainSeconds > 0) {
            startCountDownTimer();
        } else {
            onOrderTimeout();
        }
    }

    private void startCountDownTimer() {
        // Any running timer is cancelled first, so a reload never leaves two timers updating the
        // title.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down in whole seconds: remainSeconds 90 gives 90000 ms, with a tick about every
        // 1000 ms, and onFinish fires the timeout.
        countDownTimer = new CountDownTimer(cashierInfo.remainSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTimeTitle(TimeUtil.formatCountDown(payActivity, millisUntilFinished));
            }

            @Override
            public void onFinish() {
                onOrderTimeout();
            }
        };
        countDownTimer.start();
    }

    /**
     * Marks the order expired, shows the timeout text on both the title and the button, locks the
     * button, stops the timer and opens the timeout dialog.
     */
    private void onOrderTimeout() {
        timedOut = true;
        setTimeTitle(payActivity.getString(R.string.p_pc_ordertimeout));
        submitButton.setText(payActivity.getString(R.string.p_pc_ordertimeout));
        submitButton.setClickable(false);
        cancelCountDownTimer();
        showTimeoutDialog();
    }

    /**
     * A missing selection only shows a toast. Otherwise the loading state is shown and a PayConfig
     * is filled with the pay type, the cardId and any extra data before PayManager runs the
     * payment.
     */
    private void submitPayment() {
        if (selectedPayType == null) {
            ToastUtil.showToast(payActivity, payActivity.getString(R.string.p_select_paymethod));
        } else {
            showSubmitLoading(selectedPayType, submitButton, themeConfig.loadingPicName);

            PayConfig payConfig = createPayInfo("");
            if (payConfig != null) {
                payConfig.payType = selectedPayType.payType;
                payConfig.cardId = selectedPayType.cardId;
                if (cashierInfo != null && cashierInfo.extraInfo != null) {
                    payConfig.extraData = cashierInfo.extraInfo.data;
                }
                // The shared PayManager instance is set to this page's manager before each pay
                // call.
                PayManager.setInstance(payManager);
                payManager.pay(selectedPayType.payType, payConfig, new PayInterceptor.InterceptorCallback() {
                    @Override
                    public void onSuccess(Object arg, Object response) {
                        // Both success callbacks do the same work: clear the loading state and
                        // dialogs, then pass the response to handlePayResponse.
                        hideSubmitLoading(selectedPayType, submitButton);
                        dismissDialogs();
                        handlePayResponse(response);
                    }

                    @Override
                    public void onSuccessWithExtra(Object arg, Object response, String extra) {
                        hideSubmitLoading(selectedPayType, submitButton);
                        dismissDialogs();
                        handlePayResponse(response);
                    }

                    @Override
                    public void onFailure(Object arg, PayError error) {
                        hideSubmitLoading(selectedPayType, submitButton);
                        dismissDialogs();
                        if (getActivity() != null && error != null) {
                            String errcode = error.getErrorCode();
                            // A code that ErrorDispatcher handles gets no toast.
                            if (ErrorDispatcher.dispatch(getActivity(), errcode)) {
                                return;
                            }
                            if (CommonUtil.isEmpty(error.getErrorMsg())) {
                                ToastUtil.showToast(getActivity(), getString(R.string.p_pay_fail));
                            } else {
                                ToastUtil.showToast(getActivity(), error.getErrorMsg());
                                // failureCode becomes 1 only when the failure has a message, no
                                // chained nextError and error type 4; every later finishWithResult
                                // then carries it.
                                if(error.nextError == null && error.getErrorType() == 4){
                                    failureCode = 1;
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPaymentProcessing() {
        // Card payments show the protecting message; other types show the verifying text only when
        // submitting is false; with no selection a plain loading view is shown.
        if (selectedPayType != null) {
            if ("CARDPAY".equals(selectedPayType.payType)) {
                showSafeLoading(getString(R.string.p_pay_protecting));
            } else if (!submitting) {
                showLoadingMessage(getString(R.string.pay_verifying_other));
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
    public void setProgress(int progress) {
        // The progress value is not used; each update simply refreshes the processing indicator.
        onPaymentProcessing();
    }

    @Override
    public void onDestroy() {
        // The manager is reset and cleared so that a later onResume does not retry it; the timer
        // is also stopped so no tick runs after destruction.
        if (payManager != null) {
            payManager.reset();
            payManager = null;
        }
        super.onDestroy();
        cancelCountDownTimer();
        CashierStatistics.sendStayTime(String.valueOf(visibleDuration),partner);
    }

    /**
     * Cancels the timer and clears the field so the next start begins fresh; any exception is
     * logged rather than thrown.
     */
    private void cancelCountDownTimer() {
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
     *  延迟后为顶部透明层设置半透明背景并渐显
     */
    private void showTopTransparentAnimation() {
        // The fade is scheduled only while the layout field is still unset, so it runs at most
        // once, and not at all once onCreateAnimation has already looked the layout up.
        if(topTransparentLayout == null){
            topTransparentLayout = (LinearLayout)getActivity().findViewById(R.id.p_top_transparent_layout);
            topTransparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view check stops the delayed task from touching resources after the
                    // fragment's view is gone; after 500 ms it sets the dim background and fades
                    // it in over 500 ms.
                    if(isViewAlive()){
                        topTransparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                        AlphaAnimation animation = new AlphaAnimation(0f,1.0f);
                        animation.setDuration(500);
                        topTransparentLayout.startAnimation(animation);
                    }
                }
            },500L);
        }
    }

}
