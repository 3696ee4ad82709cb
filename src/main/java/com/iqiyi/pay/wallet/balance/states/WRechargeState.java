/*
 * Shows the balance recharge screen. On resume it hides the content, shows loading and asks the
 * presenter to load recharge info; the presenter answers through showRechargeInfo or showError.
 * showRechargeInfo fills the bank card row, preselecting the first card, then sets up the amount
 * input, whose listener caps the typed whole-yuan amount and keeps the submit button in step with
 * the text. Clicks on the card row, close icon and submit button are handed to the presenter's
 * click listener, while goToBindCard, getAmountInput, clearAmount and startRechargePay are
 * contract callbacks not called within this class. The card list and pay screens report back
 * through onActivityResult, and mNeedRefresh, cleared before either is launched, keeps onResume
 * from reloading when they return.
 */
package com.iqiyi.pay.wallet.balance.states;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.basepay.util.MoneyFormat;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.balance.b.RechargeContract;
import com.iqiyi.pay.wallet.balance.c.RechargeInfo;
import com.iqiyi.pay.wallet.balance.c.RechargeOrder;
import com.iqiyi.pay.wallet.balance.e.RechargePresenterImpl;
import com.iqiyi.pay.wallet.balance.helper.BalanceSwitchHelper;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.iqiyi.pay.wallet.bankcard.models.BankCardList;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.iqiyi.pay.wallet.utils.EditTextUtils;
import com.iqiyi.pay.wallet.utils.LoadingHelper;
import com.iqiyi.pay.wallet.utils.OnInputChangedListener;
import com.iqiyi.pay.wallet.c.WalletNavigator;

/**
 * 充值
 */
