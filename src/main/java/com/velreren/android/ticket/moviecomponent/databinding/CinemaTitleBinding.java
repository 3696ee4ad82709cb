/*
 * Binds the cinema list screen's header: the constructor maps 32 slots, three of which hold
 * included layouts, and a CinemaListPresenter set as movieDetail supplies three ObservableInt
 * filter states (areaState, brandState, orderState). executeBindings reads each state, registers
 * this binding as its observer, and gives the matching pair of text views a right drawable from
 * getTriangleIcon and a style that depends on whether the state equals 3. A later change to an
 * observed state reaches onFieldChange, which sets that state's own dirty bit, so the next pass
 * redraws just that pair. invalidateAll, hasPendingBindings and executeBindings each also act on
 * the three included bindings, so these update along with this one.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaListPresenter;
import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.view.baseView.TicketBaseFrameLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class CinemaTitleBinding extends ViewDataBinding {
    /**
     * The count of 32 matches the slot count given to mapBindings; setIncludes below tells
     * mapBindings which slots hold included layouts.
     */
    private static final IncludedLayouts sIncludes =
            new IncludedLayouts(32);
    private static final SparseIntArray sViewsWithIds;
    public final TicketBaseImageView cinemaSearch;
    public final TicketBaseImageView cinemaTitleBack;
    public final TextView cinemaTitleText;
    public final ConstraintLayout cinemaTitleLayout;
    public final View dividerLine;
    public final TextView areaTextView;
    public final TextView sortTextView;
    public final TextView brandTagText;
    public final TextView brandTagValueText;
    public final TextView sortText;
    public final TextView sortValueText;
    public final RecyclerView activityNavigationView;
    public final RecyclerView activityNavigationBelowView;
    public final RecyclerView activityRecyclerView;
    public final LinearLayout headerBlock;
    public final TicketBaseFrameLayout areaLayout;
    public final TicketBaseFrameLayout areaLayoutBelow;
    public final TicketBaseFrameLayout brandTagLayout;
    public final TicketBaseFrameLayout brandTagLayoutBelow;
    public final TicketBaseFrameLayout sortLayout;
    public final TicketBaseFrameLayout sortLayoutBelow;
    public final LinearLayout activityAnchorView;
    public final LinearLayout anchorViewBelow;
    public final SmartRefreshLayoutNew refreshLayout;
    public final View anchorViewBelowLine;
    public final View anchorViewLine;
    public final View activityNavigationLine;
    /**
     * Bindings of the included layouts in slots 9, 10 and 8; the constructor registers each as a
     * contained binding.
     */
    public final LocationBarBinding tipPageBinding;
    public final TipPageBinding locBarBinding;
    public final TipPageBinding secondLocBarBinding;
    /**
     * Presenter copied to a local at the start of each pass; null leaves every filter state at 0.
     */
    private CinemaListPresenter movieDetail;
    /**
     * Bits 0x1, 0x2 and 0x8 come from onFieldChange ids 0, 1 and 3; 0x4 is the brand state, 0x10
     * the order state, 0x20 the area state, 0x40 a new presenter and 0x80 a full rebind. Bits
     * 0x100 to 0x2000 are set only on the local copy in executeBindings.
     */
    private long dirtyFlags = -1;

    static {
        // Slot 0, the root, holds the two includes in slots 9 and 10, and slot 7 holds the one in
        // slot 8; layout names, slots and resource ids are given in matching order.
        sIncludes.setIncludes(0, new String[]{"cinema_loc_bar", "tk_tip_page"},
                new int[]{9, 10},
                new int[]{R.layout.cinema_loc_bar, R.layout.tk_tip_page});
        sIncludes.setIncludes(7, new String[]{"tk_tip_page"},
                new int[]{8},
                new int[]{R.layout.tk_tip_page});
        // Slots 11 to 31 are found by view id; slots 1 to 6 are the text views that
        // executeBindings styles.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_cinema_title_layout, 11);
        sViewsWithIds.put(R.id.cinema_title_back, 12);
        sViewsWithIds.put(R.id.cinema_search, 13);
        sViewsWithIds.put(R.id.cinema_title_text, 14);
        sViewsWithIds.put(R.id.movie_detail_title_divider_line, 15);
        sViewsWithIds.put(R.id.movie_cinmea_header_layout, 16);
        sViewsWithIds.put(R.id.movie_cinmea_activity_navigation, 17);
        sViewsWithIds.put(R.id.movie_cinmea_activity_navigation_line, 18);
        sViewsWithIds.put(R.id.movie_cinema_activity_anchorView, 19);
        sViewsWithIds.put(R.id.movie_cinema_area_layout, 20);
        sViewsWithIds.put(R.id.movie_cinema_brand_tag_layout, 21);
        sViewsWithIds.put(R.id.movie_cinema_sort_layout, 22);
        sViewsWithIds.put(R.id.movie_cinema_activity_anchorView_line, 23);
        sViewsWithIds.put(R.id.movie_cinema_activity_refresh, 24);
        sViewsWithIds.put(R.id.movie_cinmea_activity_navigation_below, 25);
        sViewsWithIds.put(R.id.movie_cinmea_activity_navigation_below_line, 26);
        sViewsWithIds.put(R.id.movie_cinema_activity_anchorView_below, 27);
        sViewsWithIds.put(R.id.movie_cinema_area_layout_below, 28);
        sViewsWithIds.put(R.id.movie_cinema_brand_tag_layout_below, 29);
        sViewsWithIds.put(R.id.movie_cinema_sort_layout_below, 30);
        sViewsWithIds.put(R.id.movie_cinmea_activity_recyc, 31);
    }

    private final RelativeLayout titleLayout;
    private final RelativeLayout headerLayout;

    public CinemaTitleBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of observed local fields, matching ids 0 to 5 in onFieldChange.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.cinemaSearch = (TicketBaseImageView) bindings[13];
        this.cinemaTitleBack = (TicketBaseImageView) bindings[12];
        this.cinemaTitleText = (TextView) bindings[14];
        this.titleLayout = (RelativeLayout) bindings[0];
        this.titleLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[7];
        this.headerLayout.setTag(null);
        this.activityAnchorView = (LinearLayout) bindings[19];
        this.anchorViewBelow = (LinearLayout) bindings[27];
        this.anchorViewLine = (View) bindings[23];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[24];
        this.areaLayout = (TicketBaseFrameLayout) bindings[20];
        this.areaLayoutBelow = (TicketBaseFrameLayout) bindings[28];
        this.areaTextView = (TextView) bindings[1];
        this.areaTextView.setTag(null);
        this.sortTextView = (TextView) bindings[4];
        this.sortTextView.setTag(null);
        this.brandTagLayout = (TicketBaseFrameLayout) bindings[21];
        this.brandTagLayoutBelow = (TicketBaseFrameLayout) bindings[29];
        this.brandTagText = (TextView) bindings[2];
        this.brandTagText.setTag(null);
        this.brandTagValueText = (TextView) bindings[5];
        this.brandTagValueText.setTag(null);
        this.tipPageBinding = (LocationBarBinding) bindings[9];
        setContainedBinding(this.tipPageBinding);
        this.sortLayout = (TicketBaseFrameLayout) bindings[22];
        this.sortLayoutBelow = (TicketBaseFrameLayout) bindings[30];
        this.sortText = (TextView) bindings[3];
        this.sortText.setTag(null);
        this.sortValueText = (TextView) bindings[6];
        this.sortValueText.setTag(null);
        this.locBarBinding = (TipPageBinding) bindings[10];
        setContainedBinding(this.locBarBinding);
        this.cinemaTitleLayout = (ConstraintLayout) bindings[11];
        this.secondLocBarBinding = (TipPageBinding) bindings[8];
        setContainedBinding(this.secondLocBarBinding);
        this.activityNavigationView = (RecyclerView) bindings[17];
        this.activityNavigationBelowView = (RecyclerView) bindings[25];
        this.anchorViewBelowLine = (View) bindings[26];
        this.activityNavigationLine = (View) bindings[18];
        this.activityRecyclerView = (RecyclerView) bindings[31];
        this.headerBlock = (LinearLayout) bindings[16];
        this.dividerLine = (View) bindings[15];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 128 is bit 0x80, which lies inside the 0xf4, 0xe0, 0xc4 and 0xd0 masks, so a full
            // pass recomputes all three filter pairs.
            dirtyFlags = 128;
        }
        // The included bindings are invalidated as well, so their views are rewritten when they
        // execute at the end of executeBindings.
        secondLocBarBinding.invalidateAll();
        tipPageBinding.invalidateAll();
        locBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts as pending here.
        if (secondLocBarBinding.hasPendingBindings()) {
            return true;
        }
        if (tipPageBinding.hasPendingBindings()) {
            return true;
        }
        if (locBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 31 is the presenter's variable id; any other id returns false.
        if (31 == variableId) {
            setMovieDetail((CinemaListPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMovieDetail(CinemaListPresenter movieDetail) {
        this.movieDetail = movieDetail;
        synchronized (this) {
            // 0x40 lies in all three filter masks, so a new presenter re-reads every state and
            // moves each observer registration onto the new presenter's fields.
            dirtyFlags |= 0x40;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument of updateRegistration: executeBindings registers the
        // brand state as 2, the order state as 4 and the area state as 5, whatever the handler
        // names say. Any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeCinemaLocBar((TipPageBinding) object, fieldId);
            case 1:
                return onChangeCinemaSecondLocBar((TipPageBinding) object, fieldId);
            case 2:
                return onChangeSearchState((android.databinding.ObservableInt) object, fieldId);
            case 3:
                return onChangeTipPage((LocationBarBinding) object, fieldId);
            case 4:
                return onChangeSortState((android.databinding.ObservableInt) object, fieldId);
            case 5:
                return onChangeDistanceState((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCinemaLocBar(TipPageBinding CinemaLocBar, int fieldId) {
        // ObservableInt.set notifies with field id 0; any other field id returns false and leaves
        // the binding clean.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCinemaSecondLocBar(TipPageBinding CinemaSecondLocBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    /**
     * Receives changes to the brand state, which is registered under local id 2.
     */
    private boolean onChangeSearchState(android.databinding.ObservableInt SearchState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTipPage(LocationBarBinding TipPage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    /**
     * Receives changes to the order state, which is registered under local id 4.
     */
    private boolean onChangeSortState(android.databinding.ObservableInt SortState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    /**
     * Receives changes to the area state, which is registered under local id 5.
     */
    private boolean onChangeDistanceState(android.databinding.ObservableInt DistanceState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock, so a change that arrives mid-pass schedules
            // another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        final CinemaListPresenter movieDetailPresenter = movieDetail;
        Drawable orderTriangleIcon = null;
        boolean sortState = false;
        android.databinding.ObservableInt sortStateModel = null;
        Drawable areaTriangleIcon = null;
        boolean areaState = false;
        android.databinding.ObservableInt areaStateModel = null;
        Drawable brandTriangleIcon = null;
        boolean brandState = false;
        android.databinding.ObservableInt brandStateModel = null;

        // 0xf4 is the union of the three filter masks; when only the included-binding bits 0x1,
        // 0x2 or 0x8 are set, all filter work is skipped and only the included bindings execute.
        if ((dirtyFlags & 0xf4) != 0) {

            // 0xe0 covers an area state change, a new presenter or a full rebind.
            if ((dirtyFlags & 0xe0) != 0) {

                if (movieDetailPresenter != null) {
                    // read movieDetail.areaFilterState
                    areaStateModel = movieDetailPresenter.areaState;
                }
                // Moves observer slot 5 onto the current area model, dropping any earlier one;
                // with no presenter it is given null, and the slot then observes nothing.
                updateRegistration(5, areaStateModel);


                // Without a presenter or model, state stays 0, so areaState is false and no icon
                // is fetched, which leaves the drawable null.
                int state = 0;
                if (areaStateModel != null) {
                    // read movieDetail.areaFilterState.a()
                    state = areaStateModel.get();
                }


                // read movieDetail.areaFilterState.a() == 3
                areaState = (state) == (3);
                if ((dirtyFlags & 0xe0) != 0) {
                    if (areaState) {
                        dirtyFlags |= 0x800;
                    } else {
                        dirtyFlags |= 0x400;
                    }
                }
                if (movieDetailPresenter != null) {
                    // The icon uses the raw state value, while the style uses only the test
                    // against 3. Example: a state of 3 passes 1 to setTextStyle and 3 to
                    // getTriangleIcon, while a state of 2 passes 0 and 2.
                    areaTriangleIcon = movieDetailPresenter.getTriangleIcon(state);
                }
            }
            // 0xc4 covers a brand state change (0x4), a new presenter or a full rebind.
            if ((dirtyFlags & 0xc4) != 0) {
                if (movieDetailPresenter != null) {
                    // read movieDetail.brandFilterState
                    brandStateModel = movieDetailPresenter.brandState;
                }
                // Observer slot 2 follows the current brand model, so its changes set bit 0x4.
                updateRegistration(2, brandStateModel);


                int state = 0;
                if (brandStateModel != null) {
                    // read movieDetail.brandFilterState.a()
                    state = brandStateModel.get();
                }


                // read movieDetail.brandFilterState.a() == 3
                brandState = (state) == (3);
                if ((dirtyFlags & 0xc4) != 0) {
                    if (brandState) {
                        dirtyFlags |= 0x200;
                    } else {
                        dirtyFlags |= 0x100;
                    }
                }
                if (movieDetailPresenter != null) {
                    brandTriangleIcon = movieDetailPresenter.getTriangleIcon(state);
                }
            }
            // 0xd0 covers an order state change (0x10), a new presenter or a full rebind.
            if ((dirtyFlags & 0xd0) != 0) {
                if (movieDetailPresenter != null) {
                    // read movieDetail.sortFilterState
                    sortStateModel = movieDetailPresenter.orderState;
                }
                // Observer slot 4 follows the current order model, so its changes set bit 0x10.
                updateRegistration(4, sortStateModel);


                int state = 0;
                if (sortStateModel != null) {
                    // read movieDetail.sortFilterState.a()
                    state = sortStateModel.get();
                }


                // read movieDetail.sortFilterState.a() == 3
                sortState = (state) == (3);
                if ((dirtyFlags & 0xd0) != 0) {
                    if (sortState) {
                        dirtyFlags |= 0x2000;
                    } else {
                        dirtyFlags |= 0x1000;
                    }
                }
                if (movieDetailPresenter != null) {
                    orderTriangleIcon = movieDetailPresenter.getTriangleIcon(state);
                }
            }
        }
        // Each pair is written only under its own mask, so a change to one filter leaves the other
        // two pairs untouched.
        if ((dirtyFlags & 0xe0) != 0) {

            // areaTextView and sortTextView both take the area icon and style.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.areaTextView, areaTriangleIcon);
            ViewUtils.setTextStyle(areaTextView, areaState ? 1 : 0);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.sortTextView, areaTriangleIcon);
            ViewUtils.setTextStyle(sortTextView, areaState ? 1 : 0);
        }
        if ((dirtyFlags & 0xc4) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.brandTagText, brandTriangleIcon);
            ViewUtils.setTextStyle(brandTagText, brandState ? 1 : 0);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.brandTagValueText, brandTriangleIcon);
            ViewUtils.setTextStyle(brandTagValueText, brandState ? 1 : 0);
        }
        if ((dirtyFlags & 0xd0) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.sortText, orderTriangleIcon);
            ViewUtils.setTextStyle(sortText, sortState ? 1 : 0);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.sortValueText, orderTriangleIcon);
            ViewUtils.setTextStyle(sortValueText, sortState ? 1 : 0);
        }
        // The included bindings run after this binding's own views, on every pass, even when no
        // filter bit was set.
        executeBindingsOn(secondLocBarBinding);
        executeBindingsOn(tipPageBinding);
        executeBindingsOn(locBarBinding);
    }
}
