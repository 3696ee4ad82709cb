/*
 * Binds a gift pack exchange dialog under a RelativeLayout root. It holds a content panel with
 * title and content text, an origin panel with its tip and value text, result tip and value text,
 * a confirm text button and a close image. Each child is looked up by id through sViewsWithIds and
 * cast from the mapBindings array in the constructor. The binding declares no variables, so the
 * exposed views carry no bound values and executeBindings only resets the dirty flag.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class DialogGiftPackExchangeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Only bit 0x1, set by invalidateAll, is ever used; it is cleared in executeBindings.
     */
    private long dirtyFlags = -1;
    public final ImageView closeButton;
    public final RelativeLayout contentLayout;
    public final RelativeLayout originLayout;
    public final TextView confirmButton;
    public final TextView contentText;
    public final TextView originText;
    public final TextView originTipText;
    public final TextView resultText;
    public final TextView resultTipText;
    public final TextView titleText;

    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 10 map view ids to array indices, and slot 0 is kept for the root. Adding a
        // view needs a new slot here, a larger count in mapBindings and a matching cast in the
        // constructor.
        sViewsWithIds.put(R.id.dialog_gift_pack_exchange_layout_content, 1);
        sViewsWithIds.put(R.id.dialog_gift_pack_exchange_tv_title, 2);
        sViewsWithIds.put(R.id.dialog_gift_pack_exchange_tv_content, 3);
        sViewsWithIds.put(R.id.dialog_gift_pack_exchange_layout_origin, 4);
        sViewsWithIds.put(R.id.dialog_gift_pack_exchange_tv_origin_tip, 5);
        sViewsWithIds.put(R.id.dialog_gift_pack_exchange_tv_origin, 6);
        sViewsWithIds.put(R.id.dialog_gift_pack_exchange_tv_result_tip, 7);
        sViewsWithIds.put(R.id.dialog_gift_pack_exchange_tv_result, 8);
        sViewsWithIds.put(R.id.dialog_gift_pack_exchange_tv_confirm, 9);
        sViewsWithIds.put(R.id.dialog_gift_pack_exchange_iv_close, 10);
    }

    public DialogGiftPackExchangeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 11 must exceed the highest index used in sViewsWithIds, otherwise the casts
        // below would read past the array.
        Object[] objects = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.closeButton = (ImageView) objects[10];
        this.contentLayout = (RelativeLayout) objects[1];
        this.originLayout = (RelativeLayout) objects[4];
        this.confirmButton = (TextView) objects[9];
        this.contentText = (TextView) objects[3];
        this.originText = (TextView) objects[6];
        this.originTipText = (TextView) objects[5];
        this.resultText = (TextView) objects[8];
        this.resultTipText = (TextView) objects[7];
        this.titleText = (TextView) objects[2];
        this.rootLayout = (RelativeLayout) objects[0];
        // The root's tag is cleared before setRootTag so that it can hold this binding instead.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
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
        // Accepts any id while storing nothing.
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
