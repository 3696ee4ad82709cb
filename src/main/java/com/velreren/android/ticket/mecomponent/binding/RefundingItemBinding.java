/*
 * Fills one order-list row from a RefundingOrderItem and routes clicks on the cinema-name view to
 * a supplied listener. Changes to the item or the listener are recorded as dirty bits and applied
 * in one later pass by executeBindings. That pass resolves the movie ticket through the item's
 * order data and writes five views from it. The status and description views are mapped by id only
 * and no code here writes to them.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.mecomponent.viewmodel.RefundingOrderItem;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class RefundingItemBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    
    /**
     * Views mapped by resource id: status at slot 6 and description at slot 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final TicketBaseImageView ivPoster;

    public final TicketBaseTextView tvCinemaName;

    private RefundingOrderItem mItem;

    private View.OnClickListener mClickHandler;

    private final LinearLayout mRootLayout;

    public final TextView tvCount;

    public final TextView tvSeatInfo;

    public final TextView tvTimeDesc;

    /**
     * Holds pending work as bits (0x1 handler, 0x2 item, 0x4 all); the constructor's invalidateAll
     * overwrites the initial -1.
     */
    private long mDirtyFlags = -1;

    public final TextView tvDesc;

    public final TextView tvStatus;

    static {
        sViewsWithIds.put(R.id.order_movie_item_refunding_tv_status, 6);
        sViewsWithIds.put(R.id.order_movie_item_refunding_tv_des, 7);
    }

    public RefundingItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots cover the root, the five tag-mapped views and the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mRootLayout = ( LinearLayout ) bindings[0];
        this.mRootLayout.setTag(null);
        this.ivPoster = ( TicketBaseImageView ) bindings[2];
        this.ivPoster.setTag(null);
        this.tvCinemaName = ( TicketBaseTextView ) bindings[1];
        this.tvCinemaName.setTag(null);
        // The id-mapped views at slots 6 and 7 keep their tags; only the tag-mapped views are
        // cleared.
        this.tvDesc = ( TextView ) bindings[7];
        this.tvCount = ( TextView ) bindings[3];
        this.tvCount.setTag(null);
        this.tvSeatInfo = ( TextView ) bindings[5];
        this.tvSeatInfo.setTag(null);
        this.tvTimeDesc = ( TextView ) bindings[4];
        this.tvTimeDesc.setTag(null);
        this.tvStatus = ( TextView ) bindings[6];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs into, the flags, since 0x4 already covers every binding.
     */
    @Override
    public void invalidateAll() {
        synchronized( this ) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Stays true from any setter or invalidateAll until executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized( this ) {
            if( mDirtyFlags != 0 ) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value is cast to the setter's type, so a wrong object under a known id throws instead of
     * returning false.
     */
    @Override public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if( 26 == variableId ) {
            setClickHandler((View.OnClickListener) variable);
        } else if( 56 == variableId ) {
            setItem((RefundingOrderItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized( this ) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * A null item is allowed and yields null texts and a count of 0 on the next pass.
     */
    public void setItem(RefundingOrderItem Item) {
        this.mItem = Item;
        synchronized( this ) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    /**
     * With no observable fields registered there is nothing to react to, so this always returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy-and-clear under the lock lets setters on other threads add bits safely while this
        // pass works from its snapshot.
        synchronized( this ) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String seatInfo = null;
        java.lang.String poster = null;
        int count = 0;
        android.view.View.OnClickListener ClickHandler = mClickHandler;
        java.lang.String timeDesc = null;
        java.lang.String cinemaName = null;
        java.lang.String movieName = null;
        com.velreren.android.ticket.mecomponent.viewmodel.RefundingOrderItem Item = mItem;
        java.lang.String timeText;
        java.lang.String countText;
        if( ( dirtyFlags & 0x6L ) != 0 ) {
            OrderItemData.DataBeanX.DataBean orderData = null;
            // Null-safe walk: a missing item, order data or ticket leaves the locals at their null
            // and 0 defaults.
            if( Item != null ) {
                orderData = Item.getOrderData();
            }
            OrderItemData.DataBeanX.DataBean.MovieTicketBean movieTicket = null;
            if( orderData != null ) {
                movieTicket = orderData.getMovieTicket();
            }
            if( movieTicket != null ) {
                seatInfo = movieTicket.getSeatInfo();
                poster = movieTicket.getPoster();
                count = movieTicket.getCount();
                timeDesc = movieTicket.getTimeDesc();
                cinemaName = movieTicket.getCinemaName();
                movieName = movieTicket.getMovieName();
            }
            // String.valueOf maps a null timeDesc to the string "null".
            timeText = String.valueOf(timeDesc);
            java.lang.String nameWithSpace = movieName + " ";
            java.lang.String nameWithCount = nameWithSpace + count;
            // Example: movie name "A" and count 1 give "A 1" followed by the me_zhang resource
            // text.
            countText = nameWithCount + tvCount.getResources().getString(R.string.me_zhang);
        } else {
            countText = null;
            timeText = null;
        }
        // Skipped when only the handler changed, so a listener swap does not reload the poster.
        if( ( dirtyFlags & 0x6L ) != 0 ) {
            ViewUtils.loadImage(this.ivPoster, poster);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCinemaName, cinemaName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCount, countText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSeatInfo, seatInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeDesc, timeText);
        }
        // Masks 0x1 and 0x4, so an item-only change keeps the current listener.
        if( ( dirtyFlags & 0x5L ) != 0 ) {
            this.tvCinemaName.setOnClickListener(ClickHandler);
        }
    }
}
