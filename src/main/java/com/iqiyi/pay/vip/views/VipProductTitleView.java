/*
 * Builds three text rows in code (title, subtitle, exchange-code entry) and forwards a tap on the
 * entry to the registered callback, when one is set, with the entry's current title and URL.
 * setData and setTitle fill the rows and store that title and URL, which the click listener and
 * getType read later, so a tap always reports the values of the last fill.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The heading of the product list: the VIP type's title and subtitle, and an exchange-code entry.
 * Type 1 opens the exchange-code page; type 2 opens the entry's own web page.
 */
public class VipProductTitleView extends LinearLayout {

    public interface ExpcodeCallback {
        void onClick(String title, String url);
    }

    private TextView titleView;
    private TextView subtitleView;
    private TextView expcodeView;
    private ExpcodeCallback callback;
    private String expcodeTitle;
    private String expcodeUrl;

    public VipProductTitleView(Context context) {
        super(context);
        init();
    }

    public VipProductTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Public and also run by both constructors; the null check on titleView makes later calls
     * return early, so the rows are never added twice.
     */
    public void init() {
        if (titleView != null) {
            return;
        }
        titleView = new TextView(getContext());
        subtitleView = new TextView(getContext());
        expcodeView = new TextView(getContext());
        addView(titleView);
        addView(subtitleView);
        addView(expcodeView);
        expcodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(expcodeTitle, expcodeUrl);
                }
            }
        });
    }

    public void setExpcodeCallback(ExpcodeCallback callback) {
        this.callback = callback;
    }

    public void setData(String title, String expcodeTitle, String expcodeUrl) {
        this.expcodeTitle = expcodeTitle;
        this.expcodeUrl = expcodeUrl;
        titleView.setText(title);
        expcodeView.setText(expcodeTitle);
        // TextUtils.isEmpty treats null like "", so a missing entry title removes the entry from
        // the layout (GONE) instead of leaving a blank gap.
        expcodeView.setVisibility(TextUtils.isEmpty(expcodeTitle) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title, String subtitle, String expcodeTitle) {
        // Passes a null URL, so getType gives 1 after setTitle; the subtitle is set only here, and
        // setData leaves it as it was.
        setData(title, expcodeTitle, null);
        subtitleView.setText(subtitle);
    }

    public int getType() {
        return TextUtils.isEmpty(expcodeUrl) ? 1 : 2;
    }
}
