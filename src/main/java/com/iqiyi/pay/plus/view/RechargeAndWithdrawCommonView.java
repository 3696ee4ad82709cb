/*
 * Renders the shared recharge/withdraw form: a bank card header, an optional account section, a
 * decimal amount field, and a lower area with recharge tips, a take-out-all link and a predict
 * row. Callers fill the header and the field through setBankCardInfo and setMoneyHint. They read
 * the typed amount back as a long through getInputAmountOfMoney, then switch the lower area with
 * the show/hide methods. Those methods only change the visibility, text, colors and listeners of
 * views looked up once in the constructor, so the most recent call decides what is shown.
 * bottomLine is shared by the tips and the predict methods, so hiding the tips also hides a line
 * that a predict method had just shown.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.AccountInfo;
import com.iqiyi.pay.plus.utils.AmountUtils;

import java.util.List;

public class RechargeAndWithdrawCommonView extends LinearLayout {

    private TextView bankCardDesc;
    private TextView bankSubTitle;
    private TextView bankCardNum;
    private LinearLayout accountLayout;
    private TextView accountSubTitle;
    private RechargeAndWithdrawAccountView accountView;
    private TextView operationType;
    /**
     * Amount field; setBankCardInfo hands it its own laid-out width through setOriginalViewWidth.
     */
    private AutoFontSizeEditView moneyEdit;
    private TextView takeOutAll;
    private TextView predictTitle;
    private TextView predictStatus;
    private TextView predictAgain;
    private LinearLayout predictLayout;
    private ImageView bottomLine;
    private TextView rechargeTips;

    /**
     * Only the XML-inflation constructor is provided; it finishes every child lookup before any
     * setter can run.
     */
    public RechargeAndWithdrawCommonView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below search those children.
        LayoutInflater.from(getContext()).inflate(R2.LayoutRes.f_plus_comon_recharge_withdraw, this);
        bankSubTitle = (TextView) findViewById(R2.IdRes.bank_sub_title_tv);
        bankCardNum = (TextView) findViewById(R2.IdRes.bank_card_num_tv);
        bankCardDesc = (TextView) findViewById(R2.IdRes.bank_card_desc_tv);
        accountLayout = (LinearLayout) findViewById(R2.IdRes.account_ln);
        accountSubTitle = (TextView) findViewById(R2.IdRes.account_sub_title_tv);
        accountView = (RechargeAndWithdrawAccountView) findViewById(R2.IdRes.account_type);
        operationType = (TextView) findViewById(R2.IdRes.operation_type_tv);
        moneyEdit = (AutoFontSizeEditView) findViewById(R2.IdRes.money_edit);
        takeOutAll = (TextView) findViewById(R2.IdRes.take_out_all_tv);
        bottomLine = (ImageView) findViewById(R2.IdRes.bottom_line);
        rechargeTips = (TextView) findViewById(R2.IdRes.recharege_tips);
        predictLayout = (LinearLayout) findViewById(R2.IdRes.predict_lin);
        predictTitle = (TextView) findViewById(R2.IdRes.predict_title);
        predictStatus = (TextView) findViewById(R2.IdRes.predict_status);
        predictAgain = (TextView) findViewById(R2.IdRes.predict_again);

    }


    public void setBankCardInfo(String bankSubTitleContent, String bankCardNumContent, String bankCardDescString) {
        bankSubTitle.setText(bankSubTitleContent);
        bankCardNum.setText(bankCardNumContent);
        bankCardDesc.setText(bankCardDescString);

        // getWidth returns 0 until the view has been laid out, so the width is read in a runnable
        // queued on the field rather than inline.
        moneyEdit.post(new Runnable() {
            @Override
            public void run() {
                moneyEdit.setOriginalViewWidth(moneyEdit.getWidth());
            }
        });

    }


    /**
     * Makes the account section visible and passes the list, the account-type flag and the click
     * callback unchanged to accountView.setAccounts; no method here hides the section again.
     */
    public void setAccountInfo(boolean isTenPayAccount, String funtionDesc, List<AccountInfo> accountInfos, View.OnClickListener callback) {
        accountLayout.setVisibility(View.VISIBLE);
        accountSubTitle.setText(funtionDesc);
        accountView.setAccounts(accountInfos, isTenPayAccount, callback);
    }

    public void setMoneyHint(String operationTypeStr, String moneyHint) {
        operationType.setText(operationTypeStr);
        // This plain hint is replaced by a styled copy at the end of the method; the input type
        // and the amount filter are set in between.
        moneyEdit.setHint(moneyHint);
        // The number class with the decimal flag asks for a numeric keyboard that allows a decimal
        // point; the filter from AmountUtils further limits what can be typed.
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyEdit.setFilters(new InputFilter[]{AmountUtils.createAmountFilter()});

        // Both spans cover the whole hint, so an 8-character hint gets a 12dip size span and a
        // normal-style span over 0..8; the true argument makes 12 a dip value, not pixels.
        SpannableString ss = new SpannableString(moneyHint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan bss = new StyleSpan(Typeface.NORMAL);
        ss.setSpan(bss, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SpannedString takes an immutable copy of the styled text before it becomes the hint.
        SpannedString ss2 = new SpannedString(ss);
        
        moneyEdit.setHint(ss2);
    }


    /**
     * Returns the live field itself, so any text, listener or filter a caller sets on it acts on
     * this view directly.
     */
    public EditText getMoneyEdit() {
        return this.moneyEdit;
    }

    /**
     * The conversion of the typed text to a long is done entirely by AmountUtils.getInputAmount;
     * this view adds no parsing of its own.
     */
    public long getInputAmountOfMoney() {
        return AmountUtils.getInputAmount(moneyEdit);
    }

    /**
     * Null or empty input clears the field; otherwise the text is set and the caret moved to its
     * end, so "12.5" leaves the caret at index 4.
     */
    public void setEditInputContent(String clearEditInputContent) {
        if(TextUtils.isEmpty(clearEditInputContent)) {
            moneyEdit.setText("");
        } else {
            moneyEdit.setText(clearEditInputContent);
            moneyEdit.setSelection(clearEditInputContent.length());
        }
    }


    public void setRechargeTips(boolean isSelectedUseDebitCard, String rechargeTipsString) {

        // The tips and bottomLine are shown only when the debit card is selected and the tip text
        // is non-empty; if either fails, both are hidden.
        if (!isSelectedUseDebitCard||TextUtils.isEmpty(rechargeTipsString)) {
            bottomLine.setVisibility(GONE);
            rechargeTips.setVisibility(GONE);
        } else {
            bottomLine.setVisibility(VISIBLE);
            rechargeTips.setVisibility(VISIBLE);
            rechargeTips.setText(rechargeTipsString);
        }
    }

    /**
     * Checks only the tips text, so this is true after setRechargeTips took its show branch and
     * until hideRechargeTips or a hiding setRechargeTips call.
     */
    public boolean isRechargeTipsShowing() {
        return rechargeTips.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Same as showPredictInfo except that callback also becomes the take-out-all click handler;
     * the title, status and recalculate text all take the gray withdraw color.
     */
    public void showPredictResult(final View.OnClickListener callback, String resultTitle, String predictStatusString) {
        bottomLine.setVisibility(VISIBLE);
        takeOutAll.setVisibility(VISIBLE);
        takeOutAll.setOnClickListener(callback);
        predictLayout.setVisibility(VISIBLE);
        predictTitle.setText(resultTitle);
        predictTitle.setTextColor(getResources().getColor(R2.ColorRes.f_plus_withdraw_gray_color));
        predictStatus.setText(predictStatusString);
        predictStatus.setTextColor(getResources().getColor(R2.ColorRes.f_plus_withdraw_gray_color));
        predictAgain.setText(getResources().getString(R2.StringRes.f_plus_withdraw_again_calculate));
        predictAgain.setTextColor(getResources().getColor(R2.ColorRes.f_plus_withdraw_gray_color));
    }

    /**
     * Leaves the take-out-all click handler as it was last set, unlike showPredictResult and
     * showTakeOutAll.
     */
    public void showPredictInfo(String predictTitleStr, String predictStatusStr) {
        bottomLine.setVisibility(VISIBLE);
        takeOutAll.setVisibility(VISIBLE);
        predictLayout.setVisibility(VISIBLE);
        predictTitle.setText(predictTitleStr);
        predictTitle.setTextColor(getResources().getColor(R2.ColorRes.f_plus_withdraw_gray_color));
        predictStatus.setText(predictStatusStr);
        predictStatus.setTextColor(getResources().getColor(R2.ColorRes.f_plus_withdraw_gray_color));
        predictAgain.setText(getResources().getString(R2.StringRes.f_plus_withdraw_again_calculate));
        predictAgain.setTextColor(getResources().getColor(R2.ColorRes.f_plus_withdraw_gray_color));
    }

    /**
     * Shows the take-out-all link with the given handler and collapses the predict row, while
     * bottomLine stays visible.
     */
    public void showTakeOutAll( final View.OnClickListener callback) {
        bottomLine.setVisibility(VISIBLE);
        takeOutAll.setVisibility(VISIBLE);
        takeOutAll.setOnClickListener(callback);
        hidePredict();
    }

    public void hidePredict() {
        predictLayout.setVisibility(GONE);
    }

    /**
     * Unlike the gray variants, it gives the title, status and recalculate text three different
     * colors, and it changes neither bottomLine nor any click handler.
     */
    public void showPredictNormal(String predictTitleStr, String predictStatusStr) {
        takeOutAll.setVisibility(VISIBLE);
        predictLayout.setVisibility(VISIBLE);
        predictTitle.setText(predictTitleStr);
        predictTitle.setTextColor(getResources().getColor(R2.ColorRes.f_plus_recharge_sub_title_color));
        predictStatus.setText(predictStatusStr);
        predictStatus.setTextColor(getResources().getColor(R2.ColorRes.f_plus_take_out_all_color));
        predictAgain.setText(getResources().getString(R2.StringRes.f_plus_withdraw_again_calculate));
        predictAgain.setTextColor(getResources().getColor(R2.ColorRes.f_plus_security_text_color));
    }

    /**
     * The status text comes from resources in the red tips color, and callback goes on the
     * recalculate text, not on take-out-all. No other method clears that listener, so it stays
     * after later predict calls; bottomLine is left as it was.
     */
    public void showPredictFailure(final View.OnClickListener callback, String predictTitleStr) {
        takeOutAll.setVisibility(VISIBLE);
        predictLayout.setVisibility(VISIBLE);
        predictTitle.setText(predictTitleStr);
        predictTitle.setTextColor(getResources().getColor(R2.ColorRes.f_plus_recharge_sub_title_color));
        predictStatus.setText(getResources().getString(R2.StringRes.f_plus_withdraw_calculate_fail));
        predictStatus.setTextColor(getResources().getColor(R2.ColorRes.f_plus_withdraw_red_tips_color));
        predictAgain.setText(getResources().getString(R2.StringRes.f_plus_withdraw_again_calculate));
        predictAgain.setTextColor(getResources().getColor(R2.ColorRes.f_plus_take_out_all_color));
        predictAgain.setOnClickListener(callback);
    }

    /**
     * Same result as the hide branch of setRechargeTips, with no condition.
     */
    public void hideRechargeTips() {
        bottomLine.setVisibility(GONE);
        rechargeTips.setVisibility(GONE);
    }
}
