/*
 * Holds typed references to the fifteen views of a short-video list row, so callers can reach the
 * cover, avatar, play icon, texts and the more, share, like and replay areas without repeated
 * lookups. The constructor finds the views once: mapBindings fills an array whose slots follow
 * sViewsWithIds, with the root LinearLayout in slot 0. None of these views receives a bound value.
 * The dirty flag only records that an invalidation is waiting, and executeBindings clears it.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.view.MovieShortVideoRelativeLayout;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class MovieShortVideoItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the array slot that mapBindings fills: slots 1 to 14 here, with slot 0
     * kept for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TicketBaseImageView avatarImage;
    public final TicketBaseImageView coverImage;
    public final ImageView divider;
    public final TextView durationText;
    public final CustomizedFontTextView likeCountText;
    public final LinearLayout likeLayout;
    public final RelativeLayout moreLayout;
    public final TextView nameText;
    public final ImageView playIcon;
    private final LinearLayout rootLayout;
    public final RelativeLayout contentLayout;
    public final RelativeLayout replayLayout;
    public final RelativeLayout shareLayout;
    public final TextView titleText;
    public final MovieShortVideoRelativeLayout videoLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_short_video_item_divider_imgv, 1);
        sViewsWithIds.put(R.id.movie_short_video_item_rela, 2);
        sViewsWithIds.put(R.id.movie_short_video_item_cover_imgv, 3);
        sViewsWithIds.put(R.id.movie_short_video_item_video_rela, 4);
        sViewsWithIds.put(R.id.movie_short_video_item_play_imgv, 5);
        sViewsWithIds.put(R.id.movie_short_video_item_replay_rela, 6);
        sViewsWithIds.put(R.id.movie_short_video_item_title_tv, 7);
        sViewsWithIds.put(R.id.movie_short_video_item_duration_tv, 8);
        sViewsWithIds.put(R.id.movie_short_video_item_avata_imgv, 9);
        sViewsWithIds.put(R.id.movie_short_video_item_more_rela, 10);
        sViewsWithIds.put(R.id.movie_short_video_item_share_rela, 11);
        sViewsWithIds.put(R.id.movie_short_video_item_like_linear, 12);
        sViewsWithIds.put(R.id.movie_short_video_item_like_count_tv, 13);
        sViewsWithIds.put(R.id.movie_short_video_item_name_tv, 14);
    }

    public MovieShortVideoItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 15 is the slot count: the root plus the fourteen id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's binding tag was only needed to place it in slot 0; clearing it leaves the
        // view's tag free.
        this.rootLayout.setTag(null);
        this.avatarImage = (TicketBaseImageView) bindings[9];
        this.coverImage = (TicketBaseImageView) bindings[3];
        this.divider = (ImageView) bindings[1];
        this.durationText = (TextView) bindings[8];
        this.likeCountText = (CustomizedFontTextView) bindings[13];
        this.likeLayout = (LinearLayout) bindings[12];
        this.moreLayout = (RelativeLayout) bindings[10];
        this.nameText = (TextView) bindings[14];
        this.playIcon = (ImageView) bindings[5];
        this.contentLayout = (RelativeLayout) bindings[2];
        this.replayLayout = (RelativeLayout) bindings[6];
        this.shareLayout = (RelativeLayout) bindings[11];
        this.titleText = (TextView) bindings[7];
        this.videoLayout = (MovieShortVideoRelativeLayout) bindings[4];
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings zeros
            // it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is kept; every id is reported as set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields to super, so nothing is registered and false is
        // the only answer, which tells the base class no rebind is needed.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reading and zeroing in one locked block means an invalidateAll that lands during a
            // pass sets the flag again, and hasPendingBindings then sees it.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
