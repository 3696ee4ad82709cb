/*
 * Binds a cinema activity description layout to a PriceChangeViewModel and a click listener, with
 * an included tip page binding nested in the header. Setters record what changed as bits in
 * mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits, pushes
 * only the affected values into the views, and then lets the tip page binding do the same.
 * Observed changes to the tip page or the view model arrive through onFieldChange and set their
 * bits the same way, under the instance lock.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.moviecomponent.item.PriceChangeViewModel;
import com.velreren.android.ticket.network.bean.movie.PriceChangeData;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class CinemaActiveDesBinding extends ViewDataBinding {
    /**
     * Twelve binding slots in all; the static block maps the include inside the header layout at
     * slot 3 to slot 8.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(12);
    /**
     * Views that have an ID but no bound expression, placed at slots 9 to 11 so mapBindings can
     * locate them.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView pictureImage;
    public final TicketBaseImageView pictureView;
    public final TextView subNameText;
    public final TextView nameText;
    public final TextView descText;
    public final ImageView dividerImage;
    public final RelativeLayout rootLayout;
    public final ScrollView scrollView;
    public final TipPageBinding tipPageBinding;
    public final TextView titleText;
    private final LinearLayout contentLayout;
    private final RelativeLayout headerLayout;
    private View.OnClickListener clickListener;
    private PriceChangeViewModel viewModel;
    // Dirty bits: 1 = tip page, 2 = view model, 4 = click listener, 8 = invalidate all
    private long mDirtyFlags = -1;

    static {
        sIncludes.setIncludes(3, new String[]{"tk_tip_page"}, new int[]{8}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_cinema_active_des_title_tv, 9);
        sViewsWithIds.put(R.id.movie_cinema_active_des_divider_imgv, 10);
        sViewsWithIds.put(R.id.movie_cinema_active_des_scrollview, 11);
    }

    public CinemaActiveDesBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the count of observable local fields: 0 for the tip page and 1 for the view
        // model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Walks the inflated tree once and fills a 12-entry array by slot; each cast below must
        // match the view type at that slot in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.contentLayout = (LinearLayout) bindings[1];
        // Binding tags are cleared only on views that receive bound values; views reached solely
        // by ID keep theirs.
        this.contentLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[3];
        this.headerLayout.setTag(null);
        this.pictureImage = (ImageView) bindings[2];
        this.pictureImage.setTag(null);
        this.pictureView = (TicketBaseImageView) bindings[4];
        this.pictureView.setTag(null);
        this.subNameText = (TextView) bindings[6];
        this.subNameText.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.descText = (TextView) bindings[7];
        this.descText.setTag(null);
        this.dividerImage = (ImageView) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[11];
        this.tipPageBinding = (TipPageBinding) bindings[8];
        // Ties the included binding to this one so its pending work and execution follow this
        // binding.
        setContainedBinding(this.tipPageBinding);
        this.titleText = (TextView) bindings[9];
        setRootTag(root);
        // Starts with everything dirty so the first pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 8 alone satisfies both masks in
            // executeBindings.
            this.mDirtyFlags = 8;
        }
        // The included binding is invalidated as well, or its views would keep their old values.
        this.tipPageBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work is reported if either this binding or the included tip page still needs a
        // pass.
        return this.tipPageBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable ID 57 selects the view model and 5 the click listener; any other ID returns
        // false.
        if (57 == variableId) {
            setViewModel((PriceChangeViewModel) variable);
        } else if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(PriceChangeViewModel viewModel) {
        // Observes the new model as local field 1, replacing the previous registration, so its
        // changes reach onViewModelChanged.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTipPageChanged((TipPageBinding) object, fieldId);
            case 1:
                return onViewModelChanged((PriceChangeViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onTipPageChanged(TipPageBinding TipPageBinding, int fieldId) {
        // Only fieldId 0, a change of the whole object, dirties the binding; other property IDs
        // return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onViewModelChanged(PriceChangeViewModel PriceChangeViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int pictureVISIBLE = 0;
        synchronized (this) {
            // Snapshot and clear happen under the lock so a setter running mid-pass sets fresh
            // bits and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PriceChangeData.DataBean dataBean = null;
        String strDisplaySubName = null;
        String desc = null;
        String picUrl = null;
        String strDisplayName = null;
        View.OnClickListener clickListener = this.clickListener;
        PriceChangeViewModel viewModel = this.viewModel;
        // Mask 10 is bit 2 (view model) or bit 8 (all). With a null model every value stays null
        // and picture visibility stays 0, which is View.VISIBLE.
        if ((10 & dirtyFlags) != 0) {
            if (viewModel != null) {
                dataBean = viewModel.getDataBean();
                pictureVISIBLE = viewModel.getPictureVisibility();
            }
            if (dataBean != null) {
                strDisplaySubName = dataBean.getDisplaySubName();
                desc = dataBean.getDesc();
                picUrl = dataBean.getPictureUrl();
                strDisplayName = dataBean.getDisplayName();
            }
        }
        // Mask 12 is bit 4 (listener) or bit 8. After only setClickListener the flags are 4, so 12
        // & 4 is nonzero while 10 & 4 is zero, and only the three listeners are reapplied.
        if ((12 & dirtyFlags) != 0) {
            this.contentLayout.setOnClickListener(clickListener);
            this.pictureImage.setOnClickListener(clickListener);
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((10 & dirtyFlags) != 0) {
            // picUrl is null when there is no model or data bean, and the loader receives it
            // unchanged.
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.pictureView, picUrl);
            this.pictureView.setVisibility(pictureVISIBLE);
            TextViewBindingAdapter.setText(this.subNameText, strDisplaySubName);
            TextViewBindingAdapter.setText(this.nameText, strDisplayName);
            TextViewBindingAdapter.setText(this.descText, desc);
        }
        // Bit 1 from the tip page drives no view in this class; that work is handled by the
        // included binding here.
        executeBindingsOn(this.tipPageBinding);
    }
}
