/*
 * Holds references to the views of a cinema notice and address header: a notice row with text and
 * arrow, the cinema name and address, a detail label row, and a location row with a divider and an
 * icon. The constructor looks them up once through mapBindings. No data is bound, so
 * executeBindings only clears the dirty flag that invalidateAll set. Callers work through the
 * public fields, which here include the root.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class CinemaNoticeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Fills slots 1 to 10 from view ids; slot 0 is the root.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.notice_layout, 1);
        viewIds.put(R.id.notice_txt, 2);
        viewIds.put(R.id.notice_arrow, 3);
        viewIds.put(R.id.phone_cinema_name, 4);
        viewIds.put(R.id.phone_cinema_address, 5);
        viewIds.put(R.id.phone_cinema_detail_label_layout, 6);
        viewIds.put(R.id.phone_cinema_goto_around, 7);
        viewIds.put(R.id.phone_address_loc_layout, 8);
        viewIds.put(R.id.phoneaddresslocadivi, 9);
        viewIds.put(R.id.phoneaddresslocaicon, 10);
    }

    public final ImageView noticeArrow;
    public final RelativeLayout noticeLayout;
    public final TextView noticeText;
    public final TicketsBaseRelativeLayout addressLocLayout;
    public final TextView cinemaAddress;
    public final LinearLayout detailLabelLayout;
    public final ImageView gotoAround;
    public final TextView cinemaName;
    public final ImageView addressDivider;
    public final ImageView addressIcon;
    public final LinearLayout rootLayout;
    /**
     * Bit 0x1 marks a pending pass; it starts with all bits set and is replaced by 0x1 in the
     * constructor.
     */
    private long dirtyFlags = -1L;

    public CinemaNoticeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: the root plus the ten mapped views. Each cast must agree with the view
        // type in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewIds);
        noticeArrow = (ImageView) bindings[3];
        noticeLayout = (RelativeLayout) bindings[1];
        noticeText = (TextView) bindings[2];
        addressLocLayout = (TicketsBaseRelativeLayout) bindings[8];
        cinemaAddress = (TextView) bindings[5];
        detailLabelLayout = (LinearLayout) bindings[6];
        gotoAround = (ImageView) bindings[7];
        cinemaName = (TextView) bindings[4];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        addressDivider = (ImageView) bindings[9];
        addressIcon = (ImageView) bindings[10];
        // Ties this binding to the root view, then schedules the first pass, which binds no data.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        // Returns true for any id and keeps nothing, as this class has no variable to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flag under the lock is all a pass does here.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
