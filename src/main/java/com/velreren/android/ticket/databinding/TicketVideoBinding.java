/*
 * Binds a video card layout and lets one click listener be set on its background image, title text
 * and root. Views in slots 3 to 6 are found by id and never get the listener. Slots 0 to 2 come
 * from binding tags, which are cleared. A listener set through setClickListener, or through
 * setVariable with id 6, marks a dirty bit, and the next rebind applies it to the three tagged
 * views.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class TicketVideoBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views keep their tags and are handed out as they are. The cover and play
        // images, for instance, get no listener from this binding.
        sViewsWithIds.put(R.id.tk_video_rela, 3);
        sViewsWithIds.put(R.id.tk_video_cover_imgv, 4);
        sViewsWithIds.put(R.id.tk_video_play_imgv, 5);
        sViewsWithIds.put(R.id.tk_video_replay_layout, 6);
    }
    // views

    public final TicketBaseImageView videoCoverImage;
    public final ImageView videoBackgroundImage;
    public final ImageView videoPlayImage;
    public final RelativeLayout videoRelative;
    public final TextView videoTitleText;
    public final FrameLayout videoReplayLayout;
    public final RelativeLayout videoRoot;
    // variables

    private View.OnClickListener clickListener;

    public TicketVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots: 0 to 2 by tag, 3 to 6 by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.videoCoverImage = (TicketBaseImageView) bindings[4];
        this.videoBackgroundImage = (ImageView) bindings[1];
        this.videoBackgroundImage.setTag(null);
        this.videoPlayImage = (ImageView) bindings[5];
        this.videoRelative = (RelativeLayout) bindings[3];
        this.videoTitleText = (TextView) bindings[2];
        this.videoTitleText.setTag(null);
        this.videoReplayLayout = (FrameLayout) bindings[6];
        this.videoRoot = (RelativeLayout) bindings[0];
        this.videoRoot.setTag(null);
        setRootTag(root);
        // Invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2, the invalidate bit, meets the 0x3 mask, so the first pass applies the listener
            // even while it is still null.
            dirtyFlags = 2;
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
        boolean variableSet = true;
        // Id 6 is the only variable. A value that is not a listener, passed with that id, fails
        // the cast with ClassCastException.
        if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener clickListener) {
        // The listener is stored before the bit is set under the lock, so any pass that sees the
        // bit also reads this value.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Mask 0x3 covers a new listener or a full invalidate. Otherwise the three views keep the
        // listeners they have.
        if ((dirtyFlags & 0x3L) != 0) {

            this.videoBackgroundImage.setOnClickListener(clickListener);
            this.videoTitleText.setOnClickListener(clickListener);
            this.videoRoot.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
