/*
 * A title over a list of privilege rows, in two forms matching VipPrivilegeAdapter. setData takes
 * LocationItems and uses the OnItemClickListener and OnMoreClickListener pair; setPrivileges takes
 * SellTitleData and uses the VipPrivilegeItemCallback and VipPrivilegeCallback pair. A title tap
 * reports a new item carrying only the title, together with the full-list link. The callbacks must
 * be set before the data call, since row listeners are copied into the rows when they are bound.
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

/** The privileges of a VIP type under a title whose "more" entry opens the full list. */
public class VipPrivilegeView extends LinearLayout {

    public interface OnMoreClickListener {
        void onMoreClick(LocationItem rights, String url);
    }

    public interface VipPrivilegeCallback {
        void onLinkClick(SellTitleData title, String url);
    }

    private final TextView titleView;
    private final LinearLayout list;
    private VipPrivilegeAdapter.OnItemClickListener itemListener;
    private OnMoreClickListener moreListener;
    private VipPrivilegeAdapter.VipPrivilegeItemCallback itemCallback;
    private VipPrivilegeCallback linkCallback;

    public VipPrivilegeView(Context context) {
        this(context, null);
    }

    public VipPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        addView(titleView);
        addView(list);
    }

    /**
     * Overloaded by parameter types; the item listener reaches only rows bound by a later setData.
     */
    public void setCallbacks(VipPrivilegeAdapter.OnItemClickListener itemListener, OnMoreClickListener moreListener) {
        this.itemListener = itemListener;
        this.moreListener = moreListener;
    }

    public void setCallbacks(VipPrivilegeAdapter.VipPrivilegeItemCallback itemCallback, VipPrivilegeCallback linkCallback) {
        this.itemCallback = itemCallback;
        this.linkCallback = linkCallback;
    }

    public void setData(String title, List<LocationItem> privileges, final String moreUrl) {
        titleView.setText(title);
        // Built fresh on each call and holding only the title text, so the receiver gets the title
        // wrapped as an item, not a privilege from the list.
        final LocationItem rights = new LocationItem();
        rights.text = title;
        // Replaced on each call, so the title reports the latest title and url; moreListener
        // itself is read at tap time.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreListener != null) {
                    moreListener.onMoreClick(rights, moreUrl);
                }
            }
        });
        // The rows capture itemListener now; changing it later does not reach them.
        VipPrivilegeAdapter.bindLocations(getContext(), list, privileges, itemListener);
    }

    /** config is the link of the full privilege list. */
    public void setPrivileges(String title, List<SellTitleData> privileges, final String config) {
        titleView.setText(title);
        // Like the LocationItem in setData, this holds only the title and is built fresh on each
        // call.
        final SellTitleData titleData = new SellTitleData();
        titleData.title = title;
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkCallback != null) {
                    linkCallback.onLinkClick(titleData, config);
                }
            }
        });
        // The rows capture itemCallback now, so it must be set through setCallbacks beforehand.
        VipPrivilegeAdapter.bindTitles(getContext(), list, privileges, itemCallback);
    }
}
