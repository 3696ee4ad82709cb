/*
 * Binds the about screen's layout to typed fields. The constructor resolves the view tree once
 * into a slot array and exposes the rows, version label, update flag and arrow for the screen code
 * to set up. It declares no binding variables and observes nothing, so the dirty flag only records
 * that a binding pass is pending, and executeBindings merely clears it.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class AboutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array filled by mapBindings. Slot 0 is the root, so
     * these ids use slots 1 to 9 and the array is sized 10.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.me_activity_about_top_rela, 1);
        sViewsWithIds.put(R.id.version_name, 2);
        sViewsWithIds.put(R.id.me_activity_about_user_argreement_rela, 3);
        sViewsWithIds.put(R.id.me_activity_about_privacy_argreement_rela, 4);
        sViewsWithIds.put(R.id.me_activity_about_service_phone_rela, 5);
        sViewsWithIds.put(R.id.me_activity_about_update_rela, 6);
        sViewsWithIds.put(R.id.update_flag, 7);
        sViewsWithIds.put(R.id.update_arraw, 8);
        sViewsWithIds.put(R.id.me_textview, 9);
    }

    public final TicketsBaseRelativeLayout privacyAgreementRela;
    public final TicketsBaseRelativeLayout servicePhoneRela;
    public final TicketBaseLinearLayout topRela;
    public final TicketsBaseRelativeLayout updateRela;
    public final ImageView updateArrow;
    public final TextView updateFlag;
    public final TextView versionName;
    private final ConstraintLayout rootLayout;
    public final TicketsBaseRelativeLayout userAgreementRela;
    public final TextView meTextView;
    /**
     * Nonzero means a binding pass is pending; invalidateAll sets it to 1 and executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = -1;

    public AboutBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.privacyAgreementRela = (TicketsBaseRelativeLayout) bindings[4];
        this.servicePhoneRela = (TicketsBaseRelativeLayout) bindings[5];
        this.topRela = (TicketBaseLinearLayout) bindings[1];
        this.updateRela = (TicketsBaseRelativeLayout) bindings[6];
        this.userAgreementRela = (TicketsBaseRelativeLayout) bindings[3];
        this.meTextView = (TextView) bindings[9];
        this.updateArrow = (ImageView) bindings[8];
        this.updateFlag = (TextView) bindings[7];
        this.versionName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // There are no layout variables, so every variable id is reported as set without anything
        // being stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the same lock that invalidateAll uses, so the two
        // never interleave. No view updates follow because the layout has no bound expressions.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
