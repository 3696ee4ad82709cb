/*
 * Binds an upcoming-movie list item to a HotMovieItem. It shows the movie's poster, name, class
 * and actor text, and toggles the discount label and the actor line. The binding watches the
 * item's MovieItemData as an observable at local slot 0. A whole-object change notified by that
 * data, a new item set through setMovieItem, or invalidateAll each raise one dirty bit, and any of
 * them makes executeBindings reread everything. executeBindings re-registers the observer on the
 * current item's data before reading it, then writes all text, visibility and image values in one
 * batch. Other views, such as the buy button, the score area and the type labels, are only exposed
 * as fields.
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
import com.velreren.android.ticket.moviecomponent.item.HotMovieItem;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseConstraintLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class MovieComingItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    public final TextView actorText;
    public final TicketBaseTextView buyButton;
    public final TextView movieClassText;
    public final TextView discountText;
    public final View dividerLine;
    public final View extInfoLine;
    public final LinearLayout extInfoLayout;
    public final TicketBaseConstraintLayout rootLayout;
    public final TextView movieNameText;
    public final ImageView playIcon;
    public final TicketBaseImageView posterImage;
    public final TextView releaseDateText;
    public final CustomizedFontTextView scoreText;
    public final LinearLayout scoreLayout;
    public final TextView scoreTip1;
    public final TextView scoreTip2;
    public final TextView typeOneText;
    public final TextView typeTwoText;

    private HotMovieItem mMovieItem;

    /**
     * Bit 0x1 is a data change, 0x2 a new item and 0x4 a full invalidation; mask 7 in
     * executeBindings covers all three.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.movie_coming_item_divider_line, 6);
        viewsWithIds.put(R.id.movie_coming_item_play_icon, 7);
        viewsWithIds.put(R.id.movie_coming_item_buy_btn, 8);
        viewsWithIds.put(R.id.movie_coming_item_release_date, 9);
        viewsWithIds.put(R.id.movie_coming_item_score_lay, 10);
        viewsWithIds.put(R.id.movie_coming_item_score_tip1, 11);
        viewsWithIds.put(R.id.movie_coming_item_score, 12);
        viewsWithIds.put(R.id.movie_coming_item_score_tip2, 13);
        viewsWithIds.put(R.id.movie_coming_item_type_one, 14);
        viewsWithIds.put(R.id.movie_coming_item_type_two, 15);
        viewsWithIds.put(R.id.movie_coming_item_extinfo_linear, 16);
        viewsWithIds.put(R.id.movie_coming_item_extinfo_line, 17);
    }

    public MovieComingItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class that this binding tracks one observable object, the
        // MovieItemData registered in executeBindings.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, includedLayouts, viewsWithIds);
        this.actorText = (TextView) bindings[5];
        this.actorText.setTag(null);
        this.buyButton = (TicketBaseTextView) bindings[8];
        this.movieClassText = (TextView) bindings[4];
        this.movieClassText.setTag(null);
        this.discountText = (TextView) bindings[2];
        this.discountText.setTag(null);
        this.dividerLine = (View) bindings[6];
        this.extInfoLine = (View) bindings[17];
        this.extInfoLayout = (LinearLayout) bindings[16];
        this.rootLayout = (TicketBaseConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.movieNameText = (TextView) bindings[3];
        this.movieNameText.setTag(null);
        this.playIcon = (ImageView) bindings[7];
        this.posterImage = (TicketBaseImageView) bindings[1];
        this.posterImage.setTag(null);
        this.releaseDateText = (TextView) bindings[9];
        this.scoreText = (CustomizedFontTextView) bindings[12];
        this.scoreLayout = (LinearLayout) bindings[10];
        this.scoreTip1 = (TextView) bindings[11];
        this.scoreTip2 = (TextView) bindings[13];
        this.typeOneText = (TextView) bindings[14];
        this.typeTwoText = (TextView) bindings[15];
        setRootTag(root);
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
        boolean variableSet = true;
        if (56 == variableId) {
            setMovieItem((HotMovieItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMovieItem(HotMovieItem movieItem) {
        this.mMovieItem = movieItem;
        synchronized (this) {
            // The bit is set under the lock because onFieldChange and executeBindings also touch
            // dirtyFlags.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the movie data registered through updateRegistration(0, ...), and no
                // other slot is registered.
                return onMovieDataChanged((MovieItemData) object, fieldId);
        }
        return false;
    }

    private boolean onMovieDataChanged(MovieItemData MovieData, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // A change to a single field is ignored and returns false, so only whole-object
        // notifications trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String movieMovieClass = null;
        int discountTextVISIBLEGONE = 0;
        java.lang.String movieMovieName = null;
        java.lang.String movieActor = null;
        com.velreren.android.ticket.network.bean.movie.MovieItemData MovieData = null;
        java.lang.String movieData = null;
        int actorTextVISIBLEGONE = 0;
        boolean movieIsDisCount = false;
        // The item is copied to a local once, so one pass reads a single item even if setMovieItem
        // runs meanwhile.
        com.velreren.android.ticket.moviecomponent.item.HotMovieItem movieItem = mMovieItem;

        if ((7 & dirtyFlags) != 0) {


                if (movieItem != null) {
                    MovieData = movieItem.getMovie();
                }


                // Registering on each pass moves the listener to the data the current item
                // returns. With null data it drops the old registration, so changes in a replaced
                // MovieItemData no longer mark this binding dirty.
                updateRegistration(0, MovieData);


                if (MovieData != null) {
                    movieData = MovieData.getPostPic();
                    movieMovieClass = MovieData.getMovieClass();
                    movieMovieName = MovieData.getMovieName();
                    movieIsDisCount = MovieData.isIsDisCount();
                    movieActor = MovieData.getActor();
                }
            if((7 & dirtyFlags) != 0) {
                if(movieIsDisCount) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // With no data the flag stays false, so the discount label is hidden; true gives
                // VISIBLE and false gives GONE.
                discountTextVISIBLEGONE = movieIsDisCount ? View.VISIBLE : View.GONE;


                // The same boolean now holds whether the actor text is empty. That is why the
                // discount visibility has to be taken first: after this line the boolean no longer
                // reflects the discount.
                movieIsDisCount = TextUtils.isEmpty(movieActor);
            if((7 & dirtyFlags) != 0) {
                if(movieIsDisCount) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // TextUtils.isEmpty is true for null or "". So a null or empty actor hides the
                // line, while any other text shows it, even a single space.
                actorTextVISIBLEGONE = movieIsDisCount ? View.GONE : View.VISIBLE;
        }
        // batch rebindings
        if ((dirtyFlags & 7) != 0) {

                // All six updates run together whenever any of the three bits was set, even if
                // only one source changed.
                TextViewBindingAdapter.setText(this.actorText, movieActor);

                this.actorText.setVisibility(actorTextVISIBLEGONE);

                TextViewBindingAdapter.setText(this.movieClassText, movieMovieClass);

                this.discountText.setVisibility(discountTextVISIBLEGONE);

                TextViewBindingAdapter.setText(this.movieNameText, movieMovieName);

                // The poster URL is the movie's post picture; with no data, a null URL is passed
                // to the loader.
                com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.posterImage, movieData);
        }
    }
}
