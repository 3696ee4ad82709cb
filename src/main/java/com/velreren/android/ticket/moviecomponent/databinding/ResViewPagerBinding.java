/*
 * Gives access to a banner pager and its indicator inside a RelativeLayout root. mapBindings fills
 * three slots, with the root at 0 and the two views at the slots set in the static table, and the
 * constructor casts each view into its field. Pages and indicator setup come from the holder of
 * this binding, because the binding itself sets nothing in its passes.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.magicindicator.MagicIndicator;

/**
 * Binding for the banner pager with its page indicator.
 */
public class ResViewPagerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.movie_banner_view_pager, 1);
        // The indicator sits in slot 2, right after the pager. Both indexes are read back in the
        // constructor and must stay in step with it.
        viewIds.put(R.id.movie_banner_indicator, 2);
    }

    public final ViewPager viewPager;
    public final MagicIndicator magicIndicator;
    private long dirtyFlags = -1L;

    public ResViewPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        ((RelativeLayout) bindings[0]).setTag(null);
        viewPager = (ViewPager) bindings[1];
        magicIndicator = (MagicIndicator) bindings[2];
        setRootTag(root);
        // Sets the dirty flag to 1 and requests a rebind, which queues the one pass that clears
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound. The pass only clears the flags.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
