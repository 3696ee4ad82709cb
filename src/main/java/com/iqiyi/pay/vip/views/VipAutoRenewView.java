/*
 * The auto-renew row: a text, a switch label and a "?" entry, hidden until setData receives a
 * RenewInfo with text. The view never changes the type by itself; a tap on the switch only calls
 * the registered callbacks. The type comes from initAutoRenewType or updateRenewType, which return
 * it and set the switch label to match. When both callback forms are set, each tap calls both, the
 * VIP page's one first.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.pay.vip.model.RenewInfo;

import org.velreren.android.video.pay.R;

/**
 * The auto-renew line: its text with a switch between the auto-renew products ("1") and the
 * plain ones ("3"), and an entry to the explanation.
 */
public class VipAutoRenewView extends LinearLayout {

    /** The VIP page's callback. */
    public interface OnAutoRenewCallback {
        void onSwitch();

        void onInfoClick();
    }

    /** The fun page's callback. */
    public interface VipAutoRenewCallback {
        void onSwitchClick();

        void onTipsClick();
    }

    private TextView textView;
    private TextView switchView;
    private TextView infoView;
    private OnAutoRenewCallback onAutoRenewCallback;
    private VipAutoRenewCallback vipAutoRenewCallback;

    public VipAutoRenewView(Context context) {
        super(context);
        init();
    }

    public VipAutoRenewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Public and guarded by textView, so a second call adds no further children or listeners.
     */
    public void init() {
        if (textView != null) {
            return;
        }
        textView = new TextView(getContext());
        switchView = new TextView(getContext());
        // The switch gets a resource id so it can be found by id from outside this view.
        switchView.setId(R.id.p_vip_autorenew_switch);
        infoView = new TextView(getContext());
        infoView.setText("?");
        addView(textView);
        addView(switchView);
        addView(infoView);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each callback field is read at tap time and skipped when null, so taps before
                // registration or after release do nothing.
                if (onAutoRenewCallback != null) {
                    onAutoRenewCallback.onSwitch();
                }
                if (vipAutoRenewCallback != null) {
                    vipAutoRenewCallback.onSwitchClick();
                }
            }
        });
        infoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAutoRenewCallback != null) {
                    onAutoRenewCallback.onInfoClick();
                }
                if (vipAutoRenewCallback != null) {
                    vipAutoRenewCallback.onTipsClick();
                }
            }
        });
        // Starts hidden; only setData with a non-empty text shows the row.
        setVisibility(GONE);
    }

    /**
     * Overloaded by parameter type, each storing its own field, so setting one never clears the
     * other.
     */
    public void setmOnAutoRenewCallback(OnAutoRenewCallback callback) {
        onAutoRenewCallback = callback;
    }

    public void setmOnAutoRenewCallback(VipAutoRenewCallback callback) {
        vipAutoRenewCallback = callback;
    }

    /** A product without auto-renew hides the line. */
    public void setData(RenewInfo info) {
        // A null info and an empty text both hide the row, and the old text is left in place while
        // hidden.
        if (info == null || TextUtils.isEmpty(info.text)) {
            setVisibility(GONE);
        } else {
            textView.setText(info.text);
            setVisibility(VISIBLE);
        }
    }

    public void showRenewInfo(RenewInfo info) {
        setData(info);
    }

    /** The type chosen so far stays; otherwise the product's default: "1" when it starts on. */
    public String initAutoRenewType(RenewInfo info, String current) {
        // A current value of "1" or "3" is kept. Anything else falls back to the product's
        // default: current null with defaultOn "1" gives "1", while defaultOn null or info null
        // gives "3".
        String type = "1".equals(current) || "3".equals(current) ? current
                : (info != null && "1".equals(info.defaultOn) ? "1" : "3");
        // The label shows the on string for "1" and the off string for "3".
        switchView.setText("1".equals(type) ? R.string.p_vip_autorenew_on : (int) R.string.p_vip_autorenew_off);
        return type;
    }

    public String updateRenewType(RenewInfo info, String current) {
        // Same rule as initAutoRenewType: the page passes the type it wants and gets back the one
        // applied and shown.
        return initAutoRenewType(info, current);
    }

    /**
     * Drops both callbacks so later taps reach no page; the child views and their click listeners
     * remain.
     */
    public void release() {
        onAutoRenewCallback = null;
        vipAutoRenewCallback = null;
    }
}
