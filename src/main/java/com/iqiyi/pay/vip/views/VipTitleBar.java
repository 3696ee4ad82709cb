/*
 * Builds a centered row of three texts (title, VIP center entry, link) in init, not in the
 * constructors, so init has to run before any setter, since they all touch those views. When a
 * TitleBarCallback is set, each text's tap goes to it; the link tap also needs a URL from
 * setTitleInfo. The VIP center entry stays hidden until showVipCenter is called.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.payment.model2.LocationItem;

import org.velreren.android.video.pay.R;

/** The VIP cashier's title bar: the VIP type as title, the VIP center entry and a link. */
public class VipTitleBar extends RelativeLayout {

    public interface TitleBarCallback {
        void onTitleClick();

        void onVipCenterClick();

        void onLinkClick(String url);
    }

    private TextView leftText;
    private TextView vipCenter;
    private TextView linkText;
    private TitleBarCallback callback;
    private String linkUrl;

    public VipTitleBar(Context context) {
        super(context);
    }

    public VipTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The leftText null check makes repeat calls return early, so the row is added only once.
     */
    public void init() {
        if (leftText != null) {
            return;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        leftText = new TextView(getContext());
        leftText.setId(R.id.phoneTitle);
        vipCenter = new TextView(getContext());
        vipCenter.setText(R.string.p_vip_center);
        linkText = new TextView(getContext());
        row.addView(leftText);
        row.addView(vipCenter);
        row.addView(linkText);
        // white on the bar, the title in its middle
        for (TextView text : new TextView[]{leftText, vipCenter, linkText}) {
            text.setTextColor(0xFFFFFFFF);
            // setTextSize with a plain float is in sp, while setPadding takes pixels, so the
            // 8-pixel side padding does not scale with screen density.
            text.setTextSize(17);
            text.setPadding(8, 0, 8, 0);
        }
        LayoutParams middle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers the whole row within the bar, not each text separately.
        middle.addRule(CENTER_IN_PARENT);
        addView(row, middle);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTitleClick();
                }
            }
        });
        vipCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onVipCenterClick();
                }
            }
        });
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && linkUrl != null) {
                    callback.onLinkClick(linkUrl);
                }
            }
        });
        // Hidden last, after the listeners are attached, so a fresh bar shows no VIP center entry.
        hideVipCenter();
    }

    /**
     * Overloads View's setOnClickListener by parameter type: passing a TitleBarCallback lands here
     * and only stores it, leaving the bar's own click handling unchanged.
     */
    public void setOnClickListener(TitleBarCallback callback) {
        this.callback = callback;
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setTitleClickable(boolean clickable) {
        // Needs init to have run; setOnClickListener in init already made the title clickable, so
        // passing false here is how touch taps are kept from reaching onTitleClick.
        leftText.setClickable(clickable);
    }

    public void showVipCenter() {
        vipCenter.setVisibility(View.VISIBLE);
    }

    public void hideVipCenter() {
        vipCenter.setVisibility(View.GONE);
    }

    /** A link on the right of the bar, shown only when it has a text. */
    public void setTitleInfo(LocationItem info) {
        // The URL is stored even when the text is empty and the link hidden; a null item clears
        // both.
        linkUrl = info == null ? null : info.url;
        linkText.setText(info == null ? "" : info.text);
        linkText.setVisibility(info == null || info.text == null || info.text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
