/*
 * Fragment page that verifies a bank card before a payment password is set or reset. On resume it
 * asks the presenter to load card info. onCardInfoLoaded then fills the card header and shows or
 * hides the card number, name, ID, security code and validity rows according to the server's
 * flags. The phone, SMS code and Next button are bound in initViews instead. Tapping the card
 * opens a card list activity for a result, and the chosen card rebinds the header and the rows
 * that depend on card type. The presenter reads the entered values through the getters, and after
 * a successful SMS step the page is replaced by WSetPwdState carrying the returned token.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.gson.Gson;
import com.iqiyi.basefinance.base.BaseView;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.iqiyi.pay.wallet.bankcard.models.BankCardList;
import com.iqiyi.pay.wallet.utils.EditTextUtils;
import com.iqiyi.pay.wallet.utils.OnInputChangedListener;
import com.iqiyi.pay.wallet.utils.click.FastClickGuard;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.pwd.contract.CardVerifyContract;
import com.velreren.financesdk.forpay.pwd.model.CardInfoQueryResult;
import com.velreren.financesdk.forpay.pwd.model.CardSmsResult;
import com.velreren.financesdk.forpay.pwd.paycode.CardVerifyPresenter;
import com.velreren.financesdk.forpay.pwd.paycode.SetPwdPresenter;
import com.velreren.financesdk.forpay.util.CountdownTimer;
import com.velreren.financesdk.forpay.util.PwdFlowState;

/**
 * 银行卡验证信息页面
 */
public class WVerifyBankCardState extends WalletBaseFragment implements CardVerifyContract.View {
    /**
     * Falls back to CardVerifyPresenter when null, so every later call can use presenter
     * without a null check.
     */
    private CardVerifyContract.Presenter presenter;

    private EditText cardNumberEdit;
    private EditText realNameEdit;
    private EditText idNumberEdit;
    private EditText phoneEdit;
    private EditText validityEdit;
    private EditText securityCodeEdit;
    private EditText msgCodeEdit;
    private TextView getMsgCodeText;
    private TextView nextButton;

    private ImageView cardIconView;
    private TextView cardNameView;
    private LinearLayout securityCodeLayout, validityLayout;

    /**
     * Result of the last card info load; bindCard overwrites its cardId with the card currently on
     * screen.
     */
    private CardInfoQueryResult cardInfo;
    // whether card info is loaded on resume; cleared once the bank card list page is opened
    private boolean needsRefresh = true;
    // used to decide whether allow to insert "/" into validity edit
    private boolean slashAllowed = true;

