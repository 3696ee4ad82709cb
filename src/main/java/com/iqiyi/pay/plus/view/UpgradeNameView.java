/*
 * A form step that collects a real name and an ID number, shows up to two agreement links with a
 * checkbox and a list of tips, then hands the entered values to a registered UpgradeNameCallback.
 * bind fills every part from a PlusUpgradeInfoModel, and any value the model supplies is shown
 * greyed and locked. The prefilled flag records whether both values were supplied. Text watchers
 * and the checkbox listener all call updateNextButton, which enables Next only when the form is
 * complete. The Next click runs submit, which checks the ID checksum for typed input before
 * calling onSubmit, so the callback must be set before the name tip or Next can be clicked.
 */
package com.iqiyi.pay.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.common.model.HelpDialogParams;
import com.iqiyi.basefinance.common.utils.DeviceInfo;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.models.PlusUpgradeInfoModel;
import com.iqiyi.pay.plus.statistics.PlusStatistics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpgradeNameView extends LinearLayout {
    private View rootView;
    // 姓名
    private RelativeLayout nameLayout;
    private TextView nameLabel;
    private EditText nameInput;
    private ImageView nameIcon;
    // 证件号码
    private RelativeLayout idNumLayout;
    private TextView idNumLabel;
    private EditText idNumInput;
    private ImageView idNumIcon;
    // 协议
    private LinearLayout protocolLayout;
    private CheckBox protocolCheck;
    private TextView protocolOne;
    private TextView protocolTwo;
    // 下一步
    private CustomerButton nextButton;
    // 温馨提示
    private LinearLayout tipsLayout;

    // 数据
    public boolean prefilled;

    // 回调处理
    private UpgradeNameCallback callback;

    /**
     * Kept so that a repeated bind can remove the previous watcher before adding a new one.
     * Without this, watchers would pile up and each keystroke would run every old one.
     */
    private TextWatcher nameWatcher;
    private TextWatcher idNumWatcher;

    /**
     * onLinkClick receives a tip split into a title and a URL. onSubmit receives the prefilled
     * flag and the raw text of both fields.
     */
    public interface UpgradeNameCallback {
        void onLinkClick(String title, String url);
        void onSubmit(boolean prefilled, String name, String idno);
    }

    public void setOnUpgradeNameCallback(UpgradeNameCallback callback){
        this.callback = callback;
    }

    public UpgradeNameView(Context context) {
        super(context);
        initViews();
    }

    public UpgradeNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UpgradeNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public UpgradeNameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * 初始化视图元素
     */
    private void initViews() {
        // With this view passed as the root, the layout is attached to this view and rootView is
        // this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_plus_upgrade_step_one, this);

        nameLayout = (RelativeLayout) rootView.findViewById(R.id.plus_name);
        // Both rows reuse the same child ids, so each lookup is scoped to its own row layout
        // rather than to rootView.
        nameLabel = (TextView) nameLayout.findViewById(R.id.p_w_left_p);
        nameInput = (EditText) nameLayout.findViewById(R.id.p_w_right_p);
        nameIcon = (ImageView) nameLayout.findViewById(R.id.p_right_iv);

        idNumLayout = (RelativeLayout) rootView.findViewById(R.id.plus_id_num);
        idNumLabel = (TextView) idNumLayout.findViewById(R.id.p_w_left_p);
        idNumInput = (EditText) idNumLayout.findViewById(R.id.p_w_right_p);
        idNumIcon = (ImageView) idNumLayout.findViewById(R.id.p_right_iv);

        protocolLayout = (LinearLayout) rootView.findViewById(R.id.protocal_layout);
        protocolCheck = (CheckBox) protocolLayout.findViewById(R.id.protocal_check);
        protocolOne = (TextView) protocolLayout.findViewById(R.id.protocal_one);
        protocolTwo = (TextView) protocolLayout.findViewById(R.id.protocal_two);

        nextButton = (CustomerButton) rootView.findViewById(R.id.plus_next_button);

        tipsLayout = (LinearLayout) rootView.findViewById(R.id.plus_tips);
    }

    /**
     * 绑定数据
     */
    public void bind(final PlusUpgradeInfoModel info) {
        // The order matters: prefilled is set before anything reads it, and bindNextButton runs
        // after the fields and protocols so that its final updateNextButton sees the bound text
        // and the protocol row's visibility.
        setVisibility(VISIBLE);

        updatePrefilled(info);
        bindNameField(info);
        bindIdNumField(info);
        bindProtocols(info);
        bindNextButton(info);
        bindTips(info);
    }

    /**
     * 隐藏视图
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 聚焦姓名
     */
    public void focusName() {
        // Does nothing when both values were supplied, since both inputs are then disabled.
        if (!prefilled) {
            nameInput.requestFocus();
        }
    }

    /**
     * 聚焦证件号码
     */
    public void focusIdNum() {
        if (!prefilled) {
            idNumInput.requestFocus();
        }
    }

    private void updatePrefilled(final PlusUpgradeInfoModel info) {
        if (CommonUtils2.isEmptyString(info.realName) || CommonUtils2.isEmptyString(info.idNumber)) {
            prefilled = false;
        } else {
            prefilled = true;
        }
    }

    private void bindNameField(final PlusUpgradeInfoModel info) {
        // The watcher is attached before setText so that the initial text also runs it. It swaps
        // the icon between the cancel and tips drawables and refreshes Next.
        nameLabel.setText(getContext().getString(R.string.p_w_user_name_space));
        nameInput.setHint(getContext().getString(R.string.p_w_plus_input_name));
        nameIcon.setVisibility(View.VISIBLE);
        if (nameWatcher != null) {
            nameInput.removeTextChangedListener(nameWatcher);
        }
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(!CommonUtils2.isEmptyString(charSequence.toString())){
                    nameIcon.setBackgroundResource(R.drawable.f_plus_ic_cancel);
                } else {
                    nameIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
                }
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        nameInput.addTextChangedListener(nameWatcher);
        // A supplied name is locked. The watcher has just set the cancel icon for the non-empty
        // text, so the tips icon is set again afterwards, and the icon then only opens the name
        // tip.
        if (!CommonUtils2.isEmptyString(info.realName)) {
            nameInput.setText(info.realName);
            nameInput.setTextColor(Color.parseColor("#999999"));
            nameInput.setEnabled(false);
            nameIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
            nameIcon.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // 提示内容格式为 "标题:链接"
                    if (!CommonUtils2.isEmptyString(info.nameTip) && info.nameTip.contains(":")) {
                        // Splits at the first colon only, so a tip "a:b:c" gives the title "a" and
                        // the URL "b:c".
                        int index = info.nameTip.indexOf(":");
                        String title = info.nameTip.substring(0, index);
                        String url = info.nameTip.substring(index + 1);
                        callback.onLinkClick(title, url);
                        PlusStatistics.onNameTipClick();
                    }
                }
            });
        } else {
            nameInput.setText("");
            nameIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
            nameInput.setEnabled(true);
            nameInput.setTextColor(Color.parseColor("#333333"));
            nameIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
            nameIcon.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // For an editable name the icon does one of two things. On an empty field it
                    // opens the tip, as in the locked case. On a filled field, where it shows the
                    // cancel drawable, it clears the text, and the watcher then restores the tips
                    // icon.
                    if (CommonUtils2.isEmptyString(nameInput.getText().toString())) {
                        if (!CommonUtils2.isEmptyString(info.nameTip) && info.nameTip.contains(":")) {
                            int index = info.nameTip.indexOf(":");
                            String title = info.nameTip.substring(0, index);
                            String url = info.nameTip.substring(index + 1);
                            callback.onLinkClick(title, url);
                            PlusStatistics.onNameTipClick();
                        }
                    } else {
                        nameInput.setText("");
                    }
                }
            });
        }

    }

    private void bindIdNumField(final PlusUpgradeInfoModel info) {
        idNumLabel.setText(getContext().getString(R.string.p_w_id_num));
        idNumInput.setHint(getContext().getString(R.string.p_w_plus_input_id_num));
        // Caps the ID at 18 characters, the exact length that updateNextButton and isIdNumValid
        // require.
        idNumInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        if (idNumWatcher != null) {
            idNumInput.removeTextChangedListener(idNumWatcher);
        }
        // Shows the clear icon only while the field has text, and refreshes Next on each change.
        idNumWatcher = new TextWatcher() {
                                              @Override
                                              public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                                              }

                                              @Override
                                              public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                                  if(!CommonUtils2.isEmptyString(charSequence.toString())){
                                                      idNumIcon.setVisibility(View.VISIBLE);
                                                  } else {
                                                      idNumIcon.setVisibility(View.GONE);
                                                  }
                                                  updateNextButton();
                                              }

                                              @Override
                                              public void afterTextChanged(Editable editable) {

                                              }
                                          };
        idNumInput.addTextChangedListener(idNumWatcher);

        // A supplied ID is locked and its icon hidden. The hiding comes after setText because the
        // watcher has just made the icon visible for the non-empty text.
        if (!TextUtils.isEmpty(info.idNumber)) {
            idNumInput.setText(info.idNumber);
            idNumInput.setTextColor(Color.parseColor("#999999"));
            idNumInput.setEnabled(false);
            idNumIcon.setVisibility(View.GONE);
        } else {
            idNumInput.setText("");
            idNumInput.setEnabled(true);
            idNumInput.setTextColor(Color.parseColor("#333333"));
            // For an editable ID the icon is a clear button. It stays hidden until the watcher
            // sees text.
            idNumIcon.setBackgroundResource(R.drawable.f_plus_ic_cancel);
            idNumIcon.setVisibility(View.GONE);
            idNumIcon.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    idNumInput.setText("");
                }
            });
        }
    }

    private void bindProtocols(final PlusUpgradeInfoModel info) {
        // With no protocols the whole row is hidden, and updateNextButton treats a hidden row as
        // agreement given.
        if (info.protocols != null && info.protocols.size() > 0) {
            protocolLayout.setVisibility(View.VISIBLE);

            // Checking or unchecking the box re-evaluates Next.
            protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                    updateNextButton();
                }
            });

            // Only the first two entries are used, and an entry with an empty title hides its
            // link. A click opens the entry's url as a web page tagged with its title.
            if (info.protocols.size() >= 1 && !CommonUtils2.isEmptyString(info.protocols.get(0).title)) {
                protocolOne.setText(info.protocols.get(0).title);
                protocolOne.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        HelpDialogParams dialogParams = new HelpDialogParams.Builder().setUrl(
                                info.protocols.get(0).url).setTag(info.protocols.get(0).title).build();
                        DeviceInfo.toWebPage(UpgradeNameView.this.getContext(), dialogParams);
                        PlusStatistics.onProtocolOneClick();
                    }
                });
                protocolOne.setVisibility(View.VISIBLE);
            } else {
                protocolOne.setVisibility(GONE);
            }
            // Works the same way for index 1, so with a single protocol this link is hidden.
            if (info.protocols.size() >= 2 && !CommonUtils2.isEmptyString(info.protocols.get(1).title)) {
                protocolTwo.setText(info.protocols.get(1).title);
                protocolTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        HelpDialogParams dialogParams = new HelpDialogParams.Builder().setUrl(
                                info.protocols.get(1).url).setTag(info.protocols.get(1).title).build();
                        DeviceInfo.toWebPage(UpgradeNameView.this.getContext(), dialogParams);
                        PlusStatistics.onProtocolTwoClick();
                    }
                });
                protocolTwo.setVisibility(View.VISIBLE);
            } else {
                protocolTwo.setVisibility(GONE);
            }
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    private void bindTips(final PlusUpgradeInfoModel info) {
        // Splits the tips on semicolons into one small grey TextView each, so "a;b" gives two
        // lines. String.split drops trailing empty pieces, so "a;b;" also gives two. An empty tips
        // value leaves the previous lines in place.
        if (!TextUtils.isEmpty(info.tips)) {
            tipsLayout.removeAllViews();

            String[] tips = info.tips.split(";");
            for (String tip : tips) {
                TextView textView = new TextView(getContext());
                textView.setText(tip);
                textView.setTextColor(getResources().getColor(R.color.f_plus_item_grey));
                textView.setTextSize(12);
                // Adds 1 pixel of extra spacing and a 1.2 line-height multiplier.
                textView.setLineSpacing(1, 1.2f);
                tipsLayout.addView(textView);
            }
        }
    }

    /**
     * Next becomes clickable only when the name is non-empty, the ID is exactly 18 characters and
     * the protocol box is checked or hidden. This runs on every text change and checkbox change.
     */
    private void updateNextButton() {
        boolean nameFill = false;
        boolean idNumFill = false;
        boolean agreement = false;

        // Any non-empty name counts; its content is not checked here.
        if (nameInput != null && !CommonUtils2.isEmptyString(nameInput.getText().toString())){
            nameFill = true;
        }

        // Only the length is checked here; the checksum is left until submit.
        if(idNumInput != null && !CommonUtils2.isEmptyString(idNumInput.getText().toString()) && idNumInput.getText().toString().length() == 18){
            idNumFill = true;
        }
        // A hidden protocol row counts as agreed, so a model without protocols needs no checkbox.
        if(protocolCheck != null && (protocolCheck.isChecked() || protocolLayout.getVisibility() != View.VISIBLE)) {
            agreement = true;
        }

        boolean enableButton = nameFill && idNumFill && agreement;
        if (enableButton) {
            nextButton.setButtonClickable(true);
        } else {
            nextButton.setButtonClickable(false);
        }
    }

    private void bindNextButton(final PlusUpgradeInfoModel info) {
        // Each bind rebinds the click to the new model, and the following call sets Next's
        // starting state.
        nextButton.setButtonOnclickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                submit(info);
            }
        });
        updateNextButton();
    }

    /**
     * The ID checksum is enforced unless bind supplied both values. When both were supplied, the ID
     * text is submitted unchecked. On a failed check a toast is shown and the callback is not
     * called.
     */
    private void submit(final PlusUpgradeInfoModel info) {
        if (!prefilled) {
            if (!isIdNumValid()) {
                ToastUtils2.showToast(getContext(), getContext().getString(R.string.p_id_no_wrong));
                return;
            }
        }
        // Sends the raw field text. When prefilled is true, this is the model's values as shown in
        // the disabled inputs.
        callback.onSubmit(prefilled, nameInput.getText().toString(), idNumInput.getText().toString());
    }

    /**
     * 校验18位身份证号码的校验位
     */
    private boolean isIdNumValid(){
        String idNum = idNumInput.getText().toString();
        // The pattern also admits 15 digits, but the length test below rejects them. Only 17
        // digits followed by a digit, X or x pass.
        Pattern pattern = Pattern.compile("(^[0-9]{15}$)|([0-9]{17}([0-9]|X|x)$)");
        Matcher matcher = pattern.matcher(idNum);
        boolean match = matcher.matches();

        if (!match || idNum.length() != 18) {
            return false;
        }
        // Weighted sum of the first 17 characters. The regex guarantees they are digits, so
        // getNumericValue gives 0 to 9. For 12345678901234567 the sum is 368.
        int sum = Character.getNumericValue(idNum.charAt(0)) * 7 + Character.getNumericValue(idNum.charAt(1)) * 9
                + Character.getNumericValue(idNum.charAt(2)) * 10 + Character.getNumericValue(idNum.charAt(3)) * 5
                + Character.getNumericValue(idNum.charAt(4)) * 8 + Character.getNumericValue(idNum.charAt(5)) * 4
                + Character.getNumericValue(idNum.charAt(6)) * 2 + Character.getNumericValue(idNum.charAt(7)) * 1
                + Character.getNumericValue(idNum.charAt(8)) * 6 + Character.getNumericValue(idNum.charAt(9)) * 3
                + Character.getNumericValue(idNum.charAt(10)) * 7 + Character.getNumericValue(idNum.charAt(11)) * 9
                + Character.getNumericValue(idNum.charAt(12)) * 10 + Character.getNumericValue(idNum.charAt(13)) * 5
                + Character.getNumericValue(idNum.charAt(14)) * 8 + Character.getNumericValue(idNum.charAt(15)) * 4
                + Character.getNumericValue(idNum.charAt(16)) * 2;
        // For the example, 368 % 11 is 5.
        int yu = sum % 11;

        // Each remainder from 0 to 10 maps to one check character, in the order 1 0 X 9 8 7 6 5 4
        // 3 2. Remainder 5 needs 7, so 123456789012345677 passes, and X is matched in either case.
        if (yu == 0 && "1".equals(String.valueOf(idNum.charAt(17)))
                || yu == 1 && "0".equals(String.valueOf(idNum.charAt(17)))
                || yu == 2 && "x".equalsIgnoreCase(String.valueOf(idNum.charAt(17)))
                || yu == 3 && "9".equals(String.valueOf(idNum.charAt(17)))
                || yu == 4 && "8".equals(String.valueOf(idNum.charAt(17)))
                || yu == 5 && "7".equals(String.valueOf(idNum.charAt(17)))
                || yu == 6 && "6".equals(String.valueOf(idNum.charAt(17)))
                || yu == 7 && "5".equals(String.valueOf(idNum.charAt(17)))
                || yu == 8 && "4".equals(String.valueOf(idNum.charAt(17)))
                || yu == 9 && "3".equals(String.valueOf(idNum.charAt(17)))
                || yu == 10 && "2".equals(String.valueOf(idNum.charAt(17)))) {
            return true;
        }

        return false;
    }

}
