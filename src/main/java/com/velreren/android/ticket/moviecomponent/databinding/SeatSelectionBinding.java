/*
 * Binds the seat-selection screen to one MovieSeatData. Most of its 49 view slots are only cached
 * for callers, while movieNameText and playHourText are filled from the data's inner bean in
 * executeBindings. Eight selected-seat item bindings, split four and four across two containers,
 * and one tip-page binding are held as children. invalidateAll, hasPendingBindings and
 * executeBindings forward to all nine in one fixed order after handling this binding's own flags.
 * Setting the data registers it as observed field 3, so later change notices from it raise the
 * same flag as a new value and rebind the two texts.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.moviecomponent.view.SeatView;
import com.velreren.android.ticket.moviecomponent.view.ThumbnailView;
import com.velreren.android.ticket.network.bean.movie.MovieSeatData;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class SeatSelectionBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Current seat data, also registered as observed field 3; it may be null.
     */
    private MovieSeatData mMovieSeatData;
    /**
     * Dirty bits: bit 1<<n is raised by observed local field n (0 to 9, see onFieldChange), and
     * 1024 marks a full invalidation. It starts with every bit set until the constructor's
     * invalidateAll replaces it with 1024, and it is always read and written under the lock on
     * this.
     */
    private long mDirtyFlags = -1L;
    /**
     * The public views are exposed for callers; of the plain views, only movieNameText and
     * playHourText are written by this binding.
     */
    public final LinearLayout cinemaBaseInfoLayout;
    public final TicketBaseImageView cinemaCollect;
    public final TicketBaseImageView cinemaTitleBack;
    public final ConstraintLayout cinemaTitleBar;
    public final TextView cinemaTitleText;
    public final TextView confirmSeatsButton;
    public final TextView dateText;
    public final View line1;
    public final View movieDetailTitleDividerLine;
    public final TextView movieNameText;
    public final TextView movieSeatPriceIntroduction;
    public final RelativeLayout movieSeatPriceIntroductionLayout;
    public final TextView movieTypeText;
    public final LinearLayout movieTitleSeatLover;
    public final TextView playHourText;
    public final TextView playTimeText;
    public final LinearLayout seatAreaIntroLayout;
    public final RecyclerView seatAreaPriceList;
    public final LinearLayout seatIntelligentSelectLayout;
    public final LinearLayout seatSelectedLayout;
    public final LinearLayout seatSelectedLayoutContainer;
    /**
     * The two containers that hold the included seat items, four in each.
     */
    private final LinearLayout mboundView3;
    private final LinearLayout mboundView4;
    public final LinearLayout seatShowTypeLayout;
    public final View seatShowTypeLayoutBottomLine;
    public final SeatView seatView;
    public final RelativeLayout seatviewMain;
    private final RelativeLayout mboundView0;
    public final SelectedSeatItemBinding selectedSeatItemOne;
    public final SelectedSeatItemBinding selectedSeatItemTwo;
    public final SelectedSeatItemBinding selectedSeatItemThree;
    public final SelectedSeatItemBinding selectedSeatItemFour;
    public final SelectedSeatItemBinding selectedSeatItemFive;
    public final SelectedSeatItemBinding selectedSeatItemSix;
    public final SelectedSeatItemBinding selectedSeatItemSeven;
    public final SelectedSeatItemBinding selectedSeatItemEight;
    public final LinearLayout sessionMovieInfoLayout;
    public final ThumbnailView thumbnailView;
    public final LinearLayout tkSeatBottomInfoLayout;
    public final LinearLayout tkSeatIntelligentLayout;
    public final LinearLayout tkSeatIntelligentSelectFive;
    public final LinearLayout tkSeatIntelligentSelectFour;
    public final LinearLayout tkSeatIntelligentSelectOne;
    public final LinearLayout tkSeatIntelligentSelectThree;
    public final LinearLayout tkSeatIntelligentSelectTwo;
    public final LinearLayout tkSeatShowIconArmchair;
    public final ImageView tkSeatShowIconSelected;
    public final ImageView tkSeatShowIconSold;
    /**
     * Child binding for the tip page included directly in the root.
     */
    public final TipPageBinding mboundView13;

    static {
        // 49 slots in all. The root (slot 0) and containers 3 and 4 hold includes, slots 1 and 2
        // are the bound text views, and slots 14 to 48 are views found by id.
        IncludedLayouts includedLayouts = new IncludedLayouts(49);
        sIncludes = includedLayouts;
        // The four items inside container 3 go to slots 5 to 8, in layout order.
        includedLayouts.setIncludes(3,
                new String[]{"movie_selected_seat_item", "movie_selected_seat_item", "movie_selected_seat_item", "movie_selected_seat_item"},
                new int[]{5, 6, 7, 8},
                new int[]{com.velreren.android.ticket.R.layout.movie_selected_seat_item, com.velreren.android.ticket.R.layout.movie_selected_seat_item, com.velreren.android.ticket.R.layout.movie_selected_seat_item, com.velreren.android.ticket.R.layout.movie_selected_seat_item});
        // The four items inside container 4 go to slots 9 to 12, in layout order.
        sIncludes.setIncludes(4,
                new String[]{"movie_selected_seat_item", "movie_selected_seat_item", "movie_selected_seat_item", "movie_selected_seat_item"},
                new int[]{9, 10, 11, 12},
                new int[]{com.velreren.android.ticket.R.layout.movie_selected_seat_item, com.velreren.android.ticket.R.layout.movie_selected_seat_item, com.velreren.android.ticket.R.layout.movie_selected_seat_item, com.velreren.android.ticket.R.layout.movie_selected_seat_item});
        // The tip page inside the root goes to slot 13.
        sIncludes.setIncludes(0,
                new String[]{"tk_tip_page"},
                new int[]{13},
                new int[]{com.velreren.android.ticket.R.layout.tk_tip_page});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each id below gets its own slot, 14 through 48, in the order put here. The constructor
        // casts each slot to a fixed view type, so a slot and its field type must stay in step
        // with the layout.
        sparseIntArray.put(com.velreren.android.ticket.R.id.cinema_title_bar, 14);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.cinema_title_back, 15);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.cinema_collect, 16);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.cinema_title_text, 17);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.movie_detail_title_divider_line, 18);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seatview_main, 19);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.cinema_base_info_layout, 20);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.session_movie_info_layout, 21);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.date, 22);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.playtime, 23);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.movie_type, 24);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.line1, 25);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seatview, 26);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.thumbnailView, 27);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.tk_seat_bottom_info_layout, 28);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seat_show_type_layout, 29);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.tk_seat_show_icon_selected, 30);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.tk_seat_show_icon_sold, 31);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.movie_title_seat_lover, 32);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.tk_seat_show_icon_armchair, 33);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seat_show_type_layout_bottom_line, 34);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seat_area_intro_layout, 35);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seat_area_price_layout, 36);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seat_intelligent_select_layout, 37);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.tk_seat_intelligent_layout, 38);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.tk_seat_intelligent_select_one, 39);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.tk_seat_intelligent_select_two, 40);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.tk_seat_intelligent_select_three, 41);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.tk_seat_intelligent_select_four, 42);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.tk_seat_intelligent_select_five, 43);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seat_selected_layout, 44);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.movie_seat_price_introduction_layout, 45);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.movie_seat_price_introduction, 46);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.seat_selected_layout_container, 47);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.movie_confirm_seats, 48);
    }

    public SeatSelectionBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Ten observed local fields, ids 0 to 9, one for each case in onFieldChange.
        super(bindingComponent, view, 10);
        Object[] bindings = mapBindings(bindingComponent, view, 49, sIncludes, sViewsWithIds);
        this.cinemaBaseInfoLayout = (LinearLayout) bindings[20];
        this.cinemaCollect = (TicketBaseImageView) bindings[16];
        this.cinemaTitleBack = (TicketBaseImageView) bindings[15];
        this.cinemaTitleBar = (ConstraintLayout) bindings[14];
        this.cinemaTitleText = (TextView) bindings[17];
        this.dateText = (TextView) bindings[22];
        this.line1 = (View) bindings[25];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.confirmSeatsButton = (TextView) bindings[48];
        this.movieDetailTitleDividerLine = (View) bindings[18];
        this.movieNameText = (TextView) bindings[1];
        this.movieNameText.setTag(null);
        this.movieSeatPriceIntroduction = (TextView) bindings[46];
        this.movieSeatPriceIntroductionLayout = (RelativeLayout) bindings[45];
        this.mboundView13 = (TipPageBinding) bindings[13];
        setContainedBinding(this.mboundView13);
        this.movieTitleSeatLover = (LinearLayout) bindings[32];
        this.movieTypeText = (TextView) bindings[24];
        this.playTimeText = (TextView) bindings[23];
        this.seatAreaIntroLayout = (LinearLayout) bindings[35];
        this.seatAreaPriceList = (RecyclerView) bindings[36];
        this.seatIntelligentSelectLayout = (LinearLayout) bindings[37];
        this.seatSelectedLayout = (LinearLayout) bindings[44];
        this.seatSelectedLayoutContainer = (LinearLayout) bindings[47];
        this.seatShowTypeLayout = (LinearLayout) bindings[29];
        this.seatShowTypeLayoutBottomLine = (View) bindings[34];
        this.seatView = (SeatView) bindings[26];
        this.seatviewMain = (RelativeLayout) bindings[19];
        // Item names do not follow slot order: One is slot 12, Two 9, Three 8, Four 5, Five 11,
        // Six 10, Seven 7 and Eight 6. Container 3 therefore holds Four, Eight, Seven, Three, and
        // container 4 holds Two, Six, Five, One, in layout order.
        this.selectedSeatItemOne = (SelectedSeatItemBinding) bindings[12];
        setContainedBinding(this.selectedSeatItemOne);
        this.selectedSeatItemTwo = (SelectedSeatItemBinding) bindings[9];
        setContainedBinding(this.selectedSeatItemTwo);
        this.selectedSeatItemThree = (SelectedSeatItemBinding) bindings[8];
        setContainedBinding(this.selectedSeatItemThree);
        this.selectedSeatItemFour = (SelectedSeatItemBinding) bindings[5];
        setContainedBinding(this.selectedSeatItemFour);
        this.selectedSeatItemFive = (SelectedSeatItemBinding) bindings[11];
        setContainedBinding(this.selectedSeatItemFive);
        this.selectedSeatItemSix = (SelectedSeatItemBinding) bindings[10];
        setContainedBinding(this.selectedSeatItemSix);
        this.selectedSeatItemSeven = (SelectedSeatItemBinding) bindings[7];
        setContainedBinding(this.selectedSeatItemSeven);
        this.selectedSeatItemEight = (SelectedSeatItemBinding) bindings[6];
        setContainedBinding(this.selectedSeatItemEight);
        this.sessionMovieInfoLayout = (LinearLayout) bindings[21];
        this.thumbnailView = (ThumbnailView) bindings[27];
        this.tkSeatBottomInfoLayout = (LinearLayout) bindings[28];
        this.tkSeatIntelligentLayout = (LinearLayout) bindings[38];
        this.tkSeatIntelligentSelectFive = (LinearLayout) bindings[43];
        this.tkSeatIntelligentSelectFour = (LinearLayout) bindings[42];
        this.tkSeatIntelligentSelectOne = (LinearLayout) bindings[39];
        this.tkSeatIntelligentSelectThree = (LinearLayout) bindings[41];
        this.tkSeatIntelligentSelectTwo = (LinearLayout) bindings[40];
        this.tkSeatShowIconArmchair = (LinearLayout) bindings[33];
        this.tkSeatShowIconSelected = (ImageView) bindings[30];
        this.tkSeatShowIconSold = (ImageView) bindings[31];
        this.playHourText = (TextView) bindings[2];
        this.playHourText.setTag(null);
        setRootTag(view);
        // Starts with a full bind so the first pass writes both texts.
        invalidateAll();
    }

    /**
     * Sets only bit 1024, which is inside the 0x408 mask, so the next pass rewrites both texts. It
     * then invalidates every child in slot order 5 to 13 so they rebind in the same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1024;
        }
        this.selectedSeatItemFour.invalidateAll();
        this.selectedSeatItemEight.invalidateAll();
        this.selectedSeatItemSeven.invalidateAll();
        this.selectedSeatItemThree.invalidateAll();
        this.selectedSeatItemTwo.invalidateAll();
        this.selectedSeatItemSix.invalidateAll();
        this.selectedSeatItemFive.invalidateAll();
        this.selectedSeatItemOne.invalidateAll();
        this.mboundView13.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true at once if this binding has any flag set. Otherwise each child is asked in slot
     * order and the first pending one makes the result true. Only when all nine are clean does it
     * return false, and the child checks run outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return pending;
            }
        }
        if (!this.selectedSeatItemFour.hasPendingBindings()) {
            if (!this.selectedSeatItemEight.hasPendingBindings()) {
                if (!this.selectedSeatItemSeven.hasPendingBindings()) {
                    if (!this.selectedSeatItemThree.hasPendingBindings()) {
                        if (!this.selectedSeatItemTwo.hasPendingBindings()) {
                            if (!this.selectedSeatItemSix.hasPendingBindings()) {
                                if (!this.selectedSeatItemFive.hasPendingBindings()) {
                                    if (!this.selectedSeatItemOne.hasPendingBindings()) {
                                        if (!this.mboundView13.hasPendingBindings()) {
                                            pending = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return pending;
    }

    /**
     * Only id 35 is accepted, and its value must be a MovieSeatData or null or the cast throws
     * ClassCastException. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 35:
                setMovieSeatData((MovieSeatData) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * updateRegistration moves the field-3 listener from the previous data to the new one, or
     * drops it for null, so change notices come only from the object bound now. The field is
     * stored before bit 8 is set, so the pass that clears that bit reads this value.
     */
    public void setMovieSeatData(MovieSeatData MovieSeatData) {
        updateRegistration(3, MovieSeatData);
        this.mMovieSeatData = MovieSeatData;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Maps each observed local field id to its handler, and id n raises bit 1<<n. For example, id
     * 5 (item Four) raises 32 and id 3 (the seat data) raises 8.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled;
        switch (localFieldId) {
            case 0:
                handled = this.onChangeSelectedSeatItemOne((SelectedSeatItemBinding) object, fieldId);
                break;
            case 1:
                handled = this.onChangeSelectedSeatItemTwo((SelectedSeatItemBinding) object, fieldId);
                break;
            case 2:
                handled = this.onChangeMboundView13((TipPageBinding) object, fieldId);
                break;
            case 3:
                handled = this.onChangeMovieSeatData((MovieSeatData) object, fieldId);
                break;
            case 4:
                handled = this.onChangeSelectedSeatItemThree((SelectedSeatItemBinding) object, fieldId);
                break;
            case 5:
                handled = this.onChangeSelectedSeatItemFour((SelectedSeatItemBinding) object, fieldId);
                break;
            case 6:
                handled = this.onChangeSelectedSeatItemFive((SelectedSeatItemBinding) object, fieldId);
                break;
            case 7:
                handled = this.onChangeSelectedSeatItemSix((SelectedSeatItemBinding) object, fieldId);
                break;
            case 8:
                handled = this.onChangeSelectedSeatItemSeven((SelectedSeatItemBinding) object, fieldId);
                break;
            case 9:
                handled = this.onChangeSelectedSeatItemEight((SelectedSeatItemBinding) object, fieldId);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Each handler from here on reacts only to field id 0 and returns false for any other id,
     * leaving the flags unchanged. Of the ten bits they set, only 8 lies in the 0x408 mask read by
     * executeBindings. The rest just keep hasPendingBindings true until the next pass.
     */
    private boolean onChangeSelectedSeatItemOne(SelectedSeatItemBinding localSelectedSeatItemOne, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean onChangeSelectedSeatItemTwo(SelectedSeatItemBinding localSelectedSeatItemTwo, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean onChangeMboundView13(TipPageBinding MboundView13, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Raises the same bit 8 as setMovieSeatData, so a change inside the current data rebinds the
     * two texts just as a new object would.
     */
    private boolean onChangeMovieSeatData(MovieSeatData MovieSeatData, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean onChangeSelectedSeatItemThree(SelectedSeatItemBinding localSelectedSeatItemThree, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean onChangeSelectedSeatItemFour(SelectedSeatItemBinding localSelectedSeatItemFour, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean onChangeSelectedSeatItemFive(SelectedSeatItemBinding localSelectedSeatItemFive, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean onChangeSelectedSeatItemSix(SelectedSeatItemBinding localSelectedSeatItemSix, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean onChangeSelectedSeatItemSeven(SelectedSeatItemBinding localSelectedSeatItemSeven, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean onChangeSelectedSeatItemEight(SelectedSeatItemBinding localSelectedSeatItemEight, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 512;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Takes a copy of the flags and clears them under the lock, so changes arriving mid-pass set
     * bits for the next pass rather than being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MovieSeatData.DataBean localMovieSeatDataData = null;
        String localMovieSeatDataDataMovieName = null;
        String localMovieSeatDataDataPlayTime = null;
        String localMovieSeatDataDataPlayHour = null;
        MovieSeatData localMovieSeatData = this.mMovieSeatData;

        // seat data changed or a full rebind is pending
        if ((dirtyFlags & 0x408L) != 0) {
            // Each step is null-guarded. A null data object, a null inner bean or a null playTime
            // leaves the matching strings null, and setText then clears those views.
            if (localMovieSeatData != null) {
                localMovieSeatDataData = localMovieSeatData.data;
            }
            if (localMovieSeatDataData != null) {
                localMovieSeatDataDataPlayTime = localMovieSeatDataData.playTime;
                localMovieSeatDataDataMovieName = localMovieSeatDataData.movieName;
            }
            if (localMovieSeatDataDataPlayTime != null) {
                // The hour is the first two characters of playTime, so "19:30" gives "19". A
                // non-null playTime shorter than two characters throws
                // StringIndexOutOfBoundsException here.
                localMovieSeatDataDataPlayHour = localMovieSeatDataDataPlayTime.substring(0, 2);
            }
        }
        // Uses the same mask as above, so the views are written only in a pass where their values
        // were computed.
        if ((dirtyFlags & 0x408L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.movieNameText, localMovieSeatDataDataMovieName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.playHourText, localMovieSeatDataDataPlayHour);
        }
        // The children get their own pass every time, in the same order as invalidateAll, after
        // this binding's texts are set.
        executeBindingsOn(this.selectedSeatItemFour);
        executeBindingsOn(this.selectedSeatItemEight);
        executeBindingsOn(this.selectedSeatItemSeven);
        executeBindingsOn(this.selectedSeatItemThree);
        executeBindingsOn(this.selectedSeatItemTwo);
        executeBindingsOn(this.selectedSeatItemSix);
        executeBindingsOn(this.selectedSeatItemFive);
        executeBindingsOn(this.selectedSeatItemOne);
        executeBindingsOn(this.mboundView13);
    }
}