    @Override
    public void setPresenter(CardVerifyContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new CardVerifyPresenter(getActivity(), this);
        }
    }

    @Override
    public void showError(String message) {
        showErrorToast(message);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R2.LayoutRes.p_w_verify_bank_card_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view pingback, sent on every resume, including returns from the card list.
        Pingback2.create("t", "22").add("rpage", "verify_bindcard").send();

        // False only after onBankCardClick, so returning from the card list does not reload and
        // overwrite the card chosen there.
        if (needsRefresh) {
            showLoading();
            presenter.loadCardInfo();
        }
    }

    public boolean shouldInterceptBack() {
        return presenter.shouldShowKeyboard();
    }

    @Override
    public void onCancel() {
        // Repeated taps within the guard's window are ignored, so one burst of taps pops the page
        // only once.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        popBack();
    }

    @Override
    public void onCardInfoLoaded(CardInfoQueryResult cardInfo) {
        this.cardInfo = cardInfo;
        dismissLoading();
        // Requires cards to hold at least one element, since the first entry is taken as the
        // initial card for the header and both card-type rows.
        bindCard(cardInfo.cards.get(0));
        bindCardNumberRow();
        bindRealNameRow();
        bindIdNumberRow();
        bindSecurityCodeRow(cardInfo.cards.get(0));
        bindValidityRow(cardInfo.cards.get(0));
    }

    @Override
    public void onBankCardClick() {
        needsRefresh = false;
        // isSetPwd is "1" only when the arguments carry exactly "1"; missing arguments or any
        // other value give "0".
        String isSetPwd = getArguments() != null && "1".equals(getArguments().getString("isSetPwd")) ? "1" : "0";
        Intent intent = new Intent();
        intent.putExtra("fromPage", "from_bank_set_or_reset_pwd");
        intent.putExtra("cardId", cardInfo.cardId);
        intent.putExtra("isSetPwd", isSetPwd);
        // The activity is started by class name through a ComponentName in this app's own package.
        intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.iqiyi.pay.wallet.bankcard.activities.WPopBankCardListActivity"));
        // The request code 1013 is matched again in onActivityResult.
        startActivityForResult(intent, 1013);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1013 must match the request code passed in onBankCardClick; 1014 is the result code
        // that carries the chosen card as JSON under "cards".
        if (requestCode == 1013 && resultCode == 1014) {
            // The JSON is parsed before the isActiveUi check, but the result is used only while
            // the page is active and cardInfo is loaded.
            BankCardList selectedCard = new Gson().fromJson(data.getStringExtra("cards"), BankCardList.class);
            if (!isActiveUi() || cardInfo == null) return;

            // Linear search for the selected id. If no card matches, the loop ends with firstCard
            // set to the last card. On an empty list firstCard stays null and nothing is rebound.
            AddCardItem firstCard = null;
            for (int i = 0; i < cardInfo.cards.size(); i++) {
                firstCard = cardInfo.cards.get(i);
                if (selectedCard.selectedCardId.equals(firstCard.cardId)) {
                    break;
                }
            }
            // Only the header and the two rows that depend on card type are rebound; the number,
            // name and ID rows do not depend on the card.
            if (null != firstCard) {
                bindCard(firstCard);
                bindSecurityCodeRow(firstCard);
                bindValidityRow(firstCard);
            }

        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Views are bound whenever they are new; after returning from the card list the existing
        // views and listeners are kept.
        if (needsRefresh || nextButton != findViewSafe(R2.IdRes.p_w_next_btn)) {
            // Example: after onBankCardClick needsRefresh is false. If the view was recreated in
            // the meantime, nextButton no longer matches the found view, so the views are bound
            // again and needsRefresh is reset to true, which makes onResume reload.
            needsRefresh = true;
            // The presenter is cast to BaseView, so any presenter used here must also implement
            // it.
            setupTitleBar((BaseView) presenter);
            highlightLabels();
            bindPhoneRow();
            bindMsgCodeRow();

            nextButton = (TextView) findViewSafe(R2.IdRes.p_w_next_btn);
            nextButton.setOnClickListener(presenter.getClickListener());
            // Starts disabled; the SMS code listener enables it once six or more characters are
            // entered.
            nextButton.setEnabled(false);
        }

    }

    protected void setupTitleBar(com.iqiyi.basefinance.base.BaseView presenter) {
        super.setupTitleBar(presenter, "");
        // Flow type 1002 shows the reset title; every other flow shows the set title.
        if (PwdFlowState.getFlowType() == 1002) {
            setTitle(getString(R2.StringRes.p_w_reset_pwd));
        } else {
            setTitle(getString(R2.StringRes.p_w_set_pwd));
        }
        // INVISIBLE hides the back arrow but keeps its space. The right-hand text serves as Cancel
        // through the presenter's click listener.
        getBackView().setVisibility(View.INVISIBLE);
        TextView rightTitle = getRightTextView();
        rightTitle.setText(getString(R2.StringRes.p_cancel));
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(presenter.getClickListener());
    }


    /**
     * Puts the step number, step label and divider into the selected state so that their selected
     * styling applies.
     */
    private void highlightLabels() {
        ((TextView) findViewSafe(R2.IdRes.p_w_left_num)).setSelected(true);
        ((TextView) findViewSafe(R2.IdRes.p_w_left_content)).setSelected(true);
        findViewSafe(R2.IdRes.p_w_dividing_line).setSelected(true);
    }

    private void bindCard(AddCardItem item) {
        // A null card shows the empty view; its click hides that view and reloads card info,
        // repeating the onResume load path.
        if (null != item) {
            ((RelativeLayout) findViewSafe(R2.IdRes.p_w_bank_card_layout)).setOnClickListener(presenter.getClickListener());
            // Both callers pass an element of cardInfo.cards, so the selected flag is set on the
            // list entry itself.
            item.selected = true;
            // Keeps the selected card id in cardInfo so getUserCardId and onBankCardClick use the
            // card on screen.
            cardInfo.cardId = item.cardId;
            // The icon URL is the fixed base plus the bank code; it is handed to ImageLoader only
            // through the view's tag.
            String iconUrl = ("https://pay.example/image/bank_icon/") + item.bankCode;
            cardIconView = (ImageView) findViewSafe(R2.IdRes.p_w_card_icon);
            cardIconView.setTag(iconUrl);
            cardIconView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(cardIconView);

            cardNameView = (TextView) findViewSafe(R2.IdRes.p_w_card_name);
            String type = getCardTypeName(item);
            // Reads as bank name, type label, then the last digits in parentheses, for example
            // name + label + "(1234)".
            String content = item.bankName + type + "(" + item.cardNumLast + ")";
            cardNameView.setText(content);
        } else {
            showEmptyView(R2.IdRes.tk_empty_layout, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hideEmptyView();
                    showLoading();
                    presenter.loadCardInfo();
                }
            });
        }

    }

    private String getCardTypeName(AddCardItem item) {
        String type = "";
        // Type "1" maps to p_w_debit_card and "2" to p_vip_month_xingyongka_pay; any other value,
        // including "3", adds an empty label.
        if ("1".equals(item.cardType)) {
            type = getString(R2.StringRes.p_w_debit_card);
        } else if ("2".equals(item.cardType)) {
            type = getString(R2.StringRes.p_vip_month_xingyongka_pay);
        }
        return type;
    }

    /**
     * Row hidden when the server does not ask for a card number; getCardNum then returns "".
     */
    private void bindCardNumberRow() {
        LinearLayout cardNumberLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p1);
        if (cardInfo.needCardNum) {
            TextView tv = (TextView) cardNumberLayout.findViewById(R2.IdRes.p_w_left_p);
            tv.setText(getString(R2.StringRes.p_w_bank_card_num));
            cardNumberEdit = (EditText) cardNumberLayout.findViewById(R2.IdRes.p_w_right_p);
            EditTextUtils.setInputChangedListener(cardNumberEdit, new OnInputChangedListener() {
                // The callback is empty, so the card number's length has no effect on the Next
                // button.
                @Override
                public void onInputChanged(int inputLength) {
                }
            });
            // When the card number row is shown, it takes the initial focus.
            cardNumberEdit.requestFocus();
            cardNumberEdit.setHint(R2.StringRes.p_w_input_bank_card_num);
            cardNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            cardNumberLayout.setVisibility(View.GONE);
        }
    }

    private void bindRealNameRow() {
        LinearLayout realNameLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p2);
        if (cardInfo.needRealName) {
            TextView tv = (TextView) realNameLayout.findViewById(R2.IdRes.p_w_left_p);
            tv.setText(getString(R2.StringRes.p_w_user_name));
            realNameEdit = (EditText) realNameLayout.findViewById(R2.IdRes.p_w_right_p);

            realNameEdit.setHint(R2.StringRes.p_w_input_real_name);
            // A name already known to the server is prefilled and locked, and getRealName then
            // returns cardInfo.realName instead of the field's text.
            if (!TextUtils.isEmpty(cardInfo.realName)) {
                realNameEdit.setText(cardInfo.realName);
                realNameEdit.setFocusable(false);
            }
        } else {
            realNameLayout.setVisibility(View.GONE);
        }
    }

    private void bindIdNumberRow() {
        LinearLayout idNumberLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p3);
        if (cardInfo.needIdNumber) {
            TextView tv = (TextView) idNumberLayout.findViewById(R2.IdRes.p_w_left_p);
            tv.setText(getString(R2.StringRes.p_w_id_num));
            idNumberEdit = (EditText) idNumberLayout.findViewById(R2.IdRes.p_w_right_p);

            idNumberEdit.setHint(R2.StringRes.p_w_id_num_hint);
            // Capped at 18 characters. A known ID number is prefilled and locked, and getCardId
            // then returns cardInfo.idNumber.
            idNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            if (!TextUtils.isEmpty(cardInfo.idNumber)) {
                idNumberEdit.setText(cardInfo.idNumber);
                idNumberEdit.setFocusable(false);
            }
        } else {
            idNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the server asks for it and the card type is "2" or "3"; otherwise hidden, so
     * getExtraValue returns the last entered value or "".
     */
    private void bindSecurityCodeRow(AddCardItem item) {
        securityCodeLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p4);
        if (cardInfo != null && cardInfo.needSecurityCode) {
            if ("2".equals(item.cardType) || "3".equals(item.cardType)) {
                TextView tv = (TextView) securityCodeLayout.findViewById(R2.IdRes.p_w_left_p);
                tv.setText(getString(R2.StringRes.p_w_security_code));
                securityCodeEdit = (EditText) securityCodeLayout.findViewById(R2.IdRes.p_w_right_p);
                securityCodeEdit.setHint(R2.StringRes.p_w_security_code_hint);
                securityCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                securityCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                // Visibility is set explicitly because an earlier card may have hidden this row
                // before a switch.
                securityCodeLayout.setVisibility(View.VISIBLE);
            } else {
                securityCodeLayout.setVisibility(View.GONE);
            }

        } else {
            securityCodeLayout.setVisibility(View.GONE);
        }
    }

    private void bindValidityRow(AddCardItem item) {
        validityLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p5);
        if (cardInfo != null && cardInfo.needValidity) {
            if ("2".equals(item.cardType) || "3".equals(item.cardType)) {
                // Shown explicitly because a previously selected card may have hidden the row.
                validityLayout.setVisibility(View.VISIBLE);
                TextView tv = (TextView) validityLayout.findViewById(R2.IdRes.p_w_left_p);
                tv.setText(getString(R2.StringRes.p_w_validity));
                validityEdit = (EditText) validityLayout.findViewById(R2.IdRes.p_w_right_p);
                validityEdit.setHint(R2.StringRes.p_w_validity_hint);
                validityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Five characters fit the MM/YY form, slash included, that formatValidity expects.
                validityEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                validityEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Records, before each edit, whether the text already held a slash; once
                        // one exists, no second slash is inserted.
                        slashAllowed = !s.toString().contains("/");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Example: typing 0 then 1 gives "01" with no prior slash, so the text
                        // becomes "01/" with the cursor at the end. Deleting from "01/" back to
                        // "01" does not re-add the slash, because the slash was present before
                        // that edit.
                        if (s.length() == 2 && slashAllowed) {
                            String input = s.toString() + "/";
                            // setText runs this watcher again with the three-character text, which
                            // fails the length-2 test, so the call does not recurse.
                            validityEdit.setText(input);
                            validityEdit.setSelection(input.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            } else {
                validityLayout.setVisibility(View.GONE);
            }
        } else {
            validityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always bound, unlike the server-driven rows, and capped at 11 digits.
     */
    private void bindPhoneRow() {
        LinearLayout phoneLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p6);
        TextView tv = (TextView) phoneLayout.findViewById(R2.IdRes.p_w_left_p);
        tv.setText(getString(R2.StringRes.p_w_telphone));
        phoneEdit = (EditText) phoneLayout.findViewById(R2.IdRes.p_w_right_p);
        phoneEdit.setHint(R2.StringRes.p_w_telphone_hint);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    private void bindMsgCodeRow() {
        ((TextView) findViewSafe(R2.IdRes.p_w_msg_code)).setText(getString(R2.StringRes.p_w_msg_code));
        msgCodeEdit = (EditText) findViewSafe(R2.IdRes.p_w_input_msg_code_tv);
        EditTextUtils.setInputChangedListener(msgCodeEdit, new OnInputChangedListener() {
            @Override
            public void onInputChanged(int inputLength) {
                // Next is enabled only while the SMS code has six or more characters; no other
                // field is checked here.
                if (inputLength >= 6) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });

        getMsgCodeText = (TextView) findViewSafe(R2.IdRes.p_w_get_msg_code_tv);
        // The get-code label's clicks go to the presenter, and findCodeButton returns this same
        // view.
        getMsgCodeText.setOnClickListener(presenter.getClickListener());

    }

    @Override
    public String getUserCardId() {
        // Returns the card id last written by bindCard, or "" before any card info has loaded.
        if (null != cardInfo) {
            return cardInfo.cardId;
        } else {
            return "";
        }
    }

    @Override
    public String getCardNum() {
        // Spaces are removed, so a number typed as "1234 5678" is returned as "12345678".
        return null != cardNumberEdit ? removeSpaces(cardNumberEdit.getText().toString().trim()) : "";
    }

    @Override
    public String getCardId() {
        // An ID number known to the server takes precedence over the field; cardInfo must already
        // be loaded.
        if (!TextUtils.isEmpty(cardInfo.idNumber)) {
            return cardInfo.idNumber;
        }
        return null != idNumberEdit ? idNumberEdit.getText().toString().trim() : "";
    }

    @Override
    public String getRealName() {
        // A name known to the server takes precedence over the field; the field is read only when
        // that name is empty.
        if (null != cardInfo && !TextUtils.isEmpty(cardInfo.realName)) {
            return cardInfo.realName;
        } else if (null != realNameEdit) {
            return realNameEdit.getText().toString().trim();
        }
        return "";
    }

    @Override
    public String getUserMobile() {
        return null != phoneEdit ? phoneEdit.getText().toString().trim() : "";
    }

    @Override
    public String getCardValidity() {
        // The raw text goes to formatValidity; with no validity field, "" passes through
        // unchanged.
        String validity = null != validityEdit ? validityEdit.getText().toString() : "";
        return formatValidity(validity);
    }

    @Override
    public String getExtraValue() {
        return null != securityCodeEdit ? securityCodeEdit.getText().toString().trim() : "";
    }

    @Override
    public String getSmsCode() {
        return null != msgCodeEdit ? msgCodeEdit.getText().toString().trim() : "";
    }

    @Override
    public void onCardSmsSuccess(CardSmsResult token) {
        // Stops the SMS countdown, then builds WSetPwdState's arguments: the SMS token, an empty
        // old password, the ID number and name, and process code 1004.
        CountdownTimer.stop();
        dismissLoading();
        WSetPwdState wSetPwdState = new WSetPwdState();
        Bundle bundle = new Bundle();
        bundle.putString("token", token.token);
        bundle.putString("old_password", "");
        bundle.putString("card_id", getCardId());
        bundle.putString("real_name", getRealName());
        bundle.putInt("fromProcess", 1004);
        wSetPwdState.setArguments(bundle);
        // The SetPwdPresenter is created with the new fragment before that fragment is shown, and
        // its reference is not kept here.
        new SetPwdPresenter(getActivity(), wSetPwdState);
        replaceFragment(wSetPwdState, true);
    }

    @Override
    public TextView findCodeButton() {
        // Falls back to a fresh lookup when bindMsgCodeRow has not run yet.
        return null != getMsgCodeText ? getMsgCodeText : (TextView) findViewSafe(R2.IdRes.p_w_get_msg_code_tv);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * <p>month/year should be replace with year/month</p>
     *
     * @param validity 01/18
     * @return 1801
     */
    private String formatValidity(String validity) {
        // Example: "01/18" has length 5 and splits into "01" and "18", giving "1801". "1/18",
        // "001/18" and "00/00" show a format toast and are returned unchanged. A five-character
        // string without exactly one slash, such as "01-18", does the same. An empty string is
        // returned with no toast.
        if (!TextUtils.isEmpty(validity)) {
            if (validity.length() > 5 || validity.length() < 5 || validity.equals("00/00")) {
                ToastUtils2.showToast(getActivity(), getString(R2.StringRes.p_w_data_format_error));
            } else {
                String[] arr = validity.split("/");
                if (arr.length == 2) {
                    validity = arr[1] + arr[0];
                } else {
                    ToastUtils2.showToast(getActivity(), getString(R2.StringRes.p_w_data_format_error));
                }
            }

        }
        return validity;
    }

    private String removeSpaces(String text) {
        String result = "";
        // Null or empty input gives ""; otherwise every space character is removed.
        if (!TextUtils.isEmpty(text)) {
            result = text.replace(" ", "");
        }
        return result;
    }

}
