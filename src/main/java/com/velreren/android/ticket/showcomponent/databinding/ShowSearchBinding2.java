/*
 * Wires one click-listener variable into a search layout that nests an included tip-page binding.
 * setClickListener stores the listener, sets bit 2 and requests a rebind. executeBindings then
 * attaches the listener to the cancel, clear and search views and afterwards runs the tip page's
 * own pending bindings. invalidateAll sets bit 4 and also invalidates the tip page, and a change
 * that the tip page reports under field id 0 sets bit 1 through onFieldChange. hasPendingBindings
 * is true if this binding or the tip page has work left.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class ShowSearchBinding2 extends ViewDataBinding {
    /**
     * Sized 12 to match the slot count given to mapBindings. Only the root, slot 0, holds an
     * include.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(12);
    /**
     * Slots 5 to 11 come from these ids. Slots 1 to 3 are views found by binding tag, and slot 4
     * is the included page.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final TextView cancelTv;
    public final ImageView clearImage;
    public final EditText searchEt;
    public final TextView searchTv;
    private final ConstraintLayout mboundView0;
    public final LinearLayout historyLinear;
    public final ScrollView historyScrollView;
    public final ImageView logoImage;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayoutNew refreshLayout;
    public final TipPageBinding tipPage;
    public final RelativeLayout topRelativeLayout;
    private View.OnClickListener mClickListener;
    /**
     * Bit 1 means the tip page changed, bit 2 means the listener changed, and bit 4 means
     * invalidate all.
     */
    private long mDirtyFlags;

    static {
        // The root holds one include of tk_tip_page, and its binding is placed in slot 4.
        includes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{4}, new int[]{R.layout.tk_tip_page});
        viewsWithIds.put(R.id.show_search_top_rela, 5);
        viewsWithIds.put(R.id.show_search_logo_imgv, 6);
        viewsWithIds.put(R.id.show_search_et, 7);
        viewsWithIds.put(R.id.show_search_refreshview, 8);
        viewsWithIds.put(R.id.show_search_recyclerview, 9);
        viewsWithIds.put(R.id.show_search_history_scrollview, 10);
        viewsWithIds.put(R.id.show_search_history_linear, 11);
    }

    public ShowSearchBinding2(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one local field id, 0, which onFieldChange maps to the tip page.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewsWithIds);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cancelTv = (TextView) bindings[1];
        // cancelTv, clearImage and searchTv carry listener bindings, so they are found by tag, and
        // each tag is cleared once its field is set.
        this.cancelTv.setTag(null);
        this.clearImage = (ImageView) bindings[2];
        this.clearImage.setTag(null);
        this.searchEt = (EditText) bindings[7];
        this.searchTv = (TextView) bindings[3];
        this.searchTv.setTag(null);
        this.historyLinear = (LinearLayout) bindings[11];
        this.historyScrollView = (ScrollView) bindings[10];
        this.logoImage = (ImageView) bindings[6];
        this.recyclerView = (RecyclerView) bindings[9];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[8];
        this.tipPage = (TipPageBinding) bindings[4];
        // Makes this binding the container of the tip page, so the tip page's rebind requests go
        // through this binding.
        setContainedBinding(this.tipPage);
        this.topRelativeLayout = (RelativeLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        // A full refresh also reaches the included page's views, not only this binding's.
        this.tipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own bits are checked first, under the lock; the tip page is asked
            // only when they are 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (!this.tipPage.hasPendingBindings()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 4 is the listener's variable id. Any other id returns false, meaning the value was not
        // applied.
        if (4 != variableId) {
            return false;
        }
        setClickListener((View.OnClickListener) variable);
        return true;
    }

    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // The OR keeps bits 1 and 4 if they are already pending.
            this.mDirtyFlags |= 2;
        }
        // Property listeners are told that variable 4 changed before the rebind is queued.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTipPageChanged((TipPageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onTipPageChanged(TipPageBinding TipPage, int fieldId) {
        // Only field id 0 sets bit 1 and returns true. Any other id returns false, so no rebind is
        // requested for it.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // Mask 6 covers bits 2 and 4. After setClickListener the flags are 2, and 2 & 6 = 2, so
        // all three views get the listener; a tip-page change alone gives 1 & 6 = 0 and leaves
        // them untouched.
        if ((dirtyFlags & 6) != 0) {
            this.cancelTv.setOnClickListener(clickListener);
            this.clearImage.setOnClickListener(clickListener);
            this.searchTv.setOnClickListener(clickListener);
        }
        // Runs after this binding's own work, so the tip page executes whatever it has pending in
        // the same pass.
        executeBindingsOn(this.tipPage);
    }
}
