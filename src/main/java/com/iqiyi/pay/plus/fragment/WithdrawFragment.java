/*
 * Runs a withdrawal screen. createData builds the presenter that loads account data, and the setup
 * methods then fill the inherited common view from info.detail and the default account item: the
 * header, amount input, action row, protocol footer and bottom panel. While the user types,
 * isReadyToRefresh and refresh decide whether to ask for a fee prediction. onPredictLoaded stores
 * the result in predictInfo, which then controls the interest next button's cover and the rule
 * popup. Pressing next goes through submitWithdraw, an optional retain dialog, and then either the
 * password dialog or a bank card check before the presenter's withdraw call. A shared Handler
 * restores the button covers five seconds later, and the account row's click handler cancels that.
 */
package com.iqiyi.pay.plus.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.basefinance.utils.MoneyFormat;
import com.iqiyi.basefinance.common.model.HelpDialogParams;
import com.iqiyi.basefinance.common.utils.DeviceInfo;
import com.iqiyi.basefinance.widget.ptr.PtrUtils;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.contract.WithdrawContract;
import com.iqiyi.pay.plus.model.AccountInfo;
import com.iqiyi.pay.plus.model.PredictInfo;
import com.iqiyi.pay.plus.model.ResultInfo;
import com.iqiyi.pay.plus.presenter.WithdrawPresenterImpl;
import com.iqiyi.pay.plus.statistics.PlusStatistics;
import com.iqiyi.pay.plus.util.PlusAnimator;
import com.iqiyi.pay.plus.util.PlusNavigator;
import com.iqiyi.pay.plus.view.AutoFitTextView;
import com.iqiyi.pay.plus.view.PwdDialog;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.iqiyi.pay.wallet.callback.WalletCallback;

import java.util.List;

