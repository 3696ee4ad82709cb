/*
 * Attaches one OnClickListener to two views of a home screen layout and exposes the other views as
 * plain references. setClickListener stores the listener, sets dirty bit 0x1 and requests a
 * rebind. invalidateAll, called at the end of the constructor, sets bit 0x2. On the next
 * executeBindings pass, either bit causes the stored listener to be attached to both views.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.view.View;

import com.velreren.android.ticket.R;

public class ShowHomeBinding2 extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only views found by id are listed here. The root (slot 0) and slots 1 and 2, which
        // receive the listener, come from their layout tags; that gives 9 slots in total.
        sViewsWithIds.put(R.id.top_iv, 3);
        sViewsWithIds.put(R.id.fix_view, 4);
        sViewsWithIds.put(R.id.title_view, 5);
        sViewsWithIds.put(R.id.title_search, 6);
        sViewsWithIds.put(R.id.magic_indicator, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }
    // views
    public final com.velreren.android.ticket.view.baseView.TicketBaseImageView backgroundImage;
    public final android.widget.LinearLayout fixedView;
    public final com.velreren.android.ticket.view.magicindicator.MagicIndicator magicIndicator;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.FrameLayout searchLayout;
    public final android.widget.ImageView searchIcon;
    public final android.widget.TextView titleView;
    public final android.widget.ImageView topIcon;
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    private android.view.View.OnClickListener clickListener;

    public ShowHomeBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.backgroundImage = (com.velreren.android.ticket.view.baseView.TicketBaseImageView) bindings[1];
        // The slots found by tag (0, 1 and 2) have that tag cleared once they are mapped.
        this.backgroundImage.setTag(null);
        this.fixedView = (android.widget.LinearLayout) bindings[4];
        this.magicIndicator = (com.velreren.android.ticket.view.magicindicator.MagicIndicator) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchLayout = (android.widget.FrameLayout) bindings[2];
        this.searchLayout.setTag(null);
        this.searchIcon = (android.widget.ImageView) bindings[6];
        this.titleView = (android.widget.TextView) bindings[5];
        this.topIcon = (android.widget.ImageView) bindings[3];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[8];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 0x1 means the listener changed and bit 0x2 means a full invalidation. The all-ones start
     * value is replaced by 0x2 in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 44 is handled, and its value must be an OnClickListener or the cast
        // throws ClassCastException; any other id returns false.
        if (44 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener clickListener) {
        // Written before the dirty bit is set, so the rebind requested below reads this listener.
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so both views get the same listener, even if setClickListener is
        // called during this pass.
        android.view.View.OnClickListener clickListener = this.clickListener;

        if ((dirtyFlags & 0x3L) != 0) {

            // If no listener has been set yet, the pass attaches null, leaving both views without
            // a click handler. For example, after construction followed by setClickListener(l),
            // the first pass attaches null and the 0x1 pass attaches l.
            this.backgroundImage.setOnClickListener(clickListener);
            this.searchLayout.setOnClickListener(clickListener);
        }
    }
}
