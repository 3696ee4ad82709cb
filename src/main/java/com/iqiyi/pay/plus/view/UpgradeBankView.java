/*
 * An Android compound view for one step of an upgrade form. It collects either a bank card already
 * bound to the account or a newly typed debit card number, plus a phone number, and reports the
 * choices to an UpgradeCallback. showUpgradeStep wires the rows, watchers, button and tips in a
 * fixed order. The shared field selectedIndex decides the path: 0 or more means a bound card from
 * the list, -1 means manual entry. On the manual path, the card watcher regroups digits and asks
 * the host about the first 11 digits. The host answers through showCardTypePanel, which fills
 * cardTypeId and cardTypeName, and these gate the next button and go out in onSubmit.
 */
package com.iqiyi.pay.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.models.PlusBankModel;
import com.iqiyi.pay.plus.statistics.PlusStatistics;

import java.util.List;

public class UpgradeBankView extends LinearLayout {
    /**
     * The layout is inflated with this view as parent, so its children attach directly to this
     * LinearLayout.
     */
    private View rootView;

    private RelativeLayout cardNumLayout;
    private TextView cardLabel;
    /**
     * The watcher reads and flips the shouldFormat and pasted flags on this BankEditText, so that
     * the watcher's own setText calls are not reformatted again.
     */
    private BankEditText cardNumInput;
    private ImageView cardNumIcon;

    private TextView cardNumTextView;

    private RelativeLayout phoneLayout;
    private TextView phoneLabel;
    private EditText phoneInput;
    private ImageView phoneIcon;

    /**
     * Set only by the setup methods: true when a bound card is shown, or when the phone row starts
     * prefilled.
     */
    public boolean bankSelected = false;
    public boolean phoneFilled = false;

    private CustomerButton nextButton;
    private LinearLayout tipsLayout;

    private String bankId; //已经绑定的银行id
    /**
     * Filled only by showCardTypePanel and cleared by notifyCardNum; on the manual path, submit
     * stays disabled while this is empty.
     */
    private String cardTypeId; //银行卡ID
    private String cardTypeName; //银行卡NAME

    /**
     * Index into the bound-card list, where -1 selects manual entry. It is assigned by
     * setupCardNumInput, clearInput and fillInput, and read by the watcher, updateNextButton and
     * submitUpgrade.
     */
    private int selectedIndex;
    private UpgradeCallback callback;
    /**
     * Kept so a repeated setup can remove the previous watcher first; otherwise every
     * showUpgradeStep or clearInput would stack one more formatting watcher on the same field.
     */
    private TextWatcher cardNumWatcher;

    /**
     * Must be set before the user taps anything, because the click handlers call the callback
     * without a null check.
     */
    public void setOnUpgradeNameCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    private RelativeLayout cardTypePanel;
    private ImageView cardTypeImage;
    private TextView cardTypeTitle;

    public UpgradeBankView(Context context) {
        super(context);
        initViews();
    }

