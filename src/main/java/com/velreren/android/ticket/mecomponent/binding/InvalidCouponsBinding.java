/*
 * Binds the invalid-coupons screen, which includes the tk_tip_page layout as a nested
 * TipPageBinding beside a refresh layout and a recycler view. A single click listener is applied
 * to both the action button and the content layout whenever it is set or everything is
 * invalidated. The included tip page is observed as local field 0, invalidated together with this
 * binding, counted in hasPendingBindings and executed at the end of every pass. The
 * invalid-coupons bean is accepted as a variable and stored on the binding.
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
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class InvalidCouponsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root in slot 0 includes tk_tip_page into slot 3. The listed ids take slots 4 to 6,
        // and slots 1 and 2 hold the bound content layout and action button.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{3}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_invalid_coupons_refresh_layout, 4);
        sViewsWithIds.put(R.id.my_invalid_coupons_recycler_view, 5);
        sViewsWithIds.put(R.id.my_invalid_coupons_iv_buy_divi, 6);
    }

    public final TicketBaseButton actionButton;
    public final ImageView buyDividerImage;
    public final TicketsBaseRelativeLayout contentLayout;
    public final RecyclerView couponsRecyclerView;
    public final SmartRefreshLayoutNew refreshLayout;
    public final TipPageBinding tipPageBinding;
    private final RelativeLayout rootLayout;
    private View.OnClickListener clickListener;
    /**
     * Bit 1 is set when the tip page reports field 0 changed, bit 2 by setClickListener and bit 8
     * by invalidateAll.
     */
    private long mDirtyFlags = -1;
    private MyCouponsData.DataBean.InvalidBean invalidBean;

    public InvalidCouponsBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 1 reserves one observed local field, the included tip page, which onFieldChange sees
        // as id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton = (TicketBaseButton) bindings[2];
        this.actionButton.setTag(null);
        this.buyDividerImage = (ImageView) bindings[6];
        this.contentLayout = (TicketsBaseRelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.couponsRecyclerView = (RecyclerView) bindings[5];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[4];
        this.tipPageBinding = (TipPageBinding) bindings[3];
        setContainedBinding(this.tipPageBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        // The included binding is invalidated too, so a full rebind also refreshes the tip page.
        this.tipPageBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included tip page counts as pending here even when this binding's
        // own flags are clear.
        return this.tipPageBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        if (26 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (10 == variableId) {
            setInvalidBean((MyCouponsData.DataBean.InvalidBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(final View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setInvalidBean(final MyCouponsData.DataBean.InvalidBean InvalidBean) {
        // Stored without setting a dirty bit or requesting a rebind.
        this.invalidBean = InvalidBean;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTipPageChanged((TipPageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onTipPageChanged(final TipPageBinding TipPage, final int fieldId) {
        // Only field id 0 of the tip page counts as a change; it marks bit 1, and returning true
        // makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final View.OnClickListener clickListener = this.clickListener;
        // Mask 10 covers bits 2 and 8, so the listener is reapplied after setClickListener or
        // invalidateAll, while a tip-page change alone sets bit 1 and skips this step. The first
        // pass after construction has flags 8, and 8 & 10 is nonzero, so both views get the
        // current listener, which stays null until one is set.
        if ((dirtyFlags & 10) != 0) {
            this.actionButton.setOnClickListener(clickListener);
            this.contentLayout.setOnClickListener(clickListener);
        }
        // Runs the included tip page's own pending bindings on every pass, whichever bits were set
        // here.
        executeBindingsOn(this.tipPageBinding);
    }
}
