/*
 * Shows the header of the profit screen for users without records. The constructors inflate the
 * layout and store a title, an icon and four text views. setData copies ProfitHeaderData getters
 * into them and loads the icon from a URL.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.ProfitHeaderData;

public class HomeProfitNoRecordHeaderView extends FrameLayout {
    public TextView title;
    public ImageView icon;
    public TextView left3;
    public TextView right1;
    public TextView right2;
    public TextView bottom;

    public HomeProfitNoRecordHeaderView(Context context) {
        super(context);
        initViews();
    }

    public HomeProfitNoRecordHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeProfitNoRecordHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_view_profit_home_header, this);
        title = (TextView) view.findViewById(R2.id.tv_left1);
        icon = (ImageView) view.findViewById(R2.id.iv_left2);
        left3 = (TextView) view.findViewById(R2.id.tv_left3);
        right1 = (TextView) view.findViewById(R2.id.tv_right1);
        right2 = (TextView) view.findViewById(R2.id.tv_right2);
        bottom = (TextView) view.findViewById(R2.id.tv_bottom);
    }

    /**
     * headerData must be non-null, because every getter is called on it without a check.
     */
    public void setData(ProfitHeaderData headerData){
        title.setText(headerData.getTitle());
        // ImageLoader.loadImage receives only the view, so the URL is passed along as the view's
        // tag. The tag therefore has to be set before the call.
        icon.setTag(headerData.getIconUrl());
        ImageLoader.loadImage(icon);

        left3.setText(headerData.getLeftContent());
        right1.setText(headerData.getRightTitle());
        right2.setText(headerData.getRightContent());
        bottom.setText(headerData.getBottomText());
    }
}