    public UpgradeBankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UpgradeBankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UpgradeBankView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    /**
     * The card row and the phone row reuse the same child ids, so each lookup is scoped to its own
     * row layout rather than to rootView.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_plus_upgrade_step_two, this);

        cardNumLayout = (RelativeLayout) rootView.findViewById(R.id.plus_card_num);
        cardLabel = (TextView) cardNumLayout.findViewById(R.id.p_w_left_p);
        cardNumInput = (BankEditText) cardNumLayout.findViewById(R.id.p_w_right_p);
        cardNumIcon = (ImageView) cardNumLayout.findViewById(R.id.p_right_iv);
        cardNumTextView = (TextView) cardNumLayout.findViewById(R.id.p_right_text);

        cardTypePanel = (RelativeLayout) rootView.findViewById(R.id.plus_card_type_pannel);
        cardTypeTitle = (TextView) cardTypePanel.findViewById(R.id.hint_card_title);
        cardTypeImage = (ImageView) cardTypePanel.findViewById(R.id.hint_card_img);

        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.plus_phone);
        phoneLabel = (TextView) phoneLayout.findViewById(R.id.p_w_left_p);
        phoneInput = (EditText) phoneLayout.findViewById(R.id.p_w_right_p);
        phoneIcon = (ImageView) phoneLayout.findViewById(R.id.p_right_iv);


        nextButton = (CustomerButton) rootView.findViewById(R.id.plus_next_button);
        // The button starts clickable; setupNextButton later recomputes its real state from the
        // inputs.
        if(nextButton != null) nextButton.setButtonClickable(true);

        tipsLayout = (LinearLayout) rootView.findViewById(R.id.plus_tips);
    }

    /**
     * Order matters here: setupCardNumInput sets selectedIndex before setupPhoneInput reads it to
     * prefill the mobile number. errorInfo becomes the phone row's "name:id" hint tag.
     */
    public void showUpgradeStep(String cardNum, List<PlusBankModel> list, String bankCheckInfo, String phone, String tips, String errorInfo) {
        setVisibility(VISIBLE);
        setupCardNumInput(list, bankCheckInfo);
        setupPhoneInput(list, phone, errorInfo);
        setupNextButton();
        showTips(tips);
        hideCardTypePanel();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void focusCardNum() {
        cardNumInput.requestFocus();
    }

    public void focusPhone() {
        phoneInput.requestFocus();
    }

    public void clearCardNum() {
        cardNumInput.setText("");
    }

    public void clearMobile() {
        phoneInput.setText("");
    }

    /**
     * Calling setupCardNumInput with a null list resets to manual entry: it clears the text,
     * empties bankId and re-enables the card field.
     */
    public void clearInput() {
        phoneInput.setText("");
        selectedIndex = -1;
        setupCardNumInput(null, "");
    }

    /**
     * selectedIndex is assigned before setText, so the text watchers fired by these calls see the
     * new index.
     */
    public void fillInput(String cardNum, String phone, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.cardNumInput.setText(cardNum);
        this.phoneInput.setText(phone);
    }

    /**
     * cardNumTag is a "name:id" string. It is parsed when the hint icon is tapped and is forwarded
     * unchanged to onCardNumEntered.
     */
    private void setupCardNumInput(final List<PlusBankModel> list, final String cardNumTag) {
        cardLabel.setText(getContext().getString(R.string.p_w_debit_card));
        cardNumInput.setHint(getContext().getString(R.string.p_w_plus_input_card_num));
        // 23 is 19 digits plus the 4 spaces formatCardNum can insert.
        cardNumInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(23)
        });
        cardNumInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the cursor is not at the end, the first delete press only moves the cursor
                // to the end and consumes the key, so deletions happen only at the tail and keep
                // the grouping intact.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (!CommonUtils2.isEmptyString(cardNumInput.getText().toString())) {
                        if (cardNumInput.getSelectionEnd() < cardNumInput.getText().toString().length()) {
                            cardNumInput.setSelection(cardNumInput.getText().toString().length());
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        if (cardNumWatcher != null) {
            cardNumInput.removeTextChangedListener(cardNumWatcher);
        }
        cardNumWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!CommonUtils2.isEmptyString(s.toString())) {
                    cardNumIcon.setBackgroundResource(R.drawable.f_plus_ic_cancel);
                } else {
                    cardNumIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
                }

