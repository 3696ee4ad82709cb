/*
 * Runs the user-information step of bank card binding: it shows the chosen card, an optional
 * promotion and gift note, and input rows for name, ID number, CVV, validity and phone. Fragment
 * arguments decide whether each row is shown or hidden. Each row's listener sets a matching filled
 * flag and calls updateNextButton, which enables Next only when every required flag is set. The
 * presenter reads the entered data back through the getters, which prefer argument values over
 * typed text. On success the presenter calls onInfoVerified, which opens the SMS code step with
 * the verification results. Field text is saved and restored through onSaveViewState and
 * onApplyViewState, and page events are reported through Pingback2.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.util.MoneyFormat;
import com.iqiyi.pay.utils.DialogUtils;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.utils.CardNumFormatter;
import com.iqiyi.pay.wallet.utils.EditTextUtils;
import com.iqiyi.pay.wallet.utils.OnInputChangedListener;
import com.velreren.financesdk.forpay.bankcard.contract.BankCardInfoContract;
import com.velreren.financesdk.forpay.bankcard.fragment.WVerifySmsCodeState;
import com.velreren.financesdk.forpay.bankcard.models.BankCardInfoResponse;
import com.velreren.financesdk.forpay.bankcard.presenter.BankCardInfoPresenter;
import com.velreren.financesdk.forpay.bankcard.presenter.SmsCodePresenter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;

/**
 * Acts as the screen side of BankCardInfoContract: the presenter calls the getters and showError
 * or onInfoVerified, while this class owns the views and the filled flags.
 */
public class WVerifyUserInfoState extends WalletBaseFragment implements BankCardInfoContract.BankCardInfoScreen {
    /**
     * Set through setPresenter. initViews and initProtocol dereference it to get the shared click
     * listener, so it must be set before the views are initialised.
     */
    private BankCardInfoContract.BankCardInfoView presenter;
    private EditText nameEditText;
    private EditText idCardEditText;
    private EditText cvvEditText;
    private EditText validityEditText;
    private EditText telEditText;
    private TextView nextButton;

    /**
     * Filled flags read by updateNextButton. A row hidden by its argument sets its flag true up
     * front, so it never blocks Next.
     */
    private boolean nameFilled;
    private boolean idCardFilled;
    /**
     * Becomes false only when the protocol checkbox listener reports it unchecked; it is forced
     * true when no protocol row is shown.
     */
    private boolean protocolChecked = true;
    private boolean cvvFilled;
    private boolean validityFilled;
    private boolean telFilled;
    /**
     * Copied from the arguments in initCvvField and initValidityField; together they pick which
     * branch of updateNextButton applies.
     */
    private boolean needCvv;
    private boolean needExpireTime;

    /**
     * Raw phone number from the arguments, kept apart from the formatted field text. It is emptied
     * when the field is cleared by the icon or by the delete key on a full number.
     */
    private String telphoneNum;
    /**
     * Set by the validity watcher before each edit: true when the old text had no slash. This
     * stops the auto-slash from re-adding a slash the user just deleted.
     */
    private boolean validitySlashOk = true;

    @Override
    public void setPresenter(final BankCardInfoContract.BankCardInfoView presenter) {
        // A null presenter falls back to a BankCardInfoPresenter bound to this view, so presenter
        // is never null after this call.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new BankCardInfoPresenter(getActivity(), this);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Loading is dismissed before the tips dialog opens. The message then goes to trackError,
        // which substitutes a default text when it is empty.
        dismissLoading();
        DialogUtils.showTipsDialog(getActivity(), errorMsg, "");
        trackError(errorMsg);
    }

    /**
     * Only shows the loading indicator; no request is started here.
     */
    public void onNetworkRetry() {
        showLoading();
    }

    @Override
    public void onBackIntercepted() {
        // Both back paths send the same back-click event. onBack pops the fragment itself, while
        // this method lets the base class handle the back press first.
        super.onBackIntercepted();
        trackBackClick();
    }

    @Override
    public void onBack() {
        popBack();
        trackBackClick();
    }

