/*
 * A vertical list of tappable text rows for agreements, rebuilt from scratch by each data call. It
 * handles two data forms: LocationItem rows from setData report to OnAgreeClickListener, and
 * SellTitleData rows from setAgreements report to VipAgreeCallback. Each form is wired only to its
 * own listener, so a page must register the listener matching the setter it calls. The extra last
 * row (the tip or the renew agreement) reports through the second method of that listener.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.pay.vip.model.SellTitleData;
import com.iqiyi.payment.model2.LocationItem;

import java.util.List;

/** The agreements the user accepts by paying, and a tip line with its own link. */
public class VipAgreeView extends LinearLayout {

    /**
     * Used only by rows from setData: onClick for each agreement, onTipClick for the single tip
     * row.
     */
    public interface OnAgreeClickListener {
        void onClick(String url, String title);

        void onTipClick(String url, String title);
    }

    /**
     * Used only by rows from setAgreements: onClick for each agreement, onAgreementClick for the
     * renew agreement row.
     */
    public interface VipAgreeCallback {
        void onClick(String url, String title);

        void onAgreementClick(String url, String title);
    }

    private OnAgreeClickListener agreeListener;
    private VipAgreeCallback agreeCallback;

    public VipAgreeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VipAgreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Overloaded with the setter below; the argument's type picks which field is stored, and both
     * can be set at once.
     */
    public void setOnClickListener(OnAgreeClickListener listener) {
        agreeListener = listener;
    }

    public void setOnClickListener(VipAgreeCallback callback) {
        agreeCallback = callback;
    }

    public void setData(List<LocationItem> agreements, LocationItem tip) {
        // Clears rows from any earlier call, including ones from setAgreements, so calling again
        // replaces rather than appends.
        removeAllViews();
        // A null list adds no agreement rows, while the tip can still be shown.
        for (int i = 0; agreements != null && i < agreements.size(); i++) {
            final LocationItem item = agreements.get(i);
            // The listener field is read at tap time, so a listener set after setData still
            // receives these clicks.
            addRow(item.text, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreeListener != null) {
                        agreeListener.onClick(item.url, item.text);
                    }
                }
            });
        }
        if (tip != null) {
            final LocationItem item = tip;
            addRow(item.text, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreeListener != null) {
                        agreeListener.onTipClick(item.url, item.text);
                    }
                }
            });
        }
    }

    public void setAgreements(List<SellTitleData> agreements, SellTitleData renewAgreement) {
        // Same clearing as setData, so the two setters replace each other's rows.
        removeAllViews();
        for (int i = 0; agreements != null && i < agreements.size(); i++) {
            final SellTitleData item = agreements.get(i);
            addRow(item.title, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreeCallback != null) {
                        agreeCallback.onClick(item.url, item.title);
                    }
                }
            });
        }
        // A null renew agreement leaves only the plain agreement rows.
        if (renewAgreement != null) {
            final SellTitleData item = renewAgreement;
            addRow(item.title, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreeCallback != null) {
                        agreeCallback.onAgreementClick(item.url, item.title);
                    }
                }
            });
        }
    }

    /**
     * Rows are plain TextViews added with the layout's default params.
     */
    private void addRow(String text, OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setOnClickListener(listener);
        addView(row);
    }
}