                //银行卡号
                if (selectedIndex < 0) {
                    // A false value marks a change made by this watcher's own setText. The else
                    // branch resets the flag to true so the next real edit is formatted again,
                    // which stops endless recursion.
                    if (cardNumInput.shouldFormat) {
                        // A paste reformats the whole text and forces a lookup once there are at
                        // least 11 digits.
                        if (cardNumInput.pasted) {

                            String cardNumInputString = formatCardNum(s.toString());

                            // 重新填入格式化的银行卡号
                            cardNumInput.pasted = false;
                            cardNumInput.shouldFormat = false;
                            cardNumInput.setText(cardNumInputString);
                            cardNumInput.setSelection(cardNumInputString.length());
                            String inputCode = cardNumInput.getText().toString().replace(" ", "");
                            if (inputCode.length() >= 11) {
                                notifyCardNum(true, inputCode, cardNumTag);
                            }
                        } else {
                            // A character was inserted after the start. For example, typing a
                            // fifth digit into "1234 " gives "1234 5"; notifyCardNum fires the
                            // lookup only when the count reaches exactly 11.
                            if (before == 0 && start > 0) {
                                String bankCard = formatCardNum(s.toString());
                                // 重新填入格式化的银行卡号
                                cardNumInput.shouldFormat = false;
                                cardNumInput.setText(bankCard);
                                cardNumInput.setSelection(bankCard.length());
                                String inputCode = cardNumInput.getText().toString().replace(" ", "");
                                notifyCardNum(false, inputCode, cardNumTag);
                            } else if (before == 1 && start == 12) {
                                String inputCode = cardNumInput.getText().toString().replace(" ", "");
                                notifyCardNum(false, inputCode, cardNumTag);
                            }
                        }
                    } else {
                        cardNumInput.shouldFormat = true;
                    }
                }
                // Runs on every change, bound label included, so the button always tracks the
                // current text.
                updateNextButton();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        cardNumInput.addTextChangedListener(cardNumWatcher);


        // A non-empty list always preselects its first card; an empty or null list falls back to
        // manual entry with an empty bankId.
        if (list != null && list.size() > 0) {
            selectedIndex = 0;
            bankId = list.get(selectedIndex).cardId;
        } else {
            selectedIndex = -1;
            bankId = "";
        }

