/*
 * Binds a layout whose ConstraintLayout root holds a single MapView, which is exposed as a public
 * field. The constructor resolves the views once, marks the binding dirty and asks for a rebind.
 * No variables are declared, so executeBindings only consumes the dirty flags and touches no view.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.velreren.android.ticket.R;

public class BaiduMapBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1 (all bits set) and is replaced by 0x1 when invalidateAll runs in the
     * constructor.
     */
    private long dirtyFlags = -1;
    public final MapView mapView;

    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // The map view lands in slot 1 of the array from mapBindings; slot 0 holds the root layout
        // cast in the constructor.
        sViewsWithIds.put(R.id.baidu_map_view, 1);
    }

    public BaiduMapBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] objects = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mapView = (MapView) objects[1];
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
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
        // Reports every variable id as accepted, although nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
