/*
 * Binds the main screen layout. Its views are found once by index and exposed as fields, and one
 * variable, a click listener, is applied to five tab containers. Setters and invalidateAll set
 * bits in dirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the lock, and it applies the listener only when the listener bit or the full-rebind bit is set.
 */
package com.velreren.android.ticket.main.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public  class ActivityMainBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 6 to 12 of the bindings array. Slots 0 to 5 are the root and the
        // five views that get the listener; the library finds those by their generated tags, which
        // the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_main_bottom_linear, 6);
        sViewsWithIds.put(R.id.activity_main_movie_icon, 7);
        sViewsWithIds.put(R.id.activity_main_movie_text, 8);
        sViewsWithIds.put(R.id.activity_main_chat_linear, 9);
        sViewsWithIds.put(R.id.activity_main_chat_imgv, 10);
        sViewsWithIds.put(R.id.activity_main_divider_imgv, 11);
        sViewsWithIds.put(R.id.activity_main_frame, 12);
    }
    // views
    public final LinearLayout bottomLinear;
    public final TicketBaseImageView chatImage;
    public final LinearLayout chatLinear;
    public final RelativeLayout tabRelative;
    public final LinearLayout tabLinear;
    public final ImageView dividerImage;
    public final FrameLayout frameLayout;
    public final TicketBaseImageView movieIcon;
    public final LinearLayout tabMovieLinear;
    public final TextView movieText;
    public final LinearLayout tabMiddleLinear;
    public final LinearLayout tabLeftLinear;
    // variables
    private View.OnClickListener mClickHandler;

    private final ConstraintLayout rootLayout;
    // runtime
    private long dirtyFlags = -1L;


    public ActivityMainBinding(DataBindingComponent bindingComponent,
                         View root) {
        super(bindingComponent, root, 0);
        // 13 slots: the root plus twelve views, matching the highest index, 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.bottomLinear = (LinearLayout) bindings[6];
        this.chatImage = (TicketBaseImageView) bindings[10];
        this.chatLinear = (LinearLayout) bindings[9];
        this.tabRelative = (RelativeLayout) bindings[3];
        this.tabRelative.setTag(null);
        this.tabLinear = (LinearLayout) bindings[2];
        this.tabLinear.setTag(null);
        this.dividerImage = (ImageView) bindings[11];
        this.frameLayout = (FrameLayout) bindings[12];
        this.movieIcon = (TicketBaseImageView) bindings[7];
        this.tabMovieLinear = (LinearLayout) bindings[1];
        this.tabMovieLinear.setTag(null);
        this.movieText = (TextView) bindings[8];
        this.tabMiddleLinear = (LinearLayout) bindings[5];
        this.tabMiddleLinear.setTag(null);
        this.tabLeftLinear = (LinearLayout) bindings[4];
        this.tabLeftLinear.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 is the full-rebind bit. Together with the listener bit 0x1 it falls under the 0x3 mask
     * in executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 23 is the generated id of the clickHandler variable; any other id returns false and is
        // ignored.
        if (23 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickHandler(View.OnClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized(this) {
            // Sets only bit 0x1 under the lock. The views change later, on the scheduled binding
            // pass, not inside this call.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A setter that runs during
            // binding therefore sets fresh bits and triggers another pass, and its change is not
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickHandler = mClickHandler;
        // The same listener, possibly null, goes to all five tab views; null clears their click
        // listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tabRelative.setOnClickListener(clickHandler);
            this.tabLinear.setOnClickListener(clickHandler);
            this.tabMovieLinear.setOnClickListener(clickHandler);
            this.tabMiddleLinear.setOnClickListener(clickHandler);
            this.tabLeftLinear.setOnClickListener(clickHandler);
        }
    }

}