        if (list != null && list.size() > selectedIndex && selectedIndex >= 0) {

            cardNumIcon.setVisibility(GONE);
            String bankName = list.get(selectedIndex).bankName;
            String lastNum = list.get(selectedIndex).cardNumLast;
            // This setText fires the watcher, but selectedIndex is 0 or more here, so no
            // formatting or lookup happens.
            cardNumInput.setText(bankName + "(" + lastNum + ")");

            cardNumInput.setEnabled(false);
            bankSelected = true;
            cardNumTextView.setVisibility(VISIBLE);
            // The change-card link hands the list and the current index to the host.
            cardNumTextView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    callback.onBankCardSelected(list, selectedIndex);
                    PlusStatistics.onChangeCardClick();
                }
            });
        } else {
            cardNumInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Clearing the text fires the watcher, which resets the icon and the button state.
            cardNumInput.setText("");
            cardNumIcon.setVisibility(VISIBLE);
            cardNumTextView.setVisibility(GONE);
            cardNumInput.setEnabled(true);
            cardNumIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
            bankSelected = false;
        }
        // An empty tag keeps whatever tag the icon already had.
        if (!CommonUtils2.isEmptyString(cardNumTag)) {
            cardNumIcon.setTag(cardNumTag);
        }

        // The tag is read once here, so later tag changes do not reach this listener. If the icon
        // carries no tag yet, the hint tap does nothing.
        final String tag = cardNumIcon.getTag() == null ? "" : cardNumIcon.getTag().toString();
        cardNumIcon.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //判断右图标背景
                if (!CommonUtils2.isEmptyString(cardNumInput.getText().toString())) {
                    cardNumInput.setText("");
                    hideCardTypePanel();
                } else {
                    // The tag is split at its first colon: "A:7" gives name "A" and id "7". A tag
                    // without a colon does nothing.
                    if (!CommonUtils2.isEmptyString(tag) && tag.contains(":")) {
                        int index = tag.indexOf(":");
                        final String cardTypeName = tag.substring(0, index);
                        final String cardTypeId = tag.substring(index + 1);

                        callback.onCardTypeChosen(cardTypeName, cardTypeId);
                        PlusStatistics.onCardTipClick();
                    }
                }
            }
        });
    }


    /**
     * An empty name or id clears the stored type and hides the panel, which keeps manual submit
     * disabled. The image URL is put on the view's tag before the view is handed to
     * ImageLoader.loadImage.
     */
    public void showCardTypePanel(String imgUrl, String name, String id) {
        if (CommonUtils2.isEmptyString(name) || CommonUtils2.isEmptyString(id)) {
            this.cardTypeId = "";
            this.cardTypeName = "";
            cardTypePanel.setVisibility(GONE);
        } else {
            if (!CommonUtils2.isEmptyString(imgUrl)) {
                cardTypeImage.setTag(imgUrl);
                ImageLoader.loadImage(cardTypeImage);
            }
            cardTypeTitle.setText(name);
            cardTypeTitle.setTextColor(Color.parseColor("#666666"));
            this.cardTypeId = id;
            this.cardTypeName = name;
            cardTypePanel.setVisibility(VISIBLE);
        }
        updateNextButton();
    }

    /**
     * Only hides the panel; cardTypeId and cardTypeName are cleared separately, by notifyCardNum.
     */
    private void hideCardTypePanel() {
        if (cardTypePanel != null && cardTypePanel.getVisibility() == VISIBLE) {
            cardTypePanel.setVisibility(GONE);
        }
    }

    /**
     * cardTypeTag is parsed the same "name:id" way as the card row's tag when the phone hint icon
     * is tapped.
     */
    private void setupPhoneInput(final List<PlusBankModel> list, final String phone, final String cardTypeTag) {
        phoneLabel.setText(getContext().getString(R.string.p_w_plus_tel_num));
        phoneInput.setHint(getContext().getString(R.string.p_w_telphone_hint));
        phoneInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });
        // The 11-character filter matches updateNextButton, which needs exactly 11 characters.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!CommonUtils2.isEmptyString(s.toString())) {
                    phoneIcon.setBackgroundResource(R.drawable.f_plus_ic_cancel);
                } else {
                    phoneIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
                }
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Prefill priority: the bound card's mobile, then the phone argument, otherwise an empty
        // field.
        if (list != null && selectedIndex >= 0 && list.size() > selectedIndex && !CommonUtils2.isEmptyString(list.get(selectedIndex).mobile)) {
            phoneInput.setText(list.get(selectedIndex).mobile);
            phoneIcon.setBackgroundResource(R.drawable.f_plus_ic_cancel);
            phoneFilled = true;
        } else if (!CommonUtils2.isEmptyString(phone)) {
            phoneInput.setText(phone);
            phoneIcon.setBackgroundResource(R.drawable.f_plus_ic_cancel);
            phoneFilled = true;
        } else {
            phoneInput.setText("");
            phoneIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
            phoneFilled = false;
        }
        phoneIcon.setVisibility(VISIBLE);
        phoneIcon.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //判断右图标背景
                if (CommonUtils2.isEmptyString(phoneInput.getText().toString())) {
                    if (!CommonUtils2.isEmptyString(cardTypeTag) && cardTypeTag.contains(":")) {
                        int index = cardTypeTag.indexOf(":");
                        final String cardTypeName = cardTypeTag.substring(0, index);
                        final String cardTypeId = cardTypeTag.substring(index + 1);

                        callback.onCardTypeChosen(cardTypeName, cardTypeId);
                        PlusStatistics.onPhoneTipClick();
                    }
                } else {
                    phoneInput.setText("");
                }
            }
        });
    }

    private void updateNextButton() {
        // Enabled only when the card text is non-empty, the phone has exactly 11 characters, and
        // either a bound card is selected or the manual number has 16 to 19 digits and a
        // cardTypeId. For example, 18 digits with an id is enabled, but 15 digits is not.
        boolean enabled = (cardNumInput != null && !CommonUtils2.isEmptyString(cardNumInput.getText().toString()))
                && (phoneInput != null && !CommonUtils2.isEmptyString(phoneInput.getText().toString())
                && phoneInput.getText().toString().length() == 11)
                && (selectedIndex >= 0
                || (getRealBankCardNum().length() >= 16 && getRealBankCardNum().length() <= 19 && !CommonUtils2.isEmptyString(cardTypeId)));
        // A visible panel whose name and id are both empty also blocks submit.
        if ((cardTypePanel != null && cardTypePanel.getVisibility() == VISIBLE)
                && (CommonUtils2.isEmptyString(cardTypeName) && CommonUtils2.isEmptyString(cardTypeId))) {
            enabled = false;
        }
        if (enabled) {
            nextButton.setButtonClickable(true);
        } else {
            nextButton.setButtonClickable(false);
        }
    }

    private void setupNextButton() {
        // After a tap, submits are blocked for 5 seconds. The Handler uses the click thread's
        // looper, and the delayed run re-checks the inputs rather than blindly re-enabling the
        // button.
        nextButton.setButtonOnclickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                submitUpgrade();
                // Blocks repeated submits for 5 seconds. The button state is then re-checked
                // against the inputs.
                nextButton.setButtonClickable(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //设置5秒之后重新可点
                        if(nextButton != null) updateNextButton();
                    }
                }, 5 * 1000);
            }
        });
        updateNextButton();
    }

    /**
     * The bound path sends only bankId. The manual path sends the type id as bankCode, the
     * space-free digits, and the type name as bankName. The phone is sent as typed.
     */
    private void submitUpgrade() {
        final String phone = phoneInput.getText().toString();
        if (selectedIndex > -1) {
            callback.onSubmit(bankId, "", "", phone, "");
        } else {
            callback.onSubmit("", cardTypeId, getRealBankCardNum(), phone, cardTypeName);
        }
    }

    /**
     * Each semicolon-separated piece becomes its own grey 12sp line; null or empty tips leave the
     * existing tip views untouched.
     */
    private void showTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            tipsLayout.removeAllViews();
            String[] tipList = tips.split(";");
            for (String tip : tipList) {
                TextView textView = new TextView(getContext());
                textView.setText(tip);
                textView.setTextColor(getResources().getColor(R.color.f_plus_item_grey));
                textView.setTextSize(12.0f);
                textView.setLineSpacing(1.0f, 1.2f);
                tipsLayout.addView(textView);
            }
        }
    }


    /**
     * Spaces are inserted from the right so earlier inserts do not shift later positions.
     * "1234567890123456" becomes "1234 5678 9012 3456 "; exact multiples of four get a trailing
     * space, and anything past 19 digits is cut off.
     */
    private String formatCardNum(String inputCode) {
        inputCode = inputCode.replace(" ", "");
        if (inputCode.length() > 19) {
            inputCode = inputCode.substring(0, 19);
        }
        StringBuilder sb = new StringBuilder(inputCode);
        if (sb.length() >= 16) {
            sb.insert(16, " ");
        }
        if (sb.length() >= 12) {
            sb.insert(12, " ");
        }
        if (sb.length() >= 8) {
            sb.insert(8, " ");
        }
        if (sb.length() >= 4) {
            sb.insert(4, " ");
        }
        return sb.toString();
    }

    /**
     * Sends at most the first 11 digits. Typing to exactly 11, or any forced paste, clears the
     * type and asks the host. At 12 to 19 digits without force the current type is kept, and below
     * 11 the type is cleared and the panel hidden.
     */
    private void notifyCardNum(boolean enforceUpdate, String inputCode, String cardTypeTag) {
        int length = inputCode.length();
        if (length == 11 || enforceUpdate) {
            cardTypeId = "";
            cardTypeName = "";
            if (inputCode.length() > 11) {
                callback.onCardNumEntered(inputCode.substring(0, 11), cardTypeTag);
            } else {
                callback.onCardNumEntered(inputCode, cardTypeTag);
            }
        } else if (length < 11) {
            cardTypeId = "";
            cardTypeName = "";
            hideCardTypePanel();
        }
    }

    /**
     * Returns the field text with spaces removed; on the bound path that is the space-stripped
     * label, which only the manual-path checks would use.
     */
    public String getRealBankCardNum() {
        if (!TextUtils.isEmpty(cardNumInput.getText().toString())) {
            return cardNumInput.getText().toString().replace(" ", "");
        } else {
            return "";
        }
    }



    /**
     * Host-side hooks. onCardNumEntered takes the 11-digit prefix and the tag, and
     * onCardTypeChosen takes the parsed name and id.
     */
    public interface UpgradeCallback {
        void onSubmit(String bankId, String bankCode, String cardNum, String phoneNum, String bankName);

        void onCardNumEntered(String cardNum, String tag);

        void onBankCardSelected(List<PlusBankModel> bindList, int selectedIndex);

        void onCardTypeChosen(String text, String cardId);
    }

}
