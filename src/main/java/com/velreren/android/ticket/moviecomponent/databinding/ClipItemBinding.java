/*
 * Binds a ClipPart to one clip tile: the cover image from the clip's picture URL, its title, a tag
 * shown only for unique clips, and the tile's horizontal margins. setClipItem and invalidateAll
 * mark changes in mDirtyFlags, with 0x1 for a new item and 0x2 for a full refresh, and request a
 * rebind. executeBindings takes and clears the bits. When either bit is set, it reads the item and
 * its nested ClipBean and writes all four view properties together. A null item or a null ClipBean
 * leaves the texts and URL null and hides the tag.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.ClipPart;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class ClipItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The play icon has no binding expression. It is found through this id entry at index 4
        // rather than by a layout tag, so its tag is not cleared in the constructor.
        sViewsWithIds.put(R.id.movie_detail_recyclev_item_clip_play_icon, 4);
    }

    public final TicketBaseImageView ivClipCover;
    public final ImageView ivClipPlayIcon;
    private final ConstraintLayout layClipRoot;
    public final TextView tvClipTitle;
    public final TextView tvClipUniqueTag;
    // variables
    private ClipPart clipItem;
    private long mDirtyFlags = -1L;

    public ClipItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are five slots: indices 0 to 3 hold the tagged root, cover, title and unique-tag
        // views, and index 4 holds the play icon from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.layClipRoot = (ConstraintLayout) bindings[0];
        this.layClipRoot.setTag(null);
        this.ivClipPlayIcon = (ImageView) bindings[4];
        this.ivClipCover = (TicketBaseImageView) bindings[1];
        this.ivClipCover.setTag(null);
        this.tvClipTitle = (TextView) bindings[2];
        this.tvClipTitle.setTag(null);
        this.tvClipUniqueTag = (TextView) bindings[3];
        this.tvClipUniqueTag.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. The bit 0x2 alone is enough for executeBindings, whose
            // 0x3 mask covers both change bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 56 is accepted and cast to ClipPart; every other id returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 56:
                setClipItem((ClipPart) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setClipItem(ClipPart clipItem) {
        this.clipItem = clipItem;
        synchronized (this) {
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and clear happen under one lock, so a setClipItem call during binding
            // raises new bits for a later pass instead of being wiped.
            mDirtyFlags = 0;
        }

        String clipItemClipModelTitle = null;
        int uniqueTagVisibility = 0;
        // Starts false because the null-item branch below does not assign it, so a missing item
        // yields the none-edge left margin.
        boolean clipItemIsFirst = false;
        int rightMargin = 0;
        String clipItemClipModelPicUrl = null;
        ClipPart clipItem = this.clipItem;
        int leftMargin;

        if ((dirtyFlags & 0x3L) != 0) {
            boolean clipItemIsLast;
            MovieDetailData.DataBean.ClipAndImageBean.ClipBean clipItemClipModel;
            if (clipItem != null) {
                // The right margin is chosen by isShowDivider() and the left margin by
                // isSelected().
                clipItemIsLast = clipItem.isShowDivider();
                clipItemIsFirst = clipItem.isSelected();
                clipItemClipModel = clipItem.getClip();
            } else {
                clipItemClipModel = null;
                clipItemIsLast = false;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (clipItemIsLast) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (clipItemIsFirst) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

            // These are truncating casts of pixel dimensions. When both flags are true, the tile
            // gets the clip right edge and the page-edge left margin together.
            rightMargin = clipItemIsLast ? (int) layClipRoot.getResources().getDimension(R.dimen.movie_detail_clip_recycle_right_edge)
                    : (int) layClipRoot.getResources().getDimension(R.dimen.movie_none_edge);
            leftMargin = clipItemIsFirst ? (int) layClipRoot.getResources().getDimension(R.dimen.tk_margin_page_edge)
                    : (int) layClipRoot.getResources().getDimension(R.dimen.movie_none_edge);

            boolean clipItemClipModelUnique;
            // With no ClipBean the title and picture URL stay null and unique stays false.
            if (clipItemClipModel != null) {
                clipItemClipModelTitle = clipItemClipModel.getTitle();
                clipItemClipModelUnique = clipItemClipModel.isUnique();
                clipItemClipModelPicUrl = clipItemClipModel.getPicUrl();
            } else {
                clipItemClipModelUnique = false;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (clipItemClipModelUnique) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so on non-unique clips the tag takes no layout
            // space.
            uniqueTagVisibility = clipItemClipModelUnique ? 0 : 8;
        } else {
            // Gives leftMargin a value on this path. The views are not touched here, because no
            // bit in 0x3 is set.
            leftMargin = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Margins, cover, title and tag visibility are written together, so any item change
            // refreshes every view even if only one value differs.
            com.velreren.android.ticket.utils.ViewUtils.setHorizontalMargins(this.layClipRoot, leftMargin, rightMargin);
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.ivClipCover, clipItemClipModelPicUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvClipTitle, clipItemClipModelTitle);
            this.tvClipUniqueTag.setVisibility(uniqueTagVisibility);
        }
    }
}
