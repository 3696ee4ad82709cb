/*
 * Binds a finished-order row. It holds references to the row's views and copies the image URL,
 * product name, venue, start time and an order title from the item's order data into five of them.
 * Setting the item through setFinishedItem or setVariable sets a dirty bit and requests a rebind,
 * and invalidateAll sets a different bit. Later, executeBindings takes and clears the bits under
 * the instance lock and writes the views only when either bit was set. The constructor maps the
 * views into slots and then calls invalidateAll, so the first binding pass always writes the
 * views.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.mecomponent.viewmodel.FinishedOrderItem;
import com.velreren.android.ticket.network.bean.me.ShowOrderListData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class ShowOrderItemFinishedBinding
    extends ViewDataBinding {
    /**
     * Null because the row pulls in no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a layout id to its slot in the bindings array, for slots 6 to 19. These are views the
     * binding exposes but never writes, so they are found by id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Of these public views, executeBindings only writes beginTimeText, orderTitle, productImage,
     * productName and venueName. The count, money, status and layout views are left for callers to
     * fill.
     */
    public final TextView beginTimeText;
    public final CustomizedFontTextView countEight;
    public final CustomizedFontTextView countFive;
    public final TextView countFour;
    public final RelativeLayout countTypeLayout1;
    public final RelativeLayout countTypeLayout2;
    public final TextView countNine;
    public final TextView countOne;
    public final TextView countSeven;
    public final TextView countSix;
    public final CustomizedFontTextView countTwo;
    public final TextView countThree;
    public final TextView orderTitle;
    public final TicketBaseImageView productImage;
    public final TextView productName;
    public final CustomizedFontTextView moneyValue;
    public final TextView moneyTip;
    public final TextView statusText;
    public final TextView venueName;
    // 0x2: order item changed, 0x4: invalidate all
    private long mDirtyFlags;
    private android.view.View.OnClickListener mClickListener;
    private FinishedOrderItem mFinishedItem;
    /**
     * The row's root view, held in slot 0.
     */
    private final LinearLayout mboundView0;
    
    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_order_item_finished_tv_statue, 6);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_money_tip, 7);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_money, 8);
        sViewsWithIds.put(R.id.show_order_item_finished_layout_count_type1, 9);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_count1, 10);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_count2, 11);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_count3, 12);
        sViewsWithIds.put(R.id.show_order_item_finished_layout_count_type2, 13);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_count4, 14);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_count5, 15);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_count6, 16);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_count7, 17);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_count8, 18);
        sViewsWithIds.put(R.id.show_order_item_finished_tv_count9, 19);
    }
    
    public ShowOrderItemFinishedBinding(DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // All bits set here are replaced by the plain assignment in invalidateAll a few lines
        // below, which leaves only bit 4.
        this.mDirtyFlags = -1L;
        // Fills 20 slots. Slots 0 to 5 are the root and the five written views, and slots 6 to 19
        // come from sViewsWithIds. The casts below must match the view types in the layout, or
        // construction throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.beginTimeText = ((TextView)bindings[4]);
        // Tags are cleared only on the root and the written views. The id-only views keep theirs.
        this.beginTimeText.setTag(null);
        this.countEight = ((CustomizedFontTextView)bindings[18]);
        this.countFive = ((CustomizedFontTextView)bindings[15]);
        this.countFour = ((TextView)bindings[14]);
        this.countTypeLayout1 = ((RelativeLayout)bindings[9]);
        this.countTypeLayout2 = ((RelativeLayout)bindings[13]);
        this.countNine = ((TextView)bindings[19]);
        this.countOne = ((TextView)bindings[10]);
        this.countSeven = ((TextView)bindings[17]);
        this.countSix = ((TextView)bindings[16]);
        this.countTwo = ((CustomizedFontTextView)bindings[11]);
        this.countThree = ((TextView)bindings[12]);
        this.mboundView0 = ((LinearLayout)bindings[0]);
        this.mboundView0.setTag(null);
        this.orderTitle = ((TextView)bindings[1]);
        this.orderTitle.setTag(null);
        this.productImage = ((TicketBaseImageView)bindings[2]);
        this.productImage.setTag(null);
        this.productName = ((TextView)bindings[3]);
        this.productName.setTag(null);
        this.moneyValue = ((CustomizedFontTextView)bindings[8]);
        this.moneyTip = ((TextView)bindings[7]);
        this.statusText = ((TextView)bindings[6]);
        this.venueName = ((TextView)bindings[5]);
        this.venueName.setTag(null);
        setRootTag(root);
        // Runs last, after every final view field is assigned, because the rebind it schedules
        // reads those fields.
        invalidateAll();
    }
    
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Assigns rather than ORs, which drops a pending bit 2. This does no harm because
            // executeBindings treats bit 4 exactly like bit 2 (mask 6).
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            boolean pending;
            // True from construction or any item change until executeBindings resets the flags to
            // 0.
            if (this.mDirtyFlags != 0L) {
                pending = true;
            } else {
                pending = false;
            }
            return pending;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        // Dispatches on the numeric variable id: 26 goes to the click listener and 56 to the order
        // item. Any other id returns false to tell the caller that the variable was not taken.
        if (26 == variableId) {
            setClickListener((android.view.View.OnClickListener)variable);
        } else if (56 == variableId) {
            setFinishedItem((FinishedOrderItem)variable);
        } else {
            return false;
        }
        return true;
    }
    
    public void setClickListener(android.view.View.OnClickListener clickListener)
    {
        this.mClickListener = clickListener;
    }
    
    public void setFinishedItem(FinishedOrderItem finishedItem)
    {
        // The field is written before the dirty bit, so the rebind requested below reads the new
        // item.
        this.mFinishedItem = finishedItem;
        synchronized (this)
        {
            this.mDirtyFlags |= 2L;
        }
        // Tells property-change listeners on this binding that variable 56 changed.
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }
    
    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this)
        {
            // The flags are copied and zeroed in one locked step. A setter that runs while the
            // views are being written then sets fresh bits and triggers another pass, so its
            // change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FinishedOrderItem finishedItem = this.mFinishedItem;
        String imgUrl;
        String productNameText;
        String beginTime;
        String fullVenue;
        String orderTitleText;
        // Mask 6 is bit 2 or bit 4. After construction the flags are 4, and 4 & 6 = 4, so the
        // views are written. After setFinishedItem on clean flags, 2 & 6 = 2, so they are written
        // too. Flags of 0 skip all work.
        if ((dirtyFlags & 6L) != 0L)
        {
            ShowOrderListData.DataBean dataBean;
            // Both a null item and a null order bean lead to all five view values being null.
            if (finishedItem != null) {
                dataBean = finishedItem.getOrderData();
            } else {
                dataBean = null;
            }
            String orderId;
            if (dataBean != null) {
                imgUrl = dataBean.getImgUrl();
                orderId = dataBean.getOrderId();
                productNameText = dataBean.getProductName();
                fullVenue = dataBean.getFullVenue();
                beginTime = dataBean.getBeginTime();
            } else {
                beginTime = null;
                fullVenue = null;
                productNameText = null;
                orderId = null;
                imgUrl = null;
            }
            // The title is the localized me_order_txt string with the order id appended, read from
            // orderTitle's resources at bind time. For an id of 1001 it is that string followed by
            // 1001.
            orderTitleText = this.orderTitle.getResources().getString(R.string.me_order_txt) + orderId;
        }
        else
        {
            // These nulls only give the locals a definite value. They never reach the views,
            // because the write block below checks the same mask.
            beginTime = null;
            fullVenue = null;
            productNameText = null;
            imgUrl = null;
            orderTitleText = null;
        }
        if ((dirtyFlags & 6L) != 0L)
        {
            // The URL, possibly null, goes to ViewUtils.loadImage for productImage, and each text
            // value goes through the binding library's TextView text adapter.
            ViewUtils.loadImage(this.productImage, imgUrl);
            TextViewBindingAdapter.setText(this.productName, productNameText);
            TextViewBindingAdapter.setText(this.venueName, fullVenue);
            TextViewBindingAdapter.setText(this.beginTimeText, beginTime);
            TextViewBindingAdapter.setText(this.orderTitle, orderTitleText);
        }
    }
}
