/*
 * Shows one session as a row: start time, end time, type and hall come from a
 * CinemaSessionItemPart, while the price, discount and button views are only exposed for outside
 * code. setSession, or setVariable with id 56, stores the part and sets bit 0x1, and invalidateAll
 * sets bit 0x2. executeBindings takes and clears those bits under the lock. When either bit is
 * set, it reads the session value and writes the four texts.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.CinemaSessionItemPart;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionBean;
import com.velreren.android.ticket.view.CustomizedFontTextView;

public class CinemaSessionItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps ids to slots 5 to 14; slot 0 is the root and slots 1 to 4 are the four text views
     * filled from data, none of which appear here.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.movie_cinema_she, 5);
        viewIds.put(R.id.phone_ticket_network_price_layout, 6);
        viewIds.put(R.id.phone_ticket_network_price, 7);
        viewIds.put(R.id.phone_ticket_network_price_tag, 8);
        viewIds.put(R.id.phone_ticket_discount_price_layout, 9);
        viewIds.put(R.id.phone_ticket_discount_price_tag, 10);
        viewIds.put(R.id.phone_ticket_discount_price, 11);
        viewIds.put(R.id.phone_ticket_operate_button, 12);
        viewIds.put(R.id.movie_hot_item_discount_icon_one_ine, 13);
        viewIds.put(R.id.movie_hot_item_discount_icon_two_line, 14);
    }

    public final TextView discountIconOne;
    public final TextView discountIconTwo;
    public final TextView discountPrice;
    public final LinearLayout discountPriceLayout;
    public final TextView discountPriceTag;
    public final CustomizedFontTextView networkPrice;
    public final TextView sessionEndText;
    public final TextView sessionType;
    private final LinearLayout rootLayout;
    public final RelativeLayout cinemaSheLayout;
    public final RelativeLayout networkPriceLayout;
    public final TextView networkPriceTag;
    public final TextView operateButton;
    public final TextView sessionHall;
    public final CustomizedFontTextView sessionStartTime;
    /**
     * Bit 0x1 means a new session was set and bit 0x2 means rebind everything; it starts with all
     * bits set and is replaced by 0x2 in the constructor.
     */
    private long dirtyFlags = -1L;
    private CinemaSessionItemPart session;

    public CinemaSessionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fifteen slots, indexes 0 to 14; the four data-bound texts have their tags cleared after
        // lookup.
        Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        cinemaSheLayout = (RelativeLayout) bindings[5];
        discountIconOne = (TextView) bindings[13];
        discountIconTwo = (TextView) bindings[14];
        discountPrice = (TextView) bindings[11];
        discountPriceLayout = (LinearLayout) bindings[9];
        discountPriceTag = (TextView) bindings[10];
        sessionEndText = (TextView) bindings[2];
        sessionEndText.setTag(null);
        sessionType = (TextView) bindings[3];
        sessionType.setTag(null);
        networkPrice = (CustomizedFontTextView) bindings[7];
        networkPriceLayout = (RelativeLayout) bindings[6];
        networkPriceTag = (TextView) bindings[8];
        operateButton = (TextView) bindings[12];
        sessionHall = (TextView) bindings[4];
        sessionHall.setTag(null);
        sessionStartTime = (CustomizedFontTextView) bindings[1];
        sessionStartTime.setTag(null);
        setRootTag(root);
        // The first pass runs while the session is still null, so the four texts start empty.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits instead of ORing them; a pending 0x1 is dropped, but 0x2 alone
            // passes the same 0x3 test.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // Whether any binding is still waiting to be executed.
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
        switch (variableId) {
            // Id 56 is the only variable accepted; the cast throws ClassCastException if a value
            // of another type is passed under that id.
            case 56:
                setSession((CinemaSessionItemPart) variable);
                return true;
        }
        return false;
    }

    public void setSession(CinemaSessionItemPart session) {
        // Stores the part outside the lock and marks bit 0x1 inside it, then notifies property 56
        // and schedules executeBindings.
        this.session = session;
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

    // Pushes the bound session values into the views.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String sessionEndTextSessionEndGetResourcesGetStringRStringMovieCinemaSessionEndTxt = null;
        String sessionTypeType = null;
        String sessionHallHall = null;
        String sessionStartTimeStartTime = null;
        // The snapshot and the reset happen together, so a setSession during this pass raises a
        // new bit and leads to another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CinemaSessionItemPart sessionRef = this.session;
        if ((dirtyFlags & 0x3) != 0) {
            CinemaSessionBean.Value session = null;
            // A null part or a null session value leaves all four strings null, which clears each
            // text view.
            if (sessionRef != null) {
                session = sessionRef.getSession();
            }
            String endTime = null;
            if (session != null) {
                sessionStartTimeStartTime = session.startTime;
                sessionTypeType = session.type;
                endTime = session.endTime;
                sessionHallHall = session.hall;
            }
            // An end time of "22:10" becomes "22:10" followed by the end-text resource string; a
            // null end time stays null, so the suffix never appears on its own.
            sessionEndTextSessionEndGetResourcesGetStringRStringMovieCinemaSessionEndTxt = endTime == null ? null : endTime + sessionEndText.getResources().getString(R.string.movie_cinema_session_end_txt);
        }
        // Views are only touched when bit 0x1 or 0x2 was in the snapshot.
        if ((dirtyFlags & 0x3) != 0) {
            TextViewBindingAdapter.setText(this.sessionEndText, sessionEndTextSessionEndGetResourcesGetStringRStringMovieCinemaSessionEndTxt);
            TextViewBindingAdapter.setText(this.sessionType, sessionTypeType);
            TextViewBindingAdapter.setText(this.sessionHall, sessionHallHall);
            TextViewBindingAdapter.setText(this.sessionStartTime, sessionStartTimeStartTime);
        }
    }
}
