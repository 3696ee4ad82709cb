/*
 * Binds one movie row to a RelativeMovieItem. The item supplies the score text and two flags that
 * pick the row's horizontal margins, and its MovieItemData supplies poster URL, release date and
 * name. setItem and changes on the observed MovieItemData set bits in dirtyFlags, and
 * executeBindings updates only the views those bits cover. The data object is registered again on
 * each pass that rereads it, so swapping the item moves the change listener to the new item's
 * data.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.RelativeMovieItem;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class MovieItemBinding extends ViewDataBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the score layout, score tip and buy-ticket views, which have no bindings, to slots 5 to
     * 7 by id.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TicketBaseTextView buyTicket;
    private final LinearLayout contentLayout;
    public final TextView movieName;
    public final CustomizedFontTextView movieScore;
    public final LinearLayout scoreLayout;
    public final TextView scoreTip;
    public final TicketBaseImageView poster;
    public final TextView releaseDate;
    private RelativeMovieItem item;
    // bit 1: movie data changed, bit 2: item changed, bit 4: full rebind
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_score_layout, 5);
        sViewsWithIds.put(R.id.movie_score_tip, 6);
        sViewsWithIds.put(R.id.buy_ticket, 7);
    }

    public MovieItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One local field id, 0, used for the MovieItemData registration.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.buyTicket = (TicketBaseTextView) bindings[7];
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.movieName = (TextView) bindings[4];
        this.movieName.setTag(null);
        this.movieScore = (CustomizedFontTextView) bindings[3];
        this.movieScore.setTag(null);
        this.scoreLayout = (LinearLayout) bindings[5];
        this.scoreTip = (TextView) bindings[6];
        this.poster = (TicketBaseImageView) bindings[2];
        this.poster.setTag(null);
        this.releaseDate = (TextView) bindings[1];
        this.releaseDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 56 is handled; any other id returns false.
        switch (variableId) {
            case 56:
                setItem((RelativeMovieItem) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 2 falls under both masks in executeBindings, so margins, score, name, poster and date
     * are all rewritten for the new item.
     */
    public void setItem(RelativeMovieItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((MovieItemData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * A whole-object change on the data (fieldId 0) sets bit 1, which only mask 7 includes, so
     * text and poster refresh while margins and score stay as they are.
     */
    private boolean onChangeData(MovieItemData data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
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
        String scoreText = null;
        String postPic = null;
        String releaseDate = null;
        int rightMargin = 0;
        int leftMargin = 0;
        RelativeMovieItem item = this.item;
        String movieName;
        // Mask 7 covers data, item and full rebind; mask 6 covers only item and full rebind.
        // Example: a data-only change gives 1, so 1 & 7 is 1 and 1 & 6 is 0, and only the block
        // that rereads MovieItemData runs.
        if ((prevDirtyFlags & 7) != 0) {
            if ((prevDirtyFlags & 6) != 0) {
                boolean busy;
                boolean flagged;
                if (item != null) {
                    scoreText = item.getScoreText();
                    flagged = item.isFlagged();
                    busy = item.isBusy();
                } else {
                    // A null item leaves scoreText null and both flags false, which puts
                    // movie_none_edge on both sides.
                    busy = false;
                    flagged = false;
                }
                if ((prevDirtyFlags & 6) != 0) {
                    if (flagged) {
                        prevDirtyFlags |= 16;
                    } else {
                        prevDirtyFlags |= 8;
                    }
                }
                if ((prevDirtyFlags & 6) != 0) {
                    if (busy) {
                        prevDirtyFlags |= 64;
                    } else {
                        prevDirtyFlags |= 32;
                    }
                }
                // getDimension returns pixels as a float, and the cast drops the fraction. flagged
                // picks the wider right margin; busy picks the left one below.
                rightMargin = flagged
                        ? (int) this.contentLayout.getResources().getDimension(R.dimen.movie_detail_clip_recycle_right_edge)
                        : (int) this.contentLayout.getResources().getDimension(R.dimen.movie_none_edge);
                leftMargin = busy
                        ? (int) this.contentLayout.getResources().getDimension(R.dimen.tk_margin_page_edge)
                        : (int) this.contentLayout.getResources().getDimension(R.dimen.movie_none_edge);
            } else {
                leftMargin = 0;
            }
            MovieItemData data;
            if (item != null) {
                data = item.getMovieData();
            } else {
                data = null;
            }
            // Registers data as local field 0, or clears the registration when it is null, so
            // onChangeData hears the current item's data.
            updateRegistration(0, data);
            // With no data, name, poster URL and date stay null and are written as null below.
            if (data != null) {
                postPic = data.getPostPic();
                releaseDate = data.getReleaseDate();
                movieName = data.getMovieName();
            } else {
                movieName = null;
            }
        } else {
            movieName = null;
        }
        // Margins and score depend only on the item, so they are applied only under mask 6.
        if ((prevDirtyFlags & 6) != 0) {
            ViewUtils.setHorizontalMargins(this.contentLayout, leftMargin, rightMargin);
            TextViewBindingAdapter.setText(this.movieScore, scoreText);
        }
        if ((prevDirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.movieName, movieName);
            // The poster goes through the shared loader with the possibly null URL on every pass
            // that touches the row's data.
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.poster, postPic);
            TextViewBindingAdapter.setText(this.releaseDate, releaseDate);
        }
    }
}
