/*
 * Shows the balance withdrawal screen. initViews binds the card row, balance text, amount input
 * and withdraw button, handing their clicks to the presenter's click listener; onResume then hides
 * the content, shows loading and asks the presenter to load withdraw info, which arrives through
 * showWithdrawInfo or showError. showWithdrawInfo fills the balance, hint and tips, preselects the
 * first card and enables input only when a card exists. Each edit parses the amount as yuan,
 * rounds it to fen and enables the button only within the min, balance and max limits, toasting
 * the first limit broken. The card list and pay screens report back through onActivityResult, and
 * needRefresh, cleared before launching them, stops onResume from reloading.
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
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.basepay.util.MoneyFormat;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.balance.b.WithdrawContract;
import com.iqiyi.pay.wallet.balance.c.WithdrawInfo;
import com.iqiyi.pay.wallet.balance.e.WithdrawPresenterImpl;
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
 * 提现
 */
public class WWithdrawState extends WalletBaseFragment implements WithdrawContract.WithdrawView {

    /**
     * Set by showWithdrawInfo and null until then. Its selectedCardId tracks the chosen card for
     * onAddCardClick and onWithdrawSubmit.
     */
    private WithdrawInfo withdrawInfo;

    private TextView withdrawAllBtn;
    private EditText amountEdit;
    private ImageView clearPhoneBtn;
    private TextView withdrawBtn;

    private ImageView cardIcon;
    private TextView cardNumText;
    private ImageView arrowImage;

    /**
     * True when the loaded info has at least one card; onAddCardClick uses it to pick the card
     * list or the password screen.
     */
    private boolean hasBankCard;
    /**
     * Cleared before opening the card list or pay screen so onResume does not reload when they
     * return.
     */
    private boolean needRefresh = true;
    private TextView chargesText;
    private TextView tipsText;

    /**
     * setupTitleBar and every click listener bound below read presenter, so setPresenter has to
     * assign it before this runs.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(presenter, getString(R.string.p_w_withdraw_balance));

        initCardViews();
        initChargesViews();
        initAmountInput();
        initWithdrawButton();
    }

    private void initCardViews() {

        RelativeLayout cardLayout = (RelativeLayout) findViewSafe(R.id.withdraw_to_card_layout);
        cardLayout.setOnClickListener(presenter.getClickListener());

        cardIcon = (ImageView) findViewSafe(R.id.withdraw_card_icon);
        cardNumText = (TextView) findViewSafe(R.id.withdraw_to_card);
        arrowImage = (ImageView) findViewSafe(R.id.arrow_img);

    }

    private void initChargesViews() {
        chargesText = (TextView) findViewSafe(R.id.charges_num);
        withdrawAllBtn = (TextView) findViewSafe(R.id.withdraw_all_charges);
    }

    private void initAmountInput() {
        amountEdit = (EditText) findViewSafe(R.id.withdraw_num_in);
        clearPhoneBtn = (ImageView) findViewSafe(R.id.iv_clear_phone);
        clearPhoneBtn.setOnClickListener(presenter.getClickListener());
        // The button is updated before the limit toast so both follow each edit; the clear icon
        // shows only while the field has text.
        EditTextUtils.setInputChangedListener(amountEdit, new OnInputChangedListener() {
            @Override
            public void onInputChanged(int length) {
                updateWithdrawButton(withdrawInfo, length);
                if (length > 0) {
                    checkAmountLimit();
                    clearPhoneBtn.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initWithdrawButton() {

        withdrawBtn = (TextView) findViewSafe(R.id.withdraw_btn);
        withdrawBtn.setOnClickListener(presenter.getClickListener());

        tipsText = (TextView) findViewSafe(R.id.withdraw_tips);

        // withdrawInfo is still null here, which works while the field is empty because
        // updateWithdrawButton reads it only when length is positive.
        updateWithdrawButton(withdrawInfo, amountEdit.getText().toString().length());

    }

    private void updateWithdrawButton(WithdrawInfo withdrawInfo, int length) {
        // Enabled only with at least one card and an amount within minFen, balanceFen and maxFen,
        // all inclusive. Example: "12.3" gives 1230 fen, so with minFen 100, balanceFen 5000 and
        // maxFen 20000 the button enables.
        boolean enable = false;
        if (length > 0) {

            String amount = amountEdit.getText().toString();

            // A lone "." cannot be parsed as a number, so it shows a toast and returns, leaving
            // the button as it was.
            if (".".equals(amount)) {
                ToastUtils2.showToast(getActivity(), R.string.p_w_withdraw_available_amount_putIn);
                return;
            }

            double f = Double.parseDouble(amount);
            // Yuan to fen, rounded to the nearest fen rather than truncated.
            int amountFen = (int) Math.round(f * 100);
            enable = withdrawInfo.cards != null && withdrawInfo.cards.size() > 0 && (amountFen >= this.withdrawInfo.minFen && amountFen <= this.withdrawInfo.balanceFen && amountFen <= this.withdrawInfo.maxFen);
        }

        if (enable) {
            withdrawBtn.setEnabled(true);
        } else {
            withdrawBtn.setEnabled(false);
        }
    }

    /**
     *   校验提现金额
     */
    private void checkAmountLimit(){
        // Shows at most one toast, checked in order: below minFen, above balanceFen, above maxFen.
        // Example: minFen 100, balanceFen 5000, input "60" gives 6000 fen, above the balance, so
        // only that toast shows even if maxFen is also exceeded.
        String amount = amountEdit.getText().toString();
        if(".".equals(amount)){
            ToastUtils2.showToast(getActivity(),R.string.p_w_withdraw_available_amount_putIn);
            return;
        }
        double f = Double.parseDouble(amount);
        int amountFen = (int) Math.round(f * 100);

        if(amountFen >= 0){
            if(amountFen < withdrawInfo.minFen){
                // 提示：提现金额不足X元
                ToastUtils2.showToast(getActivity(),getString(R.string.p_w_withdraw_amount_small)+ MoneyFormat.formatFee(withdrawInfo.minFen, 1)+getString(R.string.p_rmb_yuan));
            }else if(amountFen > withdrawInfo.balanceFen){
                //提示：提现金额大于可提现金额
                ToastUtils2.showToast(getActivity(),getString(R.string.p_w_withdraw_amount_tip));
            }else if(amountFen > withdrawInfo.maxFen){
                // 提示：提现金额大于X
                ToastUtils2.showToast(getActivity(),getString(R.string.p_w_withdraw_amount_big)+MoneyFormat.formatFee(withdrawInfo.maxFen, 1)+getString(R.string.p_rmb_yuan));
            }
        }
    }

