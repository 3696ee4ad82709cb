/*
 * Product title header that inflates p_vip_product_title into itself from either constructor and
 * binds the title, expcode title and subtitle text views. It also stores an ExpcodeCallback from
 * setExpcodeCallback and exposes the stored PayItem and type through getters.
 */
package com.iqiyi.paywidget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.payment.model2.PayItem;
import com.iqiyi.paywidget.R;

public class VipProductTitleView extends LinearLayout{

    private View view;
    private TextView titleView;
    private TextView expcodeTitleView;
    private TextView subtitleView;
    private ExpcodeCallback expcodeCallback;
    private PayItem expcode;
    private int type;

    public VipProductTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipProductTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setExpcodeCallback(ExpcodeCallback expcodeCallback){
               this.expcodeCallback = expcodeCallback;
    }


    /**
     * 初始化界面
     */
    public void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_product_title, this);
        // Lookups run on the inflated root, which is this view, so each field is null if the
        // layout lacks that id and the cast throws if the widget is not a TextView.
        titleView = (TextView) view.findViewById(R.id.vipTitle);
        expcodeTitleView = (TextView) view.findViewById(R.id.expcode_title);
        subtitleView = (TextView) view.findViewById(R.id.vip_subtitle);
    }

    private void setExpcode(PayItem expcode){
        this.expcode = expcode;
    }

    public PayItem getExpcode(){
        return expcode;
    }

    public int getType(){
        return type;
    }

    public interface ExpcodeCallback{
        public void onClick(String autorenew_type, String instructions);
    }
}
