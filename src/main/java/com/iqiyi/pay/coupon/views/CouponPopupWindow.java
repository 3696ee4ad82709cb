/*
 * A focusable, full-width popup built in code, with one text line for the coupon code and one OK
 * line below it. show stores the code and drops the popup under an anchor view. OK closes the
 * popup and then passes the stored code to the listener. The dismiss listener forwards every close
 * to listener.onDismiss, including a close caused by OK.
 */
package com.iqiyi.pay.coupon.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.velreren.android.video.pay.R;

/** A coupon's details over the list, with a button that confirms it. */
public class CouponPopupWindow extends PopupWindow {

    public interface OnCouponListener {
        void onCouponSelected(String couponCode);

        void onDismiss();
    }

    /** Needs only the confirmation. */
    public abstract static class SimpleCouponListener implements OnCouponListener {
        /**
         * Does nothing, so a subclass has to implement only onCouponSelected.
         */
        @Override
        public void onDismiss() {
        }
    }

    private final TextView codeView;
    /**
     * Set by each call to show; OK reports the code from the most recent show, which is null
     * before the first one.
     */
    private String couponCode;

    public CouponPopupWindow(Activity activity, final OnCouponListener listener) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout content = (LinearLayout) getContentView();
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        codeView = new TextView(activity);
        TextView ok = new TextView(activity);
        ok.setText(R.string.p_vip_ok);
        content.addView(codeView);
        content.addView(ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the popup closes here, the listener gets onDismiss for an OK tap as well
                // as for any other close.
                dismiss();
                listener.onCouponSelected(couponCode);
            }
        });
        // Forwards every close of the popup, whatever its cause, to the listener's onDismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    public void show(View anchor, String couponCode) {
        this.couponCode = couponCode;
        codeView.setText(couponCode);
        // Places the popup below the anchor view's bottom-left corner.
        showAsDropDown(anchor);
    }
}
