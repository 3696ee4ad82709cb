/*
 * Binds one clip list item. A ClipItem supplies the picture URL, title, duration, text color and
 * tag visibility, and a ViewClickListener receives clicks on the whole item. Each setter stores
 * its variable, sets its dirty bit, notifies observers and requests a rebind. executeBindings then
 * copies the values onto the views. The click listener made in the constructor is attached to the
 * root on the first pass after invalidateAll. On every click it reads the current handler and
 * item, so changing the handler needs no view update.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.moviecomponent.item.ClipItem;
import com.velreren.android.ticket.network.bean.movie.ClipsData;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class MovieClipItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    public final TextView tagText;
    public final ImageView dividerImage;

    public final TicketBaseImageView pictureImage;
    public final ConstraintLayout rootLayout;
    public final TextView durationText;
    public final TextView titleText;
    private ViewClickListener clickHandler;
    private ClipItem clipItem;
    // runtime
    private long dirtyFlags = -1;

    // listener
    private final android.view.View.OnClickListener itemClickListener;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the divider is found by id, at slot 5; the picture, tag, title and duration views
        // take slots 1 to 4 and the root takes slot 0.
        sViewsWithIds.put(R.id.movie_clip_item_divider_imgv, 5);
    }

    public MovieClipItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] objects = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.tagText = (TextView) objects[2];
        this.tagText.setTag(null);
        this.dividerImage = (ImageView) objects[5];
        this.pictureImage = (TicketBaseImageView) objects[1];
        this.pictureImage.setTag(null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.durationText = (TextView) objects[4];
        this.durationText.setTag(null);
        this.titleText = (TextView) objects[3];
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        this.itemClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bits: 0x1 for the click handler, 0x2 for the clip item, 0x4 for a full rebind. The
            // constructor's call replaces the starting value of -1 with 0x4.
            dirtyFlags = 0x4L;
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
        // 27 and 56 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false, meaning this binding has no such variable.
        if (27 == variableId) {
            setClickHandler((ViewClickListener) variable);
        } else if (56 == variableId) {
            setClipItem((ClipItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(ViewClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setClipItem(ClipItem ClipItem) {
        this.clipItem = ClipItem;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int locatorId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        String videoPicUrl = null;
        long dirtyFlags = 0;
        String duration = null;
        String videoTitle = null;
        int visibility = 0;
        boolean viewModelClipDataNull = false;
        int colorFromResource = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ViewClickListener ClickHandler = this.clickHandler;
        ClipItem ClipItem = this.clipItem;
        ClipsData.DataBean viewModelClipData = null;

        // 0x6 covers the clip item bit and the full rebind bit, so a change to the click handler
        // alone skips this block. For example, after only setClickHandler, dirtyFlags is 0x1, and
        // 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x6) != 0) {
            // With a null ClipItem, visibility stays 0 (View.VISIBLE), the color stays 0, which is
            // fully transparent ARGB, and all three strings stay null.
            if (ClipItem != null) {
                visibility = ClipItem.getUniqueVisibility();
                colorFromResource = ClipItem.getTextColor();
                viewModelClipData = ClipItem.clip;
            }
            // Despite its name, this is true when the clip data exists; only then are the URL,
            // title and duration read from it.
            viewModelClipDataNull = viewModelClipData != null;
            if (viewModelClipDataNull) {
                videoPicUrl = viewModelClipData.getPicUrl();
                videoTitle = viewModelClipData.getTitle();
                duration = viewModelClipData.getDuration();
            }
        }
        if ((dirtyFlags & 0x6) != 0) {
            this.tagText.setVisibility(visibility);
            // Without clip data the loader receives a null URL.
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.pictureImage, videoPicUrl);
            TextViewBindingAdapter.setText(this.durationText, duration);
            this.durationText.setTextColor(colorFromResource);
            TextViewBindingAdapter.setText(this.titleText, videoTitle);
            this.titleText.setTextColor(colorFromResource);
        }
        // The listener object never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x4) != 0) {
            this.rootLayout.setOnClickListener(this.itemClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // The fields are read at click time, so a handler or item set after binding takes effect
        // without a rebind; with no handler the click is ignored.
        ViewClickListener ClickHandler = this.clickHandler;
        ClipItem ClipItem = this.clipItem;
        boolean clickHandlerJavaLangObjectNull = (ClickHandler) != null;
        if (clickHandlerJavaLangObjectNull) {
            ClickHandler.onClick(callbackArg_0, ClipItem);
        }
    }

}
