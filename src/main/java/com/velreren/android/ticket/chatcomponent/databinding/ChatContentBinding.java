/*
 * Holds the topic and content text views of a chat card body and its root layout, located by id
 * when the binding is built. No values are bound from variables: invalidateAll sets a dirty bit
 * and schedules a rebind, and executeBindings only clears it.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class ChatContentBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView contentTv;
    public final TextView topicTv;
    /**
     * Private, unlike the public view fields; outside code can use the base class's getRoot().
     */
    private final ConstraintLayout root;
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.chat_content_topic_tv, 1);
        sViewsWithIds.put(R.id.chat_content_content_tv, 2);
    }

    public ChatContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the topic text at 1 and the content text at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentTv = (TextView) bindings[2];
        this.topicTv = (TextView) bindings[1];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id without storing anything.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only bit this binding uses; hasPendingBindings stays true until
            // executeBindings clears it.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so changes are never handled.
        return false;
    }
}
