/*
 * LinearLayout holding public coupon fields (url, price, title, description) and one click
 * callback; it inflates nothing, and getCouponeUrlUserful reads couponUrl to decide whether the
 * coupon entry can be used.
 */
package com.iqiyi.paywidget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * VIP优惠券View
 */

public class VipCouponView extends LinearLayout{

    //	"n"		不显示入口
    public String couponUrl = "";

    public String couponPrice = "";

    public String couponTitle = "";

    public String couponDesc = "";

    // 回调接口
    private CouponCallback callback;

    public VipCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 注册回调接口
     */
    public void setOnCouponCallback(CouponCallback listener) {
        this.callback = listener;
    }

    /**
     * 回调
     */
    public interface CouponCallback {

        public void onClick();
    }

    /**
     * 优惠券链接是否可用
     */
    private boolean getCouponeUrlUserful(){
        // Only the exact string "n" disables the entry; empty, null or any other value counts as
        // usable, so the default "" returns true.
        if ("n".equals(couponUrl)){
            return false;
        }

        return true;
    }
}
