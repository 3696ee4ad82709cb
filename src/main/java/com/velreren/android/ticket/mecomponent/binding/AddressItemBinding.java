/*
 * Shows one address row from an AddressItem. setItem stores the item and requests a rebind.
 * executeBindings then takes the item's AddressBean, sets the name text, and shows the default
 * label only when that address is selected. The phone, address and edit views are found and
 * exposed as fields, but nothing in this binding writes to them.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.mecomponent.viewmodel.AddressItem;

public class AddressItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 3 to 7 are views this binding only exposes. Slots 0 to 2 are the root, the default
        // label and the name text, and only those three have their tags cleared.
        sViewsWithIds.put(R.id.me_address_item_name_phone_lay, 3);
        sViewsWithIds.put(R.id.me_address_item_phone_number, 4);
        sViewsWithIds.put(R.id.me_address_item_address, 5);
        sViewsWithIds.put(R.id.me_address_item_edit, 6);
        sViewsWithIds.put(R.id.me_address_item_vertical_divider, 7);
    }
    // views
    public final TextView addressText;
    public final TextView defaultLabel;
    private final ConstraintLayout rootLayout;
    public final TextView editButton;
    public final TextView nameText;
    public final RelativeLayout namePhoneLayout;
    public final TextView phoneText;
    public final View verticalDivider;
    // variables
    private AddressItem item;

    public AddressItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots, indices 0 to 7. Each cast below must match the view type at that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addressText = (TextView) bindings[5];
        this.defaultLabel = (TextView) bindings[1];
        this.defaultLabel.setTag(null);
        this.editButton = (TextView) bindings[6];
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.namePhoneLayout = (RelativeLayout) bindings[3];
        this.phoneText = (TextView) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.verticalDivider = (View) bindings[7];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 1 marks a new item and bit 2 a full refresh from invalidateAll. The starting -1 is
     * overwritten with 2 in the constructor.
     */
    private long dirtyFlags = -1l;
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2l;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, final Object variable)  {
        boolean variableSet = true;
        // This is the only id accepted here. Any other id returns false and stores nothing.
        if (56 == variableId) {
            setItem((AddressItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(AddressItem item) {
        // The item reference is stored outside the lock. Only the flag update is synchronized,
        // matching the locked read-and-clear in executeBindings.
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 1l;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (0 is passed to super). A changed selected flag or
        // name inside the bean needs setItem or invalidateAll before it shows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int addressSelectedDefaultLabelVISIBLEGONE = 0;
        // Local copy, so the whole pass works from one item even if setItem runs meanwhile.
        com.velreren.android.ticket.mecomponent.viewmodel.AddressItem item = this.item;
        boolean addressSelected = false;
        java.lang.String addressName = null;
        com.velreren.android.ticket.network.bean.me.AddressBean address = null;

        if ((dirtyFlags & 3) != 0) {
                    // read item.address
                    address = item != null ? item.getAddress() : null;


                    if (address != null) {
                        // read address.selected
                        addressSelected = address.isSelected();
                        // read address.name
                        addressName = address.getName();
                    }
                if((dirtyFlags & 3) != 0) {
                        if(addressSelected) {
                                dirtyFlags |= 8;
                        }
                        else {
                                dirtyFlags |= 4;
                        }
                }

                    // read address.selected ? View.VISIBLE : View.GONE
                    addressSelectedDefaultLabelVISIBLEGONE = ((addressSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 3) != 0) {
        // Both views refresh together on either dirty bit.
        this.defaultLabel.setVisibility(addressSelectedDefaultLabelVISIBLEGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, addressName);
        }
    }
}
