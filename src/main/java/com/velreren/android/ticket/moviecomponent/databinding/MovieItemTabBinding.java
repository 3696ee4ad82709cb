/*
 * Binds the movie tab header. It looks up the hot and coming tab containers along with their texts
 * and icons. Its only bound value is a single click listener, which executeBindings attaches to
 * both tab containers. setClickListener, or setVariable with id 7, stores the listener, sets bit
 * 0x1 and requests a rebind, while invalidateAll writes bit 0x2. Nothing here is observed, so
 * onFieldChange never reports a change.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseConstraintLayout;

public class MovieItemTabBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts bindingInfo = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_item_tab_hot_tv, 3);
        sViewsWithIds.put(R.id.movie_item_tab_hot_imgv, 4);
        sViewsWithIds.put(R.id.movie_item_tab_coming_tv, 5);
        sViewsWithIds.put(R.id.movie_item_tab_coming_imgv, 6);
        // Slots 3 to 7 are filled by id, and slots 0 to 2 come from binding tags. The divider is
        // found by the hot-item divider id, searched among this root's views.
        sViewsWithIds.put(R.id.movie_hot_item_divider_line, 7);
    }

    public final ImageView comingIcon;
    public final TextView comingText;
    public final RelativeLayout comingTab;
    public final View divider;
    public final RelativeLayout hotTab;
    public final ImageView hotIcon;
    public final TextView hotText;
    public final TicketBaseConstraintLayout rootLayout;
    private View.OnClickListener clickListener;
    /**
     * Bit 0x1 marks a new listener and bit 0x2 marks a full rebind. executeBindings tests both
     * bits together with the 0x3 mask.
     */
    private long mDirtyFlags = -1;

    public MovieItemTabBinding(DataBindingComponent bindingComponent, View root) {
        // Passes zero observable slots because the click listener is a plain object, not an
        // observable one.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, bindingInfo, sViewsWithIds);
        this.comingIcon = (ImageView) bindings[6];
        this.hotTab = (RelativeLayout) bindings[2];
        this.hotTab.setTag(null);
        this.comingText = (TextView) bindings[5];
        this.divider = (View) bindings[7];
        this.hotIcon = (ImageView) bindings[4];
        this.comingTab = (RelativeLayout) bindings[1];
        this.comingTab.setTag(null);
        this.hotText = (TextView) bindings[3];
        this.rootLayout = (TicketBaseConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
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
        // Only variable id 7 is accepted. Any other id returns false.
        if (7 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // The listener is stored without any registration, because later changes inside it are not
        // tracked.
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Both tabs receive the same listener. A listener that needs to tell the tabs apart has to
        // check which view it is given, for example by comparing it with hotTab or comingTab.
        if ((dirtyFlags & 0x3L) != 0) {
            this.hotTab.setOnClickListener(clickListener);
            this.comingTab.setOnClickListener(clickListener);
        }
    }

}
