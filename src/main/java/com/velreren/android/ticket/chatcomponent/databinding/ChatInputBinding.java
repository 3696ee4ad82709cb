/*
 * Binds a chat input bar made of an EditText, a send image and the root layout. A click listener
 * given through setVariable or setClickListener sets a dirty bit and requests a rebind.
 * executeBindings then attaches it to the root and the send image; the EditText is found by id and
 * gets no listener here.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velreren.android.ticket.R;

public class ChatInputBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final EditText inputEt;
    public final ConstraintLayout root;
    public final ImageView sendImgv;
    private View.OnClickListener clickListener;
    private long dirtyFlags = -1;

    static {
        // Only the EditText is found by id; the send image in slot 1 is located through its
        // binding tag.
        sViewsWithIds.put(R.id.chat_input_et, 2);
    }

    public ChatInputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the send image at 1 and the input field at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.inputEt = (EditText) bindings[2];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.sendImgv = (ImageView) bindings[1];
        // The send image's binding tag is cleared once it has been found.
        this.sendImgv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the only one handled; other ids return false.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 1 marks a new listener; bit 2 is set by invalidateAll.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // 3 covers both bits. After setClickListener the flags hold 1, and 1 & 3 is nonzero, so
        // both views get the listener; a null listener is set as it is.
        if ((dirtyFlags & 3) != 0) {
            this.root.setOnClickListener(clickListener);
            this.sendImgv.setOnClickListener(clickListener);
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
            // Overwrites the flags with 2, which still falls inside the mask 3 in executeBindings,
            // so the current listener is applied again.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so nothing is handled.
        return false;
    }
}
