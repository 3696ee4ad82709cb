/*
 * Binds a comment screen: back and send buttons, a comment EditText, a refreshable RecyclerView
 * with an empty-state label, a guideline, and an included tip page with its own binding. A click
 * listener set through setVariable or setClickListener raises a dirty bit and schedules a rebind.
 * executeBindings then attaches that one listener to the back and send images, the EditText and
 * the root, and afterwards runs the tip page's pending bindings. The tip page is the only observed
 * child, so its changes arrive through onFieldChange and mark this binding dirty too.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class ChatCommentBinding extends ViewDataBinding {
    /**
     * Sized 9 like the bindings array; only the root group (index 0) contains an include.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView backImgv;
    public final ImageView sendImgv;
    public final EditText commentEt;
    public final TextView noDataTv;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayoutNew refreshView;
    public final ConstraintLayout root;
    public final TipPageBinding tipPage;
    public final Guideline guideline;
    private View.OnClickListener clickListener;
    private long dirtyFlags = -1;

    static {
        // The tk_tip_page include inside the root goes to slot 4 of the bindings array and is
        // bound with that layout.
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{4}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds.put(R.id.chat_guideline, 5);
        sViewsWithIds.put(R.id.chat_comment_refreshview, 6);
        sViewsWithIds.put(R.id.chat_comment_recycler, 7);
        sViewsWithIds.put(R.id.chat_comment_no_data_tv, 8);
    }

    public ChatCommentBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: the tip page registered below with setContainedBinding, which
        // gets local field id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Slots 1 to 3 have no id entry, so mapBindings finds them by their binding tags; each tag
        // is cleared right after lookup.
        this.backImgv = (ImageView) bindings[1];
        this.backImgv.setTag(null);
        this.sendImgv = (ImageView) bindings[3];
        this.sendImgv.setTag(null);
        this.commentEt = (EditText) bindings[2];
        this.commentEt.setTag(null);
        this.noDataTv = (TextView) bindings[8];
        this.recyclerView = (RecyclerView) bindings[7];
        this.refreshView = (SmartRefreshLayoutNew) bindings[6];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.tipPage = (TipPageBinding) bindings[4];
        // Registers the tip page as local field 0 so that its property changes reach
        // onFieldChange.
        setContainedBinding(this.tipPage);
        this.guideline = (Guideline) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is handled; it routes to setClickListener.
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
            // Bit 2 means the listener changed; bit 1 is a tip-page change and bit 4 a full
            // invalidation.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        // Schedules executeBindings so the new listener reaches the views.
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
        // 6 covers bits 2 and 4, so the listener is applied after setClickListener or
        // invalidateAll. For example, a tip-page change alone leaves the flags at 1; 1 & 6 is 0,
        // so the views keep their current listener. A null listener is passed on as it is.
        if ((dirtyFlags & 6) != 0) {
            this.backImgv.setOnClickListener(clickListener);
            this.sendImgv.setOnClickListener(clickListener);
            this.commentEt.setOnClickListener(clickListener);
            this.root.setOnClickListener(clickListener);
        }
        // Runs after this binding's own views so the included tip page is brought up to date in
        // the same pass.
        executeBindingsOn(this.tipPage);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized (this) {
            // Checks this binding's own flags first; only when they are clear does the tip page
            // decide the result.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (!this.tipPage.hasPendingBindings()) {
            pending = false;
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them, since 4 alone already falls inside the
            // listener mask in executeBindings.
            this.dirtyFlags = 4;
        }
        // Invalidates the child too, so a full rebind refreshes the tip page as well.
        this.tipPage.invalidateAll();
        requestRebind();
    }

    private boolean onChangeTipPage(TipPageBinding tipPageBinding, int fieldId) {
        // Only field id 0 marks this binding dirty and returns true; any other field id is
        // ignored.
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
        // Local field 0 is the tip page; no other local field exists.
        switch (localFieldId) {
            case 0:
                return onChangeTipPage((TipPageBinding) object, fieldId);
            default:
                return false;
        }
    }
}
