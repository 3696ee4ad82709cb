/*
 * Binds a chat video item to seven views: text fields, a comment whose visibility the model sets,
 * and a preview image loaded from the video's picture URL. Setters store the handler or model, set
 * a dirty bit and request a rebind. executeBindings copies and clears the bits under the instance
 * lock, then writes the views when the model bit or the full-refresh bit is set. Long clicks on
 * the container go through callback id 1 to the handler, which is read at click time along with
 * the current model.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.ItemFilter;
import com.velreren.android.ticket.chatcomponent.item.ChatMyVideoItem;
import com.velreren.android.ticket.network.bean.chat.MyQitanData;
import com.velreren.android.ticket.view.baseView.TicketBaseConstraintLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

/**
 * Binding for a video item on the my-chat page.
 */
public class ChatItemMyVideoBinding extends ViewDataBinding implements android.databinding.generated.callback.OnLongClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The like row is found by its resource id and stored at index 7, after the tagged views 0
        // to 6.
        sViewsWithIds.put(R.id.chat_item_my_linear, 7);
    }

    @NonNull
    public final TextView commentTv;
    @NonNull
    public final TextView textTv;
    @NonNull
    public final TextView createDateTv;
    @NonNull
    public final TicketBaseImageView picImageView;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final LinearLayout likeLinearLayout;
    @NonNull
    public final TicketBaseConstraintLayout containerLayout;
    @NonNull
    public final TextView nameTv;
    @Nullable
    private ItemFilter mHandler;
    @Nullable
    private ChatMyVideoItem mModel;
    @NonNull
    private final View.OnLongClickListener mLongClickListener;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ChatItemMyVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Count 8 covers indexes 0 to 7: root container, title, name, comment, image, text, create
        // date, and the like row found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.commentTv = (TextView) bindings[3];
        this.commentTv.setTag(null);
        this.textTv = (TextView) bindings[5];
        this.textTv.setTag(null);
        this.createDateTv = (TextView) bindings[6];
        this.createDateTv.setTag(null);
        this.picImageView = (TicketBaseImageView) bindings[4];
        this.picImageView.setTag(null);
        this.titleTv = (TextView) bindings[1];
        this.titleTv.setTag(null);
        // No setTag call here, since this view is located by resource id rather than by a binding
        // tag.
        this.likeLinearLayout = (LinearLayout) bindings[7];
        this.containerLayout = (TicketBaseConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.nameTv = (TextView) bindings[2];
        this.nameTv.setTag(null);
        setRootTag(root);
        this.mLongClickListener = new android.databinding.generated.callback.OnLongClickListener(this, 1);
        // Bit 0x4 makes the first pass fill every view and attach the long-click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (28 == variableId) {
            setHandler((ItemFilter) variable);
        } else if (56 == variableId) {
            setModel((ChatMyVideoItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable ItemFilter Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Handler bit 0x1 is outside both masks in executeBindings, so this rebind writes
            // nothing; the callback reads the new handler directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public void setModel(@Nullable ChatMyVideoItem Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x2 selects the view-writing branch without re-attaching the listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Read and reset under one lock so a bit set by a setter during the bind survives for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String commentTvComment = null;
        String textTvText = null;
        String textTvCreateDate = null;
        int commentTvVisibility = 0;
        String picImageViewPicUrl = null;
        MyQitanData.DataBean itemData = null;
        String titleTvActionText = null;
        String nameTvTopicText = null;
        ItemFilter handler = mHandler;
        ChatMyVideoItem model = mModel;

        // Mask 0x6 is model bit 0x2 plus full-refresh bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {
            if (model != null) {
                commentTvVisibility = model.getCommentVisibility();
                nameTvTopicText = model.getTopicText();
                titleTvActionText = model.getActionText();
                itemData = model.getData();
            }
            // Each level is checked for null in turn: model, then data, then video. A missing
            // level leaves the URL and every later value null.
            MyQitanData.DataBean.VideoBean itemVideo = null;
            if (itemData != null) {
                itemVideo = itemData.getVideo();
                commentTvComment = itemData.getComment();
                textTvCreateDate = itemData.getCreateDate();
                textTvText = itemData.getText();
            }
            if (itemVideo != null) {
                picImageViewPicUrl = itemVideo.getPicUrl();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentTv, commentTvComment);
            this.commentTv.setVisibility(commentTvVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTv, textTvText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.createDateTv, textTvCreateDate);
            // Receives a null URL whenever the model, its data or its video is missing.
            ViewUtils.loadImage(picImageView, picImageViewPicUrl);
            // The title view gets the action text and the name view gets the topic text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, titleTvActionText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, nameTvTopicText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full refresh; the same listener instance stays attached across model
            // updates.
            this.containerLayout.setOnLongClickListener(mLongClickListener);
        }
    }

    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId, View callbackArg0) {

        ItemFilter handler = mHandler;
        ChatMyVideoItem model = mModel;

        boolean handlerOnAcceptAndBoolean = false;

        // Returns false without a handler, leaving the long click unconsumed. sourceId goes unused
        // because callback id 1 is the only one.
        handlerOnAcceptAndBoolean = handler != null;
        if (handlerOnAcceptAndBoolean) {
            handlerOnAcceptAndBoolean = handler.accept(callbackArg0, model);
        }
        return handlerOnAcceptAndBoolean;
    }

}
