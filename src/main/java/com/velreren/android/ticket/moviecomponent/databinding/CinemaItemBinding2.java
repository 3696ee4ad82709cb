/*
 * Shows a CinemaItem's address and distance strings in a cinema row and forwards taps on the row
 * to a ViewClickListener together with the current item. The click handler and the cinema set bits
 * 0x1 and 0x2, and a full rebind sets 0x4. executeBindings reads the cinema's entity fields and
 * attaches the row listener. The handler is read only when a tap arrives. Nothing is observed, so
 * edits inside the cinema entity appear only after another setCinema or invalidateAll.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.moviecomponent.item.CinemaItem;
import com.velreren.android.ticket.network.bean.CinemasEntity;

public class CinemaItemBinding2 extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These three views are located by id only. cinemaNameText is one of them and gets no text
        // from this binding.
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.cinena_name, 4);
        sViewsWithIds.put(R.id.tag_layout, 5);
    }
    // views
    public final TextView addressText;
    public final TextView cinemaNameText;
    public final TextView distanceText;
    public final View divider;
    public final LinearLayout tagLayout;
    private final RelativeLayout cinemaLayout;
    // variables
    private ViewClickListener clickHandler;
    private CinemaItem cinema;
    // dirty bits: 0x1 click handler, 0x2 cinema, 0x4 full rebind
    private long dirtyFlags = -1L;
    // listeners
    private final View.OnClickListener clickListener;


    public CinemaItemBinding2(android.databinding.DataBindingComponent bindingComponent,
            View root) {
        // Zero observable slots: no field of the cinema is watched for changes.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.addressText = (TextView) bindings[1];
        this.addressText.setTag(null);
        this.cinemaNameText = (TextView) bindings[4];
        this.distanceText = (TextView) bindings[2];
        this.distanceText.setTag(null);
        this.divider = (View) bindings[3];
        this.cinemaLayout = (RelativeLayout) bindings[0];
        this.cinemaLayout.setTag(null);
        this.tagLayout = (LinearLayout) bindings[5];
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x4L;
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
        switch(variableId) {
                // Ids 27 and 56 are the two variables this row accepts; any other id returns
                // false.
                case 27 :
                    setClickHandler((ViewClickListener) variable);
                    return true;
                case 56 :
                    setCinema((CinemaItem) variable);
                    return true;
        }
        return false;
    }

    /**
     * Bit 0x1 is outside both masks that executeBindings tests (0x6 and 0x4). Setting a handler
     * therefore schedules a pass that writes no view, and the tap path reads the field directly.
     */
    public void setClickHandler(ViewClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setCinema(CinemaItem cinema) {
        this.cinema = cinema;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are ever registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CinemasEntity cinemaCinema = null;
        java.lang.String cinemaCinemaDistanceString = null;
        java.lang.String cinemaCinemaAddress = null;
        // variable values
        ViewClickListener clickHandler = this.clickHandler;
        CinemaItem cinema = this.cinema;

        // Runs for a new cinema (0x2) or a full rebind (0x4). A null item, or a null entity from
        // getCinema(), leaves both strings null, and setText shows them as empty.
        if ((dirtyFlags & 0x6L) != 0) {
            if (cinema != null) {
                cinemaCinema = cinema.getCinema();
            }

            if (cinemaCinema != null) {
                // Reads public fields of the entity directly, with no formatting done here.
                cinemaCinemaDistanceString = cinemaCinema.cinemaDistanceString;
                cinemaCinemaAddress = cinemaCinema.cinemaAddress;
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached once, on a full rebind, because the one wrapper serves every cinema and
            // handler that is set later.
            this.cinemaLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, cinemaCinemaAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, cinemaCinemaDistanceString);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        ViewClickListener clickHandler = this.clickHandler;
        CinemaItem cinema = this.cinema;

        // sourceId is not checked because the row has one listener. A tap with no handler is
        // ignored, and a null cinema is passed on as it is.
        if (clickHandler != null) {

            clickHandler.onClick(callbackArg_0,cinema);
        }
    }
}
