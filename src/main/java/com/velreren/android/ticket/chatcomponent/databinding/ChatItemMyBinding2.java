/*
 * Binds a chat text item's model to six views and sends long clicks on the container to a filter
 * handler. setModel and setHandler store their value, set a dirty bit and request a rebind.
 * executeBindings later copies and clears the bits under the instance lock, then copies model and
 * data fields into the views. The bits are 0x1 for the handler, 0x2 for the model and 0x4 for a
 * full refresh. The long-click callback reads the current handler and model when the click
 * happens, not at bind time.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.velreren.android.ticket.base.ItemFilter;
import com.velreren.android.ticket.chatcomponent.item.ChatMyTextItem;
import com.velreren.android.ticket.network.bean.chat.MyQitanData;
import com.velreren.android.ticket.view.baseView.TicketBaseConstraintLayout;

/**
 * Binding for a text item on the my-chat page.
 */
public class ChatItemMyBinding2 extends ViewDataBinding implements android.databinding.generated.callback.OnLongClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView commentTv;
    @NonNull
    public final TextView textTv;
    @NonNull
    public final TextView createDateTv;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final TicketBaseConstraintLayout containerLayout;
    @NonNull
    public final TextView titleTv;
    @Nullable
    private ItemFilter mHandler;
    @Nullable
    private ChatMyTextItem mModel;
    @NonNull
    private final View.OnLongClickListener mLongClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x4 before any
     * bind runs.
     */
    private long mDirtyFlags = -1L;

    public ChatItemMyBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root container, then 1 name, 2 title, 3 comment, 4 text and 5 create
        // date; the count 6 is the highest index plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.commentTv = (TextView) bindings[3];
        // Clearing the tag removes the binding marker the layout used to locate this view, so the
        // view's tag is left empty.
        this.commentTv.setTag(null);
        this.textTv = (TextView) bindings[4];
        this.textTv.setTag(null);
        this.createDateTv = (TextView) bindings[5];
        this.createDateTv.setTag(null);
        this.nameTv = (TextView) bindings[1];
        this.nameTv.setTag(null);
        this.containerLayout = (TicketBaseConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.titleTv = (TextView) bindings[2];
        this.titleTv.setTag(null);
        setRootTag(root);
        // Callback id 1 is the sourceId later passed to _internalCallbackOnLongClick; the listener
        // is built once and reused across binds.
        this.mLongClickListener = new android.databinding.generated.callback.OnLongClickListener(this, 1);
        // Sets bit 0x4 so the first executeBindings writes every view and attaches the long-click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x4 alone already makes both branches in
            // executeBindings run.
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
            setModel((ChatMyTextItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable ItemFilter Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Bit 0x1 requests a rebind, but no view write in executeBindings depends on it; a new
            // handler takes effect on the next long click because the callback reads mHandler
            // directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public void setModel(@Nullable ChatMyTextItem Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x2 falls inside the 0x6 mask, so the next bind rewrites every text and the
            // comment visibility but leaves the listener alone.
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
        synchronized (this) {
            // Copying and zeroing in one locked block means a setter that runs during the bind
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String textTvTopicText = null;
        int commentTvVisibility = 0;
        String textTvActionText = null;
        String commentTvComment = null;
        String textTvCreateDate = null;
        MyQitanData.DataBean itemData = null;
        String textTvText = null;
        ItemFilter handler = mHandler;
        ChatMyTextItem model = mModel;

        // True for a model change (0x2) or a full refresh (0x4). Example: after setModel alone the
        // flags are 0x2; 0x2 & 0x6 = 0x2, so the texts update, while 0x2 & 0x4 = 0 skips the
        // listener.
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null model every string stays null and visibility stays 0, which is
            // View.VISIBLE, so the comment view shows empty.
            if (model != null) {
                commentTvVisibility = model.getCommentVisibility();
                textTvTopicText = model.getTopicText();
                textTvActionText = model.getActionText();
                itemData = model.getData();
            }
            if (itemData != null) {
                commentTvComment = itemData.getComment();
                textTvCreateDate = itemData.getCreateDate();
                textTvText = itemData.getText();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // The name view gets the action text and the title view gets the topic text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentTv, commentTvComment);
            this.commentTv.setVisibility(commentTvVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTv, textTvText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.createDateTv, textTvCreateDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, textTvActionText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, textTvTopicText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full refresh; the listener object never changes, so model updates
            // leave it in place.
            this.containerLayout.setOnLongClickListener(mLongClickListener);
        }
    }

    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId, View callbackArg0) {

        ItemFilter handler = mHandler;
        ChatMyTextItem model = mModel;

        boolean handlerOnAcceptAndBoolean = false;

        // With no handler the long click is reported as not consumed. Otherwise the handler's
        // accept result decides, and the model passed may be null. sourceId is not checked because
        // this binding has only callback id 1.
        handlerOnAcceptAndBoolean = handler != null;
        if (handlerOnAcceptAndBoolean) {
            handlerOnAcceptAndBoolean = handler.accept(callbackArg0, model);
        }
        return handlerOnAcceptAndBoolean;
    }
}
