/*
 * Empty LinearLayout that only stores an AutoRenewCallback and an Activity passed to its setters;
 * neither constructor inflates a layout or adds children.
 */
package com.iqiyi.paywidget.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * VIP自动续费View
 */

public class VipAutoRenewView extends LinearLayout{

    private AutoRenewCallback autoRenewCallback;
    private Activity activity;

    public VipAutoRenewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipAutoRenewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setmOnAutoRenewCallback(AutoRenewCallback listener){
        this.autoRenewCallback = listener;
    }

    /**
     * The Activity reference is kept for as long as this view lives, and the setter accepts null.
     */
    public void setActivity(Activity context){
        this.activity = context;
    }


    public interface AutoRenewCallback{
    }
}
