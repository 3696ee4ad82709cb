/*
 * A single rule row; its layout, inflated into this FrameLayout, holds one content text that
 * setContent fills.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;

public class HomeProfitRuleItemView extends FrameLayout {
    public TextView contentText;
    public HomeProfitRuleItemView(Context context) {
        super(context);
        initViews();
    }

    public HomeProfitRuleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeProfitRuleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each constructor calls this, so contentText is ready before setContent. Inflate attaches the
     * layout to this view, which makes findViewById on the result search this view's children.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_intro_rule_item, this);
        contentText = view.findViewById(R.id.tv_content);
    }

    public void setContent(String content){
        contentText.setText(content);
    }

}
