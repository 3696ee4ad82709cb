/*
 * Binds the bottom bar of a chat card: it looks up the share, comment and like rows, their text
 * and image views, and a comment-input background and label, and exposes them as public final
 * fields. The constructor maps the inflated view tree once, and invalidateAll then schedules the
 * first bind. executeBindings only clears the dirty flags, because no view value is bound from a
 * variable. A click listener can be passed in through setVariable or setClickListener, but it is
 * only stored.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.CustomizedFontTextView;

public class ChatCardBottomBinding extends ViewDataBinding {
    /**
     * This layout has no include tags, so mapBindings gets null for included layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root,
     * which is found without an id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View commentInputBg;
    public final TextView commentInputTv;
    public final LinearLayout commentLinear;
    public final CustomizedFontTextView commentTv;
    public final ImageView likeImgv;
    public final LinearLayout likeLinear;
    public final CustomizedFontTextView likeTv;
    public final ConstraintLayout root;
    public final LinearLayout shareLinear;
    public final CustomizedFontTextView shareTv;
    private View.OnClickListener clickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 2.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.chat_card_bottom_share_linear, 1);
        sViewsWithIds.put(R.id.chat_card_bottom_share_tv, 2);
        sViewsWithIds.put(R.id.chat_card_bottom_comment_linear, 3);
        sViewsWithIds.put(R.id.chat_card_bottom_comment_tv, 4);
        sViewsWithIds.put(R.id.chat_card_bottom_like_linear, 5);
        sViewsWithIds.put(R.id.chat_card_bottom_like_imgv, 6);
        sViewsWithIds.put(R.id.chat_card_bottom_like_tv, 7);
        sViewsWithIds.put(R.id.chat_card_bottom_comment_input_bg, 8);
        sViewsWithIds.put(R.id.chat_card_bottom_comment_input_tv, 9);
    }

    public ChatCardBottomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 10 is the array size: the root at 0 plus the nine id slots 1 to 9 registered in the
        // static block.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.commentInputBg = (View) bindings[8];
        this.commentInputTv = (TextView) bindings[9];
        this.commentLinear = (LinearLayout) bindings[3];
        this.commentTv = (CustomizedFontTextView) bindings[4];
        this.likeImgv = (ImageView) bindings[6];
        this.likeLinear = (LinearLayout) bindings[5];
        this.likeTv = (CustomizedFontTextView) bindings[7];
        this.root = (ConstraintLayout) bindings[0];
        // Clears the layout tag on the root before setRootTag stores this binding on it.
        this.root.setTag(null);
        this.shareLinear = (LinearLayout) bindings[1];
        this.shareTv = (CustomizedFontTextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the only one accepted; any other id returns false so the caller knows
        // it was not handled.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the listener: it sets no dirty bit, requests no rebind, and executeBindings
     * attaches it to no view.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the flags under the lock so that hasPendingBindings turns false;
        // nothing else is bound.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings return true until executeBindings runs.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields and registers no child bindings, so no change
        // is ever handled.
        return false;
    }
}
