/*
 * Compound view that inflates p_vip_agreement into itself from either constructor and stores a
 * ClickListener handed to setOnClickListener.
 */
package com.iqiyi.paywidget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.paywidget.R;

/**
 * VIP协议View
 */

public class VipAgreeView extends LinearLayout{

    private View agreeView;
    private ClickListener clickListener;

    public VipAgreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipAgreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // With this view as root, inflate attaches the layout and returns the root itself, so
        // agreeView refers to this container, not a separate child.
        agreeView = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_agreement, this);
    }

    public void setOnClickListener(ClickListener listener){
        this.clickListener = listener;
    }

    public interface ClickListener{
    }
}
