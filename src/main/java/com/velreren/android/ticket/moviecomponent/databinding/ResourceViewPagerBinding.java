/*
 * Holds a layout that embeds the movie_common_kingkong include next to a ViewPager with a
 * MagicIndicator. It has no variables of its own. Invalidation, pending checks and binding passes
 * are passed on to the included MovieKingkongBinding, so that child is bound in the same pass as
 * this parent.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.magicindicator.MagicIndicator;

public class ResourceViewPagerBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots. The view in slot 1 contains the include named movie_common_kingkong, and its
        // binding is stored in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[] {"movie_common_kingkong"}, new int[] {2}, new int[] {R.layout.movie_common_kingkong});
        // Slots 3 to 5 come from ids, after root slot 0, container slot 1 and include slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_item_with_resource_viewpager_rela, 3);
        sViewsWithIds.put(R.id.movie_item_with_resource_viewpager, 4);
        sViewsWithIds.put(R.id.res_magic_indicator, 5);
    }
    // views
    public final MovieKingkongBinding kingkongInclude;
    public final ViewPager viewPager;
    private final RelativeLayout rootLayout;
    /**
     * The name follows the field, not the slot. Slot 0, the layout root, is stored here, while
     * rootLayout holds slot 1, the include's container.
     */
    public final RelativeLayout viewPagerLayout;
    public final MagicIndicator magicIndicator;
    public final RelativeLayout magicIndicatorLayout;
    // dirty bits: 0x1 included layout, 0x2 full rebind
    private long dirtyFlags = -1L;


    public ResourceViewPagerBinding(android.databinding.DataBindingComponent bindingComponent,
            View root) {
        // One observable slot. onFieldChange treats local field 0 as the included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.kingkongInclude = (MovieKingkongBinding) bindings[2];
        // Links the child to this binding, so the child's rebind requests are handled by this
        // parent's pass.
        setContainedBinding(this.kingkongInclude);
        this.viewPagerLayout = (RelativeLayout) bindings[0];
        this.viewPagerLayout.setTag(null);
        this.viewPager = (ViewPager) bindings[4];
        this.magicIndicatorLayout = (RelativeLayout) bindings[3];
        this.magicIndicator = (MagicIndicator) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2L;
        }
        // Invalidates the child too, so a full rebind here also redoes the child's bindings.
        kingkongInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending work counts, because the child is bound only during this binding's
        // pass.
        if (kingkongInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onKingkongChanged((MovieKingkongBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets 0x1, which keeps hasPendingBindings true until the next pass. Any other
     * field id returns false.
     */
    private boolean onKingkongChanged(MovieKingkongBinding Kingkong, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the child's pending bindings on every pass, whichever of this binding's bits were
        // set.
        executeBindingsOn(kingkongInclude);
    }
}
