/*
 * Binds one hot-movie list row. It finds the row's views once, holds a MovieItemData, and when a
 * rebind runs it copies the item's actor, class text, discount flag and poster URL onto four of
 * those views. setMovie, or setVariable with id 25, stores the item and registers it for change
 * callbacks, so a change on the item reaches onFieldChange and then onChangeMovie. Each of these
 * paths sets bits in mDirtyFlags and requests a rebind. executeBindings later reads and clears
 * those bits under the same lock before it touches any view. Views found only by id are exposed as
 * fields for callers but are never written here.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseConstraintLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class MovieHotItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 5 through 17 of the bindings array. Slots 0 to 4 come from
     * binding tags instead, so every id slot must stay outside that range and below the 18 passed
     * to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_hot_item_divider_line, 5);
        sViewsWithIds.put(R.id.movie_hot_item_play_icon, 6);
        sViewsWithIds.put(R.id.movie_hot_item_buy_btn, 7);
        sViewsWithIds.put(R.id.movie_hot_item_release_date, 8);
        sViewsWithIds.put(R.id.movie_hot_item_movie_name, 9);
        sViewsWithIds.put(R.id.movie_hot_item_score_lay, 10);
        sViewsWithIds.put(R.id.movie_hot_item_score_tip1, 11);
        sViewsWithIds.put(R.id.movie_hot_item_score, 12);
        sViewsWithIds.put(R.id.movie_hot_item_score_tip2, 13);
        sViewsWithIds.put(R.id.movie_hot_item_type_one, 14);
        sViewsWithIds.put(R.id.movie_hot_item_type_two, 15);
        sViewsWithIds.put(R.id.movie_hot_item_extinfo_linear, 16);
        sViewsWithIds.put(R.id.movie_hot_item_extinfo_line, 17);
    }

    public final TextView actorText;
    public final TicketBaseTextView buyButton;
    public final TextView classText;
    public final TextView discountText;
    public final View dividerLine;
    public final View extinfoLine;
    public final LinearLayout extinfoLayout;
    private MovieItemData movie;
    /**
     * Bit 0x1 means the movie item was set or changed, and bit 0x2 means everything must be
     * rebound. The starting value of -1 is replaced by invalidateAll before the constructor
     * returns.
     */
    private long mDirtyFlags = -1;
    public final TextView movieNameText;
    public final ImageView playIcon;
    public final TicketBaseImageView posterImage;
    public final TextView releaseDateText;
    public final CustomizedFontTextView scoreText;
    public final LinearLayout scoreLayout;
    public final TextView scoreTip1Text;
    public final TextView scoreTip2Text;
    public final TicketBaseConstraintLayout rootLayout;
    public final TextView typeOneText;
    public final TextView typeTwoText;

    public MovieHotItemBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable slots. Slot 0 holds the movie item that
        // setMovie registers.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.actorText = (TextView) bindings[4];
        // Views found through binding tags have those tags cleared here. Views looked up by id
        // keep theirs.
        this.actorText.setTag(null);
        this.buyButton = (TicketBaseTextView) bindings[7];
        this.classText = (TextView) bindings[3];
        this.classText.setTag(null);
        this.discountText = (TextView) bindings[2];
        this.discountText.setTag(null);
        this.dividerLine = (View) bindings[5];
        this.extinfoLine = (View) bindings[17];
        this.extinfoLayout = (LinearLayout) bindings[16];
        this.movieNameText = (TextView) bindings[9];
        this.playIcon = (ImageView) bindings[6];
        this.posterImage = (TicketBaseImageView) bindings[1];
        this.posterImage.setTag(null);
        this.releaseDateText = (TextView) bindings[8];
        this.scoreText = (CustomizedFontTextView) bindings[12];
        this.scoreLayout = (LinearLayout) bindings[10];
        this.scoreTip1Text = (TextView) bindings[11];
        this.scoreTip2Text = (TextView) bindings[13];
        this.typeOneText = (TextView) bindings[14];
        this.typeTwoText = (TextView) bindings[15];
        this.rootLayout = (TicketBaseConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The first pass therefore binds even before any movie is set. With a null movie, the
        // texts are set to null, both the actor and discount views become GONE, and a null URL
        // goes to the image loader.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any pending 0x1 bit, because 0x2 alone already passes the 0x3
            // test in executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any dirty bit is still set, that is, between a change and
            // the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 25 is accepted. Any other id returns false and leaves the binding
        // untouched.
        if (25 == variableId) {
            setMovie((MovieItemData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMovie(MovieItemData movie) {
        // Re-registering slot 0 moves the change listener from the previous item to the new one,
        // so only the current movie can mark this row dirty.
        updateRegistration(0, movie);
        this.movie = movie;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        // The rebind is requested after the dirty bit is set, so the pass that runs sees 0x1 and
        // rebinds the views.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMovie((MovieItemData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMovie(MovieItemData field, int fieldId) {
        // Only a change reported with field id 0, a whole-object notification, marks the row
        // dirty. Any other field id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a change that arrives while
            // views are being written sets fresh bits and gets its own pass, rather than being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String actorBind = null;
        int actorTextVisibility = 0;
        MovieItemData movieBind = this.movie;
        int discountTextVisibility_1 = 0;
        String stringClassBind = null;
        boolean isDiscountBind = false;
        String posterUrl = null;
        boolean value = false;
        boolean value_2 = false;
        // This block runs when either bit 0x1 or 0x2 is set. With a null movie, every local keeps
        // its default, so the discount flag reads false and the actor string reads null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (movieBind != null) {
                actorBind = movieBind.getActor();
                isDiscountBind = movieBind.isIsDisCount();
                stringClassBind = movieBind.getMovieClass();
                posterUrl = movieBind.getPostPic();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isDiscountBind) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            value = TextUtils.isEmpty(actorBind);
            if ((dirtyFlags & 0x3L) != 0) {
                if (value) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            value_2 = isDiscountBind;
            if (value_2) {
                // 0 is View.VISIBLE and 8 is View.GONE. A discounted movie shows discountText, and
                // all other movies hide it.
                discountTextVisibility_1 = 0;
            } else {
                discountTextVisibility_1 = 8;
            }
            // The actor line is hidden when there is no actor text.
            actorTextVisibility = value ? 8 : 0;
        }
        // All four bound views are written together whenever either low bit is set, even if only
        // one value changed.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.actorText, actorBind);
            this.actorText.setVisibility(actorTextVisibility);
            TextViewBindingAdapter.setText(this.classText, stringClassBind);
            this.discountText.setVisibility(discountTextVisibility_1);
            // The poster goes through the shared TicketImageLoader instance with whatever URL was
            // read, including null when no movie is set.
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.posterImage, posterUrl);
        }
    }

}
