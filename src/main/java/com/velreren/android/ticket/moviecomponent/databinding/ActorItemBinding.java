/*
 * Binds an ActorItem to one actor row: the avatar image, the name and subtitle text, and the row's
 * left and right margins, which depend on whether the item is first or last in its list.
 * setActorItem and invalidateAll record changes as bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and pushes the item's values into the views.
 * Bit 0x1 marks a new item and 0x2 a full refresh, and executeBindings writes the views when
 * either bit is set.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.ActorItem;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;

public class ActorItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TicketBaseImageView ivActorAvatar;
    public final TicketBaseLinearLayout layActorRoot;
    public final TextView tvActorName;
    public final TextView tvActorSubtitle;
    // variables
    private ActorItem actorItem;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with the
     * single full-refresh bit 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActorItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots are collected: the root at index 0 and the three children at 1 to 3. Each
        // carries a binding expression, so its layout tag is cleared once it is found.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivActorAvatar = (TicketBaseImageView) bindings[1];
        this.ivActorAvatar.setTag(null);
        this.tvActorName = (TextView) bindings[3];
        this.tvActorName.setTag(null);
        this.layActorRoot = (TicketBaseLinearLayout) bindings[0];
        this.layActorRoot.setTag(null);
        this.tvActorSubtitle = (TextView) bindings[2];
        this.tvActorSubtitle.setTag(null);
        setRootTag(root);
        // Runs only after every view field is assigned, so the first executeBindings pass finds
        // all views in place.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full refresh makes any pending 0x1 bit redundant;
            // executeBindings tests the mask 0x3, which covers both bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left set means executeBindings has not yet consumed a change.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 56:
                setActorItem((ActorItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setActorItem(ActorItem actorItem) {
        // The field is written before the bit is raised, so the rebind that follows reads the new
        // item.
        this.actorItem = actorItem;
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
            // Copies and clears the flags under the lock. A setter called while the views are
            // being updated then raises fresh bits and schedules another pass, and its change is
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String actorItemLoadingAvatarUrl = null;
        int rightMargin = 0;
        String actorItemName = null;
        int leftMargin = 0;
        ActorItem actorItem = this.actorItem;
        String actorItemItemSubTitle;

        if ((dirtyFlags & 0x3L) != 0) {
            boolean actorItemIsLastInList;
            boolean actorItemIsFirstInList;
            // A null item leaves the name, URL and subtitle null and both edge flags false. The
            // texts are then blanked and the row gets the none-edge margin on both sides.
            if (actorItem != null) {
                actorItemLoadingAvatarUrl = actorItem.getLoadingAvatarUrl();
                actorItemIsLastInList = actorItem.isLastInList();
                actorItemIsFirstInList = actorItem.isFirstInList();
                actorItemName = actorItem.getName();
                actorItemItemSubTitle = actorItem.getItemSubTitle();
            } else {
                actorItemItemSubTitle = null;
                actorItemIsFirstInList = false;
                actorItemIsLastInList = false;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (actorItemIsLastInList) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (actorItemIsFirstInList) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }

            // getDimension returns pixels as a float and the cast truncates, e.g. 15.75 becomes
            // 15. A single-item list is both first and last, so it gets both edge margins.
            rightMargin = actorItemIsLastInList ? (int) layActorRoot.getResources().getDimension(R.dimen.movie_detail_actor_recycle_right_edge)
                    : (int) layActorRoot.getResources().getDimension(R.dimen.movie_none_edge);
            leftMargin = actorItemIsFirstInList ? (int) layActorRoot.getResources().getDimension(R.dimen.tk_margin_page_edge)
                    : (int) layActorRoot.getResources().getDimension(R.dimen.movie_none_edge);
        } else {
            actorItemItemSubTitle = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The loader receives the URL even when it is null, which is the case when no item is
            // set.
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.ivActorAvatar, actorItemLoadingAvatarUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvActorName, actorItemName);
            com.velreren.android.ticket.utils.ViewUtils.setHorizontalMargins(this.layActorRoot, leftMargin, rightMargin);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvActorSubtitle, actorItemItemSubTitle);
        }
    }
}
