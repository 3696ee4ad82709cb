/*
 * Exposes the views of a movie score header under a RelativeLayout root: a gallery view, a score
 * layout with score, tip and no-score tip texts, and a movie name. The constructor finds them
 * through mapBindings and schedules one pass. Because nothing is bound from data, that pass only
 * clears the dirty flag, and text or visibility changes go through the public fields.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.view.MyGalleryView;
import com.velreren.android.ticket.view.CustomizedFontTextView;

public class MovieScoreBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps ids to slots 1 to 6; the root is slot 0.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.movies_gallery, 1);
        viewIds.put(R.id.ll_movie_score, 2);
        viewIds.put(R.id.tv_movie_score, 3);
        viewIds.put(R.id.tv_movie_score_tip, 4);
        viewIds.put(R.id.tv_movie_no_score_tip, 5);
        viewIds.put(R.id.movie_name, 6);
    }

    public final LinearLayout movieScoreLayout;
    public final TextView movieName;
    public final MyGalleryView moviesGallery;
    public final TextView noScoreTip;
    public final CustomizedFontTextView movieScore;
    public final TextView scoreTip;
    private final RelativeLayout rootLayout;
    /**
     * Starts with all bits set and is replaced by 0x1 in the constructor; hasPendingBindings stays
     * true until executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    public MovieScoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots; each cast must match the layout's view at that slot, for example
        // MyGalleryView at slot 1.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIds);
        movieScoreLayout = (LinearLayout) bindings[2];
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        movieName = (TextView) bindings[6];
        moviesGallery = (MyGalleryView) bindings[1];
        noScoreTip = (TextView) bindings[5];
        movieScore = (CustomizedFontTextView) bindings[3];
        scoreTip = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing anything, since there is no variable field.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
