package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.a.d_2;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binds a single String title into titleView.
 */
public class FilterTitleBinding extends ViewDataBinding {
    private static final ViewDataBinding.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView titleView;
    private String title;
    /**
     * Dirty bits: 1 title set, 2 full rebind. The constructor replaces the -1 start value through
     * markAllDirty.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public FilterTitleBinding(android.databinding.f_2 bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] bindings = a(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        titleView = (TextView) bindings[1];
        titleView.setTag(null);
        a(view);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        f();
    }

    @Override
    public boolean c() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean a(int variableId, Object variable) {
        switch (variableId) {
            case 51:
                setTitle((String) variable);
                return true;
        }
        return false;
    }

    public void setTitle(String Title) {
        this.title = Title;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(51);
        super.f();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = this.title;
        // Mask 0x3 applies the title on either bit. A null title is passed through unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            d_2.a(titleView, title);
        }
    }
}
