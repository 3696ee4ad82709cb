/*
 * Binds one coupon row to an ExchangeInvalidCouponItem and a click listener. The coupon's display
 * name and available tips go to two text views, and the listener goes to the content layout.
 * Setters record a dirty bit and request a rebind; executeBindings reads and clears the bits under
 * the object lock and updates only the views whose bit group changed. The other views, such as the
 * expandable text parts, price, labels and check views, are exposed for callers and never written
 * here.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.velreren.android.ticket.R;

public class MyCouponsInvalidItemBinding extends ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Views found by layout id fill slots 4–16; slots 0–3 are the tagged root, display name,
    // available tips and content layout, the only views whose tag the constructor clears.
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_iv_bg1, 4);
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_iv_gift, 5);
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_layout_content_left, 6);
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_tv_coupon_price, 7);
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_layout_label, 8);
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_tv_label1, 9);
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_tv_label2, 10);
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_tv_coupons_tips, 11);
    sViewsWithIds.put(R.id.expandable_text, 12);
    sViewsWithIds.put(R.id.expand_collapse, 13);
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_layout_coupons_arrow, 14);
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_iv_coupons_check, 15);
    sViewsWithIds.put(R.id.my_coupons_activity_exchange_invalid_item_tv_coupons_check, 16);
  }
  public final android.widget.ImageButton expandCollapseButton;
  public final android.widget.TextView expandableText;
  private final android.widget.RelativeLayout rootLayout;
  public final android.widget.ImageView bgImage;
  public final android.widget.ImageView checkImage;
  public final android.widget.ImageView giftImage;
  public final android.widget.RelativeLayout contentLeftLayout;
  public final android.widget.ImageView couponsArrowImage;
  private android.view.View.OnClickListener clickListener;
  private com.velreren.android.ticket.mecomponent.viewmodel.ExchangeInvalidCouponItem couponItemModel;
  public final android.widget.LinearLayout labelLayout;
  public final android.widget.RelativeLayout contentLayout;
  public final android.widget.TextView displayNameText;
  public final android.widget.TextView couponPriceText;
  public final android.widget.TextView availableTipsText;
  public final android.widget.TextView couponCheckText;
  public final com.velreren.android.ticket.view.ExpandableTextView expandableTextView;
  public final android.widget.TextView label1Text;
  public final android.widget.TextView label2Text;
  // 0x1: click listener changed, 0x2: item model changed, 0x4: everything invalidated
  private long mDirtyFlags = -1L;

  public MyCouponsInvalidItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 17 slots, each kept in one view field; every cast must match the view class at that slot in
    // the layout or construction throws ClassCastException.
    final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
    this.expandCollapseButton = (android.widget.ImageButton) bindings[13];
    this.expandableText = (android.widget.TextView) bindings[12];
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.bgImage = (android.widget.ImageView) bindings[4];
    this.checkImage = (android.widget.ImageView) bindings[15];
    this.giftImage = (android.widget.ImageView) bindings[5];
    this.contentLeftLayout = (android.widget.RelativeLayout) bindings[6];
    this.couponsArrowImage = (android.widget.ImageView) bindings[14];
    this.labelLayout = (android.widget.LinearLayout) bindings[8];
    this.contentLayout = (android.widget.RelativeLayout) bindings[3];
    this.contentLayout.setTag(null);
    this.displayNameText = (android.widget.TextView) bindings[1];
    this.displayNameText.setTag(null);
    this.couponPriceText = (android.widget.TextView) bindings[7];
    this.availableTipsText = (android.widget.TextView) bindings[2];
    this.availableTipsText.setTag(null);
    this.couponCheckText = (android.widget.TextView) bindings[16];
    this.expandableTextView = (com.velreren.android.ticket.view.ExpandableTextView) bindings[11];
    this.label1Text = (android.widget.TextView) bindings[9];
    this.label2Text = (android.widget.TextView) bindings[10];
    setRootTag(root);
    // Sets 0x4 so the first pass fills both texts and the listener.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Id 26 sets the listener and 56 the model; a model of another class throws
      // ClassCastException, and unknown ids return false.
      if (26 == variableId) {
        setClickListener((android.view.View.OnClickListener) variable);
      }
      else if (56 == variableId) {
        setCouponItemModel((com.velreren.android.ticket.mecomponent.viewmodel.ExchangeInvalidCouponItem) variable);
      }
      else {
        variableSet = false;
      }
    
    
    return variableSet;
  }

  public void setClickListener(android.view.View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      // Set under the lock that executeBindings uses for its read-and-clear, so the bit is not
      // lost if a rebind runs at the same time.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  /**
   * Storing a model always marks 0x2 and schedules a rebind, with no equality check, even when the
   * same object is passed again; views change only when executeBindings runs.
   */
  public void setCouponItemModel(com.velreren.android.ticket.mecomponent.viewmodel.ExchangeInvalidCouponItem couponItemModel) {
    this.couponItemModel = couponItemModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(56);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so later changes inside the model appear only after a
    // setter or invalidateAll runs again.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear in one locked step, matching the setters' locking.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    com.velreren.android.ticket.mecomponent.viewmodel.ExchangeInvalidCouponItem couponItemModel = this.couponItemModel;
    java.lang.String couponItemModelCouponDisplayName = null;
    java.lang.String couponItemModelCouponAvailableTips = null;
    com.velreren.android.ticket.network.bean.me.MyCouponsData.DataBean.InvalidBean couponItemModelCoupon = null;

    // 0x6 matches a model change or a full invalidation. A null model or a null coupon leaves both
    // strings null, which clears the two texts.
    if ((dirtyFlags & 0x6L) != 0) {
        if (couponItemModel != null) {
            couponItemModelCoupon = couponItemModel.getCoupon();
        }
        if (couponItemModelCoupon != null) {
            couponItemModelCouponDisplayName = couponItemModelCoupon.getDisplayName();
            couponItemModelCouponAvailableTips = couponItemModelCoupon.getAvailableTips();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        android.databinding.adapters.TextViewBindingAdapter.setText(this.displayNameText, couponItemModelCouponDisplayName);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.availableTipsText, couponItemModelCouponAvailableTips);
    }
    // 0x5 matches a listener change or invalidation. Example: calling only setCouponItemModel
    // gives 0x2, which refreshes the texts but leaves the listener as it was.
    if ((dirtyFlags & 0x5L) != 0) {
        this.contentLayout.setOnClickListener(clickListener);
    }
  }

}
