/*
 * Wires a row of five comment action text views to one click listener and toggles three of them
 * between visible and invisible. Callers pass a listener and a Boolean through setClickHandler,
 * setShowActions or setVariable. Each setter records its own dirty bit and requests a rebind, and
 * executeBindings then applies only the parts whose bits are set. Bit 1 tracks the listener, bit 2
 * the Boolean and bit 4 a full refresh, so mask 5 means "listener or everything" and mask 6 means
 * "Boolean or everything".
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MovieCommentActionBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout actionsLayout;
    /**
     * The same listener instance is set on all five action views.
     */
    private OnClickListener clickHandler;
    public final TextView deleteText;
    public final TextView likeText;
    private long mDirtyFlags = -1;
    public final TextView replyText;
    public final TextView reportText;
    /**
     * Boxed, so it can be null; executeBindings unboxes null as false, which makes the three
     * toggled views invisible.
     */
    private Boolean showActions;
    public final TextView shareText;

    public MovieCommentActionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // With no id map, all six slots 0 to 5 come from views tagged in the layout, and each tag
        // is cleared after its view is taken.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.replyText = (TextView) bindings[1];
        this.replyText.setTag(null);
        this.likeText = (TextView) bindings[4];
        this.likeText.setTag(null);
        this.shareText = (TextView) bindings[5];
        this.shareText.setTag(null);
        this.deleteText = (TextView) bindings[3];
        this.deleteText.setTag(null);
        this.actionsLayout = (LinearLayout) bindings[0];
        this.actionsLayout.setTag(null);
        this.reportText = (TextView) bindings[2];
        this.reportText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is outside both single-value bits, yet it falls inside both masks 5 and 6, so
            // a full refresh reapplies the listener and the visibility.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 52 routes to the listener and id 19 to the Boolean; any other id returns false.
        if (52 == variableId) {
            setClickHandler((OnClickListener) variable);
        } else if (19 == variableId) {
            setShowActions((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(OnClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized (this) {
            // OR-ing keeps a pending Boolean change (bit 2) if the listener is also set before the
            // next executeBindings.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public void setShowActions(Boolean ShowActions) {
        this.showActions = ShowActions;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        int contentTextViewVISIBLEContentTextViewINVISIBLE;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnClickListener clickHandler = this.clickHandler;
        Boolean showActions = this.showActions;
        // Example: after setShowActions(false) the flags hold 2, 6 & 2 is non-zero,
        // showActionsValue is false and the visibility becomes 4 (INVISIBLE). After
        // setClickHandler alone the flags hold 1, so this block is skipped and no visibility is
        // applied.
        if ((6 & dirtyFlags) != 0) {
            boolean showActionsValue = safeUnbox(showActions);
            if ((6 & dirtyFlags) != 0) {
                dirtyFlags = showActionsValue ? dirtyFlags | 16 : dirtyFlags | 8;
            }
            contentTextViewVISIBLEContentTextViewINVISIBLE = showActionsValue ? 0 : 4;
        } else {
            // Only reached when neither the Boolean nor a full refresh is pending, and then the
            // value is never applied below.
            contentTextViewVISIBLEContentTextViewINVISIBLE = 0;
        }
        if ((5 & dirtyFlags) != 0) {
            this.replyText.setOnClickListener(clickHandler);
            this.likeText.setOnClickListener(clickHandler);
            this.shareText.setOnClickListener(clickHandler);
            this.deleteText.setOnClickListener(clickHandler);
            this.reportText.setOnClickListener(clickHandler);
        }
        // Reply and report are never touched here, so they keep whatever visibility the layout
        // gives them.
        if ((6 & dirtyFlags) != 0) {
            this.likeText.setVisibility(contentTextViewVISIBLEContentTextViewINVISIBLE);
            this.shareText.setVisibility(contentTextViewVISIBLEContentTextViewINVISIBLE);
            this.deleteText.setVisibility(contentTextViewVISIBLEContentTextViewINVISIBLE);
        }
    }
}
