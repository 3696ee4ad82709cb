/*
 * Binds a LinearLayout holding two text views and a RecyclerView to a HorizontalListItem view
 * model. Setting the model marks bit 0x1 and schedules a rebind. executeBindings then reads the
 * title and three flags from the model and turns them into visibility for the root and both text
 * views, plus the text of one of them. The model is read once per pass and is not registered as an
 * observable, so later changes to it appear only after setViewModel or invalidateAll is called
 * again.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.binding.HorizontalListItem;

public class RecyclerListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 means the view model was set and 0x2 means invalidate all; executeBindings tests
     * both with the mask 0x3.
     */
    private long dirtyFlags = -1;

    private HorizontalListItem viewModel;

    public final LinearLayout rootLayout;

    private final TextView titleText;
    public final RecyclerView recyclerView;
    public final TextView contentText;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView needs an id lookup; the views at slots 0 to 2 are reached without
        // an id entry, and their tags are cleared in the constructor.
        sViewsWithIds.put(R.id.recyclerview, 3);
    }

    public RecyclerListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] objects = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) objects[2];
        this.titleText.setTag(null);
        this.recyclerView = (RecyclerView) objects[3];
        this.contentText = (TextView) objects[1];
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only id 56 is taken; any other id returns false.
        if (56 == variableId) {
            setViewModel((HorizontalListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(HorizontalListItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelTitle = null;
        int viewModelBoolean1View0Gone = 0;
        boolean viewModelHasItems = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelHasTitleViewGoneViewVISIBLE = 0;
        boolean viewModelHasTitle = false;
        HorizontalListItem viewModel = this.viewModel;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIsExpandedViewGoneViewVISIBLE = 0;
        boolean viewModelIsExpanded = false;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model every value keeps its default (null title, false flags), so the
            // root and both text views end up GONE and the text is set to null.
            if (viewModel != null) {
                viewModelTitle = viewModel.getTitle();
                viewModelHasItems = viewModel.hasItems();
                viewModelHasTitle = viewModel.hasTitle();
                viewModelIsExpanded = viewModel.isExpanded();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // These bits go only into the local copy, after the field has already been
                // cleared, so nothing from them carries into the next pass.
                if (viewModelHasItems) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelHasTitle) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelIsExpanded) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // Example: hasItems true, hasTitle false and isExpanded true give a VISIBLE root, a
            // GONE content text and a VISIBLE title text.
            viewModelBoolean1View0Gone = viewModelHasItems ? View.VISIBLE : View.GONE;
            androidxDatabindingViewDataBindingSafeUnboxViewModelHasTitleViewGoneViewVISIBLE = viewModelHasTitle ? View.VISIBLE : View.GONE;
            androidxDatabindingViewDataBindingSafeUnboxViewModelIsExpandedViewGoneViewVISIBLE = viewModelIsExpanded ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.rootLayout.setVisibility(viewModelBoolean1View0Gone);
            // The title text's visibility follows isExpanded, while the title string and hasTitle
            // drive contentText on the next two lines.
            this.titleText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIsExpandedViewGoneViewVISIBLE);
            TextViewBindingAdapter.setText(this.contentText, viewModelTitle);
            this.contentText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelHasTitleViewGoneViewVISIBLE);
        }
    }
}
