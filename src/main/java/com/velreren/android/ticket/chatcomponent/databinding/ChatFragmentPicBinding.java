/*
 * Binds a chat card that shows pictures: a scroll view holding a picture column, a text background
 * view, a share row with a logo image, and two included child bindings for the card's bottom bar
 * and its text body. Both children are registered as observed fields, so a change in either marks
 * this binding dirty through onFieldChange. invalidateAll, executeBindings and hasPendingBindings
 * all cascade to the two children, which carry any binding work; this layout binds nothing of its
 * own.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.MyScrollView;

public class ChatFragmentPicBinding extends ViewDataBinding {
    /**
     * Sized 8 like the bindings array: the root, two includes and five id slots.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ChatCardBottomBinding cardBottom;
    public final ChatContentBinding content;
    public final LinearLayout picLinear;
    public final ConstraintLayout root;
    public final MyScrollView picScrollView;
    public final LinearLayout picShareLinear;
    public final View picTextBgView;
    public final ImageView shareLogoImgv;
    private long dirtyFlags = -1;

    static {
        // Both includes sit in the root: chat_card_bottom fills slot 1 and chat_content fills slot
        // 2, each with its own binding class.
        sIncludes.setIncludes(0, new String[]{"chat_card_bottom", "chat_content"}, new int[]{1, 2}, new int[]{R.layout.chat_card_bottom, R.layout.chat_content});
        sViewsWithIds.put(R.id.chat_fragment_pic_share_linear, 3);
        sViewsWithIds.put(R.id.chat_share_bottom_logo_imgv, 4);
        sViewsWithIds.put(R.id.chat_fragment_pic_scrollview, 5);
        sViewsWithIds.put(R.id.chat_fragment_pic_linear, 6);
        sViewsWithIds.put(R.id.chat_fragment_pic_text_bg_view, 7);
    }

    public ChatFragmentPicBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed local fields; their ids follow the setContainedBinding order below, so the
        // card bottom is 0 and the content is 1.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cardBottom = (ChatCardBottomBinding) bindings[1];
        // Registered first, so its changes arrive as local field 0.
        setContainedBinding(this.cardBottom);
        this.content = (ChatContentBinding) bindings[2];
        // Registered second, so it is local field 1.
        setContainedBinding(this.content);
        this.picLinear = (LinearLayout) bindings[6];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.picScrollView = (MyScrollView) bindings[5];
        this.picShareLinear = (LinearLayout) bindings[3];
        this.picTextBgView = (View) bindings[7];
        this.shareLogoImgv = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing it.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs both children on every pass, whichever dirty bit was set; the local flags are only
        // cleared.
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
        // With this binding's own flags clear, the result is pending if either child still has
        // bindings to run. For example, an idle bottom bar with a dirty content body gives true.
        if (!(this.cardBottom.hasPendingBindings() || this.content.hasPendingBindings())) {
            pending = false;
        }
        return pending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits: 1 means the card bottom changed, 2 means the content changed, and 4 is a full
            // invalidation.
            this.dirtyFlags = 4;
        }
        // Cascades so both children rebind in the same pass.
        this.cardBottom.invalidateAll();
        this.content.invalidateAll();
        requestRebind();
    }

    private boolean onChangeCardBottom(ChatCardBottomBinding chatCardBottomBinding, int fieldId) {
        // Only field id 0 sets bit 1 and returns true; anything else returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContent(ChatContentBinding chatContentBinding, int fieldId) {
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
        // Dispatches by registration order: 0 is the bottom bar and 1 the content body.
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
