/*
 * Binds one row of the invalid-coupons list to an InvalidCouponItem and a View.OnClickListener.
 * The constructor resolves the row's views once into fields. The two setters store a value, set a
 * dirty bit and request a rebind. executeBindings then copies the coupon's discount string,
 * display name and available-tips text into three text views, and attaches the listener to
 * itemLayout. mDirtyFlags is the only state the setters and executeBindings share, and it is
 * always read and written under the instance lock.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.mecomponent.viewmodel.InvalidCouponItem;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.ExpandableTextView;

public class CouponInvalidItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slot indexes in the array that mapBindings returns. The constructor
     * casts by these same indexes, so a slot here and its cast there must change together.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_iv_bg1, 5);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_iv_gift, 6);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_layout_content_left, 7);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_layout_coupon_price, 8);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_tv_coupon_price_tip, 9);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_layout_label, 10);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_item_tv_label1, 11);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_tv_label2, 12);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_tv_coupons_tips, 13);
        sViewsWithIds.put(R.id.expandable_text, 14);
        sViewsWithIds.put(R.id.expand_collapse, 15);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_layout_coupons_arrow, 16);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_iv_coupons_invalid_check, 17);
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_item_tv_coupons_invalid_check, 18);
    }

    public final android.widget.ImageButton expandCollapse;
    public final ImageView backgroundImage;
    private View.OnClickListener clickListener;
    public final ImageView checkImage;
    public final ImageView giftImage;
    public final LinearLayout couponPriceLayout;
    public final LinearLayout labelLayout;
    public final TextView availableTipsText;
    public final TextView couponName;
    public final ExpandableTextView couponsTips;
    public final CustomizedFontTextView discountText;
    public final TextView expandableText;
    public final TextView invalidCheckText;
    public final TextView item11Text;
    public final TextView label2Text;
    public final TextView priceTip;
    private final RelativeLayout wclCouponInvalidItem0;
    public final ImageView couponsArrow;
    public final RelativeLayout contentLeftLayout;
    public final RelativeLayout itemLayout;
    // bit 1: click listener, bit 2: view model, bit 4: invalidate all
    private long mDirtyFlags = -1L;
    private InvalidCouponItem viewModel;

    public CouponInvalidItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 19 slots: 0 is the root, 1 to 4 are the tagged views that receive bound values
        // or the listener, and 5 to 18 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.backgroundImage = (ImageView) bindings[5];
        this.checkImage = (ImageView) bindings[17];
        this.couponName = (TextView) bindings[2];
        // Each tagged view has its lookup tag cleared once it has been resolved.
        this.couponName.setTag((Object) null);
        this.couponPriceLayout = (LinearLayout) bindings[8];
        this.couponsArrow = (ImageView) bindings[16];
        this.couponsTips = (ExpandableTextView) bindings[13];
        this.discountText = (CustomizedFontTextView) bindings[1];
        this.discountText.setTag((Object) null);
        this.expandCollapse = (android.widget.ImageButton) bindings[15];
        this.expandableText = (TextView) bindings[14];
        this.giftImage = (ImageView) bindings[6];
        this.invalidCheckText = (TextView) bindings[18];
        this.item11Text = (TextView) bindings[11];
        this.itemLayout = (RelativeLayout) bindings[4];
        this.itemLayout.setTag((Object) null);
        this.label2Text = (TextView) bindings[12];
        this.labelLayout = (LinearLayout) bindings[10];
        this.priceTip = (TextView) bindings[9];
        this.availableTipsText = (TextView) bindings[3];
        this.availableTipsText.setTag((Object) null);
        this.contentLeftLayout = (RelativeLayout) bindings[7];
        this.wclCouponInvalidItem0 = (RelativeLayout) bindings[0];
        this.wclCouponInvalidItem0.setTag((Object) null);
        setRootTag(root);
        // Sets only the invalidate-all bit and schedules a rebind, so the first executeBindings
        // fills every bound view even if no setter has run.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 26 goes to setClickListener and id 56 to setViewModel. Any other id returns false, so
        // the caller knows the variable was not taken, and a value of the wrong type for 26 or 56
        // fails the cast with ClassCastException.
        boolean variableSet = true;
        if (26 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (56 != variableId) {
            variableSet = false;
        } else {
            setViewModel((InvalidCouponItem) variable);
        }
        return variableSet;
    }

    /**
     * itemLayout receives the listener only on the next executeBindings, not here.
     */
    public void setClickListener(View.OnClickListener clickListener2) {
        this.clickListener = clickListener2;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * A null model is accepted; the next pass then sets all three texts from null values.
     */
    public void setViewModel(InvalidCouponItem viewModel2) {
        this.viewModel = viewModel2;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot and the reset happen under one lock, so a setter that runs after the
        // snapshot leaves its bit set for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener2 = this.clickListener;
        String couponsAvailableTips = null;
        String discount = null;
        String couponsDisplayName = null;
        InvalidCouponItem viewModel2 = this.viewModel;
        // Mask 6 matches a view-model change or invalidate-all. A null view model or a null coupon
        // leaves all three strings null.
        if ((dirtyFlags & 6) != 0) {
            MyCouponsData.DataBean.InvalidBean coupon = null;
            if (viewModel2 != null) {
                coupon = viewModel2.getCoupon();
            }
            if (coupon != null) {
                discount = coupon.getDisCountStr();
                couponsDisplayName = coupon.getDisplayName();
                couponsAvailableTips = coupon.getAvailableTips();
            }
        }
        // Mask 5 matches a listener change or invalidate-all. For example, after only setViewModel
        // the flags are 2: 2 & 5 is 0, so the listener is not reapplied, while 2 & 6 is 2, so the
        // texts are.
        if ((dirtyFlags & 5) != 0) {
            this.itemLayout.setOnClickListener(clickListener2);
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.couponName, couponsDisplayName);
            TextViewBindingAdapter.setText(this.discountText, discount);
            TextViewBindingAdapter.setText(this.availableTipsText, couponsAvailableTips);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
