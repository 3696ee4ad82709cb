/*
 * Holds the views of the movie comment screen: a back image, a write text, a title, a divider, a
 * frame for the comment content, and an included top bar with its own MovieCommentActionBinding.
 * It binds no data itself. The constructor maps seven slots, and the dirty flag methods pass
 * invalidation, pending checks and execution on to the top bar binding.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class MovieCommentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final TicketBaseImageView backImage;
    private final LinearLayout topbarLayout;
    public final FrameLayout commentFrame;
    /**
     * Child binding for the movie_comment_topbar include, kept in slot 1.
     */
    public final MovieCommentActionBinding topBar;
    public final View dividerLine;
    public final TextView titleText;
    public final TicketBaseTextView writeText;
    // runtime
    private long dirtyFlags = -1;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root in slot 0 contains the movie_comment_topbar include, bound into slot 1; the ids
        // below fill slots 2 to 6.
        sIncludes.setIncludes(0, new String[]{"movie_comment_topbar"}, new int[]{1}, new int[]{R.layout.movie_comment_topbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_movie_comment_title_back, 2);
        sViewsWithIds.put(R.id.tv_movie_comment_title_write, 3);
        sViewsWithIds.put(R.id.tv_movie_comment_title_text, 4);
        sViewsWithIds.put(R.id.movie_detail_title_divider_line, 5);
        sViewsWithIds.put(R.id.movie_comment_frame, 6);
    }

    public MovieCommentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field, locator 0, for the top bar binding.
        super(bindingComponent, root, 1);
        Object[] objects = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.backImage = (TicketBaseImageView) objects[2];
        // The root LinearLayout at slot 0 stays private; callers use the other fields.
        this.topbarLayout = (LinearLayout) objects[0];
        this.topbarLayout.setTag(null);
        this.commentFrame = (FrameLayout) objects[6];
        this.topBar = (MovieCommentActionBinding) objects[1];
        // Registers the top bar so its notifications reach onFieldChange with locator 0.
        setContainedBinding(this.topBar);
        this.dividerLine = (View) objects[5];
        this.titleText = (TextView) objects[4];
        this.writeText = (TicketBaseTextView) objects[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind; 0x1 is set by onChangeTopBar.
            dirtyFlags = 0x2L;
        }
        // The top bar is invalidated too, so it rebinds in the same pass.
        topBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the top bar also counts as pending here.
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int locatorId, Object object, int fieldId) {
        switch (locatorId) {
            case 0:
                // Locator 0 is the top bar; any other locator returns false.
                return onChangeTopBar((MovieCommentActionBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTopBar(MovieCommentActionBinding TopBar, int fieldId) {
        // Only field id 0, a change to all of the child's properties, sets bit 0x1 and returns
        // true.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The pass has nothing of its own to apply, so it only runs the top bar's pending
        // bindings.
        executeBindingsOn(topBar);
    }
}
