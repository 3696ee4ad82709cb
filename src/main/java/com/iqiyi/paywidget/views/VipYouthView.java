/*
 * RelativeLayout that inflates p_vip_youth into itself from either constructor and keeps a
 * reference to the youthTitle text view.
 */
package com.iqiyi.paywidget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.paywidget.R;

/**
 * VIP青少年View
 */

public class VipYouthView extends RelativeLayout{

    private View rootView;
    private TextView titleView;


    public VipYouthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipYouthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_youth, this);
        // The lookup runs on the inflated root, which is this view, and yields null if the layout
        // has no youthTitle.
        titleView = (TextView) rootView.findViewById(R.id.youthTitle);
    }

}
