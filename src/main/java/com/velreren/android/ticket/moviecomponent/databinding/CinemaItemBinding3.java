/*
 * Holds direct references to the views of one cinema row and copies a CinemaItem2's cinema data
 * into them. The constructor looks up every view once through mapBindings, then invalidateAll
 * marks the row dirty and asks for a rebind. setCinemaItem, or setVariable with id 56, stores the
 * item and sets bit 0x1, while invalidateAll sets bit 0x2. executeBindings reads and clears those
 * bits under the lock, and whenever either bit is set it rebuilds the price, address and distance
 * texts and the distance visibility.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.CinemaItem2;
import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class CinemaItemBinding3 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps layout view ids to their slot in the mapBindings array; slot 0 is the root, and slots 1
     * to 3 have no entry here and are the views whose tags the constructor clears.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    public final TicketsBaseRelativeLayout cinemaItemLayout;
    public final TextView cinemaName;
    public final ConstraintLayout cinemaNameAndPriceLayout;
    public final RelativeLayout cinemaNameLayout;
    public final CustomizedFontTextView cinemaPrice;
    public final LinearLayout cinemaTagLayout;
    public final View dividerLine;
    /**
     * Bit 0x1 means a new item was set and 0x2 means everything must be rebound; it starts with
     * all bits set and is replaced by 0x2 in the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;
    private CinemaItem2 cinemaItem;
    private final LinearLayout rootLayout;
    public final TextView cinemaAddress;
    public final TextView cinemaDistance;
    public final LinearLayout distanceLayout;
    public final LinearLayout reductionLayout;

    static {
        viewIds.put(R.id.movie_cinema_item_layout, 4);
        viewIds.put(R.id.movie_cinema_name_and_price_layout, 5);
        viewIds.put(R.id.movie_cinema_name_lay, 6);
        viewIds.put(R.id.movie_cinema_name, 7);
        viewIds.put(R.id.movie_cinema_tag_layout, 8);
        viewIds.put(R.id.phone_cinema_reducition, 9);
        viewIds.put(R.id.phone_cinema_distance_layout, 10);
        viewIds.put(R.id.movie_detail_title_divider_line, 11);
    }

    public CinemaItemBinding3(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots, one for each index 0 to 11 used below; each cast must match the view type
        // at that slot in the layout, or construction fails with ClassCastException.
        Object[] objects = mapBindings(bindingComponent, root, 12, includes, viewIds);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.cinemaItemLayout = (TicketsBaseRelativeLayout) objects[4];
        this.cinemaName = (TextView) objects[7];
        this.cinemaNameAndPriceLayout = (ConstraintLayout) objects[5];
        this.cinemaNameLayout = (RelativeLayout) objects[6];
        this.cinemaPrice = (CustomizedFontTextView) objects[1];
        this.cinemaPrice.setTag(null);
        this.cinemaTagLayout = (LinearLayout) objects[8];
        this.dividerLine = (View) objects[11];
        this.cinemaAddress = (TextView) objects[2];
        this.cinemaAddress.setTag(null);
        this.cinemaDistance = (TextView) objects[3];
        this.cinemaDistance.setTag(null);
        this.distanceLayout = (LinearLayout) objects[10];
        this.reductionLayout = (LinearLayout) objects[9];
        // Ties this binding to the root view, then invalidateAll schedules the first pass; at that
        // point the item is still null, so every text is set to null.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is overwritten; nothing is lost, because
            // 0x2 alone passes the 0x3 test in executeBindings.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // Whether any binding is still waiting to be executed.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 56 is accepted; any other id returns false, which tells the caller
            // this binding ignored it.
            case 56:
                setCinemaItem((CinemaItem2) variable);
                return true;
        }
        return false;
    }

    public void setCinemaItem(CinemaItem2 cinemaItem) {
        // Only the dirty bit is guarded by the lock; executeBindings reads this field after taking
        // its own snapshot of the bits.
        this.cinemaItem = cinemaItem;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 56, then schedules executeBindings, which runs later
        // rather than inside this call.
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Pushes the bound cinema values into the views.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String cinemaAddress = null;
        String cinemaPrice = null;
        String cinemaDistanceString = null;
        boolean distanceShow = false;
        int distanceVisibility = 0;
        // Takes and clears the bits in one locked step, so a setCinemaItem that arrives during
        // this pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CinemaItem2 cinemaItem2 = this.cinemaItem;
        CinemasEntity cinemaEntity = null;
        if ((dirtyFlags & 0x3) != 0) {
            // A null item or a null cinema leaves all three strings null, which clears the texts.
            if (cinemaItem2 != null) {
                cinemaEntity = cinemaItem2.getCinema();
            }

            if (cinemaEntity != null) {
                cinemaAddress = cinemaEntity.cinemaAddress;
                cinemaPrice = cinemaEntity.cinemaPriceString;
                cinemaDistanceString = cinemaEntity.cinemaDistanceString;
            }
            // The price is built in two steps: the money-symbol string goes in front here and the
            // start-text string is appended below. A cinemaPriceString of "35" becomes symbol +
            // "35" + start text, and a null price stays null.
            cinemaPrice = cinemaPrice == null ? null : this.cinemaPrice.getResources().getString(R.string.ticket_money_symbol) + cinemaPrice;
            // True when the distance string is null or empty; in that case the distance view is
            // made INVISIBLE, which keeps its space, and otherwise it is made VISIBLE.
            distanceShow = TextUtils.isEmpty(cinemaDistanceString);
            if ((dirtyFlags & 0x3) != 0) {
                if (distanceShow) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            cinemaPrice = cinemaPrice == null ? null : cinemaPrice + this.cinemaPrice.getResources().getString(R.string.movie_money_start_txt);
            distanceVisibility = distanceShow ? View.INVISIBLE : View.VISIBLE;
        }
        // Views are written only when bit 0x1 or 0x2 was in the snapshot, so a pass with neither
        // bit set leaves them untouched.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.cinemaPrice, cinemaPrice);
            TextViewBindingAdapter.setText(this.cinemaAddress, cinemaAddress);
            TextViewBindingAdapter.setText(this.cinemaDistance, cinemaDistanceString);
            this.cinemaDistance.setVisibility(distanceVisibility);
        }
    }
}
