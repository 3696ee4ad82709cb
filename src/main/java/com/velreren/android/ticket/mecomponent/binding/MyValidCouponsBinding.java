/*
 * Binds a valid-coupons screen. The refresh layout, recycler view and divider are found by id. An
 * included tk_tip_page binding is wrapped, and one click listener is attached to the buy button,
 * the coupon layout and the action text. setClickHandler marks bit 1 and requests a rebind, and
 * executeBindings then pushes the listener to the three views and runs the included binding.
 * invalidateAll and hasPendingBindings also act on the tip page binding, so both layouts rebind
 * together. A change reported by the tip page sets only bit 0, and that bit does not reattach the
 * listeners.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.view.baseView.TicketBaseButton;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class MyValidCouponsBinding extends ViewDataBinding {
    /**
     * Eight slots. The include table states that the view in slot 0, the root, holds tk_tip_page
     * at slot 4. Slots 1 to 3 are tagged views, and slots 5 to 7 come from sViewsWithIds.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;
    private View.OnClickListener clickHandler;
    private MyCouponsData.DataBean.ValidBean validBean;
    public final TicketBaseTextView actionText;
    public final TicketBaseButton buyButton;
    public final ImageView buyDividerImage;
    public final TicketsBaseRelativeLayout couponLayout;
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayoutNew refreshLayout;
    public final TipPageBinding tipPage;

    static {
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{4}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_valid_coupons_refresh_layout, 5);
        sViewsWithIds.put(R.id.my_valid_coupons_recycler_view, 6);
        sViewsWithIds.put(R.id.my_valid_coupons_iv_buy_divi, 7);
    }

    public MyValidCouponsBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument reserves one observed local field. onFieldChange receives it as
        // localFieldId 0 for the tip page.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.buyButton = (TicketBaseButton) bindings[3];
        this.buyButton.setTag(null);
        this.buyDividerImage = (ImageView) bindings[7];
        this.couponLayout = (TicketsBaseRelativeLayout) bindings[1];
        this.couponLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[6];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipPage = (TipPageBinding) bindings[4];
        // Makes this binding the container of the include, so the tip page's rebind requests are
        // routed through this binding.
        setContainedBinding(this.tipPage);
        this.actionText = (TicketBaseTextView) bindings[2];
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 alone marks a full rebind. It is one of the two bits that the listener mask 10
            // tests.
            this.mDirtyFlags = 8;
        }
        this.tipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.tipPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only ids 26 and 10 are accepted. Any other id returns false, which tells the caller that
        // the variable does not belong to this layout.
        if (26 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else if (10 == variableId) {
            setValidBean((MyCouponsData.DataBean.ValidBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Notifies with id 26, the same id that setVariable routes to this setter.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setValidBean(MyCouponsData.DataBean.ValidBean validBean) {
        this.validBean = validBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTipPage((TipPageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTipPage(TipPageBinding TipPage, int fieldId) {
        // Only fieldId 0 counts as a change. Other ids return false and leave the flags untouched.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Example: after setClickHandler the flags are 2, and 2 & 10 is nonzero, so all three
        // views get the listener. A tip-page change alone leaves the flags at 1, and 1 & 10 is 0,
        // so the views keep their current listeners.
        View.OnClickListener clickHandler = this.clickHandler;
        // bit 1: click handler changed, bit 3: everything invalidated
        if ((dirtyFlags & 10) != 0) {
            this.buyButton.setOnClickListener(clickHandler);
            this.couponLayout.setOnClickListener(clickHandler);
            this.actionText.setOnClickListener(clickHandler);
        }
        // Runs the included tip page's pending bindings after this layout's own, on every pass,
        // whatever the flags are.
        executeBindingsOn(this.tipPage);
    }
}
