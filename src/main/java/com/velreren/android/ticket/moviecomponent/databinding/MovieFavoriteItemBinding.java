/*
 * Binds a "want to see" movie list item to a FavoriteMovieItem: poster, movie name, a liked or
 * unliked icon, and edge margins. Besides the view model, it observes the item's MovieItemData in
 * local field slot 0, so changes reported by that object trigger a rebind without setting the view
 * model again. The dirty bits are 0x1 (movie data field id 0), 0x2 (view model set), 0x4 (movie
 * data field id 20) and 0x8 (full invalidate). executeBindings masks them so that each view is
 * rewritten only for the bits it depends on.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.FavoriteMovieItem;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseConstraintLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

/**
 * 想看电影项
 */
public class MovieFavoriteItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The views found by ID (slots 4 to 7) are kept as fields but never written by
        // executeBindings; slots 0 to 3 are found through binding tags, with slot 0 the root.
        sViewsWithIds.put(R.id.movie_favorite_item_poster_cover_layer, 4);
        sViewsWithIds.put(R.id.movie_favorite_item_release_date, 5);
        sViewsWithIds.put(R.id.movie_favorite_item_want_see, 6);
        sViewsWithIds.put(R.id.movie_favorite_want_see_tip, 7);
    }
    // views
    public final TicketBaseConstraintLayout rootLayout;
    public final TicketBaseImageView likeIcon;
    public final TextView movieNameText;
    public final TicketBaseImageView posterImage;
    public final View coverLayer;
    public final TextView releaseDateText;
    public final CustomizedFontTextView wantSeeText;
    public final TextView wantSeeTipText;

    // variables
    private FavoriteMovieItem viewModel;

    public MovieFavoriteItemBinding(final DataBindingComponent bindingComponent, final View root) {
        // 通过ViewDataBinding.初始化数据
        super(bindingComponent, root, 1);
        // Eight slots: the root plus seven views. The 1 passed to super reserves one
        // observed-object slot, index 0, which holds the movie data.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // 生成变量
        this.rootLayout = (TicketBaseConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.likeIcon = (TicketBaseImageView) bindings[2];
        this.likeIcon.setTag(null);
        this.movieNameText = (TextView) bindings[3];
        this.movieNameText.setTag(null);
        this.posterImage = (TicketBaseImageView) bindings[1];
        this.posterImage.setTag(null);
        this.coverLayer = (View) bindings[4];
        this.releaseDateText = (TextView) bindings[5];
        this.wantSeeText = (CustomizedFontTextView) bindings[6];
        this.wantSeeTipText = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside every mask in executeBindings (0xf, 0xb and 0xa), so the first
                // bind writes every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (56 == variableId) {
            setViewModel((FavoriteMovieItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(FavoriteMovieItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 also hits all three masks, so a new view model re-reads the margins, icon, name
            // and poster, and re-registers the observed movie data.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the movie data registered in executeBindings; changes reported from any
        // other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onDataChanged((MovieItemData) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged(MovieItemData Data, int fieldId) {
        boolean result = true;
        // Field id 0 sets 0x1 and field id 20 sets 0x4; returning false for any other id tells the
        // framework that no rebind is needed.
        if (fieldId == 0) {

                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
        }
        else {
            result = false;
        }
        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes and resets the flags under the lock that the setter and onDataChanged also
            // use, so no bit set during the pass is lost.
            mDirtyFlags = 0;
        }
        // 获取viewModel
        FavoriteMovieItem viewModel = this.viewModel;
        // 初始化变量
        boolean viewModelLastItem = false;
        java.lang.String movieDataPostPic = null;
        java.lang.String movieDataMovieName = null;
        Drawable movieDataIsStoredLikeIconDrawable = null;
        boolean viewModelFirstItem = false;
        int viewModelLastItemTkRightItemMargin = 0;
        int viewModelFirstItemTkLeftPageMargin = 0;

        boolean movieDataIsStored = false;
        MovieItemData movieData = null;

        // Any of the four bits enters this block, because the like icon depends on all of them.
        if ((dirtyFlags & 0xfL) != 0) {


                if (viewModel != null) {
                    // 读取viewModel data
                    movieData = viewModel.getMovie();
                }
                // 更新movie
                updateRegistration(0, movieData);


                // 0xb leaves out 0x4: a change to field 20 alone gives flags 0x4, and 0x4 & 0xb =
                // 0, so the name and poster are neither re-read nor rewritten.
                if ((dirtyFlags & 0xbL) != 0) {

                        // 读取movie data
                        java.lang.String movieDataPostPic1 = null;
                        java.lang.String movieDataMovieName2 = null;
                        if (movieData != null) {
                            // 读取movie.postPic
                            movieDataPostPic1 = movieData.getPostPic();
                            // 读取movie.movieName
                            movieDataMovieName2 = movieData.getMovieName();
                        }
                        // 覆写入变量
                        movieDataPostPic = movieDataPostPic1;
                        movieDataMovieName = movieDataMovieName2;
                }




                // isStored is read for every bit and stays false when movie data is null, so the
                // icon then falls back to the unliked drawable.
                if (movieData != null) {
                    // 读取movie data
                    movieDataIsStored = movieData.isIsStored();
                }


                // These bits only mark which drawable branch was taken, in the local copy.
                if ((dirtyFlags & 0xfL) != 0) {
                        if (movieDataIsStored) {
                                dirtyFlags |= 0x20L;
                        } else {
                                dirtyFlags |= 0x10L;
                        }
                }


                // 读取movie.isStored ? @drawable/tk_movie_item_liked : @drawable/tk_movie_item_like
                movieDataIsStoredLikeIconDrawable = ((movieDataIsStored) ? getDrawableFromResource(likeIcon, R.drawable.tk_movie_item_liked) : getDrawableFromResource(likeIcon, R.drawable.tk_movie_item_like));


            // Margins depend only on the view model and full invalidate (0xa = 0x2 | 0x8), so
            // changes to the movie data leave them untouched.
            if ((dirtyFlags & 0xaL) != 0) {

                    if (viewModel != null) {
                        // 读取viewModel data
                        viewModelLastItem = viewModel.isLastItem();
                        viewModelFirstItem = viewModel.isFirstItem();
                    }

                    if ((dirtyFlags & 0xaL) != 0) {
                        if (viewModelLastItem) {
                                dirtyFlags |= 0x80L;
                        } else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if ((dirtyFlags & 0xaL) != 0) {
                        if (viewModelFirstItem) {
                                dirtyFlags |= 0x200L;
                        } else {
                                dirtyFlags |= 0x100L;
                        }
                    }

                    // The last item gets the clip list's right-edge size and every other item the
                    // no-edge size; the float pixel value is truncated to int.
                    viewModelLastItemTkRightItemMargin = (viewModelLastItem) ?                             (int) rootLayout.getResources().getDimension(R.dimen.movie_detail_clip_recycle_right_edge) : (int) rootLayout.getResources().getDimension(R.dimen.movie_none_edge);
                    // The first item gets the page-edge margin on its left; an item that is both
                    // first and last gets both margins.
                    viewModelFirstItemTkLeftPageMargin = (viewModelFirstItem) ?                                     (int) rootLayout.getResources().getDimension(R.dimen.tk_margin_page_edge) : (int) rootLayout.getResources().getDimension(R.dimen.movie_none_edge);
            }
        }
        // 设置UI数据
        if ((dirtyFlags & 0xaL) != 0) {

            ViewUtils.setHorizontalMargins(this.rootLayout, viewModelFirstItemTkLeftPageMargin, viewModelLastItemTkRightItemMargin);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Runs for any bit, for example flags 0x4 from field 20 alone, so the liked state can
            // change the icon without rewriting the text.
            ImageViewBindingAdapter.setImageDrawable(this.likeIcon, movieDataIsStoredLikeIconDrawable);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.movieNameText, movieDataMovieName);
            // The poster URL goes to the shared TicketImageLoader and is null when there is no
            // movie data.
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.posterImage, movieDataPostPic);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
