/*
 * Gives typed access to a four-tile layout in which each tile has a container, an image, a text, a
 * spacer and a tag image. The constructor maps the inflated tree into a 21-slot array, casts each
 * slot to its field and tags the root. Tile n (1 to 4) takes the five slots from 5n−4 to 5n, in
 * the order container, image, text, spacer, tag image. No variables are bound, so after
 * construction the only state is a dirty flag that executeBindings clears.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class MovieKingkongBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block; its keys are layout ids and its values are the array slots that
     * mapBindings uses.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    /**
     * The image, layout, spacer, tag-image and text fields are numbered by tile, so the fields
     * ending in 3 all come from slots 11 to 15.
     */
    public final TicketBaseImageView kingkongImage1;
    public final TicketBaseImageView kingkongImage2;
    public final TicketBaseImageView kingkongImage3;
    public final TicketBaseImageView kingkongImage4;
    public final RelativeLayout kingkongLayout1;
    public final RelativeLayout kingkongLayout2;
    public final RelativeLayout kingkongLayout3;
    public final RelativeLayout kingkongLayout4;
    public final Space kingkongSpace1;
    public final Space kingkongSpace2;
    public final Space kingkongSpace3;
    public final Space kingkongSpace4;
    public final TicketBaseImageView kingkongTagImage1;
    public final TicketBaseImageView kingkongTagImage2;
    public final TicketBaseImageView kingkongTagImage3;
    public final TicketBaseImageView kingkongTagImage4;
    public final TextView kingkongText1;
    public final TextView kingkongText2;
    public final TextView kingkongText3;
    public final TextView kingkongText4;
    /**
     * The only view not listed in the id map; it always occupies slot 0.
     */
    public final ConstraintLayout rootLayout;

    static {
        // Five slots per tile: for tile 3, 5×3−4 = 11 is the container, 12 the image, 13 the text,
        // 14 the spacer and 15 the tag image.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_common_kingkong_linear1, 1);
        sViewsWithIds.put(R.id.movie_common_kingkong_imgv1, 2);
        sViewsWithIds.put(R.id.movie_common_kingkong_tv1, 3);
        sViewsWithIds.put(R.id.movie_common_kingkong_space1, 4);
        sViewsWithIds.put(R.id.movie_common_kingkong_tag_imgv1, 5);
        sViewsWithIds.put(R.id.movie_common_kingkong_linear2, 6);
        sViewsWithIds.put(R.id.movie_common_kingkong_imgv2, 7);
        sViewsWithIds.put(R.id.movie_common_kingkong_tv2, 8);
        sViewsWithIds.put(R.id.movie_common_kingkong_space2, 9);
        sViewsWithIds.put(R.id.movie_common_kingkong_tag_imgv2, 10);
        sViewsWithIds.put(R.id.movie_common_kingkong_linear3, 11);
        sViewsWithIds.put(R.id.movie_common_kingkong_imgv3, 12);
        sViewsWithIds.put(R.id.movie_common_kingkong_tv3, 13);
        sViewsWithIds.put(R.id.movie_common_kingkong_space3, 14);
        sViewsWithIds.put(R.id.movie_common_kingkong_tag_imgv3, 15);
        sViewsWithIds.put(R.id.movie_common_kingkong_linear4, 16);
        sViewsWithIds.put(R.id.movie_common_kingkong_imgv4, 17);
        sViewsWithIds.put(R.id.movie_common_kingkong_tv4, 18);
        sViewsWithIds.put(R.id.movie_common_kingkong_space4, 19);
        sViewsWithIds.put(R.id.movie_common_kingkong_tag_imgv4, 20);
    }

    public MovieKingkongBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 21 covers slot 0 for the root plus the slots 1 to 20 registered in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        this.kingkongImage1 = (TicketBaseImageView) bindings[2];
        this.kingkongImage2 = (TicketBaseImageView) bindings[7];
        this.kingkongImage3 = (TicketBaseImageView) bindings[12];
        this.kingkongImage4 = (TicketBaseImageView) bindings[17];
        this.kingkongLayout1 = (RelativeLayout) bindings[1];
        this.kingkongLayout2 = (RelativeLayout) bindings[6];
        this.kingkongLayout3 = (RelativeLayout) bindings[11];
        this.kingkongLayout4 = (RelativeLayout) bindings[16];
        this.kingkongSpace1 = (Space) bindings[4];
        this.kingkongSpace2 = (Space) bindings[9];
        this.kingkongSpace3 = (Space) bindings[14];
        this.kingkongSpace4 = (Space) bindings[19];
        this.kingkongTagImage1 = (TicketBaseImageView) bindings[5];
        this.kingkongTagImage2 = (TicketBaseImageView) bindings[10];
        this.kingkongTagImage3 = (TicketBaseImageView) bindings[15];
        this.kingkongTagImage4 = (TicketBaseImageView) bindings[20];
        this.kingkongText1 = (TextView) bindings[3];
        this.kingkongText2 = (TextView) bindings[8];
        this.kingkongText3 = (TextView) bindings[13];
        this.kingkongText4 = (TextView) bindings[18];
        setRootTag(root);
        // Queues a first, empty binding pass; hasPendingBindings stays true until that pass runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        // No variables exist here, so any id is accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observed fields, so no change notice is ever routed here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing bound, the pass only reads and resets the flags, under the same lock that
        // invalidateAll uses.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
