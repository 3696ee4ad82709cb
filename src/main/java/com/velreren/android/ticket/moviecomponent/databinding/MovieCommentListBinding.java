/*
 * Binds a comment-list layout to one ShortCommentPart, caching the views that mapBindings finds
 * and holding the included top bar as a child binding. setCommentInfo and setVariable only store
 * the part, raise a dirty bit and request a rebind. The later executeBindings pass reads the
 * part's tag and hasComments, sets the title text and toggles which view group is visible.
 * invalidateAll, hasPendingBindings and executeBindings each handle this binding's own flags first
 * and then forward to the top bar.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.moviecomponent.item.ShortCommentPart;
import com.velreren.android.ticket.view.MyRecyclerView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class MovieCommentListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private ShortCommentPart mCommentInfo;
    /**
     * Pending-work bits, only touched under the lock on this: 1 for a top-bar change, 2 for a new
     * comment part and 4 for a full invalidation. It starts with every bit set until the
     * constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout commentLayout;
    public final RelativeLayout commentEmptyLayout;
    public final MyRecyclerView commentRecyclerView;
    public final TextView commentTitleText;
    public final TicketBaseTextView commentWriteButton;
    public final TicketBaseTextView commentWriteTop;
    private final ConstraintLayout rootLayout;
    public final MovieCommentActionBinding commentTopBarBinding;

    static {
        // Eight slots in all: the top-bar include inside the root (slot 0) fills slot 6, and the
        // write-top view found by id fills slot 7.
        IncludedLayouts includedLayouts = new IncludedLayouts(8);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0,
                new String[]{"movie_comment_topbar"},
                new int[]{6},
                new int[]{com.velreren.android.ticket.R.layout.movie_comment_topbar});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(com.velreren.android.ticket.R.id.movie_shot_comment_write_top, 7);
    }

    public MovieCommentListBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // One observed local field, id 0, which is the top bar handled in onFieldChange.
        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.commentLayout = ((LinearLayout) bindings[5]);
        this.commentLayout.setTag(null);
        this.commentRecyclerView = ((MyRecyclerView) bindings[3]);
        this.commentRecyclerView.setTag(null);
        this.commentEmptyLayout = ((RelativeLayout) bindings[2]);
        this.commentEmptyLayout.setTag(null);
        this.commentWriteButton = ((TicketBaseTextView) bindings[4]);
        this.commentWriteButton.setTag(null);
        this.commentTopBarBinding = ((MovieCommentActionBinding) bindings[6]);
        setContainedBinding(this.commentTopBarBinding);
        this.commentTitleText = ((TextView) bindings[1]);
        this.commentTitleText.setTag(null);
        this.commentWriteTop = ((TicketBaseTextView) bindings[7]);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets only bit 4, which lies inside the mask 6 tested by executeBindings, and invalidates the
     * top bar so both rebind together.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.commentTopBarBinding.invalidateAll();
        requestRebind();
    }

    /**
     * This binding's own flags decide first; the top bar is asked only when this binding is clean.
     */
    @Override
    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return pending;
            }
        }
        if (!this.commentTopBarBinding.hasPendingBindings()) {
            pending = false;
        }
        return pending;
    }

    /**
     * Only id 56 is accepted; any other id returns false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 56:
                setCommentInfo((ShortCommentPart) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * A null part is allowed and binds as one without comments.
     */
    public void setCommentInfo(ShortCommentPart ShortCommentPart) {
        this.mCommentInfo = ShortCommentPart;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled;
        switch (localFieldId) {
            case 0:
                handled = this.onChangeCommentTopBarBinding((MovieCommentActionBinding) object, fieldId);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Bit 1 lies outside the mask 6, so a top-bar change only marks this binding pending and
     * updates none of its views.
     */
    private boolean onChangeCommentTopBarBinding(MovieCommentActionBinding CommentTopBarBinding, int fieldId) {
        boolean handled = false;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Flags are copied and cleared under the lock, so a change arriving mid-pass sets bits for the
     * next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        String localCommentInfoTag = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean localCommentInfoHasComments = false;
        int commentLayoutAndroidVisibility = 0;
        int commentListAndroidVisibility = 0;
        ShortCommentPart localCommentInfo = this.mCommentInfo;

        // With a null part the tag stays null and hasComments stays false, so the title text is
        // cleared and commentLayout is shown.
        if ((dirtyFlags & 6L) != 0) {
            if (localCommentInfo != null) {
                localCommentInfoTag = localCommentInfo.getTag();
                localCommentInfoHasComments = localCommentInfo.hasComments();
            }
            if ((dirtyFlags & 6L) != 0) {
                if (localCommentInfoHasComments) {
                    dirtyFlags |= 16L | 64L;
                } else {
                    dirtyFlags |= 8L | 32L;
                }
            }
            // the comment layout and the list views are shown alternately
            commentLayoutAndroidVisibility = (localCommentInfoHasComments) ? 8 : 0;
            commentListAndroidVisibility = (localCommentInfoHasComments) ? 0 : 8;
        }
        if ((dirtyFlags & 6L) != 0) {
            // With comments, commentLayout becomes GONE (8) while the recycler, empty layout and
            // write button become VISIBLE (0); without comments all four flip.
            this.commentLayout.setVisibility(commentLayoutAndroidVisibility);
            this.commentRecyclerView.setVisibility(commentListAndroidVisibility);
            this.commentEmptyLayout.setVisibility(commentListAndroidVisibility);
            this.commentWriteButton.setVisibility(commentListAndroidVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentTitleText, localCommentInfoTag);
        }
        // The top bar always gets its own pass last, whatever this binding's flags were.
        executeBindingsOn(this.commentTopBarBinding);
    }
}
