/*
 * A vertical list of selectable accounts that acts as a single-choice radio group. setAccounts
 * rebuilds one row per AccountInfo, stores each info as its row's tag, and draws a selected or
 * unselected radio icon from its selected flag. Clicking an unselected row sets its flag to "1".
 * selectAccount then walks every row, checking the one with the matching accountId and resetting
 * all others to "0", before the caller's listener runs.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.model.AccountInfo;

import java.util.List;

public class RechargeAndWithdrawAccountView extends LinearLayout {
    private View.OnClickListener clickListener;
    public RechargeAndWithdrawAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAccounts(List<AccountInfo> list, boolean subTitleIsVisible, final View.OnClickListener listener) {
        // Rows are removed before the empty check, so an empty or null list clears the view.
        removeAllViews();
        setOrientation(VERTICAL);
        if (list == null || list.size() == 0)
            return;
        this.clickListener=listener;
        for (int i=0; i<list.size();i++) {
            final AccountInfo info = list.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_single_select_account_view, this, false);
            view.setTag(info);
            View accountLay=view.findViewById(R.id.account_rel);
            accountLay.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    AccountInfo info1 = (AccountInfo) v.getTag();
                    if(info1.selected.equals("1")){
                        return;
                    }
                    info1.selected="1";
                    selectAccount(info1);
                    listener.onClick(v);
                }
            });
            TextView tv = (TextView) view.findViewById(R.id.account_radio_tv);
            tv.setText(info.accountName);
            if (subTitleIsVisible) {
                TextView descTV = (TextView) view.findViewById(R.id.account_desc_tv);
                descTV.setVisibility(VISIBLE);
                descTV.setText(info.accountDesc);
            }

            addView(view);
            updateSelectState(info, tv);
            // The divider is hidden on the last row only; with three accounts, for example, only
            // the third row has none.
            if (i == list.size() - 1) {
                view.findViewById(R.id.divide_lin).setVisibility(GONE);
            }

        }
    }

    private void updateSelectState(AccountInfo info, TextView acctTv) {
        // Only the exact string "1" counts as selected; any other value draws the unselected icon.
        if (info.selected.equals("1")) {
            setRadioState(acctTv, true);
        } else {
            setRadioState(acctTv, false);
        }

    }

    /**
     * Rows are compared by accountId, so every row with the same id as the chosen account is
     * checked. Only rows that differ get their flag set to "0", which leaves the chosen info's own
     * flag as the caller set it.
     */
    private void selectAccount(final AccountInfo selectInfo) {
        int childConut = getChildCount();
        if(childConut<=0){
            return;
        }
        for (int i = 0; i < childConut; i++) {
            View childView = getChildAt(i);
            TextView acctTv = (TextView) childView.findViewById(R.id.account_radio_tv);
            AccountInfo tmpInfo = (AccountInfo) childView.getTag();
            if (tmpInfo.accountId.equals(selectInfo.accountId)) {
                setRadioState(acctTv, true);
            } else {
                setRadioState(acctTv, false);
                tmpInfo.selected = "0";
            }
            // The last row's divider is hidden again here, as in setAccounts.
            if (i == childConut - 1) {
                childView.findViewById(R.id.divide_lin).setVisibility(GONE);
            }

        }
    }


    /**
     * The icon is drawn to the left of the text at its intrinsic size.
     */
    private void setRadioState(TextView tv, boolean isSelected) {
        if (isSelected) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.f_plus_radio_account_selected,0,0,0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.f_plus_ic_unselect, 0, 0,  0);
        }
    }


}