public class WRechargeState extends WalletBaseFragment implements
        RechargeContract.RechargeView {

    /**
     * Last info passed to showRechargeInfo; initCardViews and onCardSelected write selectedCardId
     * into it, and startRechargePay and goToBindCard read it back.
     */
    private RechargeInfo mRechargeInfo;
    private EditText mAmountEdit;
    private TextView mCardNameText;
    private TextView mCardLastNumText;
    /**
     * True when the loaded info has at least one card; it decides whether the amount input is
     * enabled and whether goToBindCard opens the card list or the password screen.
     */
    private boolean mHasCard;
    private ImageView mArrowImage;
    /**
     * 是否需要刷新接口
     */
    private boolean mNeedRefresh = true;
    private ImageView mBankCardIcon;

    /**
     * Reads presenter for the title bar, so setPresenter should have assigned it before this runs.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(presenter, getString(R.string.p_w_recharge));
    }

    private RechargeContract.RechargePresenter presenter;

    /**
     * A null argument falls back to a new RechargePresenterImpl built on the host activity and
     * this view, so presenter is non-null after any call.
     */
    @Override
    public void setPresenter(RechargeContract.RechargePresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new RechargePresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void showError(String msg) {
        dismissLoading();
        findViewSafe(R.id.sview).setVisibility(View.VISIBLE);
        // The retry handler reverses the error state: it hides the empty view, shows loading,
        // hides the content and loads again, so showRechargeInfo or showError takes over once
        // more.
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideEmptyView();
                showLoading();
                findViewSafe(R.id.sview).setVisibility(View.GONE);
                presenter.loadRechargeInfo();
            }
        });
    }

    /**
     * Shows only the loading indicator; content visibility is left as it is.
     */
    @Override
    public void showEmptyState() {
        showLoading();

    }

    @Override
    public void showRechargeInfo(RechargeInfo rechargeInfo) {
        dismissLoading();
        findViewSafe(R.id.sview).setVisibility(View.VISIBLE);
        mRechargeInfo = rechargeInfo;
        // initCardViews runs first because it sets mHasCard, which initAmountViews reads to enable
        // the input. A null rechargeInfo is routed to showError by initCardViews, and the null
        // check below then skips the amount views.
        initCardViews();
        if (mRechargeInfo != null) {
            initAmountViews();
        }

    }

    private void initCardViews() {
        if (mRechargeInfo == null) {
            showError("");
            return;
        }

        //借记卡
        ((RelativeLayout) findViewSafe(R.id.p_w_bank_card_rel)).setOnClickListener(presenter.getClickListener());
        mCardNameText = ((TextView) findViewSafe(R.id.p_w_card_name_tv));
        mCardLastNumText = ((TextView) findViewSafe(R.id.p_w_card_last_num_tv));

        mArrowImage = ((ImageView) findViewSafe(R.id.p_w_arrow_or_add));

        // Only the first card is shown and preselected; its id becomes selectedCardId, which
        // startRechargePay sends unless the user picks another card.
        mHasCard = mRechargeInfo.cards != null && mRechargeInfo.cards.size() >= 1;
        if (mHasCard) {
            AddCardItem addCardItem = mRechargeInfo.cards.get(0);
            addCardItem.selected = true;
            mRechargeInfo.selectedCardId = addCardItem.cardId;
            mBankCardIcon = (ImageView) findViewSafe(R.id.p_w_bank_card_icon);
            mBankCardIcon.setVisibility(View.VISIBLE);
            mBankCardIcon.setTag(addCardItem.bankIcon);
            ImageLoader.loadImage(mBankCardIcon);

            mCardNameText.setText(addCardItem.bankName + addCardItem.cardType);
            mCardLastNumText.setText("(" + addCardItem.cardNumLast + ")");
            // With a card the trailing image is a 12x7 dp arrow; the no-card branch swaps it for a
            // 14x14 dp add icon, both pinned right and vertically centred.
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(CommonUtils2.dp2px(getContext(), 12), CommonUtils2.dp2px(getContext(), 7));
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mArrowImage.setLayoutParams(arrowParams);
            mArrowImage.setBackgroundResource(R.drawable.p_arrow_11);
        } else {
            // No card: the row prompts to add one, styled grey at 15sp with 15 dp left padding.
            mCardNameText.setText(getString(R.string.p_w_debit_card));
            mCardLastNumText.setText(getString(R.string.p_w_add_your_card));

            mCardLastNumText.setPadding(CommonUtils2.dp2px(getContext(), 15), 0, 0, 0);
            mCardLastNumText.setTextColor(getResources().getColor(R.color.p_color_999999));
            mCardLastNumText.setTextSize(15f);
            mArrowImage.setBackgroundResource(R.drawable.p_w_add_3);
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(CommonUtils2.dp2px(getContext(), 14), CommonUtils2.dp2px(getContext(), 14));
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mArrowImage.setLayoutParams(arrowParams);

        }
    }

    /**
     * Expects mRechargeInfo to be set. Example: maxAmountFen 50000 and
     * usedAmountFen 20000 put 30000 fen, formatted by MoneyFormat, into the limit hint. A
     * maxAmountFen of 0 or less uses the hint without a limit.
     */
    private void initAmountViews() {
        mAmountEdit = (EditText) findViewSafe(R.id.p_w_recharge_amount_edt);
        if (mRechargeInfo.maxAmountFen > 0) {
            String remainingAmount = MoneyFormat.formatFee(mRechargeInfo.maxAmountFen - mRechargeInfo.usedAmountFen, 1);
            mAmountEdit.setHint(getString(R.string.p_w_recharge_amount_limit_hint) + remainingAmount);
        } else {
            mAmountEdit.setHint(getString(R.string.p_w_recharge_amount_hint));
        }

        // Without a card the input stays disabled, so no amount can be typed until a card exists.
        if (mHasCard) {
            mAmountEdit.setEnabled(true);
            mAmountEdit.requestFocus();
            LoadingHelper.showKeyboard(getActivity());
        }else {
            mAmountEdit.setEnabled(false);
        }

        ImageView close = (ImageView) findViewSafe(R.id.p_w_close_img);
        close.setOnClickListener(presenter.getClickListener());

        final TextView submitButton = (TextView) findViewSafe(R.id.p_w_submit);
        // Disabled first; updateSubmitButton then enables it only when there is a card and the
        // field already has text.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(presenter.getClickListener());
        updateSubmitButton(mRechargeInfo, mAmountEdit.getText().toString().length(), submitButton);

        // checkAmount may rewrite the text, which fires this listener again. The rewritten value
        // passes the check, so this does not loop; the button follows the text as it is then.
        EditTextUtils.setInputChangedListener(mAmountEdit, new OnInputChangedListener() {

            @Override
            public void onInputChanged(int length) {
                checkAmount(mAmountEdit.getText().toString().trim(), mRechargeInfo);
                updateSubmitButton(mRechargeInfo, mAmountEdit.getText().length(), submitButton);
            }
        });


    }

    /**
     * 校验充值金额
     */
    private void checkAmount(String amountStr, RechargeInfo balanceInfo) {

        // Works in whole yuan. Empty text is ignored; text that is not an integer parses to -1 and
        // triggers neither branch below.
        if (TextUtils.isEmpty(amountStr)) {
            return;
        }

        int amount = -1;
        try {
            amount = Integer.parseInt(amountStr);
        } catch (Exception e) {
            amount = -1;
        }

        // maxStep is the limit in yuan by integer division: maxAmountFen 50050 gives 500. A limit
        // below 100 fen gives 0, which means no cap, and a negative limit gives a negative
        // maxStep, which the check below also treats as no cap.
        int maxStep = 0;
        if(balanceInfo.maxAmountFen != 0) {
            int maxAmount = balanceInfo.maxAmountFen;
            maxStep = maxAmount / 100;
        }

        // Example: maxStep 500 and input "650" shows the toast and rewrites the text to "500" with
        // the cursor at the end; input "0" shows the other toast and clears the field.
        if (maxStep > 0 && amount > maxStep) {
            ToastUtils2.showToast(getActivity(), getString(R.string.p_w_exceed_maximum_amount));
            if (amount > maxStep) {
                String amt = String.valueOf(maxStep);
                mAmountEdit.setText(amt);
                mAmountEdit.setSelection(amt.length());
            }
        } else if (amount == 0) {
            ToastUtils2.showToast(getActivity(), getString(R.string.p_w_input_input_more_than_zero));
            mAmountEdit.setText("");
        }
    }

    private void updateSubmitButton(RechargeInfo rechargeInfo, int length, TextView submitButton) {
        // Enabled only when the info has at least one card and the field is non-empty; the amount
        // value itself is not checked here.
        boolean enable = rechargeInfo.cards != null && rechargeInfo.cards.size() > 0 && length > 0;
        if (enable) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void clearAmount() {
        // mAmountEdit is null until initAmountViews has run, so the call is skipped before then.
        if (mAmountEdit != null) {
            mAmountEdit.setText("");
        }
    }

    @Override
    public String getAmountInput() {
        // Converts yuan to fen. Example: "25" returns "2500". An amount of 0 or less, or text that
        // is not a whole number, is returned as typed.
        String result = "";
        if(mAmountEdit != null){
            result = mAmountEdit.getText().toString().trim();
            try {
                int amount = Integer.parseInt(result);
                if (amount > 0) {
                    result = String.valueOf(amount * 100);
                }
            } catch (NumberFormatException e) {
                // keep the text as typed
            }
        }
        return result;
    }

    @Override
    public void startRechargePay(RechargeOrder rechargeOrder) {
        // Cleared before leaving so onResume does not reload when the pay screen returns;
        // WRECHARGE_PAY_CODE routes the result to onActivityResult. Needs mRechargeInfo and the
        // fragment arguments to be present.
        mNeedRefresh = false;
        BalanceSwitchHelper.startPay(this,
                                     getActivity().getPackageName(),
                                     "from_recharge",
                                     mRechargeInfo.selectedCardId,
                                     rechargeOrder.orderNo,
                                     "",
                                     getArguments().getString("is_wallet_pwd_set"), WRECHARGE_PAY_CODE);

    }

    @Override
    public void showLoadingView() {
        dismissLoading();
    }

    @Override
    public void goToBindCard() {
        String walletPwdKey = getArguments().getString("is_wallet_pwd_set");
        // A missing or empty password flag defaults to "1"; TextUtils.isEmpty also covers null.
        String isSetPwd = TextUtils.isEmpty(walletPwdKey) ? "1" : walletPwdKey;

        // With a card, the card list opens for a result and refresh is suppressed; without one,
        // the password screen opens without a request code and refresh stays on, so onResume
        // reloads on return.
        if (mHasCard) {
            mNeedRefresh = false;
            BankCardHelper.openBankCardList(this,
                                    getActivity().getPackageName(),
                                    "from_recharge",
                                    mRechargeInfo.selectedCardId,
                                    isSetPwd,
                                    "",
                                    "", WRECHARGE_ADD_CARD_CODE);
        } else {
            WalletNavigator.openPassword(getActivity(), isSetPwd, "from_recharge", "");
        }

    }

    /**
     * Applies a card chosen in the card list: stores its id, then redraws the row from the first
     * entry with that id. mBankCardIcon is assigned only in the card branch of initCardViews, and
     * this is reached through the card list, which goToBindCard opens only when mHasCard is true.
     * With no matching id the stored id changes but the row stays as it was.
     */
    public void onCardSelected(BankCardList cardList) {
        mRechargeInfo.selectedCardId = cardList.selectedCardId;
        for (AddCardItem addCardItem : cardList.list) {
            if (addCardItem.cardId.equals(mRechargeInfo.selectedCardId)) {
                mBankCardIcon.setVisibility(View.VISIBLE);
                mBankCardIcon.setTag(addCardItem.bankIcon);
                ImageLoader.loadImage(mBankCardIcon);

                mCardNameText.setText(addCardItem.bankName + addCardItem.cardType);
                mCardLastNumText.setText("(" + addCardItem.cardNumLast + ")");
                RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(CommonUtils2.dp2px(getContext(), 12), CommonUtils2.dp2px(getContext(), 7));
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
                mArrowImage.setLayoutParams(arrowParams);
                mArrowImage.setBackgroundResource(R.drawable.p_arrow_11);

                LoadingHelper.showKeyboard(getActivity());
                break;
            }
        }
    }
    /**
     * Request codes for the card list and pay screens; onActivityResult dispatches on them.
     */
    private static final int WRECHARGE_ADD_CARD_CODE = 1004;
    private static final int WRECHARGE_PAY_CODE = 1010;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Card list result 1005 carries the chosen list as JSON under "cards", which Gson turns
        // into a BankCardList; pay result 1012 closes the host activity. Other result codes do
        // nothing.
        switch (requestCode) {
            case WRECHARGE_ADD_CARD_CODE:
                if (resultCode == 1005) {
                    onCardSelected(new Gson().fromJson(data.getStringExtra("cards"), BankCardList.class));
                }
                break;

            case WRECHARGE_PAY_CODE:
                if (resultCode == 1012) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_balance_recharge, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pingback is sent on every resume; only the reload depends on mNeedRefresh.
        Pingback2.create("t", "22").add("rpage", "lqcz").send();
        if (mNeedRefresh) {
            // Content is hidden while loading; showRechargeInfo or showError makes it visible
            // again.
            findViewSafe(R.id.sview).setVisibility(View.GONE);
            showLoading();
            if (presenter != null) {
                presenter.loadRechargeInfo();
            }
        }

    }
}
