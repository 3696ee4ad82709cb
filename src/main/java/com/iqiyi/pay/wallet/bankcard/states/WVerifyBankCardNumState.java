/*
 * The first page of adding a card, where the user types a card number and the presenter looks up
 * its bin. showCardBin shows the bank and type, then opens the identity page. Each Next tap stores
 * the typed number in cardNumber, so gotoUserInfo passes on the same digits that were looked up.
 * The order code and source page given to this page pass through unchanged.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.bankcard.models.BankCardBinInfo;
import com.iqiyi.pay.wallet.bankcard.presenters.VerifyBankCardNumPresenter;
import com.velreren.financesdk.forpay.bankcard.presenter.BankCardInfoPresenter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;

/**
 * First step of binding a card: the card number, checked against the pay server's card bins; the
 * bank and card type found are shown under it.
 */
public class WVerifyBankCardNumState extends WalletBaseFragment {
    private VerifyBankCardNumPresenter presenter;
    /**
     * Set from the last Next tap, with spaces removed, before the lookup is asked for.
     */
    private String cardNumber;

    public void setPresenter(VerifyBankCardNumPresenter presenter) {
        this.presenter = presenter;
    }

    public void showDataError(String message) {
        showErrorToast(message);
    }

    public void showCardBin(BankCardBinInfo info) {
        ((TextView) findViewSafe(R.id.p_w_card_bank)).setText(info.bankName + info.cardType);
        gotoUserInfo(info);
    }

    /** The identity page next, as the scan result page opens it. */
    private void gotoUserInfo(BankCardBinInfo info) {
        WVerifyUserInfoState state = new WVerifyUserInfoState();
        // Made for the new page before it is shown; no reference to it is kept here.
        new BankCardInfoPresenter(getActivity(), state);
        Bundle resultData = new Bundle();
        // This page needs an arguments bundle. A missing key only passes null along, but a missing
        // bundle fails here.
        resultData.putString("order_code", getArguments().getString("order_code"));
        resultData.putString("fromPage", getArguments().getString("fromPage"));
        resultData.putString("bank_code", info.bankCode);
        resultData.putString("bank_name", info.bankName);
        resultData.putString("card_type", info.cardType);
        // card_type and card_type_string both carry the card type from the bin lookup.
        resultData.putString("card_type_string", info.cardType);
        resultData.putString("card_num", cardNumber);
        // The last four digits, or the whole number when it is shorter. For 6222021234567890 this
        // gives 7890; for 123 the start is clamped at 0, giving 123.
        resultData.putString("card_num_last", cardNumber.substring(Math.max(0, cardNumber.length() - 4)));
        // a new card's holder is not known yet: name and ID are both asked for
        resultData.putBoolean("isShowIdCardNum", true);
        state.setArguments(resultData);
        replaceFragment(state, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_bank_card_num, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar(null, getString(R.string.p_w_add_card));
        setBackClickListener(null);
        final EditText cardNum = (EditText) findViewSafe(R.id.p_w_card_num_input);
        findViewSafe(R.id.p_w_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped, so "6222 0212 3456" is sent as 622202123456. An empty or
                // all-space entry gets a prompt and no lookup.
                cardNumber = cardNum.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(cardNumber)) {
                    showErrorToast(getString(R.string.p_w_input_card_num));
                } else {
                    presenter.queryCardBin(cardNumber);
                }
            }
        });
    }
}