    private WithdrawContract.WithdrawPresenter presenter;

    @Override
    public void setPresenter(WithdrawContract.WithdrawPresenter presenter) {
        // A null argument falls back to a new WithdrawPresenterImpl built on the host activity and
        // this view, so presenter is non-null after any call.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WithdrawPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void onEmptyState() {

    }

    @Override
    public void showError(String msg) {
        // An error shows msg as a toast over the content, with no retry view.
        dismissLoading();
        findViewSafe(R.id.sview).setVisibility(View.VISIBLE);
        showErrorToast(msg);
    }

    @Override
    public void showWithdrawInfo(WithdrawInfo info) {
        dismissLoading();
        findViewSafe(R.id.sview).setVisibility(View.VISIBLE);
        withdrawInfo = info;

        // Balance text is the balance in fen formatted by MoneyFormat after a currency prefix.
        String chargesNum = getString(R.string.p_w_yuan) + MoneyFormat.formatFee(info.balanceFen, 1);
        chargesText.setText(chargesNum);

        // The withdraw-all button appears only when withdrawAllFlag is "1"; any other value, empty
        // or null hides it.
        if(!TextUtils.isEmpty(info.withdrawAllFlag) && info.withdrawAllFlag.equals("1")) {
            withdrawAllBtn.setVisibility(View.VISIBLE);
            withdrawAllBtn.setOnClickListener(presenter.getClickListener());
        }else{
            withdrawAllBtn.setVisibility(View.GONE);
        }
        amountEdit.setHint(getString(R.string.p_w_withdraw_amount_putIn)+MoneyFormat.formatFee(info.minFen, 1)
                + " - " + MoneyFormat.formatFee(info.maxFen, 1));

        // Re-checks the button against the new limits and card list for whatever text is already
        // in the field.
        updateWithdrawButton(info, amountEdit.getText().toString().length());

        tipsText.setText(info.tips);

        hasBankCard = info.cards != null && info.cards.size() > 0;
        if (hasBankCard) {
            // Only the first card is shown; its id is stored on info, which is also withdrawInfo
            // now, so onWithdrawSubmit sends it unless another card is picked.
            info.selectedCardId = info.cards.get(0).cardId;
            String iconUrl = info.cards.get(0).bankIcon;
            String cardNum = info.cards.get(0).bankName + info.cards.get(0).cardType + "(" + info.cards.get(0).cardNumLast + ")";

            cardIcon.setTag(iconUrl);
            ImageLoader.loadImage(cardIcon);
            cardIcon.setVisibility(View.VISIBLE);
            cardNumText.setText(cardNum);


            amountEdit.setEnabled(true);
            amountEdit.requestFocus();
            LoadingHelper.showKeyboard(getActivity());
        } else {
            // No card: the icon becomes an add icon, the arrow is hidden and the input is
            // disabled.
            cardIcon.setBackgroundResource(R.drawable.p_add_2);
            cardIcon.setVisibility(View.VISIBLE);
            cardNumText.setText(getString(R.string.p_w_add_debit_card));
            arrowImage.setVisibility(View.GONE);

            amountEdit.setEnabled(false);
        }

    }

