/*
 * Binds a clip list item to a ComingMovieClipItem: title, related movie name, duration, poster
 * image and horizontal edge margins. setViewModel and invalidateAll each set a dirty bit and
 * request a rebind. executeBindings then snapshots and clears the bits under a lock, reads the
 * item's first/last flags and clip fields with null checks, and writes them to the views in one
 * pass. Only bits 0x1 (view model set) and 0x2 (full invalidate) gate work, so either one rewrites
 * every bound view.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.ComingMovieClipItem;
import com.velreren.android.ticket.network.bean.movie.ComingMovieData;
import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

/**
 * 电影详情-片花项
 */

public class MovieClipItemBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the cover layer and play icon are found by ID (slots 5 and 6); the other views are
     * found through their binding tags, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.movie_clip_item_poster_cover_layer, 5);
        sViewsWithIds.put(R.id.movie_clip_item_play_icon, 6);
    }
    // views
    private final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final TextView movieNameText;
    public final ImageView playIcon;
    public final TicketBaseImageView posterImage;
    public final View coverLayer;
    public final TextView durationText;

    // variables
    private ComingMovieClipItem viewModel;

    public MovieClipItemBinding2(final DataBindingComponent bindingComponent, final View root) {
        // 通过ViewDataBinding.初始化数据
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // 生成变量
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Each view located through its binding tag has that tag cleared after lookup; the views
        // found by ID in sViewsWithIds are left as they are.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.movieNameText = (TextView) bindings[3];
        this.movieNameText.setTag(null);
        this.playIcon = (ImageView) bindings[6];
        this.posterImage = (TicketBaseImageView) bindings[1];
        this.posterImage.setTag(null);
        this.coverLayer = (View) bindings[5];

        this.durationText = (TextView) bindings[2];
        this.durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidate, and 0x1 belongs to setViewModel; executeBindings
                // reacts to either through mask 0x3.
                mDirtyFlags = 0x2L;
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
        // Id 56 is the only variable this binding accepts; any other id returns false, so the
        // caller can tell it was not applied.
        if (56 == variableId) {
            setViewModel((ComingMovieClipItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ComingMovieClipItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // The flag is set before the rebind request so that executeBindings sees the change
            // when it runs; notifyPropertyChanged reports variable 56 to any callbacks on this
            // binding.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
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
            // Copies and resets the flags under the lock the setter uses, so a setter running
            // during this pass sets a fresh flag and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 获取viewModel
        ComingMovieClipItem viewModel = this.viewModel;
        // 初始化变量
        java.lang.String clipRelatedMovieMapMovieName = null;
        java.lang.String clipDuration = null;
        java.lang.String clipTitle = null;
        java.lang.String clipPicUrl = null;

        int viewModelLastItemTkRightItemMargin = 0;
        int viewModelFirstItemTkLeftPageMargin = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                boolean viewModelLastItem = false;
                boolean viewModelFirstItem = false;
                ComingMovieData.DataBean.UpcomingSessionsBean.MovieClipsBean viewModelClip = null;

                // A null view model leaves both flags false and every clip field null, so the item
                // binds with no-edge margins on both sides and empty values.
                if (viewModel != null) {
                    viewModelLastItem = viewModel.isLastItem();
                    viewModelFirstItem = viewModel.isFirstItem();
                    // 读取viewModel data
                    viewModelClip = viewModel.getClip();
                }

                // These bits only record which margin branch was taken, in the local copy; they
                // are never written back to mDirtyFlags.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (viewModelLastItem) {
                            dirtyFlags |= 0x8L;
                    } else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (viewModelFirstItem) {
                            dirtyFlags |= 0x20L;
                    } else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // getDimension returns pixels as a float and the cast truncates, so 15.75 becomes
                // 15; the last item gets the clip list's right-edge size, every other item the
                // no-edge size.
                viewModelLastItemTkRightItemMargin = (viewModelLastItem) ?                             (int) rootLayout.getResources().getDimension(R.dimen.movie_detail_clip_recycle_right_edge) : (int) rootLayout.getResources().getDimension(R.dimen.movie_none_edge);
                // The first item gets the page-edge margin on its left, so an item that is both
                // first and last gets both outer margins.
                viewModelFirstItemTkLeftPageMargin = (viewModelFirstItem) ?                                     (int) rootLayout.getResources().getDimension(R.dimen.tk_margin_page_edge) : (int) rootLayout.getResources().getDimension(R.dimen.movie_none_edge);

                ComingMovieData.DataBean.UpcomingSessionsBean.MovieClipsBean.RelatedMovieMapBean clipRelatedMovieMap = null;
                if (viewModelClip != null) {
                    // 读取clip data
                    clipTitle = viewModelClip.getTitle();
                    clipPicUrl = viewModelClip.getPicUrl();
                    clipDuration = viewModelClip.getDuration();
                    clipRelatedMovieMap = viewModelClip.getRelatedMovieMap();
                }
                // Checked on its own because a clip can lack its related-movie map, which leaves
                // only the movie name null while title, URL and duration still bind.
                if (clipRelatedMovieMap != null) {
                    // read clip.relatedMovieMap.movieName
                    clipRelatedMovieMapMovieName = clipRelatedMovieMap.getMovieName();
                }
        }
        // 设置UI数据
        if ((dirtyFlags & 0x3L) != 0) {

            // Margins, texts and poster are rewritten together whenever 0x1 or 0x2 was set; the
            // poster URL goes to the shared TicketImageLoader and is null when there is no clip.
            ViewUtils.setHorizontalMargins(this.rootLayout, viewModelFirstItemTkLeftPageMargin, viewModelLastItemTkRightItemMargin);
            TextViewBindingAdapter.setText(this.titleText, clipTitle);
            TextViewBindingAdapter.setText(this.movieNameText, clipRelatedMovieMapMovieName);
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.posterImage, clipPicUrl);
            TextViewBindingAdapter.setText(this.durationText, clipDuration);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
