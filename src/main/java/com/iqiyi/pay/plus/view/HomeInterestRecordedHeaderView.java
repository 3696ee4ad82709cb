/*
 * Shows the header of the interest screen for users with records. The constructors inflate its
 * layout and store a title, an amount, a content line and the layout that wraps the amount.
 * bindData copies three RecordedData strings into them and makes the amount area clickable through
 * the caller's listener.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.RecordedData;

public class HomeInterestRecordedHeaderView extends FrameLayout {
    public TextView totalMoneyTitle;
    public TextView totalMoneyContent;
    public TextView content;
    public RelativeLayout totalMoneyLayout;

    public HomeInterestRecordedHeaderView(Context context) {
        super(context);
        initViews();
    }

    public HomeInterestRecordedHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeInterestRecordedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_view_interest_home_header_recorder, this);
        totalMoneyTitle = (TextView) view.findViewById(R2.id.tv_total_money_title);
        totalMoneyLayout = (RelativeLayout) view.findViewById(R2.id.rl_total_money);
        totalMoneyContent = (TextView) view.findViewById(R2.id.tv_total_money_content);
        content = (TextView) view.findViewById(R2.id.tv_content);
    }

    /**
     * data must be non-null. The listener is set on the whole totalMoneyLayout rather than on the
     * text views, so a tap anywhere in that area fires it.
     */
    public void bindData(RecordedData data, final OnClickListener recordClickListener){
        totalMoneyTitle.setText(data.totalMoneyTitle);
        totalMoneyContent.setText(data.totalMoney);
        content.setText(data.headerContent);

        totalMoneyLayout.setOnClickListener(recordClickListener);
    }
}
