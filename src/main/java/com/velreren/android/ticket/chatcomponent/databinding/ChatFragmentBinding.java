/*
 * Binds a fragment layout made of a relative root, a custom view pager, a status-bar background
 * view, and an included tip page with its own binding. The tip page is the only observed child.
 * Its changes set a dirty bit through onFieldChange, invalidateAll cascades into it, and
 * executeBindings and hasPendingBindings both defer to it. Nothing is bound from variables to this
 * layout's own views.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.utils.MyViewPager;

public class ChatFragmentBinding extends ViewDataBinding {
    /**
     * Sized 4 to match the bindings array: root, tip page, view pager and status background.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout root;
    public final View statusBgView;
    public final TipPageBinding tipPage;
    public final MyViewPager viewPager;
    private long dirtyFlags = -1;

    static {
        // The tk_tip_page include in the root fills slot 1 with a TipPageBinding rather than a
        // view.
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds.put(R.id.chat_fragment_viewpager, 2);
        sViewsWithIds.put(R.id.chat_fragment_status_bg, 3);
    }

    public ChatFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: the tip page, registered with setContainedBinding as field 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.statusBgView = (View) bindings[3];
        this.tipPage = (TipPageBinding) bindings[1];
        setContainedBinding(this.tipPage);
        this.viewPager = (MyViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id without storing it.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Brings the tip page's pending bindings up to date; the local flags only need clearing.
        executeBindingsOn(this.tipPage);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are already zero here, so the result is pending only when the
        // tip page has work left.
        if (!this.tipPage.hasPendingBindings()) {
            pending = false;
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full invalidation and bit 1 a tip-page change; executeBindings treats
            // both alike.
            this.dirtyFlags = 2;
        }
        // Cascades so the tip page is rebound in the same pass.
        this.tipPage.invalidateAll();
        requestRebind();
    }

    private boolean onChangeTipPage(TipPageBinding tipPageBinding, int fieldId) {
        // Only field id 0 sets bit 1 and returns true; other ids return false and set nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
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
}
