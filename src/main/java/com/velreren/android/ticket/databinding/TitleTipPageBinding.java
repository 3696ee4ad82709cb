/*
 * Binds a RelativeLayout root with a FrameLayout container and two included layouts, bound as
 * TicketCardBinding in tipPage and TipPageBinding in titleBar. A click handler and an observed
 * ObservableViewState view model are stored here and handed to tipPage in executeBindings. Both
 * includes then run their own pending bindings. Invalidation and pending checks cover this binding
 * and both includes.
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

public class TitleTipPageBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    public final FrameLayout baseContainer;

    /**
     * Bits: 0x1 tipPage changed, 0x2 titleBar changed, 0x4 view model set or changed, 0x8 click
     * handler set, 0x10 invalidate all.
     */
    private long dirtyFlags = -1;
    private View.OnClickListener clickHandler;
    private ObservableViewState viewModel;
    public final TicketCardBinding tipPage;
    public final RelativeLayout rootLayout;

    public final TipPageBinding titleBar;

    static {
        // The first layout listed is bound at slot 1 and the second at slot 2. The constructor
        // casts slot 1 to TicketCardBinding and slot 2 to TipPageBinding, so the two lists must
        // stay in this order.
        sIncludes.setIncludes(0, new String[]{"tk_title_bar", "tk_tip_page"},
                new int[]{1, 2}, new int[]{R.layout.tk_title_bar, R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tk_base_container, 3);
    }

    public TitleTipPageBinding(DataBindingComponent bindingComponent, View root) {
        // Three local observable slots: 0 for tipPage, 1 for titleBar and 2 for the view model,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        Object[] objects = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.baseContainer = (FrameLayout) objects[3];
        this.titleBar = (TipPageBinding) objects[2];
        setContainedBinding(this.titleBar);
        this.tipPage = (TicketCardBinding) objects[1];
        setContainedBinding(this.tipPage);
        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        // Both includes are invalidated before the rebind is requested, so one pass refreshes all
        // three bindings.
        tipPage.invalidateAll();
        titleBar.invalidateAll();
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
        // titleBar is checked only when neither this binding nor tipPage has pending work.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (41 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else if (40 == variableId) {
            setViewModel((ObservableViewState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    public void setViewModel(ObservableViewState viewModel) {
        // Slot 2 is moved to the new observable. Its changes come back through onFieldChange as
        // local field 2 and set bit 0x4, the same bit this setter sets.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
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
                return onTitleBarChanged((TipPageBinding) object, fieldId);
            case 2:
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
     * titleBar changes set bit 0x2, which neither mask in executeBindings tests; returning true
     * still triggers a rebind that runs titleBar's own bindings.
     */
    private boolean onTitleBarChanged(TipPageBinding TitleBar, int fieldId) {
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

    private boolean onViewModelChanged(ObservableViewState ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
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
        // 0x14 is 0x10 | 0x4, so the model goes to tipPage on a full invalidation, after
        // setViewModel or after a model change. For example, flags of 0x8 from setClickHandler
        // alone skip this call and only pass the 0x18 check below.
        if ((dirtyFlags & 0x14L) != 0) {
            tipPage.setCardItem(viewModel);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            tipPage.setClickListener(clickHandler);
        }
        // The includes run after the values are handed over, so tipPage binds the new model and
        // listener within this same pass.
        executeBindingsOn(tipPage);
        executeBindingsOn(titleBar);
    }
}
