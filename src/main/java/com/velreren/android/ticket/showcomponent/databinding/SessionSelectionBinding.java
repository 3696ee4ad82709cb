/*
 * Gives typed access to the twenty views of a session-selection layout and binds no data to them.
 * The constructor maps every view once through mapBindings and then calls invalidateAll, which
 * sets bit 0x1 and requests a rebind. setVariable stores nothing and executeBindings only clears
 * the flags. All text, listeners and adapters on these views must therefore be set by the code
 * that holds the binding.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.view.View;

import com.velreren.android.ticket.R;

public class SessionSelectionBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 20 are assigned here by view id. Slot 0, the root ConstraintLayout, comes
        // from its layout tag, which is why the array size passed to mapBindings is 21.
        sViewsWithIds.put(R.id.show_session_selection_btn_ok, 1);
        sViewsWithIds.put(R.id.show_session_selection_scrollview, 2);
        sViewsWithIds.put(R.id.show_session_selection_label_session, 3);
        sViewsWithIds.put(R.id.rl_show_session_selection_session_recyclerView, 4);
        sViewsWithIds.put(R.id.show_session_selection_session_recyclerView, 5);
        sViewsWithIds.put(R.id.show_session_selection_layout_check_all_sessions, 6);
        sViewsWithIds.put(R.id.show_session_selection_label_check_all_sessions, 7);
        sViewsWithIds.put(R.id.show_session_selection_img_check_all_session_arrow, 8);
        sViewsWithIds.put(R.id.show_session_selection_divider1, 9);
        sViewsWithIds.put(R.id.show_session_selection_label_price, 10);
        sViewsWithIds.put(R.id.show_session_selection_layout_price, 11);
        sViewsWithIds.put(R.id.show_session_selection_price_brief, 12);
        sViewsWithIds.put(R.id.show_session_selection_divider2, 13);
        sViewsWithIds.put(R.id.show_session_selection_total_price_lay, 14);
        sViewsWithIds.put(R.id.show_session_selection_total_price, 15);
        sViewsWithIds.put(R.id.show_session_selection_discount_price, 16);
        sViewsWithIds.put(R.id.show_session_selection_btn_plus, 17);
        sViewsWithIds.put(R.id.show_session_selection_ticket_count, 18);
        sViewsWithIds.put(R.id.show_session_selection_btn_minus, 19);
        sViewsWithIds.put(R.id.show_session_item_count_limit_tip, 20);
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.RelativeLayout sessionRecyclerLayout;
    public final android.widget.TextView countLimitTip;
    public final android.widget.ImageView minusButton;
    public final android.widget.TextView okButton;
    public final android.widget.ImageView plusButton;
    public final android.widget.TextView discountPrice;
    public final android.view.View divider1;
    public final android.view.View divider2;
    public final android.widget.ImageView checkAllArrow;
    public final android.widget.TextView checkAllLabel;
    public final android.widget.TextView priceLabel;
    public final android.widget.TextView sessionLabel;
    public final android.widget.LinearLayout checkAllLayout;
    public final com.velreren.android.ticket.showcomponent.view.FlowLayout priceLayout;
    public final android.widget.TextView priceBrief;
    public final android.widget.ScrollView selectionScroll;
    public final android.support.v7.widget.RecyclerView sessionRecycler;
    public final com.velreren.android.ticket.view.CustomizedFontTextView ticketCount;
    public final com.velreren.android.ticket.view.CustomizedFontTextView totalPrice;
    public final android.support.constraint.ConstraintLayout totalPriceLayout;

    public SessionSelectionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each slot is cast to the type of its field. If the view at a mapped id has a different
        // type in the layout, the cast throws ClassCastException while the binding is being built.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Only the root was found by tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        this.sessionRecyclerLayout = (android.widget.RelativeLayout) bindings[4];
        this.countLimitTip = (android.widget.TextView) bindings[20];
        this.minusButton = (android.widget.ImageView) bindings[19];
        this.okButton = (android.widget.TextView) bindings[1];
        this.plusButton = (android.widget.ImageView) bindings[17];
        this.discountPrice = (android.widget.TextView) bindings[16];
        this.divider1 = (android.view.View) bindings[9];
        this.divider2 = (android.view.View) bindings[13];
        this.checkAllArrow = (android.widget.ImageView) bindings[8];
        this.checkAllLabel = (android.widget.TextView) bindings[7];
        this.priceLabel = (android.widget.TextView) bindings[10];
        this.sessionLabel = (android.widget.TextView) bindings[3];
        this.checkAllLayout = (android.widget.LinearLayout) bindings[6];
        this.priceLayout = (com.velreren.android.ticket.showcomponent.view.FlowLayout) bindings[11];
        this.priceBrief = (android.widget.TextView) bindings[12];
        this.selectionScroll = (android.widget.ScrollView) bindings[2];
        this.sessionRecycler = (android.support.v7.widget.RecyclerView) bindings[5];
        this.ticketCount = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[18];
        this.totalPrice = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[15];
        this.totalPriceLayout = (android.support.constraint.ConstraintLayout) bindings[14];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Replaced by 0x1 in the constructor, so hasPendingBindings returns true only until the first
     * executeBindings pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it, so the flag stays set
        // until that pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as handled even though nothing is stored, so a setVariable call
        // here has no effect on the views.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change notification ever marks this binding dirty.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and cleared together under the lock so that a flag set by another thread between
        // the two steps is not lost. There are no views to update afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
