/*
 * Shows a scanned bank card image with its recognized number split into editable groups of digits
 * so the user can correct them. Next is enabled only while the groups hold 16 to 19 characters in
 * total. onCreate requires arguments holding the bitmap and number, onCreateView keeps rootView,
 * and onViewCreated builds one EditText per group. That order is needed because onViewCreated uses
 * all three. The presenter supplies Next's click listener and later calls onBankCardResult, which
 * either hands withdraw cards back to the presenter or opens WVerifyUserInfoState with the card
 * details and the joined, user-edited number.
 */
package com.iqiyi.pay.wallet.scan.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.basefinance.toast.ToastUtils2;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.wallet.bankcard.contract.BankCardScanContract;
import com.iqiyi.pay.wallet.bankcard.models.BankCardBinInfo;
import com.iqiyi.pay.wallet.bankcard.models.BankCardError;
import com.iqiyi.pay.wallet.bankcard.models.BankCardInfo;
import com.iqiyi.pay.wallet.bankcard.presenter.BankCardFlowLauncher;
import com.iqiyi.pay.wallet.bankcard.states.WVerifyUserInfoState;
import com.iqiyi.pay.wallet.base.WalletBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BankCardScanResultState extends WalletBaseFragment implements View.OnClickListener, BankCardScanContract.View {
    Button nextBtn;
    private ImageView cardImage;
    private LinearLayout editorContainer;

    private View rootView;

    private BankCardScanContract.Presenter presenter;
    private Bitmap cardBitmap;
    private String cardNumber;

    /**
     * Holds the split groups in display order, and editTexts holds the matching editors in the
     * same order; joinCardNumber relies on that order.
     */
    private String[] cardGroups;
    private List<EditText> editTexts;

    private String fromPage;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardImage = (ImageView) rootView.findViewById(R2.IdRes.qy_w_bankcardscan_result_image);
        editorContainer = (LinearLayout) rootView.findViewById(R2.IdRes.qy_w_bankcardscan_result_editor_container);
        nextBtn = (Button) rootView.findViewById(R2.IdRes.qy_w_bankcardscan_result_next);

        nextBtn.setOnClickListener(presenter.getClickListener());
        nextBtn.setEnabled(cardNumber.length() <= 19 && cardNumber.length() >= 16);

        cardGroups = splitCardNumber(cardNumber);

        editTexts = new ArrayList<>(cardGroups.length);

        for (int index = 0; index < cardGroups.length; index++) {
            String group = cardGroups[index];
            int limitCount = (index == 4) ? 3 : 4;
            EditText editText = createEditor(editorContainer, group, limitCount, index != cardGroups.length - 1);
            editTexts.add(editText);
        }

        cardImage.setImageBitmap(cardBitmap);

        initTitleBar();

        fromPage = getArguments().getString("fromPage");

    }

    private void initTitleBar() {
        TextView titleTxtview = (TextView) rootView.findViewById(R2.IdRes.phoneTitle);
        titleTxtview.setText(getString(R2.StringRes.qy_w_bankcardscan_result_title));
        rootView.findViewById(R2.IdRes.phoneTopBack).setOnClickListener(this);
    }

    @Override
    public String getCardNumber() {
        return joinCardNumber();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Use newInstance to create this fragment");
        }
        cardBitmap = args.getParcelable("extra.bitmap");
        cardNumber = args.getString("extra.card.number");

        Pingback2.create("t", "22").add(
                "rpage", "bankcard_confirm"
        ).send();
    }

    private String[] splitCardNumber(String cardNumber) {
        // groupCount is the ceiling of length/4. For length 19, 18/4+1 is 5. For length 10 it is 3
        // groups (4, 4, 2), padded with "" to 4. For length 0, -1/4 is 0 in Java, so groupCount is
        // 1 and all four groups are "".
        int length = cardNumber.length();
        final int chunkSize = 4;
        // compute result array size. At least keep 4 group size
        int groupCount = (length - 1) / chunkSize + 1;
        int resultSize = groupCount;
        if (resultSize < 4) {
            resultSize = 4;
        }
        String[] result = new String[resultSize];
        for (int index = 0; index < resultSize; index++) {
            if (index < groupCount) {
                int start = index * chunkSize;
                //防止索引越界
                int end = (index + 1) * chunkSize;
                end = end > length ? length : end;
                result[index] = cardNumber.substring(start, end);
            } else {
                result[index] = "";
            }
        }
        return result;
    }

    private String joinCardNumber() {
        // Appends each editor's trimmed text in order, so empty boxes add nothing. For example,
        // "6222", "", "1234" and "" join to "62221234".
        StringBuilder sb = new StringBuilder();
        for (EditText editText : editTexts) {
            Editable editable = editText.getText();
            if (editable != null) {
                sb.append(editable.toString().trim());
            }
        }

        return sb.toString();
    }

    /**
     * Shared by every editor. After any edit it sums the lengths of all boxes and applies the same
     * 16 to 19 rule that onViewCreated uses for the scanned number.
     */
    private final TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int cardNumberLength = 0;

            for (EditText editText : editTexts) {
                int length = editText.length();
                cardNumberLength += length;
            }
            nextBtn.setEnabled(cardNumberLength <= 19 && cardNumberLength >= 16);
        }
    };


    private EditText createEditor(LinearLayout container, String cardNumberSegment, int cardNumberLimit, boolean canAppendDivider) {
        // The length filter stops typing past the group's limit. setText runs before the watcher
        // is attached, so the prefilled text does not trigger it. A width of 0 with weight 1 gives
        // every box an equal share of the row, and each divider is 1 pixel wide.
        EditText editText = new EditText(getContext());
        editText.setMaxLines(1);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNumberLimit)});
        editText.setText(cardNumberSegment);
        editText.setGravity(Gravity.CENTER);
        editText.setBackgroundColor(0x0);
        editText.setTextColor(getResources().getColor(R2.ColorRes.p_color_333333));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(cardNumberWatcher);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        container.addView(editText, params);

        if (canAppendDivider) {
            View divider = new View(getContext());
            divider.setBackgroundResource(R2.DrawableRes.p_w_draw_bankcardscan_editor_divider);
            container.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        return editText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R2.LayoutRes.p_w_bankcardscan_result_layout, container, false);
        return rootView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R2.IdRes.phoneTopBack) {
            doBack();
        }
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public String getContract() {
        return getArguments().getString("contract");
    }

    @Override
    public void setPresenter(BankCardScanContract.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    protected void showToast(String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.show(getActivity(), error);
        } else {
            ToastUtils2.showRes(getActivity(), R2.StringRes.p_getdata_error);
        }
    }

    @Override
    public void onCancel() {
        doBack();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCardInfoLoaded(BankCardBinInfo bankCardBinInfo) {

    }

    @Override
    public void onCardInfoError(BankCardError error) {

    }

    @Override
    public void onCardInfoRetry(BankCardBinInfo binInfo) {

    }

    @Override
    public void onBankCardResult(BankCardInfo bankCardInfo) {
        dismissLoading();
        String cartType = bankCardInfo.cardType;
        // 提现时卡类型为 2 或 3 交给 presenter 处理
        if ("from_withdraw".equals(fromPage) && ("2".equals(cartType) || "3".equals(cartType))) {
            presenter.handleWithdrawCard();
        } else {
            gotoUserInfo(bankCardInfo);
        }
    }

    @Override
    public void onClose() {

    }


    @Override
    public void gotoUserInfo(BankCardInfo bankCardInfo) {
        WVerifyUserInfoState state = new WVerifyUserInfoState();
        new BankCardFlowLauncher(getActivity(), state);
        Bundle resultData = new Bundle();
        resultData.putString("uid", bankCardInfo.uid);
        resultData.putString("id_card", bankCardInfo.idCard);
        resultData.putString("user_name", bankCardInfo.userName);
        resultData.putString("bank_code", bankCardInfo.bankCode);
        resultData.putString("bank_name", bankCardInfo.bankName);
        resultData.putString("card_type", bankCardInfo.cardType);
        resultData.putString("card_type_string", bankCardInfo.cardTypeString);

        resultData.putString("order_code", bankCardInfo.orderCode);
        resultData.putString("card_num", getCardNumber());
        resultData.putString("card_num_last", bankCardInfo.cardNumLast);
        resultData.putString("fromPage", fromPage);
        resultData.putString("bank_protocol_url", bankCardInfo.bankProtocolUrl);
        resultData.putString("bank_protocol_name", bankCardInfo.bankProtocolName);
        resultData.putString("addition_protocol_url", bankCardInfo.additionProtocolUrl);
        resultData.putString("addition_protocol_name", bankCardInfo.additionProtocolName);
        resultData.putString("subject", bankCardInfo.subject);
        resultData.putString("fee", getArguments().getString("fee"));
        resultData.putBoolean("has_off", getArguments().getBoolean("has_off"));
        resultData.putInt("off_price", getArguments().getInt("off_price"));
        resultData.putBoolean("has_gift", bankCardInfo.hasGift);
        resultData.putString("gift_msg", bankCardInfo.giftMsg);

        resultData.putString("telphoneNum", bankCardInfo.phoneNumber);
        resultData.putBoolean("needCvv", bankCardInfo.needCvv);
        resultData.putBoolean("needExpireTime", bankCardInfo.needExpireTime);
        resultData.putBoolean("isShowIdCardNum", bankCardInfo.showIdCardNum);
        state.setArguments(resultData);

        if (presenter.getCurrentFragment() instanceof BankCardScanResultState) {
            getActivity().getSupportFragmentManager().d();
        }
        replaceFragment(state, true, false);
    }

    @Override
    public void onError(String message) {
        dismissLoading();
        showToast(message);
    }

}
