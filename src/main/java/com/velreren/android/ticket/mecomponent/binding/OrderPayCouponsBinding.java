/*
 * Binds the coupon picker layout used during order payment. The root and 24 other views are
 * exposed as fields, and the included tk_tip_page layout is held as its own TipPageBinding. That
 * included binding is the only observed field (local index 0), and a whole-object change in it
 * sets bit 0x1 here. invalidateAll sets 0x2 and also invalidates the child. executeBindings clears
 * the flags and runs the child's pending bindings, and hasPendingBindings asks the child as well.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class OrderPayCouponsBinding extends ViewDataBinding {
    /**
     * Assigned in the static block because it has to record the included layout before any
     * instance is built.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    public final TipPageBinding tkTipPage;
    public final LinearLayout activityInvalidLayout;
    public final LinearLayout activityValidLayout;
    public final TicketBaseTextView addText;
    public final TicketBaseTextView notUseCouponsText;
    public final TextView activityInvalidText;
    public final TextView activityTitleText;
    public final TextView activityValidText;
    public final ImageView closeImage;
    public final ImageView emptyImage;
    public final LinearLayout bigGiftLayout;
    public final LinearLayout couponsInvalidLayout;
    public final LinearLayout couponsInvalidTitleLayout;
    public final LinearLayout couponsValidLayout;
    public final LinearLayout couponsValidTitleLayout;
    public final TextView bigGiftText;
    public final TextView emptyText;
    public final TextView couponsInvalidText;
    public final TextView couponsTitleText;
    public final TextView couponsValidText;
    public final TextView titleText;
    public final TextView titleTipText;
    public final LinearLayout activityLayout;
    public final RelativeLayout titleLayout;
    public final ScrollView scrollView;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        // 26 slots in total. setIncludes(0, ...) says the root view in slot 0 contains
        // tk_tip_page, whose binding goes into slot 1.
        sIncludes = new IncludedLayouts(26);
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1},
                new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 25 are found by id, while slot 1 is filled through the include rather than
        // through this table.
        sViewsWithIds.put(R.id.order_pay_coupons_layout_title, 2);
        sViewsWithIds.put(R.id.order_pay_coupons_tv_title, 3);
        sViewsWithIds.put(R.id.order_pay_coupons_iv_close, 4);
        sViewsWithIds.put(R.id.order_pay_coupons_tv_title_tip, 5);
        sViewsWithIds.put(R.id.order_pay_coupons_scroll_view, 6);
        sViewsWithIds.put(R.id.order_pay_coupons_layout_activity, 7);
        sViewsWithIds.put(R.id.order_pay_coupons_activity_tv_title, 8);
        sViewsWithIds.put(R.id.order_pay_coupons_activity_tv_valid, 9);
        sViewsWithIds.put(R.id.order_pay_coupons_activity_layout_valid, 10);
        sViewsWithIds.put(R.id.order_pay_coupons_activity_tv_invalid, 11);
        sViewsWithIds.put(R.id.order_pay_coupons_activity_layout_invalid, 12);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_tv_title, 13);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_tv_add, 14);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_tv_big_gift, 15);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_layout_big_gift, 16);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_layout_valid_title, 17);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_tv_valid, 18);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_layout_valid, 19);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_layout_invalid_title, 20);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_tv_invalid, 21);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_layout_invalid, 22);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_iv_empty, 23);
        sViewsWithIds.put(R.id.order_pay_coupons_coupons_tv_empty, 24);
        sViewsWithIds.put(R.id.order_pay_coupons_tv_not_use_coupons, 25);
    }

    public OrderPayCouponsBinding(DataBindingComponent bindingComponent, View root) {

        // One observed field: the included tkTipPage, which onFieldChange knows as local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 26,
                sIncludes, sViewsWithIds);
        this.activityInvalidLayout = (LinearLayout) bindings[12];
        this.activityValidLayout = (LinearLayout) bindings[10];
        this.addText = (TicketBaseTextView) bindings[14];
        this.activityInvalidText = (TextView) bindings[11];
        this.activityTitleText = (TextView) bindings[8];
        this.activityValidText = (TextView) bindings[9];
        this.bigGiftLayout = (LinearLayout) bindings[16];
        this.bigGiftText = (TextView) bindings[15];
        this.closeImage = (ImageView) bindings[4];
        this.couponsInvalidLayout = (LinearLayout) bindings[22];
        this.couponsInvalidText = (TextView) bindings[21];
        this.couponsInvalidTitleLayout = (LinearLayout) bindings[20];
        this.couponsTitleText = (TextView) bindings[13];
        this.couponsValidLayout = (LinearLayout) bindings[19];
        this.couponsValidText = (TextView) bindings[18];
        this.couponsValidTitleLayout = (LinearLayout) bindings[17];
        this.emptyImage = (ImageView) bindings[23];
        this.emptyText = (TextView) bindings[24];
        this.activityLayout = (LinearLayout) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[6];
        // Slot 1 holds the child binding object itself, not a View.
        this.tkTipPage = (TipPageBinding) bindings[1];
        // Makes this binding the child's container, so rebind requests from the child are routed
        // through this binding.
        setContainedBinding(this.tkTipPage);
        this.notUseCouponsText = (TicketBaseTextView) bindings[25];
        this.titleLayout = (RelativeLayout) bindings[2];
        this.titleText = (TextView) bindings[3];
        this.titleTipText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit; 0x1 only ever comes from the child.
            dirtyFlags = 0x2L;
        }
        // Also invalidates the child, so the first pass binds the included page completely.
        tkTipPage.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside this object's lock, because the child keeps its own flags.
        if (tkTipPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every id as set, though this layout stores no variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id falls through and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeTkTipPage((TipPageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTkTipPage(TipPageBinding TkTipPage, int fieldId) {
        // field id 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            // Sets 0x1 and returns true, which tells the base class that this binding needs a
            // rebind.
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the child's pending bindings after the flags are cleared; the cleared flag values
        // are not consulted.
        executeBindingsOn(tkTipPage);
    }
}
