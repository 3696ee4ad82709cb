/*
 * Fills an address edit form from an AddressBean. The constructor finds the form views in one
 * mapBindings pass and then marks everything dirty. setAddress stores the bean, sets a dirty bit
 * and asks for a rebind. executeBindings later copies the bean's name, phone, address, zip code,
 * region parts and selected state into the edit texts, the region text and the switch. The bean is
 * read only when executeBindings runs, so edits made inside the bean after setAddress do not show
 * until setAddress or invalidateAll is called again.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.me.AddressBean;

public class AddressEditPageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the array mapBindings returns. Slots 0 to 6 are the root
     * and the six views that executeBindings writes, and they are not listed here. Slots 7 to 17
     * are labels, dividers and the default row, which this binding only exposes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.me_address_edit_page_tv_person, 7);
        sViewsWithIds.put(R.id.me_address_edit_page_divider1, 8);
        sViewsWithIds.put(R.id.me_address_edit_page_tv_phone, 9);
        sViewsWithIds.put(R.id.me_address_edit_page_divider2, 10);
        sViewsWithIds.put(R.id.me_address_edit_page_tv_province, 11);
        sViewsWithIds.put(R.id.me_address_edit_page_divider3, 12);
        sViewsWithIds.put(R.id.me_address_edit_page_tv_address, 13);
        sViewsWithIds.put(R.id.me_address_edit_page_divider4, 14);
        sViewsWithIds.put(R.id.me_address_edit_page_tv_zip_code, 15);
        sViewsWithIds.put(R.id.me_address_edit_page_default, 16);
        sViewsWithIds.put(R.id.me_address_edit_page_tv_default, 17);
    }
    // views
    public final EditText addressEditText;
    public final TextView addressLabel;
    private final LinearLayout contentLayout;
    public final ConstraintLayout defaultLayout;
    public final Switch defaultSwitch;
    public final TextView defaultLabel;
    public final View divider1;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final EditText nameEditText;
    public final TextView personLabel;
    public final EditText phoneEditText;
    public final TextView phoneLabel;
    public final TextView provinceLabel;
    public final TextView regionText;
    public final TextView zipCodeLabel;
    public final EditText zipCodeEditText;
    // variables
    private AddressBean address;

    public AddressEditPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 18 is the slot count, one more than the highest index 17. Each index cast below must
        // hold a view of that type, or construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.addressEditText = (EditText) bindings[4];
        // Only slots 0 to 6 have their tag cleared after lookup. The views in slots 7 to 17 were
        // found by id and keep whatever tag they have.
        this.addressEditText.setTag(null);
        this.addressLabel = (TextView) bindings[13];
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.defaultLayout = (ConstraintLayout) bindings[16];
        this.defaultSwitch = (Switch) bindings[6];
        this.defaultSwitch.setTag(null);
        this.defaultLabel = (TextView) bindings[17];
        this.divider1 = (View) bindings[8];
        this.divider2 = (View) bindings[10];
        this.divider3 = (View) bindings[12];
        this.divider4 = (View) bindings[14];
        this.nameEditText = (EditText) bindings[1];
        this.nameEditText.setTag(null);
        this.personLabel = (TextView) bindings[7];
        this.phoneEditText = (EditText) bindings[2];
        this.phoneEditText.setTag(null);
        this.phoneLabel = (TextView) bindings[9];
        this.provinceLabel = (TextView) bindings[11];
        this.regionText = (TextView) bindings[3];
        this.regionText.setTag(null);
        this.zipCodeLabel = (TextView) bindings[15];
        this.zipCodeEditText = (EditText) bindings[5];
        this.zipCodeEditText.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass fills every bound view, even if setAddress
        // is never called.
        invalidateAll();
    }
    /**
     * Bit 1 means the address variable changed and bit 2 means a full refresh. The starting -1 is
     * replaced by 2 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1l;
    public void invalidateAll() {
        synchronized(this) {
            // This assigns the value rather than OR-ing it, so bit 1 is dropped. executeBindings
            // tests both bits with the mask 3, so the refresh still happens.
            dirtyFlags = 2l;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll call until executeBindings clears the
            // flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, final Object variable)  {
        boolean variableSet = true;
        // This is the only id handled here. Any other id leaves the binding unchanged and returns
        // false, so the caller knows the variable was not taken.
        if (56 == variableId) {
            setAddress((AddressBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
        synchronized(this) {
            // The update is locked because executeBindings reads and clears the same field under
            // the same monitor.
            dirtyFlags |= 1l;
        }
        // Tells observers of this binding that the variable changed, and then schedules the
        // rebind.
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to the super constructor registers no observable fields, so this is never
        // asked to react. Only setAddress or invalidateAll leads to a new pass.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a setAddress call during the
            // pass sets the bits again and gets its own later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean addressSelected = false;
        java.lang.String addressAddress = null;
        java.lang.String addressName = null;
        java.lang.String addressZipCode = null;
        java.lang.String addressPhoneNo = null;
        java.lang.String addressCityName = null;
        java.lang.String addressProvinceName = null;
        java.lang.String addressAreaName = null;
        java.lang.String addressRegionText = null;
        // Read into a local once, so every view below is filled from the same bean even if
        // setAddress runs meanwhile.
        com.velreren.android.ticket.network.bean.me.AddressBean address = this.address;

        // Either dirty bit refreshes all six views. With a null bean the getters are skipped and
        // the locals keep their defaults of false and null.
        if ((dirtyFlags & 3) != 0) {
            if (address != null) {
                addressAddress = address.getAddress();
                addressZipCode = address.getZipCode();
                addressSelected = address.isSelected();
                addressName = address.getName();
                addressCityName = address.getCityName();
                addressAreaName = address.getAreaName();
                addressPhoneNo = address.getPhoneNo();
                addressProvinceName = address.getProvinceName();
            }
            // province, city and area joined into one region line
            addressRegionText = addressProvinceName + addressCityName + addressAreaName;
        }

        if ((dirtyFlags & 3) != 0) {
        // The switch is checked when the bean reports isSelected. It stays unchecked when the bean
        // is null.
        android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.defaultSwitch, addressSelected);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressEditText, addressAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameEditText, addressName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEditText, addressPhoneNo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.zipCodeEditText, addressZipCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.regionText, addressRegionText);
        }
    }
}
