/*
 * Binds one row of a contact list: a name text filled from an Identification object, plus an id
 * key, an id value, a name key, a selected icon and an edit icon. setVariable routes variable id
 * 10 to setIdentification, which stores the object, sets dirty bit 0x1 and requests a rebind;
 * invalidateAll sets bit 0x2. Whenever either bit is set, executeBindings writes
 * identification.name into the name text, or null when no Identification is set. The other views
 * are only exposed as fields and are not written here.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.show.ShowContactListData.Identification;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class ShowContactListItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 is a new Identification and bit 0x2 a full refresh. It starts at -1 until
     * invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The name text, in slot 1, has no id entry; the other five views take slots 2 to 6.
        sViewsWithIds.put(R.id.show_contact_list_item_selected, 2);
        sViewsWithIds.put(R.id.show_contact_list_item_edit, 3);
        sViewsWithIds.put(R.id.show_contact_list_item_name_key, 4);
        sViewsWithIds.put(R.id.show_contact_list_item_id_key, 5);
        sViewsWithIds.put(R.id.show_contact_list_item_id_value, 6);
    }

    private final ConstraintLayout mRootLayout;
    /**
     * Read by the next executeBindings pass. Each setIdentification call replaces it outright.
     */
    private Identification identification;

    public final TicketBaseImageView showContactListItemEdit;
    public final TextView showContactListItemIdKey;
    public final TextView showContactListItemIdValue;
    public final TextView showContactListItemNameKey;
    public final TextView showContactListItemName;
    public final TicketBaseImageView showContactListItemSelected;

    public ShowContactListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root at 0, the name text at 1, and the id-keyed views at 2 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.showContactListItemEdit = (TicketBaseImageView) bindings[3];
        this.showContactListItemIdKey = (TextView) bindings[5];
        this.showContactListItemIdValue = (TextView) bindings[6];
        this.showContactListItemNameKey = (TextView) bindings[4];
        this.showContactListItemName = (TextView) bindings[1];
        this.showContactListItemName.setTag(null);
        this.showContactListItemSelected = (TicketBaseImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // 10 is the Identification variable id, the same one passed to notifyPropertyChanged.
        // Other ids return false.
        if (10 == variableId) {
            setIdentification((Identification) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIdentification(Identification Identification) {
        this.identification = Identification;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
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
        // Copied to a local, so the whole pass reads one object even if setIdentification runs in
        // the meantime.
        Identification identification = this.identification;
        java.lang.String identificationName = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null Identification gives a null name instead of throwing. For example, a row
            // bound before its data arrives shows no name.
            identificationName = identification == null ? null : identification.name;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Uses the same 0x3 mask, so the name is rewritten after either a new Identification
            // (0x1) or a full refresh (0x2).
            android.databinding.adapters.TextViewBindingAdapter.setText(this.showContactListItemName, identificationName);
        }
    }
}
