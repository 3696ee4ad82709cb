/*
 * Bare LinearLayout subclass whose two constructors only pass context, attributes and style to the
 * superclass, adding no children or state.
 */
package com.iqiyi.paywidget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * VIP权益View
 */

public class VipPrivilegeView extends LinearLayout{

    public VipPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPrivilegeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
