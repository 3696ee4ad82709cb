/*
 * Binds a loading card made of a loading view, the root layout and an included bottom-bar binding.
 * The bottom bar is the only observed child: its changes set a dirty bit through onFieldChange,
 * and invalidateAll, executeBindings and hasPendingBindings all pass through to it. The layout
 * binds no values of its own.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.chatcomponent.view.ChatVideoLoadingView;

public class ChatPushLoadingBinding extends ViewDataBinding {
    /**
     * Sized 3 like the bindings array: the root, the bottom-bar include and the loading view.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ChatCardBottomBinding cardBottom;
    public final ChatVideoLoadingView loadingView;
    public final ConstraintLayout root;
    private long dirtyFlags = -1;

    static {
        // The chat_card_bottom include in the root fills slot 1 with a ChatCardBottomBinding.
        sIncludes.setIncludes(0, new String[]{"chat_card_bottom"}, new int[]{1}, new int[]{R.layout.chat_card_bottom});
        sViewsWithIds.put(R.id.chat_fragment_push_loading_loading_view, 2);
    }

    public ChatPushLoadingBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: the bottom bar, registered below as field 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cardBottom = (ChatCardBottomBinding) bindings[1];
        // Registers the bottom bar so its changes come through onFieldChange.
        setContainedBinding(this.cardBottom);
        this.loadingView = (ChatVideoLoadingView) bindings[2];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing it.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The bottom bar is run on each pass; the local flags are only cleared.
        executeBindingsOn(this.cardBottom);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are clear at this point, so the bottom bar decides the result.
        if (!this.cardBottom.hasPendingBindings()) {
            pending = false;
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is a full invalidation; bit 1 is set by a bottom-bar change.
            this.dirtyFlags = 2;
        }
        // Cascades so the bottom bar rebinds in the same pass.
        this.cardBottom.invalidateAll();
        requestRebind();
    }

    private boolean onChangeCardBottom(ChatCardBottomBinding chatCardBottomBinding, int fieldId) {
        // Only field id 0 sets bit 1 and returns true; other ids return false.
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
        // Only local field 0, the bottom bar, is observed.
        switch (localFieldId) {
            case 0:
                return onChangeCardBottom((ChatCardBottomBinding) object, fieldId);
            default:
                return false;
        }
    }
}