    @Override
    public String getOrderCode() {
        // Every argument getter here assumes getArguments is non-null and returns null for a key
        // that was never put.
        return getArguments().getString("order_code");
    }

    @Override
    public String getUid() {
        return getArguments().getString("uid");
    }

    @Override
    public String getUserName() {
        // When the argument name is present, initNameField hid the row and nameEditText stays
        // null, so the argument is returned. Otherwise the typed name is returned, trimmed.
        final String userName = getArguments().getString("user_name");
        if (TextUtils.isEmpty(userName) && nameEditText != null) {
            return nameEditText.getText().toString().trim();
        }
        return userName;
    }

    @Override
    public String getCardNum() {
        return getArguments().getString("card_num");
    }

    @Override
    public String getCardType() {
        return getArguments().getString("card_type");
    }

    @Override
    public String getCardMobile() {
        // The prefilled raw number wins over the field, which shows only a formatted copy of it.
        // Once it is cleared, the typed digits are returned, or an empty string before the field
        // exists.
        if (!TextUtils.isEmpty(telphoneNum)) {
            return telphoneNum;
        }
        return telEditText != null ? telEditText.getText().toString().trim() : "";
    }

    @Override
    public String getCertNum() {
        // The ID row is shown by the isShowIdCardNum flag, not by this argument, so a non-empty
        // id_card argument is returned even when the user has typed an ID.
        String id = getArguments().getString("id_card");
        if (TextUtils.isEmpty(id) && idCardEditText != null) {
            return idCardEditText.getText().toString().trim();
        }
        return id;
    }

    @Override
    public String getCardValidity() {
        // Returns the field text converted by formatValidity, for example "08/27" becomes "2708".
        // With the row hidden the field is null, and the empty string passes through unchanged.
        return formatValidity(validityEditText != null ? validityEditText.getText().toString() : "");
    }

    @Override
    public String getCardCvv2() {
        // Empty when the CVV row is hidden, because cvvEditText is only assigned when needCvv is
        // true.
        return cvvEditText != null ? cvvEditText.getText().toString().trim() : "";
    }

    @Override
    public void onInfoVerified(BankCardInfoResponse smsCodeInfo) {
        // Called by the presenter after a successful check. It forwards the response's cache key,
        // order code, transaction sequence and SMS key, plus this page's uid and fromPage, to the
        // SMS step.
        trackNextClick();
        dismissLoading();
        final WVerifySmsCodeState smsCodeFragment = new WVerifySmsCodeState();
        // The presenter object is not stored here, so any link it makes to the new fragment is
        // made in its constructor.
        new SmsCodePresenter(getActivity(), smsCodeFragment);
        final Bundle args = new Bundle();
        args.putString("cache_key", smsCodeInfo.cacheKey);
        args.putString("order_code", smsCodeInfo.orderCode);
        args.putString("trans_seq", smsCodeInfo.transSeq);
        args.putString("uid", getArguments().getString("uid"));
        args.putString("sms_key", smsCodeInfo.smsKey);
        args.putString("fromPage", getArguments().getString("fromPage"));
        // Goes through getCardMobile so the SMS page gets the prefilled number when one was given,
        // otherwise the typed one.
        args.putString("tel", getCardMobile());
        smsCodeFragment.setArguments(args);
        replaceFragmentWithAnim(smsCodeFragment, true, false);
    }

    @Override
    public String getBankProtocolUrl() {
        return getArguments().getString("bank_protocol_url");
    }

    @Override
    public String getBankProtocolTitle() {
        return getArguments().getString("bank_protocol_name");
    }

    @Override
    public String getUserProtocolUrl() {
        return getArguments().getString("addition_protocol_url");
    }

    @Override
    public String getUserProtocolTitle() {
        return getArguments().getString("addition_protocol_name");
    }

