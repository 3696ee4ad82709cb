/*
 * Shows an upgraded home header as a custom FrameLayout. Each of the three constructors inflates
 * the same layout into this view and stores its child views in public fields. setData later copies
 * six strings from a HeaderInfo into those text views. setData depends on initViews having run
 * first, and every constructor calls it.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.HeaderInfo;

public class HomeHeaderUpgradedView extends FrameLayout {
    public TextView totalMoneyTitle;
    public TextView totalMoney;
    public TextView totalVip;
    public TextView totalVipContent;
    public TextView totalProfitContent;
    public TextView totalProfit;
    public ImageView animTv;

    public HomeHeaderUpgradedView(Context context) {
        super(context);
        initViews();
    }

    public HomeHeaderUpgradedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeHeaderUpgradedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById lookups that follow search the newly added subtree.
        LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_view_home_header_upgraded, this);
        totalMoneyTitle = (TextView) findViewById(R2.id.tv_total_money_title);
        totalMoney = (TextView) findViewById(R2.id.tv_total_money);
        totalVip = (TextView) findViewById(R2.id.tv_total_vip);
        totalVipContent = (TextView) findViewById(R2.id.tv_total_vip_content);
        totalProfit = (TextView) findViewById(R2.id.tv_total_profit);
        totalProfitContent = (TextView) findViewById(R2.id.tv_total_profit_content);
        animTv = (ImageView) findViewById(R2.id.anim_tv);
    }

    /**
     * Each HeaderInfo getter goes straight into its own text view. data must be non-null, and
     * animTv is not changed here.
     */
    public void setData(HeaderInfo data) {
        totalMoneyTitle.setText(data.getTotalMoneyTitle());
        totalMoney.setText(data.getTotalMoney());
        totalVip.setText(data.getTotalVip());
        totalVipContent.setText(data.getTotalVipContent());
        totalProfitContent.setText(data.getTotalProfitContent());
        totalProfit.setText(data.getTotalProfit());
    }
}
