/*
 * Binds an exchange-coupon list item to one ExchangeCouponItem. The item's coupon data supplies a
 * movie name, a pay tip, a limit tip and a coupon value string as text, plus a movie image and an
 * icon that TicketImageLoader loads by URL. Setting the item through setCouponItem or setVariable
 * stores it, raises a dirty bit and schedules a rebind. executeBindings then reads the item once,
 * pulls every field from its data and writes all of them to the views together. The status layout
 * and status text are only exposed as fields and are never written here.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.ExchangeCouponItem;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageDetailData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class ExchangeCouponItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    public final TicketBaseTextView limitTipText;
    public final TicketBaseImageView movieImage;
    private final RelativeLayout rootLayout;
    private final TicketBaseImageView iconImage;
    private final CustomizedFontTextView couponValueText;
    public final TicketBaseTextView statusText;
    public final TicketBaseTextView payTipText;
    public final LinearLayout statusLayout;
    public final TicketBaseTextView movieNameText;

    private ExchangeCouponItem mCouponItem;

    /**
     * Bit 0x1 marks a new coupon item and 0x2 marks a full invalidation; executeBindings rebinds
     * when either bit is set.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.status_layout, 7);
        // Only the two views that executeBindings never writes are listed here. Indices 1 to 6 are
        // filled by mapBindings from the tags on the bound views, and 0 is the root, giving 9
        // slots.
        viewsWithIds.put(R.id.status, 8);
    }

    public ExchangeCouponItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds);
        this.limitTipText = (TicketBaseTextView) bindings[3];
        // Each view that receives values in executeBindings has its tag cleared here; the id-only
        // views at 7 and 8 keep theirs.
        this.limitTipText.setTag(null);
        this.movieImage = (TicketBaseImageView) bindings[1];
        this.movieImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconImage = (TicketBaseImageView) bindings[4];
        this.iconImage.setTag(null);
        this.couponValueText = (CustomizedFontTextView) bindings[5];
        this.couponValueText.setTag(null);
        this.statusText = (TicketBaseTextView) bindings[8];
        this.payTipText = (TicketBaseTextView) bindings[6];
        this.payTipText.setTag(null);
        this.statusLayout = (LinearLayout) bindings[7];
        this.movieNameText = (TicketBaseTextView) bindings[2];
        this.movieNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 56 is the only variable id this binding accepts. Any other id leaves the state unchanged
        // and returns false, so the caller knows it was not handled.
        if (56 == variableId) {
            setCouponItem((ExchangeCouponItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCouponItem(ExchangeCouponItem couponItem) {
        // The item is stored before the dirty bit is raised, so a rebind that sees the bit also
        // reads this item.
        this.mCouponItem = couponItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The item is copied to a local once, so the whole pass uses the same object even if
        // setCouponItem runs meanwhile.
        com.velreren.android.ticket.moviecomponent.item.ExchangeCouponItem couponItem = mCouponItem;
        java.lang.String limitTip = null;
        java.lang.String cMovieName = null;
        java.lang.String cPayTip = null;
        java.lang.String cIconUrl = null;
        java.lang.String cCouponValueStr = null;
        com.velreren.android.ticket.network.bean.movie.DiscountPackageDetailData.DataBean.ExchangeCoupon couponItemCouponGet = null;
        java.lang.String cMovieUrl = null;

        // Mask 3 covers both bits, so either a new item or invalidateAll leads to the data being
        // read. With a null item or null data, every local stays null and the views receive null
        // text and null URLs.
        if ((3 & dirtyFlags) != 0) {


                if (couponItem != null) {
                    couponItemCouponGet = couponItem.getData();
                }
                if (couponItemCouponGet != null) {
                    cPayTip = couponItemCouponGet.getPayTip();
                    cMovieName = couponItemCouponGet.getMovieName();
                    cCouponValueStr = couponItemCouponGet.getCouponValueStr();
                    limitTip = couponItemCouponGet.getLimitTip();
                    cMovieUrl = couponItemCouponGet.getMovieUrl();
                    cIconUrl = couponItemCouponGet.getIconUrl();
                }
        }
        // batch rebindings
        if ((dirtyFlags & 3) != 0) {

                TextViewBindingAdapter.setText(this.limitTipText, limitTip);

                com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.movieImage, cMovieUrl);

                com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.iconImage, cIconUrl);

                TextViewBindingAdapter.setText(this.couponValueText, cCouponValueStr);

                TextViewBindingAdapter.setText(this.payTipText, cPayTip);

                TextViewBindingAdapter.setText(this.movieNameText, cMovieName);
        }
    }
}
