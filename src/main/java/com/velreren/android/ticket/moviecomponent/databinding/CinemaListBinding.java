/*
 * Binds a cinema-list screen layout to a CinemaFragment2 view model. The constructor fills 27
 * slots with views and three included bindings, and executeBindings later pushes view-model state
 * onto them. Three ObservableInt fields of the model (brandStatus, sortStatus, areaStatus) each
 * pick an arrow drawable through getArrowIcon, and each drawable is shown on a pair of TextViews.
 * Six click listeners route taps through _internalCallbackOnClick to onFilterTabClicked with tab
 * 1, 2 or 3. Observable changes and setViewModel only set bits in dirtyFlags and request a rebind,
 * so views change later in executeBindings, which reads and clears those bits under the object
 * lock.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaFragment2;
import com.velreren.android.ticket.view.baseView.TicketBaseFrameLayout;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class CinemaListBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Describes layouts included into this one: slot 0, the root, includes the location bar and a
     * tip page into slots 15 and 16, and slot 13 includes a second tip page into slot 14. The 27
     * is the total number of binding slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(27);
    /**
     * Maps the ids of views that carry no binding expressions to slots 17 to 26, so mapBindings
     * finds them by id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final View cinemaLocationBottom;
    public final LocationBarBinding cinemaLocBar;
    public final ConstraintLayout titleBar;
    public final TextView titleCity;
    public final TextView titleName;
    public final FrameLayout titleSearch;
    private final View.OnClickListener topLeftClickListener;
    private final View.OnClickListener topRightClickListener;
    private final View.OnClickListener bottomRightClickListener;
    public final TextView leftIcon;
    public final TextView leftIconTwo;
    private final View.OnClickListener bottomLeftClickListener;
    private final View.OnClickListener centerClickListener;
    private final View.OnClickListener centerLeftClickListener;
    public final TextView subTitleLeft;
    public final TextView subTitleRight;
    public final TextView titleLeft;
    public final TextView titleRight;
    private final RelativeLayout tipLayout;
    public final LinearLayout anchorView;
    public final LinearLayout anchorViewBelow;
    public final TicketBaseFrameLayout btnBottomLeft;
    public final TicketBaseFrameLayout btnBottomRight;
    public final TicketBaseFrameLayout btnCenter;
    public final TicketBaseFrameLayout btnLeft;
    public final TicketBaseFrameLayout btnTopLeft;
    public final TicketBaseFrameLayout btnTopRight;
    public final TipPageBinding bottomTipPage;
    public final RecyclerView cinemaList;
    
    private final RelativeLayout cinemaTopLayout;
    public final SmartRefreshLayoutNew refreshLayout;
    public final ImageView searchIcon;
    public final TipPageBinding tipPage;
    /**
     * Read by executeBindings and at click time; while it is null, all three drawables bind to
     * null and clicks do nothing.
     */
    private CinemaFragment2 viewModel;
    // bits: 1 top tip page, 2 bottom tip page, 4 title state, 8 location bar,
    // 16 subtitle state, 32 right state, 64 view model, 128 full rebind
    private long dirtyFlags = -1L;

    static {
        sIncludes.setIncludes(0, new String[]{"cinema_loc_bar", "tk_tip_page"}, new int[]{15, 16}, new int[]{R.layout.cinema_loc_bar, R.layout.tk_tip_page});
        sIncludes.setIncludes(13, new String[]{"tk_tip_page"}, new int[]{14}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cinema_title_bar, 17);
        sViewsWithIds.put(R.id.cinema_title_city, 18);
        sViewsWithIds.put(R.id.cinema_title_name, 19);
        sViewsWithIds.put(R.id.cinema_title_search, 20);
        sViewsWithIds.put(R.id.movie_iv_title_search, 21);
        sViewsWithIds.put(R.id.movie_cinemalist_anchorView, 22);
        sViewsWithIds.put(R.id.movie_cinemalist_refreshly, 23);
        sViewsWithIds.put(R.id.movie_cinemalist_anchorView_below, 24);
        sViewsWithIds.put(R.id.movie_cinemalist_recycleview, 25);
        sViewsWithIds.put(R.id.cinema_location_bottom, 26);
    }

    public CinemaListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of local observable field ids, matching cases 0 to 5 in
        // onFieldChange.
        super(bindingComponent, root, 6);
        // mapBindings walks the root tree and fills the 27-slot array: tagged views by their
        // binding tag, the views in sViewsWithIds by id, and included layouts as their binding
        // objects.
        Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.cinemaLocationBottom = (View) bindings[26];
        this.cinemaLocBar = (LocationBarBinding) bindings[15];
        setContainedBinding(this.cinemaLocBar);
        this.titleBar = (ConstraintLayout) bindings[17];
        this.titleCity = (TextView) bindings[18];
        this.titleName = (TextView) bindings[19];
        this.titleSearch = (FrameLayout) bindings[20];
        this.cinemaTopLayout = (RelativeLayout) bindings[0];
        // Clearing the tag removes the binding marker mapBindings used to find the view; every
        // tagged view below gets the same treatment.
        this.cinemaTopLayout.setTag(null);
        this.tipLayout = (RelativeLayout) bindings[13];
        this.tipLayout.setTag(null);
        this.leftIcon = (TextView) bindings[2];
        this.leftIcon.setTag(null);
        this.leftIconTwo = (TextView) bindings[8];
        this.leftIconTwo.setTag(null);
        this.btnLeft = (TicketBaseFrameLayout) bindings[1];
        this.btnLeft.setTag(null);
        this.btnCenter = (TicketBaseFrameLayout) bindings[7];
        this.btnCenter.setTag(null);
        this.titleLeft = (TextView) bindings[4];
        this.titleLeft.setTag(null);
        this.titleRight = (TextView) bindings[10];
        this.titleRight.setTag(null);
        this.btnTopLeft = (TicketBaseFrameLayout) bindings[3];
        this.btnTopLeft.setTag(null);
        this.btnTopRight = (TicketBaseFrameLayout) bindings[9];
        this.btnTopRight.setTag(null);
        this.tipPage = (TipPageBinding) bindings[14];
        setContainedBinding(this.tipPage);
        this.subTitleLeft = (TextView) bindings[6];
        this.subTitleLeft.setTag(null);
        this.subTitleRight = (TextView) bindings[12];
        this.subTitleRight.setTag(null);
        this.btnBottomLeft = (TicketBaseFrameLayout) bindings[5];
        this.btnBottomLeft.setTag(null);
        this.btnBottomRight = (TicketBaseFrameLayout) bindings[11];
        this.btnBottomRight.setTag(null);
        this.bottomTipPage = (TipPageBinding) bindings[16];
        setContainedBinding(this.bottomTipPage);
        this.anchorView = (LinearLayout) bindings[22];
        this.anchorViewBelow = (LinearLayout) bindings[24];
        this.cinemaList = (RecyclerView) bindings[25];
        this.refreshLayout = (SmartRefreshLayoutNew) bindings[23];
        this.searchIcon = (ImageView) bindings[21];
        setRootTag(root);
        // Each listener forwards clicks to _internalCallbackOnClick with the number given here,
        // and that number, not the field name, picks the tab: topLeftClickListener carries 5, is
        // set on btnTopRight, and calls onFilterTabClicked(2).
        this.topLeftClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        this.topRightClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.bottomRightClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        this.bottomLeftClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.centerClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.centerLeftClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Sets the full-rebind bit so the first executeBindings writes every binding, including
        // the click listeners.
        invalidateAll();
    }

    /**
     * Replaces the flags with 128 rather than ORing it in; every mask in executeBindings includes
     * 128. It then marks the three included bindings for a full rebind as well before scheduling a
     * pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 128;
        }
        this.tipPage.invalidateAll();
        this.cinemaLocBar.invalidateAll();
        this.bottomTipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.tipPage.hasPendingBindings() || this.cinemaLocBar.hasPendingBindings() || this.bottomTipPage.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 31:
                setViewModel((CinemaFragment2) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * The model is stored before bit 64 is set, so the rebind sees the new reference. Bit 64 is in
     * every drawable mask, so all three arrows are recomputed, but listeners are not reattached
     * because they read the field at click time.
     */
    public void setViewModel(CinemaFragment2 viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTopTipPage((TipPageBinding) object, fieldId);
            case 1:
                return onChangeBottomTipPage((TipPageBinding) object, fieldId);
            case 2:
                return onChangeTitleData((android.databinding.ObservableInt) object, fieldId);
            case 3:
                return onChangeCinemaLocBar((LocationBarBinding) object, fieldId);
            case 4:
                return onChangeSubTitleData((android.databinding.ObservableInt) object, fieldId);
            case 5:
                return onChangeRightData((android.databinding.ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Sets bit 1, which no mask in executeBindings tests, so it only marks pending work and
     * triggers a pass; bits 2 and 8 below behave the same way.
     */
    private boolean onChangeTopTipPage(TipPageBinding topTipPage, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeBottomTipPage(TipPageBinding bottomTipPage, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Bit 4 falls only under masks 0xf4 and 0xc4, so only the titleLeft and titleRight arrow is
     * recomputed.
     */
    private boolean onChangeTitleData(android.databinding.ObservableInt titleData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeCinemaLocBar(LocationBarBinding cinemaLocBar, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Bit 16 falls under 0xd0, so only the subtitle pair is redrawn.
     */
    private boolean onChangeSubTitleData(android.databinding.ObservableInt subTitleData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Bit 32 falls under 0xe0, which drives the leftIcon pair.
     */
    private boolean onChangeRightData(android.databinding.ObservableInt rightData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long prevDirtyFlags;
        synchronized (this) {
            prevDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CinemaFragment2 viewModel = this.viewModel;
        Drawable drawable = null;
        android.databinding.ObservableInt fc = null;
        Drawable subTitleDrawable;
        Drawable rightDrawable;
        // 0xf4 is the union of the three drawable masks: 0xc4 covers full, model and brand; 0xd0
        // covers full, model and sort; 0xe0 covers full, model and area. The view updates below
        // reuse the same masks.
        if ((0xf4L & prevDirtyFlags) != 0) {
            if ((0xc4L & prevDirtyFlags) != 0) {
                if (viewModel != null) {
                    fc = viewModel.brandStatus;
                }
                // Re-registers local field 2 on the current brandStatus, or unregisters it when
                // the model is null, so later changes reach onChangeTitleData.
                updateRegistration(2, fc);
                // A null model or observable counts as index 0; getArrowIcon is still only called
                // with a model, so the drawable stays null without one.
                int brandIndex = fc != null ? fc.get() : 0;
                if (viewModel != null) {
                    drawable = viewModel.getArrowIcon(brandIndex);
                }
            }
            // Example: when only sortStatus fires, the flags are 16. 16 & 0xf4 and 16 & 0xd0 are
            // non-zero while 16 & 0xc4 and 16 & 0xe0 are zero, so only subTitleDrawable is
            // computed and only the subtitle pair is set below.
            if ((0xd0L & prevDirtyFlags) != 0) {
                android.databinding.ObservableInt fd;
                if (viewModel != null) {
                    fd = viewModel.sortStatus;
                } else {
                    fd = null;
                }
                updateRegistration(4, fd);
                int sortIndex = fd != null ? fd.get() : 0;
                if (viewModel != null) {
                    subTitleDrawable = viewModel.getArrowIcon(sortIndex);
                } else {
                    subTitleDrawable = null;
                }
            } else {
                subTitleDrawable = null;
            }
            if ((0xe0L & prevDirtyFlags) != 0) {
                android.databinding.ObservableInt fe;
                if (viewModel != null) {
                    fe = viewModel.areaStatus;
                } else {
                    fe = null;
                }
                updateRegistration(5, fe);
                int rightIndex = fe != null ? fe.get() : 0;
                if (viewModel != null) {
                    rightDrawable = viewModel.getArrowIcon(rightIndex);
                } else {
                    rightDrawable = null;
                }
            } else {
                rightDrawable = null;
            }
        } else {
            rightDrawable = null;
            subTitleDrawable = null;
            drawable = null;
        }
        // The area drawable, held in rightDrawable, goes on leftIcon and leftIconTwo.
        if ((0xe0L & prevDirtyFlags) != 0) {
            TextViewBindingAdapter.setDrawableRight(this.leftIcon, rightDrawable);
            TextViewBindingAdapter.setDrawableRight(this.leftIconTwo, rightDrawable);
        }
        // Listeners are attached only on a full rebind. Buttons share tabs in pairs: btnLeft and
        // btnCenter give tab 1, btnTopLeft and btnTopRight give tab 2, and btnBottomLeft and
        // btnBottomRight give tab 3.
        if ((0x80L & prevDirtyFlags) != 0) {
            this.btnLeft.setOnClickListener(this.topRightClickListener);
            this.btnCenter.setOnClickListener(this.centerLeftClickListener);
            this.btnTopLeft.setOnClickListener(this.centerClickListener);
            this.btnTopRight.setOnClickListener(this.topLeftClickListener);
            this.btnBottomLeft.setOnClickListener(this.bottomLeftClickListener);
            this.btnBottomRight.setOnClickListener(this.bottomRightClickListener);
        }
        if ((0xc4L & prevDirtyFlags) != 0) {
            TextViewBindingAdapter.setDrawableRight(this.titleLeft, drawable);
            TextViewBindingAdapter.setDrawableRight(this.titleRight, drawable);
        }
        if ((0xd0L & prevDirtyFlags) != 0) {
            TextViewBindingAdapter.setDrawableRight(this.subTitleLeft, subTitleDrawable);
            TextViewBindingAdapter.setDrawableRight(this.subTitleRight, subTitleDrawable);
        }
        // Included bindings are flushed last, after this binding's own views, whichever bits were
        // set.
        executeBindingsOn(this.tipPage);
        executeBindingsOn(this.cinemaLocBar);
        executeBindingsOn(this.bottomTipPage);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean hasViewModel = true;
        boolean viewModelPresent = false;
        switch (sourceId) {
            case 1:
                if (this.viewModel != null) {
                    viewModelPresent = true;
                }
                if (viewModelPresent) {
                    this.viewModel.onFilterTabClicked(1);
                }
                break;
            case 2:
                if (this.viewModel == null) {
                    hasViewModel = false;
                }
                if (hasViewModel) {
                    this.viewModel.onFilterTabClicked(2);
                }
                break;
            case 3:
                if (this.viewModel == null) {
                    hasViewModel = false;
                }
                if (hasViewModel) {
                    this.viewModel.onFilterTabClicked(3);
                }
                break;
            case 4:
                if (this.viewModel != null) {
                    viewModelPresent = true;
                }
                if (viewModelPresent) {
                    this.viewModel.onFilterTabClicked(1);
                }
                break;
            case 5:
                if (this.viewModel == null) {
                    hasViewModel = false;
                }
                if (hasViewModel) {
                    this.viewModel.onFilterTabClicked(2);
                }
                break;
            case 6:
                if (this.viewModel == null) {
                    hasViewModel = false;
                }
                if (hasViewModel) {
                    this.viewModel.onFilterTabClicked(3);
                }
                break;
            default:
                break;
        }
    }
}
