/*
 * Holds the views of a detail screen with a back image, topic text, a frame and an included tip
 * page layout, and keeps the included binding in step with this one. No variables are bound, and
 * executeBindings writes no views itself; it only clears its flags and runs the included binding.
 * Invalidation and pending checks both reach the tip page binding, and a change reported by that
 * binding marks this one dirty.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;

public class ChatMyDetailsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Root index 0 includes tk_tip_page, whose binding sits at index 1; the other four views
        // are found by resource id at indexes 2 to 5.
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_my_details_top_rela, 2);
        sViewsWithIds.put(R.id.chat_my_details_back_imgv, 3);
        sViewsWithIds.put(R.id.chat_my_details_topic_tv, 4);
        sViewsWithIds.put(R.id.chat_my_details_frame, 5);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView backImageView;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TipPageBinding tipPage;
    @NonNull
    public final RelativeLayout topRelativeLayout;
    @NonNull
    public final TextView topicTv;

    public ChatMyDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed local field, slot 0, for the included tip page binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backImageView = (ImageView) bindings[3];
        this.frameLayout = (FrameLayout) bindings[5];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipPage = (TipPageBinding) bindings[1];
        // Registers the tip page as a child, so its changes arrive through onFieldChange as local
        // field 0.
        setContainedBinding((ViewDataBinding) this.tipPage);
        this.topRelativeLayout = (RelativeLayout) bindings[2];
        this.topicTv = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit; 0x1 is set only when the tip page reports a change.
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh also rebinds the tip page.
        this.tipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // zero.
        if (this.tipPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, yet every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTipPageChanged((TipPageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onTipPageChanged(TipPageBinding TipPage, int fieldId) {
        switch (fieldId) {
            case 0:
                {
                    synchronized (this) {
                            // Only field id 0 of the tip page marks this binding dirty, and
                            // returning true asks for a rebind; other field ids return false.
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The copied flags are not used; every pass forwards to the tip page binding.
        executeBindingsOn(this.tipPage);
    }

}
