/*
 * Holds references to the still-detail screen's views: a ViewPager, a close image, a count text
 * and a download area, under a ConstraintLayout root in slot 0. mapBindings fills a five-slot
 * array once in the constructor, using the id-to-slot map. No values are bound. The single dirty
 * flag only reports whether an invalidation is pending, until executeBindings clears it.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class MovieStillDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 come from these view ids; the root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView countText;
    public final LinearLayout downloadLayout;
    private final ConstraintLayout rootLayout;
    public final ImageView closeImage;
    public final ViewPager viewPager;
    /**
     * Every bit is set until the constructor's invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_still_detail_viewpager, 1);
        sViewsWithIds.put(R.id.tk_movie_still_detail_close_img, 2);
        sViewsWithIds.put(R.id.movie_still_detail_count, 3);
        sViewsWithIds.put(R.id.movie_still_detail_download, 4);
    }

    public MovieStillDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus four id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.countText = (TextView) bindings[3];
        this.downloadLayout = (LinearLayout) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Drops the binding tag the root carried for mapping, so the view's tag is free.
        this.rootLayout.setTag(null);
        this.viewPager = (ViewPager) bindings[1];
        this.closeImage = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or invalidateAll until the next executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (0 is passed to super), so every callback returns false and
        // no rebind follows.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Zeroing under the lock lets a concurrent invalidateAll set the flag again, so it is not
        // lost.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
