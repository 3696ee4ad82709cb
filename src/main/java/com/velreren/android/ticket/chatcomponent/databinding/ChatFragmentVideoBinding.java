/*
 * Binds a chat card that plays video: a relative container with a preview image, a play icon and a
 * loading view, a text background, and two included child bindings for the card's bottom bar and
 * its text body. The children are registered as observed fields, so their changes mark this
 * binding dirty through onFieldChange. Rebinding is driven entirely by the children:
 * invalidateAll, executeBindings and hasPendingBindings each pass through to both, and no value is
 * bound to this layout's own views.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.chatcomponent.view.ChatVideoLoadingView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class ChatFragmentVideoBinding extends ViewDataBinding {
    /**
     * Sized 8 to match the bindings array: the root, two includes and the five id slots 3 to 7.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ChatCardBottomBinding cardBottom;
    public final ChatContentBinding content;
    public final TicketBaseImageView videoImgv;
    public final ChatVideoLoadingView loadingView;
    public final ImageView playImgv;
    public final RelativeLayout videoRela;
    public final ConstraintLayout root;
    public final View textBgView;
    private long dirtyFlags = -1;

    static {
        // chat_card_bottom is mapped to slot 1 and chat_content to slot 2, both inside the root.
        sIncludes.setIncludes(0, new String[]{"chat_card_bottom", "chat_content"}, new int[]{1, 2}, new int[]{R.layout.chat_card_bottom, R.layout.chat_content});
        sViewsWithIds.put(R.id.chat_fragment_video_rela, 3);
        sViewsWithIds.put(R.id.chat_fragment_video_imgv, 4);
        sViewsWithIds.put(R.id.chat_fragment_video_play_imgv, 5);
        sViewsWithIds.put(R.id.chat_fragment_video_text_bg_view, 6);
        sViewsWithIds.put(R.id.chat_fragment_video_loading_view, 7);
    }

    public ChatFragmentVideoBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed local fields; the card bottom is 0 and the content is 1 because of the
        // order of the setContainedBinding calls below.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cardBottom = (ChatCardBottomBinding) bindings[1];
        // First registration, so it is local field 0.
        setContainedBinding(this.cardBottom);
        this.content = (ChatContentBinding) bindings[2];
        // Second registration, so it is local field 1.
        setContainedBinding(this.content);
        this.videoImgv = (TicketBaseImageView) bindings[4];
        this.loadingView = (ChatVideoLoadingView) bindings[7];
        this.playImgv = (ImageView) bindings[5];
        this.videoRela = (RelativeLayout) bindings[3];
        this.root = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on it.
        this.root.setTag(null);
        this.textBgView = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and stores nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both children are run on every pass, regardless of which bit caused it.
        executeBindingsOn(this.cardBottom);
        executeBindingsOn(this.content);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are zero here, so the result depends on the children; either one being pending
        // makes it true.
        if (!(this.cardBottom.hasPendingBindings() || this.content.hasPendingBindings())) {
            pending = false;
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is a full invalidation; bits 1 and 2 come from the children through
            // onFieldChange.
            this.dirtyFlags = 4;
        }
        this.cardBottom.invalidateAll();
        this.content.invalidateAll();
        requestRebind();
    }

    private boolean onChangeCardBottom(ChatCardBottomBinding chatCardBottomBinding, int fieldId) {
        // Only field id 0 sets bit 1 and returns true; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContent(ChatContentBinding chatContentBinding, int fieldId) {
        // Sets bit 2, kept separate from the bottom bar's bit 1.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow registration order: 0 is the bottom bar and 1 the content body.
        switch (localFieldId) {
            case 0:
                return onChangeCardBottom((ChatCardBottomBinding) object, fieldId);
            case 1:
                return onChangeContent((ChatContentBinding) object, fieldId);
            default:
                return false;
        }
    }
}
