/*
 * Binds a hot movie list item to a MovieHotItem and, through it, to the MovieItemData that the
 * item returns. setViewModel marks bit 2 and requests a rebind. executeBindings then reads the
 * movie, registers it as observed local field 0, and sets the actor and movie class texts, the
 * actor and discount tag visibility, and the poster image. Later whole-object changes on that
 * movie reach onMovieItemChanged, set bit 1 and trigger the same pass. Views that have only an ID
 * are exposed as fields for callers to fill.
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
import com.velreren.android.ticket.moviecomponent.item.MovieHotItem;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseConstraintLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class HotMovieItemBinding extends ViewDataBinding {
    /**
     * This item has no included layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * ID-only views sit at slots 5 to 15; slots 0 to 4 are the views set in executeBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView actorText;
    public final TicketBaseTextView buyButton;
    public final TextView movieClassText;
    public final TextView discountTag;
    public final View dividerLine;
    public final TicketBaseConstraintLayout rootLayout;
    public final TextView movieNameText;
    public final ImageView playIcon;
    public final TicketBaseImageView posterImage;
    public final TextView releaseDateText;
    public final CustomizedFontTextView scoreText;
    public final LinearLayout scoreLayout;
    public final TextView scoreTip1Text;
    public final TextView scoreTip2Text;
    public final TextView typeOneText;
    public final TextView typeTwoText;
    private MovieHotItem viewModel;
    // Dirty bits: 1 = movie data, 2 = view model, 4 = invalidate all
    private long mDirtyFlags = -1;

    static {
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
    }

    public HotMovieItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field, slot 0, which holds the movie data registered in
        // executeBindings.
        super(bindingComponent, root, 1);
        // Fills a 16-entry array by slot; each cast must match the view type at that slot.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.actorText = (TextView) bindings[3];
        // Binding tags are cleared only on views that receive bound values.
        this.actorText.setTag(null);
        this.buyButton = (TicketBaseTextView) bindings[7];
        this.movieClassText = (TextView) bindings[4];
        this.movieClassText.setTag(null);
        this.discountTag = (TextView) bindings[2];
        this.discountTag.setTag(null);
        this.dividerLine = (View) bindings[5];
        this.rootLayout = (TicketBaseConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 marks everything dirty, so every mask 7 check in executeBindings passes.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending;
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
            return pending;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable ID 56 is accepted; any other ID returns false.
        if (56 == variableId) {
            setViewModel((MovieHotItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MovieHotItem viewModel) {
        // The view model itself is not registered for observation. Only the movie it returns is
        // registered, once a pass runs.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onMovieItemChanged((MovieItemData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onMovieItemChanged(MovieItemData MovieItemData, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the movie data dirty; other IDs return
        // false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int discountTagVISIBLE = 0;
        synchronized (this) {
            // Snapshot and clear happen under the lock so changes arriving during the pass set
            // fresh bits for another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String actorTv = null;
        int actorTextVISIBLE = 0;
        String movieClass = null;
        String scoreTextData = null;
        boolean movieBooleanDiscount = false;
        MovieItemData movie = null;
        // Mask 7 covers bits 1, 2 and 4, so any recorded change rebuilds all bound values
        // together.
        if ((7 & dirtyFlags) != 0) {
            if (this.viewModel != null) {
                movie = this.viewModel.getMovie();
            }
            // Registers again on every pass so observation follows whichever movie the view model
            // now returns.
            updateRegistration(0, movie);
            if (movie != null) {
                // The value from getPostPic is the one handed to the poster loader below.
                scoreTextData = movie.getPostPic();
                movieClass = movie.getMovieClass();
                movieBooleanDiscount = movie.isIsDisCount();
                actorTv = movie.getActor();
            }
            if ((7 & dirtyFlags) != 0) {
                // These bits record the chosen branch in the local snapshot only; mDirtyFlags
                // itself is left as cleared.
                if (movieBooleanDiscount) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            // A discounted movie shows the tag with 0 (View.VISIBLE); otherwise 8 (View.GONE)
            // hides it.
            if (movieBooleanDiscount) {
                discountTagVISIBLE = 0;
            } else {
                discountTagVISIBLE = 8;
            }
            // TextUtils.isEmpty treats null and "" alike, so a missing movie or actor hides the
            // actor text. For "" the visibility is 8, and for any non-empty name it is 0.
            boolean actorTvNull = TextUtils.isEmpty(actorTv);
            if ((7 & dirtyFlags) != 0) {
                if (actorTvNull) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if (actorTvNull) {
                actorTextVISIBLE = 8;
            } else {
                actorTextVISIBLE = 0;
            }
        }
        // With a null view model or movie, the texts are set to null, the discount tag and actor
        // text are hidden, and the loader receives a null URL.
        if ((7 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.actorText, actorTv);
            this.actorText.setVisibility(actorTextVISIBLE);
            TextViewBindingAdapter.setText(this.movieClassText, movieClass);
            this.discountTag.setVisibility(discountTagVISIBLE);
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.posterImage, scoreTextData);
        }
    }
}
