/*
 * Binds a layout with a RelativeLayout root, a view found by id, a FrameLayout container and an
 * included layout bound as TicketCardBinding. Two variables, a click handler and an
 * ObservableViewState view model, are stored here and passed to the included binding during
 * executeBindings, which then runs the include's own bindings. The view model is observed, so a
 * change it reports marks bit 0x2 and schedules a rebind without the setter being called again.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.binding.ObservableViewState;

public class ExceptionLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    public final FrameLayout baseContainer;

    /**
     * Bits: 0x1 tip page changed, 0x2 view model set or changed, 0x4 click handler set, 0x8
     * invalidate all.
     */
    private long dirtyFlags = -1;
    private View.OnClickListener clickHandler;
    private ObservableViewState viewModel;
    public final View exceptionLayout;
    public final TicketCardBinding tipPage;

    private final RelativeLayout rootLayout;

    static {
        // The include's binding goes into slot 2, which is left out of sViewsWithIds, while slots
        // 1 and 3 are plain views.
        sIncludes.setIncludes(0, new String[]{"tk_title_bar"},
                new int[]{2}, new int[]{R.layout.tk_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tk_exception_layout, 1);
        sViewsWithIds.put(R.id.tk_base_container, 3);
    }

    public ExceptionLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Two local observable slots: 0 for the tip page and 1 for the view model registered in
        // setViewModel.
        super(bindingComponent, root, 2);
        Object[] objects = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag(null);
        this.baseContainer = (FrameLayout) objects[3];
        this.tipPage = (TicketCardBinding) objects[2];
        setContainedBinding(this.tipPage);
        this.exceptionLayout = (View) objects[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        tipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (tipPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 41 and 40 go to the typed setters; any other id returns false so the caller knows
        // the variable was not taken.
        if (41 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else if (40 == variableId) {
            setViewModel((ObservableViewState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the listener, sets bit 0x4, notifies observers of this binding under id 41 and
     * schedules a rebind; the listener itself is not observed.
     */
    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    public void setViewModel(ObservableViewState viewModel) {
        // Registering before storing makes a previous observable stop notifying slot 1 and the new
        // one start; passing null just drops the registration.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTipPageChanged((TicketCardBinding) object, fieldId);
            case 1:
                return onViewModelChanged((ObservableViewState) object, fieldId);
        }
        return false;
    }

    private boolean onTipPageChanged(TicketCardBinding TipPage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only field id 0 marks the view model dirty; any other field id leaves the flags alone and
     * returns false, so no rebind follows.
     */
    private boolean onViewModelChanged(ObservableViewState ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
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
        View.OnClickListener clickHandler = this.clickHandler;
        ObservableViewState viewModel = this.viewModel;
        // 0xa is 0x8 | 0x2, so the model is pushed on a full invalidation or after it was set or
        // changed; flags of 0x4 alone skip this call and only pass the listener below.
        if ((dirtyFlags & 0xaL) != 0) {
            tipPage.setCardItem(viewModel);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            tipPage.setClickListener(clickHandler);
        }
        // Runs after both hand-offs, so the include binds the values pushed just above within this
        // same pass.
        executeBindingsOn(tipPage);
    }
}
