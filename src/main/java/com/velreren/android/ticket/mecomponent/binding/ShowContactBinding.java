/*
 * Binds a contact-list screen: a title bar with back, add and title views, an introduction text, a
 * confirm button, a refresh layout with a recycler view, and two included tip pages, each with its
 * own TipPageBinding. The tip pages are observed as local fields 0 and 1, and a change to field 0
 * of either one sets dirty bit 0x1 or 0x2. invalidateAll sets 0x4 and invalidates both children.
 * hasPendingBindings reports pending work here or in either child, and executeBindings clears the
 * flags and runs the first child's bindings, then the second's.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class ShowContactBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 means the first tip page changed, 0x2 the second, and 0x4 a full refresh. It starts
     * at -1 until invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        // Size 12 matches the bindings array. The root at slot 0 includes tk_tip_page twice, so
        // slot 1 gets tipPageFirst and slot 2 gets tipPageSecond.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"tk_tip_page", "tk_tip_page"}, new int[]{1, 2}, new int[]{R.layout.tk_tip_page,
                R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_contact_list_title, 3);
        sViewsWithIds.put(R.id.show_contact_title_back, 4);
        sViewsWithIds.put(R.id.show_contact_add, 5);
        sViewsWithIds.put(R.id.show_contact_title_text, 6);
        sViewsWithIds.put(R.id.movie_detail_title_divider_line, 7);
        sViewsWithIds.put(R.id.show_contact_list_introduction, 8);
        sViewsWithIds.put(R.id.show_contact_confirm, 9);
        sViewsWithIds.put(R.id.show_contact_refresh, 10);
        sViewsWithIds.put(R.id.show_contact_recyc, 11);
    }

    private final ConstraintLayout mRootLayout;
    public final View movieDetailTitleDivider;
    public final AppCompatTextView showContactAdd;
    public final TicketBaseTextView showContactConfirm;
    public final TextView showContactListIntroduction;
    public final ConstraintLayout showContactListTitle;
    public final RecyclerView showContactRecyc;
    public final SmartRefreshLayoutNew showContactRefresh;
    public final TicketBaseImageView showContactTitleBack;
    public final AppCompatTextView showContactTitleText;
    public final TipPageBinding tipPageSecond;
    public final TipPageBinding tipPageFirst;

    public ShowContactBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observed local fields, one per tip page, matching cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.movieDetailTitleDivider = (View) bindings[7];
        this.showContactAdd = (AppCompatTextView) bindings[5];
        this.showContactConfirm = (TicketBaseTextView) bindings[9];
        this.showContactListIntroduction = (TextView) bindings[8];
        this.showContactListTitle = (ConstraintLayout) bindings[3];
        this.showContactRecyc = (RecyclerView) bindings[11];
        this.showContactRefresh = (SmartRefreshLayoutNew) bindings[10];
        this.showContactTitleBack = (TicketBaseImageView) bindings[4];
        this.showContactTitleText = (AppCompatTextView) bindings[6];
        this.tipPageSecond = (TipPageBinding) bindings[2];
        // Each included binding runs its pending bindings as soon as it is assigned, before this
        // binding's first pass.
        executeBindingsOn(this.tipPageSecond);
        this.tipPageFirst = (TipPageBinding) bindings[1];
        executeBindingsOn(this.tipPageFirst);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Both children are invalidated along with this binding, so a full refresh reaches each
        // tip page.
        this.tipPageFirst.invalidateAll();
        this.tipPageSecond.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.tipPageFirst.hasPendingBindings()) {
            return true;
        }
        if (this.tipPageSecond.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the order reserved in the constructor: 0 is tipPageFirst and 1 is
        // tipPageSecond. Other ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeTipPageFirst((TipPageBinding) object, fieldId);
            case 1:
                return onChangeTipPageSecond((TipPageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTipPageFirst(TipPageBinding TipPageFirst, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTipPageSecond(TipPageBinding TipPageSecond, int fieldId) {
        // Only field 0 is handled. It sets bit 0x2, so the two tip pages never share a dirty bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each tip page is passed to setContainedBinding before its bindings are run below.
        setContainedBinding(tipPageFirst);
        setContainedBinding(tipPageSecond);
        executeBindingsOn(tipPageFirst);
        executeBindingsOn(tipPageSecond);
    }
}