public class WithdrawFragment extends BaseRechargeAndWithdrawFragment implements
    View.OnClickListener, WithdrawContract.WithdrawView {

    private RelativeLayout bottomProfitLayout;
    private TextView predictSubTitle;
    private AutoFitTextView predictTotalFee;
    private ImageView popControlImage;
    private Button interestNextButton;
    /**
     * Overlay whose visibility this class toggles to block or allow the interest next button; the
     * button itself is never disabled here, and profitNextButtonCover works the same way for the
     * profit button.
     */
    private View interestNextButtonCover;
    private Button profitNextButton;
    private View profitNextButtonCover;
    private RelativeLayout predictInclude;
    private LinearLayout predictContent;
    private TextView predictDetailTitle;
    private ImageView closePopImage;
    private TextView predictDetailText;

    /**
     * Latest prediction from the presenter, or null before one arrives, after isReadyToRefresh
     * resets it, or after the account row is tapped. While it is null the interest cover stays
     * visible and popControlImage stays unclickable.
     */
    private PredictInfo predictInfo;
    private LinearLayout bottomInterestLayout;

    /**
     * Every later getData() call in this class casts to WithdrawContract.WithdrawPresenter, so
     * this must keep returning showContent's presenter type.
     */
    @Override
    public Object createData() {
        return showContent();
    }

    @Override
    public View createContentView(View rootView, ViewGroup containerView, boolean attachToRoot) {

        // The bottom layout is inflated into containerView, but the popup views below are looked
        // up in rootView, and rootView rather than the inflated view is returned, so both layouts
        // must carry their ids.
        View view = LayoutInflater.from(getContext())
            .inflate(R2.LayoutRes.f_plus_withdraw_bottom_layout, containerView, attachToRoot);
        interestNextButton = (Button) view.findViewById(R2.IdRes.interest_next_btn);
        interestNextButtonCover = view.findViewById(R2.IdRes.interest_next_btn_cover);
        profitNextButton = (Button) view.findViewById(R2.IdRes.profit_next_btn);
        profitNextButtonCover = view.findViewById(R2.IdRes.profit_next_btn_cover);
        bottomInterestLayout = (LinearLayout) view.findViewById(R2.IdRes.bottom_interest_lin);
        bottomProfitLayout = (RelativeLayout) view.findViewById(R2.IdRes.bottom_profit_lin);
        predictSubTitle = (TextView) view.findViewById(R2.IdRes.predict_sub_title);
        predictTotalFee = (AutoFitTextView) view.findViewById(R2.IdRes.predict_total_fee);
        popControlImage = (ImageView) view.findViewById(R2.IdRes.pop_control_im);

        predictDetailTitle = (TextView) rootView.findViewById(R2.IdRes.predict_detial_title);
        predictInclude = (RelativeLayout) rootView.findViewById(R2.IdRes.predict_include);
        closePopImage = (ImageView) predictInclude.findViewById(R2.IdRes.close_pop_im);
        predictDetailText = (TextView) predictInclude.findViewById(R2.IdRes.predict_detail_tv);
        predictContent = (LinearLayout) predictInclude.findViewById(R2.IdRes.predict_content);
        profitNextButton.setOnClickListener(this);
        interestNextButton.setOnClickListener(this);
        popControlImage.setOnClickListener(this);
        closePopImage.setOnClickListener(this);
        // predictInclude gets a listener but matches no branch in onClick, so taps on the popup
        // area are consumed without effect.
        predictInclude.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void initViews() {
        // Sets a provisional title; setupProtocol later replaces it with info.detail.pageTitle.
        setPhoneTitle(getString(R2.StringRes.f_plus_withdraw_title));
        ((WithdrawContract.WithdrawPresenter) getData())
            .loadData(prodCode, vfcCode);
    }

    public WithdrawContract.WithdrawPresenter showContent() {
        return new WithdrawPresenterImpl(activity, this);
    }

    @Override
    public void showWithdrawResult(ResultInfo result) {
        // Records the success statistic before bindData hands the result to the shared result
        // display.
        PlusStatistics.withdrawSuccess(vfcCode);
        bindData(result);
    }

    @Override
    public void showErrorDialog(String title, String message, final boolean shouldFinish) {

        showResultDialog(title, message, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PlusStatistics.errorDialogClick();
                // Without a live activity or when shouldFinish is false, the click only records
                // the statistic.
                if (!isActivityAlive() || !shouldFinish) {
                    return;
                }

                // An accountSwitch of "0" closes the whole activity, and any other value steps
                // back through PlusNavigator; accountSwitch must be non-null here because equals
                // is called on it.
                if (info.detail.accountSwitch.equals("0")) {
                    getActivity().finish();
                } else {
                    PlusNavigator.goBack(getActivity());
                }
            }
        });
    }

    @Override
    public void setupHeader() {
        // Only this method guards against a missing detail; the other setup methods dereference
        // info.detail directly.
        if (info.detail == null) {
            return;
        }
        // For bankName "X Bank" and cardTail "1234", this builds "X Bank(1234)".
        String bankCardTitle = info.detail.bankName + "(" + info.detail.cardTail + ")";
        commonView.setBankCardInfo(getString(R2.StringRes.p_plus_withdraw_from_bank_subtitle),
            bankCardTitle, info.detail.bankIcon);
    }

    @Override
    public void setupInput() {
        // With accountSwitch "0" no account row is shown at all; otherwise the row's click handler
        // rebuilds the form for the current default account.
        if (info.detail.accountSwitch.equals("0")) {
            return;
        }
        commonView.setAccountInfo(true, getString(R2.StringRes.p_plus_withdraw_account_subtitle),
            info.detail.accountName, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (isActivityAlive()) {
                        CommonUtils2.hideKeyboard(getActivity());
                    }
                    // Dropping the prediction first keeps the next button covered until a fresh
                    // one arrives for the new account.
                    predictInfo = null;
                    //移除下一步按钮的延迟状态恢复
                    if (handler != null) {
                        // Clears every pending runnable on the shared handler, including the
                        // five-second cover restore posted by onClick, so it cannot reopen the
                        // button for the previous account.
                        handler.removeCallbacksAndMessages(null);
                    }
                    ((WithdrawContract.WithdrawPresenter) getData()).cancelPredict();
                    commonView.setEditInputContent("");
                    // Re-registers this same listener and then rebuilds the button, footer and
                    // bottom panel, in that order, from the now-current default item.
                    setupInput();
                    setupButton();
                    setupFooter();
                    updateBottomView();
                }
            });
    }

    @Override
    public void setupButton() {
        // Both branches below read the default item again on every click, so the balance used is
        // the one current at tap time.
        watchEditText(commonView.getMoneyEdit());
        commonView.setMoneyHint(getString(R2.StringRes.p_plus_withdraw_money_count_subtitle),
            findDefaultItem(info.detail.accountName).moneyHint);

        // Product type "10000" gets the take-out-all shortcut; every other type gets the
        // prediction row, seeded with info.detail.predictDefault.
        if ("10000".equals(findDefaultItem(info.detail.accountName).productType)) {
            commonView.showTakeOutAll(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    long balance = findDefaultItem(info.detail.accountName).balance;
                    // A non-positive balance still fills the field but returns before
                    // allMoneyClick, so only taps with a positive balance are counted.
                    if (balance <= 0L) {
                        String money = MoneyFormat.format(balance);
                        commonView.setEditInputContent(money);
                        return;
                    }
                    PlusStatistics.allMoneyClick();
                    String money = MoneyFormat.format(balance);
                    commonView.setEditInputContent(money);
                }
            });
        } else {
            commonView.showPredictResult(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    long balance = findDefaultItem(info.detail.accountName).balance;
                    if (balance <= 0L) {
                        String money = MoneyFormat.format(balance);
                        commonView.setEditInputContent(money);
                        return;
                    }

                    String money = MoneyFormat.format(balance);
                    commonView.setEditInputContent(money);
                }
            }, info.detail.predictTitle, MoneyFormat.format(info.detail.predictDefault));
        }
    }

    /**
     * Returns true only when the product type is not "10000" and the amount is positive after
     * clamping; true means refresh should request a new prediction.
     */
    @Override
    public boolean isReadyToRefresh() {
        // Invalidates the old prediction so the cover stays on until the presenter answers for the
        // new amount.
        predictInfo = null;
        AccountInfo accountInfo = findDefaultItem(info.detail.accountName);
        // Clamps the input to the balance; with a balance of 5000 and an input of 8000, the field
        // is rewritten to MoneyFormat.format(5000).
        if (commonView.getInputAmountOfMoney() > accountInfo.balance) {
            String money = MoneyFormat.format(accountInfo.balance);
            commonView.setEditInputContent(money);
        }
        // Product type "10000" needs no prediction, so only the profit panel is refreshed.
        if ("10000".equals(accountInfo.productType)) {
            showProfitPanel();
            return false;
        }
        commonView.showPredictNormal(info.detail.predictTitle,
            getResources().getString(R2.StringRes.f_plus_withdraw_calculating));
        // For an empty or zero amount, the default prediction text is restored and both the
        // presenter's request and the base class schedule are cancelled, leaving nothing to come
        // back later.
        if (commonView.getInputAmountOfMoney() <= 0L) {
            commonView.showPredictInfo(info.detail.predictTitle,
                MoneyFormat.format(info.detail.predictDefault));
            ((WithdrawContract.WithdrawPresenter) getData()).cancelPredict();
            cancelScheduled();
            updateBottomPanel(false);
            return false;
        }

        // Puts the bottom fee into its calculating state, which also makes the rule icon
        // unclickable until onPredictLoaded runs.
        updateBottomPanel(true);
        return true;
    }

    @Override
    public void refresh() {
        // A non-positive amount only restores the hint and sends no request; otherwise the
        // presenter gets the amount, product type and vfcCode.
        AccountInfo card = findDefaultItem(info.detail.accountName);
        if (commonView.getInputAmountOfMoney() <= 0L) {
            commonView.setMoneyHint(getString(R2.StringRes.p_plus_withdraw_money_count_subtitle),
                findDefaultItem(info.detail.accountName).moneyHint);
            return;
        }
        ((WithdrawContract.WithdrawPresenter) getData())
            .calculatePredict(commonView.getInputAmountOfMoney(), card.productType, vfcCode);
        updateBottomPanel(true);
    }

    @Override
    public void setupFooter() {
        // Without a protocol the footer is hidden. If the keyboard is up, the scroll view is first
        // grown by the footer's height (600 px plus 80 px gives 680 px) and scrolled to the bottom
        // after layout via post, so the content fills the gap.
        final AccountInfo card = findDefaultItem(info.detail.accountName);
        if (card == null || card.protocol == null) {
            if (protocolLayout.getVisibility() == View.VISIBLE) {
                if (softKeyboardVisible) {
                    ViewGroup.LayoutParams layoutParams = contentScroll.getLayoutParams();
                    layoutParams.height = contentScroll.getHeight() + protocolLayout.getHeight();
                    protocolLayout.setVisibility(View.GONE);
                    contentScroll.setLayoutParams(layoutParams);
                    contentScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            contentScroll.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    protocolLayout.setVisibility(View.GONE);
                }
            }
            return;
        }

        // Clears the text first because the span is appended below, and setupFooter runs again
        // whenever the account changes.
        protocolContent.setText("");
        protocolLayout.setVisibility(View.VISIBLE);
        // "1" means checked. The listener writes "1" or "0" back into card.protocol so the choice
        // survives rebuilds, and it recomputes the cover through updateBottomPanel.
        protocolCheck.setChecked(card.protocol.checked.equals("1"));
        String protocolName = card.protocol.name;
        String protocol = String.format(getString(R2.StringRes.f_plus_recharge_withdraw_protocol),
            protocolName);
        // Registered after setChecked, so setting the initial state does not run this new
        // listener.
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                card.protocol.checked = isChecked ? "1" : "0";
                updateBottomPanel(false);
            }
        });

        SpannableString spAbstract = new SpannableString(protocol);
        int start = protocol.indexOf("《");
        int end = protocol.lastIndexOf("》");
        spAbstract.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(
                    R2.ColorRes.f_plus_recharge_sub_title_color));
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the current card's protocol URL as a web page.
                HelpDialogParams params = new HelpDialogParams.Builder()
                    .setUrl(card.protocol.url).build();
                DeviceInfo.toWebPage(getActivity(), params);
            }
        }, start, end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight avoids a coloured flash on tap, and LinkMovementMethod is what
        // lets the ClickableSpan receive taps at all.
        protocolContent.setHighlightColor(Color.TRANSPARENT);
        protocolContent.append(spAbstract);
        protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setupProtocol() {
        String protocolTitle = info.detail.pageTitle;
        setPhoneTitle(protocolTitle);
    }

    @Override
    public void retryLoad() {
        // Hides the content and the empty view before reloading, so neither shows during the new
        // request.
        setContentVisible(false);
        hideEmptyView();
        ((WithdrawContract.WithdrawPresenter) getData()).loadData(prodCode, vfcCode);
    }


    /**
     * Only moves the rule popup back to the 50 dp bottom margin that showPredictDetail uses when
     * the keyboard is hidden.
     */
    public void showEmptyView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) predictInclude
            .getLayoutParams();
        layoutParams.bottomMargin = PtrUtils.dp2px(50.0F);
        predictInclude.setLayoutParams(layoutParams);
    }

    public void showPredictDetail(String ruleTitle, List<String> predictRules) {
        // A null or empty rule list leaves the popup closed.
        if (predictRules == null || predictRules.size() == 0) {
            return;
        }
        // The popup sits 85 dp above the bottom while the keyboard is visible and 50 dp otherwise.
        if (softKeyboardVisible) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) predictInclude
                .getLayoutParams();
            params.bottomMargin = PtrUtils.dp2px(85.0F);
            predictInclude.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) predictInclude
                .getLayoutParams();
            params.bottomMargin = PtrUtils.dp2px(50.0F);
            predictInclude.setLayoutParams(params);
        }

        // Animates the popup in over 200 ms.
        PlusAnimator.getInstance().showPopup(predictInclude, predictContent,
            200L);
        StringBuilder detail = new StringBuilder();
        // Joins the rules with newlines and no trailing one, so ["a", "b", "c"] becomes "a\nb\nc".
        for (int i = 0; i < predictRules.size(); i++) {
            detail.append(predictRules.get(i));
            if (i != predictRules.size() - 1) {
                detail.append("\n");
            }
        }

        predictDetailText.setText(detail);
        predictDetailTitle.setText(ruleTitle);
        popControlImage.setImageResource(R2.DrawableRes.f_plus_ic_predict_rule_close);
    }

    /**
     * Animates the rule popup out over 200 ms and sets the icon back to its open state; the
     * next-button handler also calls this to close the popup.
     */
    public void initKeyboardAdjust() {
        PlusAnimator.getInstance().hidePopup(predictInclude, predictContent, 200L);
        popControlImage.setImageResource(R2.DrawableRes.f_plus_ic_predict_rule_open);
    }


    /**
     * Three states. Loading shows gray "calculating" text with an unclickable icon. A prediction
     * with a positive totalFee shows it highlighted with a clickable open icon. A non-positive
     * prediction, or none at all (which shows info.detail.predictTotal), is gray and unclickable.
     */
    public void updatePredictFee(boolean isLoading) {
        if (isLoading) {
            predictTotalFee.setTextColor(getResources().getColor(
                R2.ColorRes.f_plus_withdraw_bottom_predict_gray_color));
            predictTotalFee.setText(getResources()
                .getString(R2.StringRes.f_plus_withdraw_calculating));
            popControlImage.setImageResource(R2.DrawableRes.f_plus_ic_predict_rule_unselected);
            popControlImage.setClickable(false);
            return;
        }

        if (predictInfo != null) {
            predictTotalFee.setText(MoneyFormat.format(predictInfo.totalFee));
            if (predictInfo.totalFee > 0L) {
                predictTotalFee.setTextColor(getResources().getColor(
                    R2.ColorRes.f_plus_recharge_sub_title_color));
                popControlImage.setImageResource(R2.DrawableRes.f_plus_ic_predict_rule_open);
                popControlImage.setClickable(true);
            } else {
                predictTotalFee.setTextColor(getResources().getColor(
                    R2.ColorRes.f_plus_withdraw_bottom_predict_gray_color));
                popControlImage.setImageResource(R2.DrawableRes.f_plus_ic_predict_rule_unselected);
                popControlImage.setClickable(false);
            }

        } else {
            predictTotalFee.setTextColor(getResources().getColor(
                R2.ColorRes.f_plus_withdraw_bottom_predict_gray_color));
            predictTotalFee.setText(MoneyFormat.format(info.detail.predictTotal));
            popControlImage.setImageResource(R2.DrawableRes.f_plus_ic_predict_rule_unselected);
            popControlImage.setClickable(false);
        }
    }

    /**
     * The profit button's cover ignores the protocol and prediction and depends only on a positive
     * amount.
     */
    private void showProfitPanel() {
        bottomProfitLayout.setVisibility(View.VISIBLE);
        bottomInterestLayout.setVisibility(View.GONE);
        profitNextButtonCover.setVisibility(
            commonView.getInputAmountOfMoney() > 0L ? View.GONE : View.VISIBLE);
    }

    /**
     * The interest cover is hidden only when the amount is positive, a prediction exists, and the
     * card either has no named protocol or has it checked "1". For example, an amount of 100 with
     * a prediction but checked "0" keeps the cover visible.
     */
    private void updateBottomPanel(boolean isLoading) {
        bottomProfitLayout.setVisibility(View.GONE);
        bottomInterestLayout.setVisibility(View.VISIBLE);
        AccountInfo card = findDefaultItem(info.detail.accountName);

        if (commonView.getInputAmountOfMoney() <= 0L || predictInfo == null) {
            interestNextButtonCover.setVisibility(View.VISIBLE);
        } else {
            if (card.protocol != null && !TextUtils.isEmpty(card.protocol.name)) {
                if (card.protocol.checked.equals("1")) {
                    if (predictInfo != null) {
                        interestNextButtonCover.setVisibility(View.GONE);
                    } else {
                        interestNextButtonCover.setVisibility(View.VISIBLE);
                    }
                } else {
                    interestNextButtonCover.setVisibility(View.VISIBLE);
                }
            } else {
                interestNextButtonCover.setVisibility(View.GONE);
            }
        }
        updatePredictFee(isLoading);
    }

    /**
     * The fee passed on is predictInfo.totalFee for product type "10001" (0 without a prediction),
     * and for every other type it is the input amount when that is positive.
     */
    private void submitWithdraw() {
        AccountInfo card = findDefaultItem(info.detail.accountName);
        long fee = 0L;
        if ("10001".equals(card.productType)) {
            if (predictInfo != null) {
                fee = predictInfo.totalFee;
            }
        } else {
            if (commonView.getInputAmountOfMoney() > 0L) {
                fee = commonView.getInputAmountOfMoney();
            }

        }

        //提现后金额低于门槛时先弹出挽留弹窗
        if ("10000".equals(card.productType) && card.totalAmount >= card.retainThreshold
            && (card.totalAmount - commonView.getInputAmountOfMoney()) < card.retainThreshold) {
            // With a totalAmount of 10000 and a retainThreshold of 5000, an input of 6000 leaves
            // 4000 and opens the dialog, while 3000 leaves 7000 and goes straight on.
            showConfirmDialog(commonView.getInputAmountOfMoney(), fee);
        } else {
            checkBankCardThenWithdraw(commonView.getInputAmountOfMoney(), fee);
        }
    }

    /**
     * Builds the retain dialog from the card's retainTip; the confirm button continues with the
     * same amount and fee, and the cancel button stops the withdrawal.
     */
    public void showConfirmDialog(final long amount, final long fee) {
        View view = View.inflate(getActivity(),
            R2.LayoutRes.p_w_plus_retain_take_out_dialog, null);
        if (view != null) {
            AccountInfo card = findDefaultItem(info.detail.accountName);
            String txt = card.retainTip;
            String m_o = "";

            if (txt.contains(":")) {
                m_o = "";
            } else if (txt.contains("")) {
                m_o = "";
            }

            TextView content_title = (TextView) view.findViewById(R2.IdRes.content_title);
            TextView content = (TextView) view.findViewById(R2.IdRes.content);
            // When m_o is non-empty, text before its first occurrence becomes the title and text
            // after that one character becomes the body.
            if (!CommonUtils2.isEmptyString(m_o)) {
                int index = txt.indexOf(m_o);
                String titleStr = txt.substring(0, index);
                String contentStr = txt.substring(index + 1);
                content_title.setText(titleStr);
                content.setText(contentStr);
            }

            TextView ok_button = (TextView) view.findViewById(R2.IdRes.ok_button);
            TextView no_button = (TextView) view.findViewById(R2.IdRes.no_button);
            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismissLoading();
                    checkBankCardThenWithdraw(amount, fee);
                    PlusStatistics.retainDialogConfirm();
                }
            });
            no_button.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismissLoading();
                    PlusStatistics.retainDialogCancel();
                }
            });

            // Stored in the inherited loadingDialog field; it is not cancelable, so the two
            // buttons, which both call dismissLoading first, are the way out.
            loadingDialog = PayDialog
                .create(getActivity(), view);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            PlusStatistics.retainDialogShow();
        }
    }

    /**
     * A pwdSet of "1" goes straight to the password dialog. Otherwise the bank card flow runs, and
     * a result code of 1 reloads the page data. The withdrawal is not resumed automatically, so
     * the user presses next again.
     */
    private void checkBankCardThenWithdraw(final long amount, final long fee) {
        if (info.detail.pwdSet.equals("1")) {
            showPasswordDialog(amount, fee);
        } else {
            BankCardHelper.start(getContext(), 1015, new WalletCallback() {
                @Override
                public void onResult(int resultCode, String message) {
                    // Reset runs on every result, success or not, before the result code is
                    // checked.
                    BankCardHelper.reset();
                    if (resultCode == 1) {
                        showLoading();
                        ((WithdrawContract.WithdrawPresenter) getData()).loadData(prodCode, vfcCode);
                    }
                }
            });

            PlusStatistics.bankCardVerifyShow();
        }
    }

    /**
     * The PwdDialog comes from the activity's layout and is kept in pwdDialog, so hidePwdDialog
     * and showPwdDialog can act on it later.
     */
    private void showPasswordDialog(final long amount, final long fee) {
        pwdDialog = (PwdDialog) getActivity().findViewById(R2.IdRes.pwd_dialog);
        pwdDialog.setOnVerifyPwdCallback(new PwdDialog.PasswordCallback() {

            @Override
            public void onComplete(String password) {
                // The product type is read when the password is completed, so it follows the
                // default item at that moment.
                showLoading();
                ((WithdrawContract.WithdrawPresenter) getData()).
                    withdraw(amount, password, vfcCode, fee,
                        findDefaultItem(info.detail.accountName).productType);
            }
        });

        pwdDialog.show();
    }


    /**
     * Retry path from the prediction-failure view: it shows the calculating text again and repeats
     * the request with the current amount.
     */
    private void recalculatePredict() {
        commonView.showPredictNormal(info.detail.predictTitle,
            getResources().getString(R2.StringRes.f_plus_withdraw_calculating));
        ((WithdrawContract.WithdrawPresenter) getData()).calculatePredict(
            commonView.getInputAmountOfMoney(),
            findDefaultItem(info.detail.accountName).productType, vfcCode);
    }

    @Override
    public void updateBottomView() {
        // Shows the static estimate from info.detail.predictTotal rather than predictInfo, and
        // leaves the rule icon's image as it was.
        if ("10000".equals(findDefaultItem(info.detail.accountName).productType)) {
            bottomProfitLayout.setVisibility(View.VISIBLE);
            bottomInterestLayout.setVisibility(View.GONE);
        } else {
            bottomProfitLayout.setVisibility(View.GONE);
            bottomInterestLayout.setVisibility(View.VISIBLE);
            predictSubTitle.setText(info.detail.predictSubTitle);
            if (info.detail.predictTotal > 0L) {
                predictTotalFee.setTextColor(getResources().getColor(
                    R2.ColorRes.f_plus_recharge_sub_title_color));
                popControlImage.setClickable(true);
            } else {
                predictTotalFee.setTextColor(getResources().getColor(
                    R2.ColorRes.f_plus_withdraw_bottom_predict_gray_color));
                popControlImage.setClickable(false);
            }
            predictTotalFee.setText(MoneyFormat.format(info.detail.predictTotal));
        }
    }

    @Override
    public void onKeyboardHidden() {
        // The popup is repositioned only if it is showing; a hidden popup is repositioned by
        // showPredictDetail when it next opens.
        if (predictInclude.getVisibility() == View.VISIBLE) {
            showEmptyView();
        }
    }

    @Override
    public void dismissLoading2() {
        // Null checks are needed because these dialogs are created elsewhere and may not exist
        // yet.
        if (smsDialog != null) {
            smsDialog.hideDialog();
        }
    }

    @Override
    public void hidePwdDialog() {
        if (pwdDialog != null) {
            pwdDialog.hide();
        }
    }

    @Override
    public void showPwdDialog() {
        // Only clears the existing dialog's input, so a wrong password can be retried without
        // reopening it.
        if (pwdDialog != null) {
            pwdDialog.clearInput();
        }
    }

    @Override
    public void onPredictLoaded(PredictInfo predict) {
        predictInfo = predict;
        // A null prediction shows the failure row, whose click retries through recalculatePredict;
        // both outcomes then leave the loading state.
        if (predictInfo != null) {
            commonView.showPredictNormal(info.detail.predictTitle,
                MoneyFormat.format(predict.predictFee));
        } else {
            commonView.showPredictFailure(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    recalculatePredict();
                }
            }, info.detail.predictTitle);
        }
        updateBottomPanel(false);

    }

    @Override
    @Instrumented
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        // After a next press, the keyboard is hidden, the withdrawal submitted and the popup
        // closed. Both covers then go up for 5000 ms before the matching panel is recomputed,
        // which is skipped if the activity is gone.
        if (view.getId() == R2.IdRes.profit_next_btn
            || view.getId() == R2.IdRes.interest_next_btn) {
            CommonUtils2.hideKeyboard(getActivity());
            submitWithdraw();
            PlusStatistics.nextClick();
            initKeyboardAdjust();
            profitNextButtonCover.setVisibility(View.VISIBLE);
            interestNextButtonCover.setVisibility(View.VISIBLE);
            // Created on first use from this click, which runs on the UI thread, and shared with
            // the account row handler that clears it.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!isActivityAlive()) {
                        return;
                    }

                    if (view.getId() == R2.IdRes.profit_next_btn) {
                        showProfitPanel();
                    } else {
                        updateBottomPanel(false);
                    }
                }
            }, 5000L);

        } else if (view.getId() == R2.IdRes.pop_control_im) {
            // The rule popup opens only when it is hidden and a prediction exists; any other tap
            // on the icon closes it.
            if (predictContent.getVisibility() != View.VISIBLE && predictInfo != null) {
                showPredictDetail(predictInfo.ruleTitle,
                    predictInfo.rules);
            } else {
                initKeyboardAdjust();
            }
        } else if (view.getId() == R2.IdRes.close_pop_im) {
            initKeyboardAdjust();
        }
    }

    @Override
    public int getKeyboardOffset() {
        // No extra keyboard offset is requested for this screen.
        return 0;
    }
}
