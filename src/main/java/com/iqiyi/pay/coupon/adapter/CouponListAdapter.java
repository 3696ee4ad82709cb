/*
 * Shows coupons as one-line text rows and remembers at most one chosen coupon as a key string,
 * where the empty string means that none is chosen. setExpCard seeds the key and setData supplies
 * the rows. A row counts as chosen when its non-empty key equals the stored key, so a tap rewrites
 * the key and redraws every row. getSelectedCouponKey reads the key back for the caller, and a
 * long tap hands the row's key to the activity's showCouponPopup.
 */
package com.iqiyi.pay.coupon.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basepay.util.MoneyFormat;
import com.iqiyi.pay.coupon.activities.VipCouponListActivity;
import com.iqiyi.pay.coupon.models.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon rows: a tap chooses a coupon, or takes the choice back; a long tap shows the coupon's
 * details. The coupon the cashier already uses (expCard) starts chosen.
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.Holder> {

    /**
     * Wraps the bare TextView made in onCreateViewHolder; binding reads it back through itemView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final VipCouponListActivity activity;
    private List<CouponInfo> coupons = new ArrayList<>();
    /**
     * Never null: setExpCard and the click handler both store "" when there is no choice.
     */
    private String selectedKey = "";

    public CouponListAdapter(VipCouponListActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets the key without notifying the adapter, so call it before the rows are bound or refresh
     * the list after it.
     */
    public void setExpCard(String couponKey) {
        selectedKey = couponKey == null ? "" : couponKey;
    }

    public void setData(List<CouponInfo> coupons) {
        // Keeps the caller's list itself rather than a copy, and does not redraw; the caller must
        // notify the adapter after it.
        this.coupons = coupons == null ? new ArrayList<CouponInfo>() : coupons;
    }

    public String getSelectedCouponKey() {
        return selectedKey;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        view.setPadding(24, 16, 24, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CouponInfo coupon = coupons.get(position);
        TextView view = (TextView) holder.itemView;
        // A coupon with no key never shows as chosen, even while selectedKey is also empty.
        boolean chosen = !TextUtils.isEmpty(coupon.couponKey) && coupon.couponKey.equals(selectedKey);
        view.setText((chosen ? "● " : "○ ") + coupon.name + " ¥" + MoneyFormat.formatFee(coupon.fee, 0));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with selectedKey "A", tapping coupon A sets "" and clears the choice,
                // while tapping B sets "B". A coupon with no key always clears the choice, and
                // only one coupon can be chosen at a time.
                selectedKey = TextUtils.isEmpty(coupon.couponKey) || coupon.couponKey.equals(selectedKey) ? "" : coupon.couponKey;
                // Every row is redrawn because the row chosen before must lose its mark as well.
                notifyDataSetChanged();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showCouponPopup(coupon.couponKey);
                // Returning true consumes the long tap, so the row's short-click handler does not
                // also run.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}
