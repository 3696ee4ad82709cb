/*
 * The coupon line: one text child, and a tap anywhere on the line goes to the registered
 * OnCouponCallback. setCouponInfo sets the text, while show and hide only switch visibility, so
 * the text survives between them.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.pay.vip.models.VipCoupon;

import org.velreren.android.video.pay.R;

/** The coupon line of the selected product; a tap opens the coupon list. */
public class VipCouponView extends LinearLayout {

    public interface OnCouponCallback {
        void onClick();
    }

    private TextView textView;
    private OnCouponCallback callback;

    public VipCouponView(Context context) {
        super(context);
        init();
    }

    public VipCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Guarded by textView, so an extra call adds no second text view or listener.
        if (textView != null) {
            return;
        }
        textView = new TextView(getContext());
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so one set after init still receives taps.
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
    }

    public void setOnCouponCallback(OnCouponCallback callback) {
        this.callback = callback;
    }

    public void setCouponInfo(VipCoupon coupon) {
        // A null or empty coupon text shows the p_vip_coupon_none string instead; the coupon
        // itself must not be null.
        textView.setText(coupon.couponText == null || coupon.couponText.isEmpty()
                ? getContext().getString(R.string.p_vip_coupon_none) : coupon.couponText);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
