/*
 * Runs one step of a bank card payment on a page that slides up over a dimmed area. Depending on
 * its flags, the page asks for the pay password, prompts the user to set one, or, for a second
 * identity check, collects an SMS code plus an optional security code and expiry date.
 * readArguments fills the card fields and mode flags, and initViews builds the shell. Half a
 * second later refreshPwdOrVerifyView picks the layout and fills in the card row. A
 * PayCodeContract presenter does the payment work and calls back through the View methods for
 * errors, risk checks, the SMS dialog, success and the fingerprint prompt.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.util.MoneyFormat;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.utils.DialogUtils;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;
import com.velreren.financesdk.forpay.bankcard.contract.PayCodeContract;
import com.velreren.financesdk.forpay.bankcard.fragment.WFingerprintPayRecommandState;
import com.velreren.financesdk.forpay.bankcard.models.PayResponse;
import com.velreren.financesdk.forpay.bankcard.presenter.CardPayStubPresenter;
import com.velreren.financesdk.forpay.base.view.NewSmsDialog;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.iqiyi.pay.wallet.bankcard.models.BankCardList;
import com.velreren.financesdk.forpay.bankcard.models.CardOrderResponse;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.iqiyi.pay.wallet.utils.EditTextUtils;
import com.iqiyi.pay.wallet.utils.OnInputChangedListener;
import com.velreren.financesdk.forpay.bankcard.presenter.PayCodeInputPresenter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.util.CountdownTimer;

public class WBankCardPayState extends WalletBaseFragment implements PayCodeContract.View {

    /**
     * Must be set through setPresenter before onResume, because onResume calls it without a null
     * check.
     */
    private PayCodeContract.Presenter presenter;

    /**
     * The "" and "0" defaults only last until readArguments runs. Bundle.getString returns null
     * for any missing key, so these fields can become null.
     */
    private String cardId = "", isSetPwd = "0", partner = "", orderCode = "";
    private String bankCode = "", bankName = "", cardType = "", cardNumLast = "";
    private LinearLayout topTransparentLayout;
    private ImageView bankIconView;
    private TextView bankNameView;
    private RelativeLayout setPayPwdTipLayout, inputPwdLayout;
    private ScrollView verifyCardInfoScroll;
    /**
     * cvv2Valid and validityValid are true while their field is empty, and verifyCodeEmpty is true
     * while the SMS code field is empty. The text listeners write these three flags, and the
     * enable rules for the get-code and pay buttons read them.
     */
    private boolean canSwitchCard, secondVerify, validityDisplay, cvv2Display, cvv2Valid = true, validityValid = true, verifyCodeEmpty = true;

    private EditText verificationCodeEt, securityCodeEt, validityEt;
    private TextView setPwdBtn;
    private boolean fromPlus = false;
    /**
     * Stays null until attachActivity is called. The risk and success callbacks then skip the SMS
     * dialog work entirely.
     */
    private WBankCardPayActivity smsHost;

    @Override
    public void setPresenter(PayCodeContract.Presenter presenter) {
        // A null argument makes this fragment build its own PayCodeInputPresenter, with itself as
        // the view.
        if (null != presenter)
            this.presenter = presenter;
        else
            this.presenter = new PayCodeInputPresenter(getActivity(), this);

    }

    @Override
    public void showError(String msg) {
        // Hides any loading indicator, shows a fail dialog with an empty second text, and sends a
        // pay-failed pingback.
        dismissLoading();
        DialogUtils.showFailDialog(getActivity(), msg, "");
        reportPayFailed();
    }

    @Override
    public void closePage() {
        popBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1008 is the request code that goToCardPage passes to the card list, and 1009 is the
        // result code this method expects back. The "cards" extra holds a BankCardList as JSON.
        if (requestCode == 1008 && resultCode == 1009) {
            BankCardList bankCardList = new Gson().fromJson(data.getStringExtra("cards"), BankCardList.class);
            onCardSelected(bankCardList);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TranslateAnimation animation = null;
        // On enter, the page slides up from one full own height below to its resting place. On
        // exit, it slides back down by one own height.
        if (enter) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        } else {
            // The exit animation can run before initTopLayoutDelayed has looked up this layout, so
            // the lookup is repeated here.
            if (null == topTransparentLayout)
                topTransparentLayout = (LinearLayout) findViewSafe(R.id.p_top_transparent_layout);
            // The dim tint is cleared at once, so only the page content slides out.
            topTransparentLayout.setBackgroundColor(Color.TRANSPARENT);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        }
        animation.setDuration(500);
        return animation;
    }

    @Override
    public void onCardOrderLoaded(CardOrderResponse payInfo) {
        // The discount line uses formatFee on the offPrice value, and its string resource is
        // parsed as HTML.
        if (payInfo.hasOffPrice) {
            TextView proInfoTv = (TextView) findViewSafe(R.id.p_w_pay_by_bank_card_pro_info);
            proInfoTv.setText(Html.fromHtml(getString(R.string.p_w_pay_off_price, MoneyFormat.formatFee(payInfo.offPrice, 1))));
            proInfoTv.setVisibility(View.VISIBLE);
        }

        if (payInfo.hasGifts) {
            ((LinearLayout) findViewSafe(R.id.p_w_gifts_layout)).setVisibility(View.VISIBLE);
            ((TextView) findViewSafe(R.id.p_w_gifts_tv)).setText(payInfo.giftsMsg);
        }
    }

    @Override
    public String getOrderCode() {
        return orderCode;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public void goToCardPage() {
        // The trailing 1008 is the request code that onActivityResult checks for.
        BankCardHelper.openBankCardList(this, getActivity().getPackageName(), "from_bank_card_pay", cardId, isSetPwd, orderCode, partner, 1008);
    }

    @Override
    public void hideLoading() {
        super.dismissLoading();
    }


    @Override
    public String getCardCvv2() {
        return securityCodeEt != null ? securityCodeEt.getText().toString().trim() : "";
    }

    @Override
    public String getCardValidity() {
        // The raw "MM/YY" text is converted to "YYMM" by formatValidity. That method shows a toast
        // when the text has the wrong shape.
        String validity = validityEt != null ? validityEt.getText().toString() : "";
        return formatValidity(validity);
    }

    @Override
    public String getSmsCode() {
        return verificationCodeEt != null ? verificationCodeEt.getText().toString().trim() : "";
    }

    @Override
    public String getPageCode() {
        // The page code chosen here also becomes the rpage value of most pingbacks. reportGoPay is
        // the exception, since it always sends the verify code.
        return secondVerify ? "highly_verify_card2nd" : "input_paycode_card2nd";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_pay_by_bank_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here, before initViews builds anything from the flags.
        readArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mcnt value describes which extra fields are shown, built by getSmsCodeMode.
        Pingback2.create("t", "22").add("rpage", getPageCode()).add("mcnt", getSmsCodeMode()).send();
        presenter.loadCardInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // visibleDuration is inherited from the base fragment.
        Pingback2.create("t", "22").add("rpage", getPageCode()).add("rtime", String.valueOf(visibleDuration)).send();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoading();
        // Stops any running SMS countdown. All three input flags are then reset to mean "empty"
        // until the next input callback fires, but the button states are not recomputed here.
        CountdownTimer.cancel();
        cvv2Valid = true;
        validityValid = true;
        verifyCodeEmpty = true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A second check only gets a plain title. The password mode instead gets a title bar wired
        // to the presenter.
        if (secondVerify)
            setTitle(getString(R.string.p_w_verify_card_info));
        else
            setupTitleBar(presenter, getString(R.string.p_w_input_pwd));
        setPayPwdTipLayout = (RelativeLayout) findViewSafe(R.id.set_pay_pwd_tip);
        inputPwdLayout = (RelativeLayout) findViewSafe(R.id.input_pwd_layout);
        verifyCardInfoScroll = (ScrollView) findViewSafe(R.id.p_w_verify_card_info);

        verifyCardInfoScroll.setVerticalScrollBarEnabled(false);
        initTopLayoutDelayed();
        setPwdBtn = (TextView) findViewSafe(R.id.set_pwd_btn);
        TextView textView = (TextView) findViewSafe(R.id.tip_text);
        // When fromPlus is set, the tip and button texts switch to the set-password wording, and
        // the presenter is told that a password must be set.
        if (fromPlus) {
            textView.setText(getString(R.string.p_w_set_pwd_tip2));
            setPwdBtn.setText(getString(R.string.p_w_set_pwd));
            if (null != presenter) {
                presenter.setNeedSetPwd(fromPlus);
            }
        }

        TextView forgetPwdBtn = (TextView) findViewSafe(R.id.p_w_pay_by_bank_card_forget);
        if (null != presenter) {
            if (null != forgetPwdBtn) {
                forgetPwdBtn.setOnClickListener(presenter.getClickListener());
            }
            if (null != setPwdBtn) {
                setPwdBtn.setOnClickListener(presenter.getClickListener());
            }
        }
    }

    /**
     * Chooses one of three layouts. A second check shows the verify scroll area. When isSetPwd is
     * "0", the set-password tip is shown. Any other value, including null or empty, shows the
     * password input and binds the keyboard to the hidden edit field. Every path then rebuilds the
     * card row and the verify views.
     */
    private void refreshPwdOrVerifyView() {
        if (secondVerify) {
            verifyCardInfoScroll.setVisibility(View.VISIBLE);
            inputPwdLayout.setVisibility(View.GONE);
            setPayPwdTipLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(isSetPwd) && "0".equals(isSetPwd)) {
                inputPwdLayout.setVisibility(View.GONE);
                setPayPwdTipLayout.setVisibility(View.VISIBLE);
            } else {
                inputPwdLayout.setVisibility(View.VISIBLE);
                setPayPwdTipLayout.setVisibility(View.GONE);
                LinearLayout mKeyboard = (LinearLayout) findViewSafe(R.id.w_keyb_layout);
                EditText mEditText = (EditText) findViewSafe(R.id.edt_pwdinput);
                presenter.bindKeyboard(mKeyboard, mEditText);
            }
            verifyCardInfoScroll.setVisibility(View.GONE);
        }
        initBankCardInfo();
    }

    private void initVerifyCodeViews() {
        // Runs again on each refresh, so every listener below is attached anew each time.
        final TextView payTv = (TextView) verifyCardInfoScroll.findViewById(R.id.p_w_pay_tv);
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                reportGoPay();
                presenter.submitCardBind();
            }
        });
        RelativeLayout verificationCodeRl = (RelativeLayout) verifyCardInfoScroll.findViewById(R.id.p_w_verification_code_rl);
        verificationCodeEt = (EditText) verificationCodeRl.findViewById(R.id.p_w_verification_code_et);
        // The SMS code field is capped at 10 characters.
        verificationCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        EditTextUtils.setInputChangedListener(verificationCodeEt, new OnInputChangedListener() {
            @Override
            public void onInputChanged(int count) {
                // For example, typing one digit gives count 1, so verifyCodeEmpty becomes false
                // and the pay button is enabled.
                verifyCodeEmpty = count <= 0;
                updateVerifyButtonEnabled(payTv);
            }
        });

        final TextView getCodeTv = (TextView) verificationCodeRl.findViewById(R.id.p_w_verification_code_tv);
        getCodeTv.setText(R.string.p_w_get_msg_code);
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.requestSmsCode(getCodeTv);
            }
        });
        // In a second check with neither extra field shown, the code is requested straight away.
        // In that case updateGetCodeEnabled would enable the button with nothing to wait for
        // anyway.
        if (secondVerify && !validityDisplay && !cvv2Display) {
            presenter.requestSmsCode(getCodeTv);
        }

        updateVerifyButtonEnabled(payTv);
        updateGetCodeEnabled(getCodeTv);
        initSecurityCode(getCodeTv);
        initValidityPeriod(getCodeTv);
        focusEmptyField();
    }

    /**
     * Shared between the two watcher callbacks. It is false when the text held a slash just before
     * the change, which stops a slash from being re-added.
     */
    private boolean slashAllowed = true;

    private void initValidityPeriod(final TextView getCodeTv) {
        LinearLayout layout = (LinearLayout) verifyCardInfoScroll.findViewById(R.id.p_w_validity_period_layout);
        if (validityDisplay) {
            layout.setVisibility(View.VISIBLE);
            TextView leftTv = (TextView) layout.findViewById(R.id.p_w_left_p);
            leftTv.setText(getString(R.string.p_w_validity));
            validityEt = (EditText) layout.findViewById(R.id.p_w_right_p);
            validityEt.setHint(getString(R.string.p_w_validity_hint));
            validityEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Five characters fit the "MM/YY" shape. The slash is inserted by code, since the
            // input type only offers digits.
            validityEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            validityEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Example: deleting the slash of "08/" leaves "08", but the old text held a
                    // slash, so slashAllowed is false and the slash is not added back.
                    slashAllowed = !s.toString().contains("/");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String content = s.toString();
                    // Typing "0" then "8" reaches length 2 with no slash before, so the text
                    // becomes "08/" and the cursor moves to the end. The setText call re-enters
                    // this watcher, but at length 3 nothing more is added.
                    if (content != null && content.length() == 2 && slashAllowed) {
                        content += "/";
                        validityEt.setText(content);
                        validityEt.setSelection(content.length());
                    }

                    // The flag only tracks whether the field is empty. Its length or format is not
                    // checked here.
                    validityValid = s.length() <= 0;
                    updateGetCodeEnabled(getCodeTv);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void initSecurityCode(final TextView getCodeTv) {
        LinearLayout layout = (LinearLayout) verifyCardInfoScroll.findViewById(R.id.p_w_security_code_layout);
        if (cvv2Display) {
            layout.setVisibility(View.VISIBLE);
            TextView leftTv = (TextView) layout.findViewById(R.id.p_w_left_p);
            leftTv.setText(getString(R.string.p_w_security_code));
            securityCodeEt = (EditText) layout.findViewById(R.id.p_w_right_p);
            securityCodeEt.setHint(getString(R.string.p_w_security_code_hint));
            securityCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The security code field is capped at 3 digits.
            securityCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            EditTextUtils.setInputChangedListener(securityCodeEt, new OnInputChangedListener() {
                @Override
                public void onInputChanged(int count) {
                    cvv2Valid = count <= 0;
                    updateGetCodeEnabled(getCodeTv);
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }

    }

    /**
     * The get-code button waits until every shown extra field has text. For example, with both
     * fields shown and "123" typed but no expiry, validityValid is still true, so the button stays
     * disabled. With neither field shown, it is always enabled.
     */
    private void updateGetCodeEnabled(TextView getCodeTv) {
        if (cvv2Display && !validityDisplay) {
            if (cvv2Valid) {
                getCodeTv.setEnabled(false);
            } else {
                getCodeTv.setEnabled(true);
            }
        } else if (!cvv2Display && validityDisplay) {
            if (validityValid) {
                getCodeTv.setEnabled(false);
            } else {
                getCodeTv.setEnabled(true);
            }
        } else if (cvv2Display && validityDisplay) {
            if (cvv2Valid || validityValid) {
                getCodeTv.setEnabled(false);
            } else {
                getCodeTv.setEnabled(true);
            }
        } else {
            getCodeTv.setEnabled(true);
        }
    }

    private void updateVerifyButtonEnabled(TextView payTv) {
        if (verifyCodeEmpty) {
            payTv.setEnabled(false);
        } else {
            payTv.setEnabled(true);
        }
    }

    private void initTopLayoutDelayed() {
        // Only the first call schedules the work. Later refreshes go through refresh or
        // onCardSelected instead.
        if (null == topTransparentLayout) {
            topTransparentLayout = (LinearLayout) findViewSafe(R.id.p_top_transparent_layout);
            // The 500 ms delay matches the enter slide. The layout is always built, but the dim
            // fade-in only runs if isActiveUi reports the fragment as active.
            topTransparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPwdOrVerifyView();
                    if (isActiveUi()) {
                        topTransparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnimation.setDuration(500);
                        topTransparentLayout.startAnimation(alphaAnimation);
                    }
                }
            }, 500);
        }
    }

    private void initBankCardInfo() {
        // Both guards allow a delayed run that finds the fragment detached or its view missing.
        if (null == getActivity()) return;
        RelativeLayout layout = (RelativeLayout) findViewSafe(R.id.p_w_pay_by_bank_card_p2);
        if (null == layout) return;
        ImageView showArrow = (ImageView) layout.findViewById(R.id.p_w_pay_by_bank_card_arrow);
        // Card switching makes the whole row clickable through the presenter. Otherwise the arrow
        // is hidden, but it still takes space.
        if (canSwitchCard) {
            if (null != presenter) {
                layout.setOnClickListener(presenter.getClickListener());
            }
        } else {
            showArrow.setVisibility(View.INVISIBLE);
        }
        bankIconView = (ImageView) findViewSafe(R.id.p_w_pay_by_bank_card_icon);
        // The icon address is built from bankCode and passed to ImageLoader through the view tag.
        String imgUrl = "https://pay.example/image/bank_icon/" + bankCode;
        bankIconView.setTag(imgUrl);
        ImageLoader.loadImage(bankIconView);

        bankNameView = (TextView) findViewSafe(R.id.p_w_pay_by_bank_card_name);
        // For example, bankName, cardType and "1234" would give the name followed by the type and
        // "(1234)".
        String bankInfo = bankName + cardType + "(" + cardNumLast + ")";
        bankNameView.setText(bankInfo);

        initVerifyCodeViews();

        // The row is hidden only after all three parts are empty. The verify views are still set
        // up first.
        if (TextUtils.isEmpty(bankName) && TextUtils.isEmpty(cardType) && TextUtils.isEmpty(cardNumLast))
            layout.setVisibility(View.GONE);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            isSetPwd = bundle.getString("isSetPwd");
            orderCode = bundle.getString("order_code");
            partner = bundle.getString("partner");
            bankCode = bundle.getString("bank_code");
            bankName = bundle.getString("bank_name");
            cardType = bundle.getString("card_type");
            cardId = bundle.getString("card_id");
            cardNumLast = bundle.getString("card_num_last");
            // A missing "canCardSwitch" key allows switching, while every other boolean defaults
            // to false.
            canSwitchCard = bundle.getBoolean("canCardSwitch", true);
            secondVerify = bundle.getBoolean("secondCheckIdentity");
            validityDisplay = bundle.getBoolean("cardValidityDisplay");
            cvv2Display = bundle.getBoolean("cardCvv2Display");
            fromPlus = bundle.getBoolean("fromplus");
        }
    }

    /**
     * Only the card whose id matches the list's chosen id (selectedCardId) is applied, and the view is rebuilt for
     * it. If none matches, cardId changes but the other fields and the view keep the previous
     * card. isSetPwd is never changed here.
     */
    public void onCardSelected(BankCardList bankCardList) {
        // Runs before the match search, so cardId follows the selection even when no item matches.
        cardId = bankCardList.selectedCardId;
        for (AddCardItem addCardItem : bankCardList.list) {
            // Comparing addCardItem.cardId first means an item with a null cardId would throw
            // here.
            if (addCardItem.cardId.equals(bankCardList.selectedCardId)) {
                bankCode = addCardItem.bankCode;
                bankName = addCardItem.bankName;
                cardType = addCardItem.cardType;
                cardNumLast = addCardItem.cardNumLast;
                secondVerify = addCardItem.secondCheckIdentity;
                validityDisplay = addCardItem.cardValidityDisplay;
                cvv2Display = addCardItem.cardCvv2Display;
                refreshPwdOrVerifyView();
                return;
            }
        }
    }

    private void reportPayFailed() {
        Pingback2.create("t", "20")
                .add("rpage", getPageCode())
                .add("rseat", "error_msg")
                .add("block", "input_code")
                .add("mcnt", "to pay failed")
                .send();
    }

    /**
     * The rpage value is fixed to the verify page code, because only the pay button in the verify
     * layout calls this method.
     */
    private void reportGoPay() {
        Pingback2.create("t", "20")
                .add("rpage", "highly_verify_card2nd")
                .add("rseat", "go_pay")
                .send();
    }

    // Turns "MM/YY" into "YYMM"
    private String formatValidity(String validity) {
        // An empty input comes back unchanged with no toast.
        if (!TextUtils.isEmpty(validity)) {
            // The length test passes only at exactly 5 characters. For example, "08/27" splits
            // into "08" and "27" and returns "2708". Any other text comes back unchanged after a
            // toast.
            if (validity.length() <= 5 && validity.length() >= 5 && !validity.equals("00/00")) {
                String[] monthAndYear = validity.split("/");
                if (monthAndYear.length == 2) {
                    validity = monthAndYear[1] + monthAndYear[0];
                } else {
                    ToastUtils2.showToast(getActivity(), getString(R.string.p_w_data_format_error));
                }
            } else {
                ToastUtils2.showToast(getActivity(), getString(R.string.p_w_data_format_error));
            }
        }
        return validity;
    }

    private String getSmsCodeMode() {
        // For example, with both extra fields shown, the result is
        // "card_smscode-card_cvv2_display-card_validity_display".
        String smsCodeMode = "card_smscode";
        if (cvv2Display) {
            smsCodeMode = smsCodeMode + "-card_cvv2_display";
        }
        if (validityDisplay) {
            smsCodeMode = smsCodeMode + "-card_validity_display";
        }
        return smsCodeMode;
    }

    private void focusEmptyField() {
        // The security code is focused before the expiry date. These fields are only looked up
        // when their display flag is set, so the same flags guard each requestFocus call.
        if (cvv2Display) {
            securityCodeEt.requestFocus();
        } else if (validityDisplay) {
            validityEt.requestFocus();
        }
    }
    /** The card-pay SDK's activity, whose SMS dialog takes the code of the bank's risk check. */
    public void attachActivity(WBankCardPayActivity activity) {
        smsHost = activity;
    }

    /** Shows the pay code or the second check again, as the chosen way to pay asks. */
    public void refresh() {
        // Skipped while the view does not exist. The next build goes through initTopLayoutDelayed.
        if (getView() != null) {
            refreshPwdOrVerifyView();
        }
    }

    @Override
    public void finishPage() {
        // payActivity is inherited from the base fragment.
        payActivity.popFragmentOrFinish();
    }

    @Override
    public void showWarning(String msg) {
        ToastUtils2.showToast(getActivity(), msg);
    }

    @Override
    public void showRiskDialog(String msg, String code, String cardId) {
        if (smsHost != null) {
            // Closes the SMS dialog, then falls through to showError, which also sends the
            // pay-failed pingback.
            smsHost.hideSmsDialog();
        }
        showError(msg);
    }

    @Override
    public void showRiskPage(final PayResponse response, final String pwd) {
        if (smsHost == null) {
            return;
        }
        // The dialog's code is passed to verifyAndPay together with the password captured here.
        // Resending uses the same response, and closing the dialog clears the presenter's SMS key.
        smsHost.showSmsDialog(getString(R.string.f_c_input_sms_code_title), response.mobile, new NewSmsDialog.OnVerifySmsCallback() {
            @Override
            public void onResendSms() {
                presenter.resendSms(response);
            }

            @Override
            public void onCodeInput(String code) {
                presenter.verifyAndPay(pwd, code, true);
            }

            @Override
            public void onKeyboardShow() {
            }

            @Override
            public void onKeyboardDismiss() {
            }

            @Override
            public void onDialogDismiss() {
                presenter.clearSmsKey();
            }
        });
    }

    @Override
    public void onRiskCheck() {
        dismissLoading();
    }

    @Override
    public void onPaySuccess() {
        if (smsHost != null) {
            smsHost.hideSmsDialog();
        }
    }

    @Override
    public void showFingerprintPrompt(String payResult) {
        WFingerprintPayRecommandState recommend = new WFingerprintPayRecommandState();
        // The fingerprint step gets a stub presenter. Its arguments carry the pay result JSON and
        // a source-page value of 1, and it replaces this fragment with an animation.
        recommend.setPresenter(new CardPayStubPresenter(getActivity(), recommend));
        Bundle args = new Bundle();
        args.putString("pay_result_json_data", payResult);
        args.putInt("to_recommand_from_page", 1);
        recommend.setArguments(args);
        replaceFragmentWithAnim(recommend, true, false);
    }
}
