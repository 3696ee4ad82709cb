/*
 * Binds a player-style movie card from a HotMovieItem2 view model. executeBindings pulls the
 * MovieItemData out of the view model and fills in the name, the status line, the tag visibility,
 * the poster and the score text. setViewModel sets bit 0x2, and invalidateAll writes 0x4. Each
 * pass also re-registers the current item in observable slot 0, so a whole-item change on it
 * arrives through onFieldChange and onChangeMovie as bit 0x1. Any of these three bits makes the
 * next pass recompute every bound view.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.HotMovieItem2;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseConstraintLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class MoviePlayerItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts bindingInfo = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 9 are filled by id, and slots 0 to 5 come from binding tags, out of the 10
        // slots passed to mapBindings.
        sViewsWithIds.put(R.id.movie_item_player_layout, 6);
        sViewsWithIds.put(R.id.movie_item_player_info_lay, 7);
        sViewsWithIds.put(R.id.movie_item_player_score_lay, 8);
        sViewsWithIds.put(R.id.movie_item_player_buy_btn, 9);
    }

    public final TicketBaseTextView buyButton;
    public final TicketBaseConstraintLayout infoLayout;
    private HotMovieItem2 viewModel;
    private long mDirtyFlags = -1;
    public final TextView movieNameText;
    public final TextView presellTag;
    public final TicketBaseImageView posterImage;
    public final RelativeLayout playerLayout;
    public final LinearLayout scoreLayout;
    public final CustomizedFontTextView scoreText;
    /**
     * The root layout and the status text are private, so callers can change the status line only
     * through the view model.
     */
    private final ConstraintLayout rootLayout;
    private final TextView statusText;

    public MoviePlayerItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, bindingInfo, sViewsWithIds);
        this.buyButton = (TicketBaseTextView) bindings[9];
        this.infoLayout = (TicketBaseConstraintLayout) bindings[7];
        this.movieNameText = (TextView) bindings[1];
        this.movieNameText.setTag(null);
        this.playerLayout = (RelativeLayout) bindings[6];
        this.posterImage = (TicketBaseImageView) bindings[4];
        this.posterImage.setTag(null);
        this.presellTag = (TextView) bindings[5];
        this.presellTag.setTag(null);
        this.scoreLayout = (LinearLayout) bindings[8];
        this.scoreText = (CustomizedFontTextView) bindings[3];
        this.scoreText.setTag(null);
        this.statusText = (TextView) bindings[2];
        this.statusText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is bit 0x4, the full-rebind bit. It falls inside the 0x7 mask that executeBindings
            // tests.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 56 is accepted. Any other id returns false.
        if (56 == variableId) {
            setViewModel((HotMovieItem2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(HotMovieItem2 viewModel) {
        // Nothing is registered here. The item inside the view model is registered during
        // executeBindings instead, so a new view model changes which item is observed only on the
        // next pass.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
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

    /**
     * Only a whole-object change, field id 0, on the observed item sets 0x1 and returns true.
     */
    private boolean onChangeMovie(MovieItemData field, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String scoreTextAndroidStringMovieWantSeeViewModelWantToSee = null;
        int presellTagAndroidInteger8AndroidIntegerInteger8 = 0;
        String posterUrlViewModelMovieItemPostPic = null;
        MovieItemData viewModelMovieItem = null;
        String movieNameTextViewModelMovieItemMovieName = null;
        String scoreTextAndroidStringFormat = null;
        HotMovieItem2 viewModel = this.viewModel;
        String statusTextBind = null;
        boolean viewModelMovieItemIsPresell = false;
        boolean viewModelMovieItemIsDisCount = false;
        // Any of the bits 0x1, 0x2 or 0x4 triggers a full recompute. A null view model or item
        // leaves the locals at null, false and 0.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelMovieItem = viewModel.getMovieItem();
            }
            // Registering a null item drops the previous observer. A non-null item routes its
            // changes to onFieldChange with local id 0.
            updateRegistration(0, viewModelMovieItem);
            if (viewModelMovieItem != null) {
                viewModelMovieItemIsPresell = viewModelMovieItem.isIsPresell();
                posterUrlViewModelMovieItemPostPic = viewModelMovieItem.getPostPic();
                movieNameTextViewModelMovieItemMovieName = viewModelMovieItem.getMovieName();
                viewModelMovieItemIsDisCount = viewModelMovieItem.isIsDisCount();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                // Choosing 0x10 for a presale item, or 0x8 otherwise, decides which of the two
                // score sources below is read. Both bits are set only here, so exactly one of
                // those branches runs, and only in a pass that entered this block.
                if (viewModelMovieItemIsPresell) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelMovieItemIsDisCount) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // The status line reads movie_want_see for a presale item and movie_comment_score for
            // any other item, including when no item is set.
            statusTextBind = viewModelMovieItemIsPresell
                    ? this.statusText.getResources().getString(R.string.movie_want_see)
                    : this.statusText.getResources().getString(R.string.movie_comment_score);
            // The discount flag, not the presale flag, controls the tag's visibility. A discounted
            // item gives 0 (VISIBLE), and any other item gives 8 (GONE).
            presellTagAndroidInteger8AndroidIntegerInteger8 =
                    viewModelMovieItemIsDisCount ? 0 : 8;
        }
        if ((dirtyFlags & 0x10L) != 0) {
            if (viewModelMovieItem != null) {
                scoreTextAndroidStringMovieWantSeeViewModelWantToSee =
                        viewModelMovieItem.getWantToSeeString();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // For a movie that is not on presale, the score is turned into text by string
            // concatenation.
            scoreTextAndroidStringFormat =
                    "" + (viewModelMovieItem != null ? viewModelMovieItem.getScore() : null);
        }
        // Presale movies show the want-to-see text in place of the score.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModelMovieItemIsPresell) {
                scoreTextAndroidStringFormat = scoreTextAndroidStringMovieWantSeeViewModelWantToSee;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusTextBind);
            this.presellTag.setVisibility(presellTagAndroidInteger8AndroidIntegerInteger8);
            TextViewBindingAdapter.setText(this.movieNameText, movieNameTextViewModelMovieItemMovieName);
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.posterImage, posterUrlViewModelMovieItemPostPic);
            // Trace of the score text: a presale item sets 0x10, so scoreText shows
            // getWantToSeeString(). An item not on presale sets 0x8, so scoreText shows the string
            // form of getScore().
            TextViewBindingAdapter.setText(this.scoreText, scoreTextAndroidStringFormat);
        }
    }

}
