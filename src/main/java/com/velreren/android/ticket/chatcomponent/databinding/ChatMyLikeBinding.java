/*
 * Holds a linear root with two text views and a frame, all located by resource id, and binds no
 * data to them. It keeps the usual dirty-flag cycle, but no variables exist and executeBindings
 * only resets the flags.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

/**
 * Binding for the my-chat layout with the like and comment text views and a frame.
 */
public class ChatMyLikeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 3 follow the root at 0, and the count 4 passed to mapBindings covers them.
        sViewsWithIds.put(R.id.chat_my_chat_like_tv, 1);
        sViewsWithIds.put(R.id.chat_my_chat_comment_tv, 2);
        sViewsWithIds.put(R.id.chat_my_chat_frame, 3);
    }

    @NonNull
    public final TextView likeTv;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final TextView commentTv;
    /**
     * Starts with all bits set; invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public ChatMyLikeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.likeTv = (TextView) bindings[2];
        this.frameLayout = (FrameLayout) bindings[3];
        this.commentTv = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root holds a binding tag, so only its tag is cleared; the three children are
        // found by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because nothing is bound; it only makes hasPendingBindings report
            // true until the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as set even though none is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing the flags is the whole bind, so hasPendingBindings is false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