    @Override
    protected void onApplyViewState(Bundle bundle) {
        // Restores the five texts under the same keys onSaveViewState writes. Rows that were never
        // initialised have null fields and are skipped.
        super.onApplyViewState(bundle);
        if (bundle != null) {
            if (nameEditText != null) {
                nameEditText.setText(bundle.getString("name"));
            }
            if (idCardEditText != null) {
                idCardEditText.setText(bundle.getString("id"));
            }
            if (cvvEditText != null) {
                cvvEditText.setText(bundle.getString("code"));
            }
            if (validityEditText != null) {
                validityEditText.setText(bundle.getString("validity"));
            }
            if (telEditText != null) {
                telEditText.setText(bundle.getString("tel"));
            }
        }
    }

    @Override
    protected void onSaveViewState(Bundle bundle) {
        // Saves the raw field text, so the validity is kept as typed with its slash and the phone
        // number as displayed.
        super.onSaveViewState(bundle);
        if (bundle != null) {
            if (nameEditText != null) {
                bundle.putString("name", nameEditText.getText().toString());
            }
            if (idCardEditText != null) {
                bundle.putString("id", idCardEditText.getText().toString());
            }
            if (cvvEditText != null) {
                bundle.putString("code", cvvEditText.getText().toString());
            }
            if (validityEditText != null) {
                bundle.putString("validity", validityEditText.getText().toString());
            }
            if (telEditText != null) {
                bundle.putString("tel", telEditText.getText().toString());
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R2.LayoutRes.p_w_verify_user_info, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The field rows are set up after the base class handles the view, and each init method
        // reads the arguments to decide whether its row is shown.
        super.onViewCreated(view, savedInstanceState);
        initNameField();
        initIdCardField();
        initCvvField();
        initValidityField();
        initTelField();
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateNextButton runs on every resume so the Next state matches the flags once the views
        // and any restored text are in place.
        trackPageShow();
        updateNextButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The exit event carries visibleDuration, a field of the base class.
        trackPageExit();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Uses presenter, so setPresenter must have run before initViews.
        setupTitleBar(presenter, getString(R2.StringRes.p_w_verify_bank_card_num));

        nextButton = (TextView) findViewSafe(R2.IdRes.p_w_verify_user_info_next);
        // Next starts disabled, and from here on only updateNextButton changes its state.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(presenter.getClickListener());
        showPromotion();
        initBankInfo();
        initProtocol();
    }

    private void showPromotion() {
        boolean needShowPromotion;
        boolean isUserSupportOffPrice = getArguments().getBoolean("has_off");
        int offPrice = getArguments().getInt("off_price");
        int price = getArguments().getInt("fee");
        String productName = getArguments().getString("subject");
        // All four values are required, for example has_off true with off_price 0 keeps the banner
        // hidden.
        needShowPromotion = isUserSupportOffPrice && offPrice > 0 &&
                !TextUtils.isEmpty(productName) && price > 0;
        if (!needShowPromotion) return;
        RelativeLayout pLayout = (RelativeLayout) findViewSafe(R2.IdRes.p_w_pay_promotion_layout);
        pLayout.setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewSafe(R2.IdRes.p_w_product_name);
        textView.setText(productName);
        textView = (TextView) findViewSafe(R2.IdRes.p_w_off_price);
        // Both prices are formatted with MoneyFormat.formatFee and placed into string resources
        // that are rendered as HTML.
        textView.setText(Html.fromHtml(getString(R2.StringRes.p_w_pay_off_price,
                MoneyFormat.formatFee(offPrice, 1))));
        textView = (TextView) findViewSafe(R2.IdRes.p_w_pay_price);
        textView.setText(Html.fromHtml(getString(R2.StringRes.p_w_pay_price,
                MoneyFormat.formatFee(price, 1))));
    }

    private void initBankInfo() {
        LinearLayout bankInfoLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p1);

        ImageView bankImageView;
        EditText bankEditText;
        String bankCode = getArguments().getString("bank_code");
        // Without a bank code the logo view keeps the visibility set in its layout.
        if (!TextUtils.isEmpty(bankCode)) {
            String bankLogoUrl = "https://pay.example/image/bank_icon/" + bankCode;
            bankImageView = bankInfoLayout.findViewById(R2.IdRes.p_w_mid_p);
            // loadImage receives only the view, so the logo address travels to it as the view's
            // tag.
            bankImageView.setTag(bankLogoUrl);
            ImageLoader.loadImage(bankImageView);
            bankImageView.setVisibility(View.VISIBLE);
        }
        String bankName = getArguments().getString("bank_name");
        String bankCardTypeName = getArguments().getString("card_type_string");
        String lastBankCardNum = getArguments().getString("card_num_last");
        // The label needs all three parts. For example, a bank name, a type name and the last
        // digits "1234" join as name + type + "(1234)". The field is made non-focusable so it acts
        // as a read-only label.
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankCardTypeName) && !TextUtils.isEmpty(lastBankCardNum)) {
            String info = bankName + bankCardTypeName + "(" + lastBankCardNum + ")";
            bankEditText = bankInfoLayout.findViewById(R2.IdRes.p_w_right_p);
            bankEditText.setText(info);
            bankEditText.setFocusable(false);
        }
        boolean hasGift = getArguments().getBoolean("has_gift");
        String giftMsg = getArguments().getString("gift_msg");
        // The gift row appears only when has_gift is true and a message is present.
        if (hasGift && !TextUtils.isEmpty(giftMsg)) {
            LinearLayout giftLayout = bankInfoLayout.findViewById(R2.IdRes.p_w_gifts_layout);
            giftLayout.setVisibility(View.VISIBLE);

            TextView textView = bankInfoLayout.findViewById(R2.IdRes.p_w_gifts_tv);
            textView.setText(giftMsg);
        }
    }

    private void initNameField() {
        LinearLayout nameLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p4);
        // A known name hides the row and marks it filled. nameEditText then stays null, which
        // getUserName and the save and restore methods check for.
        if (!TextUtils.isEmpty(getArguments().getString("user_name"))) {
            nameFilled = true;
            nameLayout.setVisibility(View.GONE);
        } else {
            TextView leftText = nameLayout.findViewById(R2.IdRes.p_w_left_p);
            final ImageView rightIcon = nameLayout.findViewById(R2.IdRes.p_right_iv);
            // The right icon is an info button while the field is empty and a clear button once it
            // has text; the input listener swaps its background.
            rightIcon.setVisibility(View.VISIBLE);
            leftText.setText(getString(R2.StringRes.p_w_user_name));
            nameEditText = nameLayout.findViewById(R2.IdRes.p_w_right_p);
            nameEditText.setHint(getString(R2.StringRes.p_w_user_name_hint));
            EditTextUtils.setInputChangedListener(nameEditText, new OnInputChangedListener() {
                @Override
                public void onInputChanged(final int textLength) {
                    nameFilled = textLength > 0;
                    if (nameFilled) {
                        rightIcon.setBackgroundResource(R2.DrawableRes.p_close_1);
                    } else {
                        rightIcon.setBackgroundResource(R2.DrawableRes.p_w_info_1);
                    }
                    updateNextButton();
                }
            });
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The tap action follows nameFilled: it clears the text, or it reports the tap
                    // and shows the name instructions.
                    if (nameFilled) {
                        nameEditText.setText("");
                    } else {
                        Pingback2.create("t", "20").add("rpage", "input_cardinfo")
                                .add("rseat", "info_name").send();
                        DialogUtils.showInstructionDialog(getActivity(),
                                getString(R2.StringRes.p_name_instructions),
                                getString(R2.StringRes.p_ensure_account_safe),
                                getString(R2.StringRes.p_bind_card_of_yourself));
                    }
                }
            });
        }
    }

    private void initIdCardField() {
        LinearLayout idCardLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p5);
        // Unlike the name row, the ID row is hidden by a boolean flag, and hiding it marks the ID
        // as filled.
        if (!getArguments().getBoolean("isShowIdCardNum")) {
            idCardFilled = true;
            idCardLayout.setVisibility(View.GONE);
        } else {
            TextView leftText = idCardLayout.findViewById(R2.IdRes.p_w_left_p);
            leftText.setText(getString(R2.StringRes.p_w_id_num));
            final ImageView rightIcon = idCardLayout.findViewById(R2.IdRes.p_right_iv);
            // The ID icon is only a clear button; the input listener shows it while the field has
            // text and hides it when the field is empty.
            rightIcon.setBackgroundResource(R2.DrawableRes.p_close_1);
            idCardEditText = idCardLayout.findViewById(R2.IdRes.p_w_right_p);
            idCardEditText.setHint(getString(R2.StringRes.p_w_id_num_hint));
            EditTextUtils.setInputChangedListener(idCardEditText, new OnInputChangedListener() {
                @Override
                public void onInputChanged(final int textLength) {
                    idCardFilled = textLength > 0;
                    if (idCardFilled) {
                        rightIcon.setVisibility(View.VISIBLE);
                    } else {
                        rightIcon.setVisibility(View.GONE);
                    }
                    updateNextButton();
                }
            });
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Pingback2.create("t", "20").add("rpage", "input_cardinfo")
                            .add("rseat", "info_clear").send();
                    idCardEditText.setText("");
                }
            });
        }
    }

    private void initCvvField() {
        LinearLayout cvvLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p6);
        // needCvv is stored for updateNextButton. When it is false the row is hidden, cvvEditText
        // stays null and getCardCvv2 returns an empty string.
        needCvv = getArguments().getBoolean("needCvv");
        if (needCvv) {
            cvvLayout.setVisibility(View.VISIBLE);
            TextView leftText = cvvLayout.findViewById(R2.IdRes.p_w_left_p);
            leftText.setText(getString(R2.StringRes.p_w_security_code));
            cvvEditText = cvvLayout.findViewById(R2.IdRes.p_w_right_p);
            cvvEditText.setHint(getString(R2.StringRes.p_w_security_code_hint));
            // Number-only keyboard; no length limit is set for the security code.
            cvvEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

            EditTextUtils.setInputChangedListener(cvvEditText, new OnInputChangedListener() {

                @Override
                public void onInputChanged(int textLength) {
                    cvvFilled = textLength > 0;
                    updateNextButton();
                }
            });
        } else {
            cvvLayout.setVisibility(View.GONE);
        }
    }

    private void initValidityField() {
        LinearLayout validityLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p7);
        needExpireTime = getArguments().getBoolean("needExpireTime");
        if (needExpireTime) {
            validityLayout.setVisibility(View.VISIBLE);
            TextView leftText = validityLayout.findViewById(R2.IdRes.p_w_left_p);
            leftText.setText(getString(R2.StringRes.p_w_validity));
            validityEditText = validityLayout.findViewById(R2.IdRes.p_w_right_p);
            validityEditText.setHint(getString(R2.StringRes.p_w_validity_hint));
            // Five characters exactly fit "MM/YY", the only length formatValidity accepts.
            validityEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            validityEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Records whether the text before this edit had a slash, so a slash removed
                    // with delete stays removed.
                    validitySlashOk = !(s.toString().contains("/"));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any non-empty text counts as filled; the format is only checked when
                    // getCardValidity runs.
                    validityFilled = !TextUtils.isEmpty(s.toString());
                    updateNextButton();
                    // Append the separator automatically once the month is typed
                    if (s.length() == 2 && validitySlashOk) {
                        String text = s.toString() + "/";
                        validityEditText.setText(text);
                        validityEditText.setSelection(text.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            validityLayout.setVisibility(View.GONE);
        }
    }

    private void initTelField() {
        // A number from the arguments is shown formatted and also kept as telphoneNum. getCardMobile then
        // prefers it over the field text.
        telphoneNum = getArguments().getString("telphoneNum");
        LinearLayout telLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_verify_user_info_p8);
        TextView leftText = telLayout.findViewById(R2.IdRes.p_w_left_p);
        final ImageView rightIcon = telLayout.findViewById(R2.IdRes.p_right_iv);
        rightIcon.setVisibility(View.VISIBLE);
        leftText.setText(getString(R2.StringRes.p_w_telphone));
        telEditText = telLayout.findViewById(R2.IdRes.p_w_right_p);
        telEditText.setHint(getString(R2.StringRes.p_w_telphone_hint));
        // Eleven characters is the limit, the same full length the delete-key handler checks for.
        telEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        telEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Same icon pattern as the name row: an info icon when empty and a clear icon when filled.
        EditTextUtils.setInputChangedListener(telEditText, new OnInputChangedListener() {
            @Override
            public void onInputChanged(int textLength) {
                telFilled = textLength > 0;
                if (telFilled) {
                    rightIcon.setBackgroundResource(R2.DrawableRes.p_close_1);
                } else {
                    rightIcon.setBackgroundResource(R2.DrawableRes.p_w_info_1);
                }
                updateNextButton();
            }
        });

        // Deleting from a full-length number clears the whole field
        telEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (telEditText != null) {
                        char[] telEditCharArray = telEditText.getText().toString().trim().toCharArray();
                        // Returning true consumes the key, so no single character is removed
                        // afterwards. telphoneNum is reset so getCardMobile falls back to the
                        // typed digits. At any other length, false lets the delete key act
                        // normally.
                        if (telEditCharArray.length == 11) {
                            telEditText.setText("");
                            telphoneNum = "";
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // The prefilled number is displayed through CardNumFormatter while the raw value stays in
        // telphoneNum. telFilled is set directly so the Next state does not depend on the
        // listener.
        if (!TextUtils.isEmpty(telphoneNum)) {
            telEditText.setText(CardNumFormatter.formatPhoneNum(telphoneNum));
            rightIcon.setBackgroundResource(R2.DrawableRes.p_close_1);
            telFilled = true;
        }
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing also resets telphoneNum, otherwise getCardMobile would still return the
                // prefilled number after the field is emptied.
                if (telFilled) {
                    Pingback2.create("t", "20").add("rpage", "input_cardinfo")
                            .add("rseat", "info_clear").send();
                    telEditText.setText("");
                    telphoneNum = "";
                } else {
                    Pingback2.create("t", "20").add("rpage", "input_cardinfo")
                            .add("rseat", "info_phoneno").send();
                    // Shows the reserved-phone instructions using a dedicated layout resource.
                    DialogUtils.showInstructionDialog(getActivity(), getString(R2.StringRes.p_telephone_num_instructions), getString(R2.StringRes.p_reserve_telephone_num), getString(R2.StringRes.p_update_telephone_num), R2.LayoutRes.p_w_special_security_notice_layout);
                }
            }
        });
    }

    private void initProtocol() {
        String url = getArguments().getString("bank_protocol_url");
        String name = getArguments().getString("bank_protocol_name");
        // The literal text "null" counts as a missing value, so a URL or name of "null" hides the
        // protocol row.
        boolean protocolAvailable = !(TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || "null".equals(url) || "null".equals(name));

        LinearLayout protocolLayout = (LinearLayout) findViewSafe(R2.IdRes.p_w_protocol_layout);
        if (protocolAvailable) {
            protocolLayout.setVisibility(View.VISIBLE);
            CheckBox cb = (CheckBox) findViewSafe(R2.IdRes.p_w_verify_user_info_protocol_cb);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    // The checkbox is the only place where protocolChecked can become false.
                    protocolChecked = isChecked;
                    updateNextButton();
                }
            });
            TextView protocolTv = (TextView) findViewSafe(R2.IdRes.p_w_verify_user_info_protocol_tv);
            protocolTv.setText(getString(R2.StringRes.p_w_wallet_protocol, name));
            // Both protocol links share the presenter's click listener, the same listener the Next
            // button uses.
            protocolTv.setOnClickListener(presenter.getClickListener());
            protocolTv.setVisibility(View.VISIBLE);

            String additionUrl = getArguments().getString("addition_protocol_url");
            String additionName = getArguments().getString("addition_protocol_name");
            // The additional protocol is only checked inside the main-protocol branch, so it never
            // shows without the main protocol.
            boolean additionAvailable = !(TextUtils.isEmpty(additionUrl) || TextUtils.isEmpty(additionName) || "null".equals(additionUrl) || "null".equals(additionName));
            if (additionAvailable) {
                protocolTv = (TextView) findViewSafe(R2.IdRes.p_w_bank_protocol_tv);
                protocolTv.setText(getString(R2.StringRes.p_w_bank_protocol, additionName));
                protocolTv.setOnClickListener(presenter.getClickListener());
                protocolTv.setVisibility(View.VISIBLE);
            }
        } else {
            protocolLayout.setVisibility(View.GONE);
            // With no protocol shown, the agreement must not block Next, so the flag is forced
            // true.
            protocolChecked = true;
        }

    }

    /**
     * Next is enabled only when name, ID, phone and protocol are all satisfied, plus the CVV
     * and/or validity when those rows are required. Hidden rows were pre-marked as filled. Safe to
     * call before initViews, since a null button is skipped.
     */
    private void updateNextButton() {
        if (nextButton != null) {
            // Each of the four branches requires name, ID, phone and protocol, and each required
            // extra row adds its own flag. For example, with needCvv true and needExpireTime
            // false, everything filled except the CVV keeps Next disabled.
            if (needCvv && needExpireTime) {
                if (!nameFilled || !idCardFilled || !telFilled || !protocolChecked || !cvvFilled || !validityFilled) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            } else if (needCvv && !needExpireTime) {
                if (!nameFilled || !idCardFilled || !telFilled || !protocolChecked || !cvvFilled) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            } else if (!needCvv && needExpireTime) {
                if (!nameFilled || !idCardFilled || !telFilled || !protocolChecked || !validityFilled) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            } else {
                if (!nameFilled || !idCardFilled || !telFilled || !protocolChecked) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }

        }
    }

    // Turns "MM/YY" into "YYMM"
    private String formatValidity(String expireTime) {
        // An empty input is returned as is with no toast, which is what a hidden validity row
        // produces.
        if (!TextUtils.isEmpty(expireTime)) {
            // Any length other than 5, and the value "00/00", show a format-error toast and return
            // the input unchanged.
            if (expireTime.length() > 5 || expireTime.length() < 5 || expireTime.equals("00/00")) {
                ToastUtils2.showToast(getActivity(), getString(R2.StringRes.p_w_data_format_error));
            } else {
                String[] expireTimeSplit = expireTime.split("/");
                if (expireTimeSplit.length == 2) {
                    // Swaps the halves: "08/27" splits into "08" and "27" and becomes "2708". Five
                    // characters without a slash, such as "08270", split into one part, take the
                    // error path and are returned unchanged.
                    expireTime = expireTimeSplit[1] + expireTimeSplit[0];

                } else {
                    ToastUtils2.showToast(getActivity(), getString(R2.StringRes.p_w_data_format_error));
                }
            }
        }
        return expireTime;
    }

    private void trackBackClick() {
        Pingback2.create("t", "20").add("rpage", "input_cardinfo")
                .add("rseat", "back").send();
    }

    private void trackPageShow() {
        String mcnt = "";
        // Reports whether a phone number was prefilled. telphoneNum is cleared when the user
        // empties the field, so a later resume reports autophone_N.
        if (!TextUtils.isEmpty(telphoneNum)) {
            mcnt = "autophone_Y";
        } else {
            mcnt = "autophone_N";
        }
        Pingback2.create("t", "22").add("rpage", "input_cardinfo")
                .add("mcnt", mcnt).send();
    }

    private void trackPageExit() {
        Pingback2.create("t", "22").add("rpage", "input_cardinfo_out")
                .add("rtime", Long.toString(visibleDuration)).send();
    }

    private void trackNextClick() {
        Pingback2.create("t", "20").add("rpage", "input_cardinfo")
                .add("rseat", "next").send();
    }

    private void trackError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            // An empty message is replaced by a fixed default so the event always carries text.
            errorMsg = "The info of the bank card is wrong";
        }
        Pingback2.create("t", "21").add("rpage", "input_cardinfo")
                .add("rseat", "error_msg").add("mcnt", errorMsg).send();
    }
}
