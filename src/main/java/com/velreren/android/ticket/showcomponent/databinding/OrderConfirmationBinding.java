/*
 * Binds one order DataBean and a click listener onto the order confirmation screen. The bean
 * supplies the product name, begin time and venue text, and the listener goes onto the scroll
 * container, the distribution section and the purchaser section. Setters mark bit 1 (listener) and
 * bit 2 (bean). invalidateAll sets bit 4, which lies inside both masks 5 and 6 used in
 * executeBindings, so a full rebind refreshes both groups. Views at slots 0 to 6 are found through
 * binding tags and 7 to 21 through the id table.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.show.ShowOrderConfirmationData.DataBean;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

/**
 * Of the tag-found views, slots 1 to 3 receive text and slots 4 to 6 receive the listener; the
 * id-found views are only exposed as fields.
 */
public class OrderConfirmationBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView beginTimeText;
    public final CustomizedFontTextView bottomPayPriceText;
    public final ImageView bottomDividerImage;
    public final CustomizedFontTextView priceAllText;
    public final CustomizedFontTextView priceExpressageText;
    public final TicketsBaseRelativeLayout distributionLayout;
    public final ImageView bottomPriceImage;
    public final TextView bottomPayOkText;
    public final RelativeLayout priceAllLayout;
    public final RelativeLayout priceExpressageLayout;
    public final RelativeLayout priceExpressageRela;
    public final TicketsBaseRelativeLayout purchasePersonLayout;
    public final RelativeLayout purchasePersonRela;
    public final TextView discountText;
    private OnClickListener clickListener;
    /**
     * Read only in executeBindings, where its product name, begin time and full venue fill slots
     * 1, 3 and 2.
     */
    private DataBean dataBean;
    /**
     * All bits are set at creation until invalidateAll narrows them to 4.
     */
    private long mDirtyFlags = -1;
    public final TextView fullVenueText;
    public final TextView productNameText;
    public final TextView topPriceDesText;
    public final TextView tipsText;
    public final TextView topPriceText;
    public final LinearLayout scrollLayout;
    public final LinearLayout tipsLayout;
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers 7 to 21 must stay below the 22 passed to mapBindings.
        sViewsWithIds.put(R.id.show_order_confirmation_scroll_linear, 7);
        sViewsWithIds.put(R.id.show_order_confirmation_top_price_tv, 8);
        sViewsWithIds.put(R.id.show_order_confirmation_top_price_des, 9);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_rela, 10);
        sViewsWithIds.put(R.id.show_order_confirmation_purchase_person_rela, 11);
        sViewsWithIds.put(R.id.show_order_confirmation_price_all_rela, 12);
        sViewsWithIds.put(R.id.show_order_confirmation_price_all_tv, 13);
        sViewsWithIds.put(R.id.show_order_confirmation_price_all_discount_tv, 14);
        sViewsWithIds.put(R.id.show_order_confirmation_price_expressage_rela, 15);
        sViewsWithIds.put(R.id.show_order_confirmation_price_expressage_tv, 16);
        sViewsWithIds.put(R.id.show_order_confirmation_tips_tv, 17);
        sViewsWithIds.put(R.id.show_order_confirmation_bottom_pay_all_price_tv, 18);
        sViewsWithIds.put(R.id.show_order_confirmation_bottom_pay_all_price_imgv, 19);
        sViewsWithIds.put(R.id.show_order_confirmation_bottom_pay_ok_tv, 20);
        sViewsWithIds.put(R.id.show_order_confirmation_bottom_divider_imagv, 21);
    }

    public OrderConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Returns 22 slots, one for each indexed view from the root at 0 to the bottom divider at
        // 21.
        Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.bottomDividerImage = (ImageView) bindings[21];
        this.bottomPriceImage = (ImageView) bindings[19];
        this.distributionLayout = (TicketsBaseRelativeLayout) bindings[5];
        this.distributionLayout.setTag(null);
        this.bottomPayOkText = (TextView) bindings[20];
        this.bottomPayPriceText = (CustomizedFontTextView) bindings[18];
        // scrollLayout is the tagged view at slot 4, while tipsLayout below takes slot 7, the view
        // with the show_order_confirmation_scroll_linear id.
        this.scrollLayout = (LinearLayout) bindings[4];
        this.scrollLayout.setTag(null);
        this.discountText = (TextView) bindings[14];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.priceAllLayout = (RelativeLayout) bindings[12];
        this.priceAllText = (CustomizedFontTextView) bindings[13];
        this.priceExpressageLayout = (RelativeLayout) bindings[15];
        // priceExpressageRela takes slot 10, the view whose id is
        // show_order_confirmation_distribution_rela; distributionLayout is the separate tagged
        // view at slot 5.
        this.priceExpressageRela = (RelativeLayout) bindings[10];
        this.priceExpressageText = (CustomizedFontTextView) bindings[16];
        this.purchasePersonLayout = (TicketsBaseRelativeLayout) bindings[6];
        this.purchasePersonLayout.setTag(null);
        this.purchasePersonRela = (RelativeLayout) bindings[11];
        this.tipsLayout = (LinearLayout) bindings[7];
        this.tipsText = (TextView) bindings[17];
        this.beginTimeText = (TextView) bindings[2];
        this.beginTimeText.setTag(null);
        this.topPriceDesText = (TextView) bindings[9];
        this.topPriceText = (TextView) bindings[8];
        this.fullVenueText = (TextView) bindings[3];
        this.fullVenueText.setTag(null);
        this.productNameText = (TextView) bindings[1];
        this.productNameText.setTag(null);
        setRootTag(root);
        // Last step, so the first pass binds texts and listeners with all fields in place.
        invalidateAll();
    }

    /**
     * Sets only bit 4, which lies in both masks 5 and 6, so the next pass redoes the listeners and
     * the texts.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setClickListener((OnClickListener) variable);
        } else if (11 == variableId) {
            setDataBean((DataBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 1 and notifies under id 4, matching the id setVariable routes here.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Marks bit 2 and notifies under id 11, the same id setVariable routes here.
     */
    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        String dataBeanFullVenue = null;
        String dataBeanBeginTime = null;
        String dataBeanProductName = null;
        long dirtyFlags;
        // Snapshot and clear under the setters' lock, so bits set during the pass are kept for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnClickListener clickListener = this.clickListener;
        DataBean dataBean = this.dataBean;
        // Mask 6 is bit 2 or 4. A null bean leaves all three strings null, which clears those text
        // views.
        if ((6 & dirtyFlags) != 0 && dataBean != null) {
            dataBeanFullVenue = dataBean.getFullVenue();
            dataBeanProductName = dataBean.getProductName();
            dataBeanBeginTime = dataBean.getBeginTime();
        }
        // Mask 5 is bit 1 or 4. The same listener goes to three sections and can tell them apart
        // by the View it is given.
        if ((5 & dirtyFlags) != 0) {
            this.distributionLayout.setOnClickListener(clickListener);
            this.scrollLayout.setOnClickListener(clickListener);
            this.purchasePersonLayout.setOnClickListener(clickListener);
        }
        if ((6 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.beginTimeText, dataBeanBeginTime);
            TextViewBindingAdapter.setText(this.fullVenueText, dataBeanFullVenue);
            TextViewBindingAdapter.setText(this.productNameText, dataBeanProductName);
        }
    }
}