    /**
     * Stores the chosen id, then redraws the row from the first entry with that id and returns;
     * with no match only the stored id changes. Needs withdrawInfo to be loaded.
     */
    public void onCardSelected(BankCardList cardList) {
        withdrawInfo.selectedCardId = cardList.selectedCardId;

        for (AddCardItem addCardItem : cardList.list) {
            if (addCardItem.cardId.equals(cardList.selectedCardId)) {
                cardIcon.setVisibility(View.VISIBLE);
                cardIcon.setTag(addCardItem.bankIcon);
                ImageLoader.loadImage(cardIcon);

                String cardNum = addCardItem.bankName + addCardItem.cardType + "(" + addCardItem.cardNumLast + ")";
                cardNumText.setText(cardNum);

                LoadingHelper.showKeyboard(getActivity());

                return;
            }
        }
    }

    /**
     * Request codes for the card list and pay screens; onActivityResult matches on them.
     */
    private static final int WITHDRAW_ADD_CARD_CODE = 1006;
    private static final int WITHDRAW_PAY_CODE = 1010;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Card list result 1007 carries the chosen list as JSON under "cards", parsed by Gson into
        // a BankCardList; pay result 1012 closes the host activity. Other codes do nothing.
        switch (requestCode) {
            case WITHDRAW_ADD_CARD_CODE:
                if (resultCode == 1007) {
                    onCardSelected(new Gson().fromJson(data.getStringExtra("cards"), BankCardList.class));
                }
                break;
            case WITHDRAW_PAY_CODE:
                if (resultCode == 1012) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_withdraw, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is called here without a null check, so it must already be set.
        if (needRefresh) {
            findViewSafe(R.id.sview).setVisibility(View.GONE);
            showLoading();
            presenter.loadWithdrawInfo();
        }
    }

    @Override
    public void fillAllAmount() {
        // Fills the field with the whole balance formatted by MoneyFormat; needs withdrawInfo to
        // be loaded.
        amountEdit.setText(MoneyFormat.formatFee(withdrawInfo.balanceFen, 1));
    }

    @Override
    public void onAddCardClick() {
        // Does nothing before withdrawInfo is loaded.
        if (withdrawInfo != null) {

            // pwdFlag is always "1" or "0", so isSetPwd equals it.
            String pwdFlag = withdrawInfo.pwdSet ? "1" : "0";
            String isSetPwd = TextUtils.isEmpty(pwdFlag) ? "1" : pwdFlag;

            // With a card the card list opens for a result and refresh is suppressed; without one
            // the password screen opens and refresh stays on, so the info reloads on return.
            if (hasBankCard) {
                needRefresh = false;
                BankCardHelper.openBankCardList(this,
                                        getActivity().getPackageName(),
                                        "from_withdraw",
                                        withdrawInfo.selectedCardId,
                                        isSetPwd,
                                        "",
                                        "", WITHDRAW_ADD_CARD_CODE);
            } else {
                // 启动设置支付密码
                WalletNavigator.openPassword(getActivity(), isSetPwd, "from_withdraw", "");
            }


        }

    }

    @Override
    public void clearAmount() {
        amountEdit.setText("");
    }

    @Override
    public void onWithdrawSubmit() {
        // Hides the keyboard and suppresses refresh before the pay screen opens; the amount goes
        // as fen from getAmountFen and the password flag as "1" or "0" from pwdSet.
        CommonUtils2.hideKeyboard(getActivity());

        needRefresh = false;

        BalanceSwitchHelper.startPay(this,
                                     getActivity().getPackageName(),
                                     "from_withdraw",
                                     withdrawInfo.selectedCardId,
                                     "",
                                     getAmountFen(),
                                     withdrawInfo.pwdSet ? "1" : "0", WITHDRAW_PAY_CODE);

    }

    /**
     * 获取提现金额，单位为分
     */
    private String getAmountFen() {
        // Parses the text as yuan and rounds to fen, so "12.3" gives "1230"; an empty field gives
        // an empty string.
        String amountStr = amountEdit.getText().toString();
        if (!TextUtils.isEmpty(amountEdit.getText().toString())) {

            int amountFen = (int) Math.round(Double.parseDouble(amountStr) * 100);

            return String.valueOf(amountFen);
        }

        return "";
    }
}
