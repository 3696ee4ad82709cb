/*
 * Binds one row of the valid-coupons list to a ValidCouponItem and a click listener. Setters
 * record the new value, set bit 1 (listener) or bit 2 (view model) and request a rebind.
 * executeBindings takes a locked snapshot of the flags and applies only the matching parts: the
 * coupon's discount string, display name and available tips go to three text views, and the
 * listener goes to itemLayout. invalidateAll at the end of the constructor makes the first pass
 * apply both parts.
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
import com.velreren.android.ticket.mecomponent.viewmodel.ValidCouponItem;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.ExpandableTextView;

public class CouponValidItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pairs each view id with its slot in the mapBindings array. Slots 5 to 17 are looked up here,
     * and the constructor casts each slot to a fixed widget type, so both places must agree.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_iv_bg1, 5);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_iv_gift, 6);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_layout_content_left, 7);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_layout_coupon_price, 8);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_tv_coupon_price_tip, 9);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_tv_use_coupon, 10);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_layout_label, 11);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_tv_label1, 12);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_tv_label2, 13);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_tv_coupons_tips, 14);
        sViewsWithIds.put(R.id.expandable_text, 15);
        sViewsWithIds.put(R.id.expand_collapse, 16);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_item_layout_coupons_arrow, 17);
    }

    public final android.widget.ImageButton expandCollapse;
    public final ImageView backgroundImage;
    private View.OnClickListener clickListener;
    public final ImageView giftImage;
    public final LinearLayout couponPriceLayout;
    public final LinearLayout labelLayout;
    public final TextView availableTipsText;
    public final TextView couponName;
    public final ExpandableTextView couponsTips;
    public final CustomizedFontTextView discountText;
    public final TextView expandableText;
    public final TextView label1Text;
    public final TextView label2Text;
    public final TextView priceTip;
    public final TextView useCouponText;
    private final RelativeLayout wclCouponValidItem0;
    public final ImageView couponsArrow;
    public final RelativeLayout contentLeftLayout;
    public final RelativeLayout itemLayout;
    // bit 1: click listener, bit 2: view model, bit 4: invalidate all
    private long mDirtyFlags = -1L;
    private ValidCouponItem viewModel;

    public CouponValidItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 18 slots: slot 0 is the root, slots 1 to 4 are tagged views that take bound
        // text or the listener, and the rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.backgroundImage = (ImageView) bindings[5];
        this.couponName = (TextView) bindings[2];
        this.couponName.setTag((Object) null);
        this.couponPriceLayout = (LinearLayout) bindings[8];
        this.couponsArrow = (ImageView) bindings[17];
        this.couponsTips = (ExpandableTextView) bindings[14];
        this.discountText = (CustomizedFontTextView) bindings[1];
        this.discountText.setTag((Object) null);
        this.expandCollapse = (android.widget.ImageButton) bindings[16];
        this.expandableText = (TextView) bindings[15];
        this.giftImage = (ImageView) bindings[6];
        this.itemLayout = (RelativeLayout) bindings[4];
        this.itemLayout.setTag((Object) null);
        this.label1Text = (TextView) bindings[12];
        this.label2Text = (TextView) bindings[13];
        this.labelLayout = (LinearLayout) bindings[11];
        this.priceTip = (TextView) bindings[9];
        this.useCouponText = (TextView) bindings[10];
        this.availableTipsText = (TextView) bindings[3];
        this.availableTipsText.setTag((Object) null);
        this.contentLeftLayout = (RelativeLayout) bindings[7];
        this.wclCouponValidItem0 = (RelativeLayout) bindings[0];
        this.wclCouponValidItem0.setTag((Object) null);
        setRootTag(root);
        // Without this call no bit would be set for the first pass, so the texts and the listener
        // would wait for a setter.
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
        boolean variableSet = true;
        // Id 26 takes a listener and id 56 a ValidCouponItem. Other ids return false and leave the
        // state unchanged.
        if (26 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (56 != variableId) {
            variableSet = false;
        } else {
            setViewModel((ValidCouponItem) variable);
        }
        return variableSet;
    }

    /**
     * Sets the listener bit; the view is updated in the next executeBindings.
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
     * Accepts null; the following pass then sets the three texts from null strings.
     */
    public void setViewModel(ValidCouponItem viewModel2) {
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
        // Reading and clearing together under the lock keeps a bit that a setter sets during this
        // pass for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener2 = this.clickListener;
        String couponsAvailableTips = null;
        String discount = null;
        String couponsDisplayName = null;
        ValidCouponItem viewModel2 = this.viewModel;
        // Mask 6 is the view-model bit or invalidate-all. The coupon getters run only when the
        // view model and its coupon are non-null; otherwise the three strings stay null.
        if ((dirtyFlags & 6) != 0) {
            MyCouponsData.DataBean.ValidBean coupon = null;
            if (viewModel2 != null) {
                coupon = viewModel2.getCoupon();
            }
            if (coupon != null) {
                discount = coupon.getDisCountStr();
                couponsDisplayName = coupon.getDisplayName();
                couponsAvailableTips = coupon.getAvailableTips();
            }
        }
        // Mask 5 is the listener bit or invalidate-all. For example, after setClickListener alone
        // the flags are 1: 1 & 5 is 1, so the listener is set, and 1 & 6 is 0, so the texts keep
        // their values.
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
