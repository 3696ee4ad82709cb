/*
 * Binds the show home layout, exposing as fields the banner pager and its indicator, an advert
 * image, two featured items and an empty-state block, all found by id. Its variable setter stores
 * a click listener, and its binding pass only clears the dirty flags.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.magicindicator.MagicIndicator;

public class ShowHomeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are fourteen slots: 0 is the root layout and 1 to 13 are the views listed here,
        // which is the count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_layout, 1);
        sViewsWithIds.put(R.id.res_view_pager, 2);
        sViewsWithIds.put(R.id.res_magic_indicator, 3);
        sViewsWithIds.put(R.id.show_item_layout, 4);
        sViewsWithIds.put(R.id.adv_view, 5);
        sViewsWithIds.put(R.id.selected_layout, 6);
        sViewsWithIds.put(R.id.selected_iv_1, 7);
        sViewsWithIds.put(R.id.title_1, 8);
        sViewsWithIds.put(R.id.title_des_1, 9);
        sViewsWithIds.put(R.id.selected_iv_2, 10);
        sViewsWithIds.put(R.id.title_2, 11);
        sViewsWithIds.put(R.id.title_des_2, 12);
        sViewsWithIds.put(R.id.empty_view_layout, 13);
    }

    // variables
    private View.OnClickListener clickListener;
    // views
    public final ImageView advImage;
    public final RelativeLayout bannerLayout;
    public final LinearLayout emptyViewLayout;
    private final LinearLayout rootLayout;
    public final MagicIndicator magicIndicator;
    public final ViewPager viewPager;
    public final TicketBaseImageView selectedImage1;
    public final TicketBaseImageView selectedImage2;
    public final LinearLayout selectedLayout;
    public final LinearLayout showItemLayout;
    public final TextView title1;
    public final TextView title2;
    public final TextView titleDes1;
    public final TextView titleDes2;

    public ShowHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No local fields are observed, so onFieldChange has no cases to route.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.advImage = (ImageView) bindings[5];
        this.bannerLayout = (RelativeLayout) bindings[1];
        this.emptyViewLayout = (LinearLayout) bindings[13];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root carried a binding tag, and it is cleared before setRootTag ties the root
        // to this binding.
        this.rootLayout.setTag(null);
        this.magicIndicator = (MagicIndicator) bindings[3];
        this.viewPager = (ViewPager) bindings[2];
        this.selectedImage1 = (TicketBaseImageView) bindings[7];
        this.selectedImage2 = (TicketBaseImageView) bindings[10];
        this.selectedLayout = (LinearLayout) bindings[6];
        this.showItemLayout = (LinearLayout) bindings[4];
        this.title1 = (TextView) bindings[8];
        this.title2 = (TextView) bindings[11];
        this.titleDes1 = (TextView) bindings[9];
        this.titleDes2 = (TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit. Any non-zero value keeps hasPendingBindings true until
            // executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 38 is the generated variable id for clickListener. Other ids return false, so callers
        // can tell that the variable was not accepted.
        if (38 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and reset under the lock. Nothing else follows, so a pass only
            // makes hasPendingBindings return false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
