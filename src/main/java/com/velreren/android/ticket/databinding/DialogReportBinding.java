/*
 * Binds a report dialog layout of twenty views and lets callers attach a single click listener to
 * ten of them. Slots 10 to 19 are found by view id. Slots 0 to 9 are found by binding tag, have
 * their tags cleared, and are exactly the views that receive the listener. Setting the listener,
 * through setClickListener or through setVariable with id 4, marks a dirty bit and schedules a
 * rebind. executeBindings then applies the stored listener to all ten views at once.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class DialogReportBinding extends ViewDataBinding  {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its slot in the bindings array. These ten views keep their
        // own tags and never get the click listener.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_report_bottom_view, 10);
        sViewsWithIds.put(R.id.dialog_report_linear, 11);
        sViewsWithIds.put(R.id.dialog_report_tv1, 12);
        sViewsWithIds.put(R.id.dialog_report_tv2, 13);
        sViewsWithIds.put(R.id.dialog_report_tv3, 14);
        sViewsWithIds.put(R.id.dialog_report_tv4, 15);
        sViewsWithIds.put(R.id.dialog_report_tv5, 16);
        sViewsWithIds.put(R.id.dialog_report_tv100, 17);
        sViewsWithIds.put(R.id.dialog_report_title_tv, 18);
        sViewsWithIds.put(R.id.dialog_report_divider_imgv, 19);
    }
    // views

    public final ConstraintLayout reportBottomView;
    public final View reportMaskView;
    public final RelativeLayout reportContainer;
    public final ConstraintLayout reportRoot;
    public final ImageView reportDividerImage;
    public final LinearLayout reportLinear;
    public final LinearLayout reportItemOne;
    public final LinearLayout reportItemTwo;
    public final LinearLayout reportItemThree;
    public final LinearLayout reportItemFour;
    public final LinearLayout reportItemFive;
    public final LinearLayout reportItemSix;
    public final TextView reportTitleText;
    public final TextView reportTitleTv;
    public final TextView reportTv1;
    public final TextView reportTv100;
    public final TextView reportTv2;
    public final TextView reportTv3;
    public final TextView reportTv4;
    public final TextView reportTv5;
    // variables

    private View.OnClickListener clickListener;

    public DialogReportBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable field slots: no observable object is registered, so onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        // 20 is the slot count, one more than the highest slot used, 19.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.reportBottomView = (ConstraintLayout) bindings[10];
        this.reportMaskView = (View) bindings[9];
        this.reportMaskView.setTag(null);
        this.reportContainer = (RelativeLayout) bindings[8];
        this.reportContainer.setTag(null);
        this.reportRoot = (ConstraintLayout) bindings[0];
        this.reportRoot.setTag(null);
        this.reportDividerImage = (ImageView) bindings[19];
        this.reportLinear = (LinearLayout) bindings[11];
        this.reportItemOne = (LinearLayout) bindings[2];
        this.reportItemOne.setTag(null);
        this.reportItemTwo = (LinearLayout) bindings[7];
        this.reportItemTwo.setTag(null);
        this.reportItemThree = (LinearLayout) bindings[3];
        this.reportItemThree.setTag(null);
        this.reportItemFour = (LinearLayout) bindings[4];
        this.reportItemFour.setTag(null);
        this.reportItemFive = (LinearLayout) bindings[5];
        this.reportItemFive.setTag(null);
        this.reportItemSix = (LinearLayout) bindings[6];
        this.reportItemSix.setTag(null);
        this.reportTitleText = (TextView) bindings[1];
        this.reportTitleText.setTag(null);
        this.reportTitleTv = (TextView) bindings[18];
        this.reportTv1 = (TextView) bindings[12];
        this.reportTv100 = (TextView) bindings[17];
        this.reportTv2 = (TextView) bindings[13];
        this.reportTv3 = (TextView) bindings[14];
        this.reportTv4 = (TextView) bindings[15];
        this.reportTv5 = (TextView) bindings[16];
        // Marks the root so the binding can later be looked up from its view.
        setRootTag(root);
        // Invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the invalidate-all bit 0x2. On its own it satisfies the 0x3 mask in
            // executeBindings, so the first pass applies the listener, which is null until one is
            // set.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 4 is routed to setClickListener, and every other id returns false. A value of any
        // other type passed with id 4 fails the cast with ClassCastException.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener clickListener) {
        // The listener is stored before the flag is set, so any pass that sees the flag reads this
        // value. Passing null clears the listeners on the ten views at the next pass.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 4 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A setter that runs during the pass
            // therefore sets its bit anew and triggers another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Either a new listener (0x1) or a full invalidate (0x2) reapplies the listener. With
        // neither bit set, the views keep their current listeners.
        if ((dirtyFlags & 0x3L) != 0) {

            this.reportMaskView.setOnClickListener(clickListener);
            this.reportContainer.setOnClickListener(clickListener);
            this.reportRoot.setOnClickListener(clickListener);
            this.reportItemOne.setOnClickListener(clickListener);
            this.reportItemTwo.setOnClickListener(clickListener);
            this.reportItemThree.setOnClickListener(clickListener);
            this.reportItemFour.setOnClickListener(clickListener);
            this.reportItemFive.setOnClickListener(clickListener);
            this.reportItemSix.setOnClickListener(clickListener);
            this.reportTitleText.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
