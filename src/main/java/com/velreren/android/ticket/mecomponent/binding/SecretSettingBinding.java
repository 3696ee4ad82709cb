/*
 * Binds a privacy-setting layout with camera, picture and location rows, each with a title, an
 * open-state text and an icon, and gives one click listener to the three rows and three label
 * texts. setVariable routes variable id 26 to setClickListener, which stores the listener, sets
 * dirty bit 0x1 and requests a rebind. invalidateAll sets bit 0x2 instead. When either bit is set,
 * executeBindings attaches the current listener to all six views, so before any listener is set
 * they receive null.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class SecretSettingBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only slots 7 to 15 are keyed by id. Slots 1 to 6 hold the three rows and three label
        // texts; these have no id entry, and their tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setting_secret_activity_tv_camera_title, 7);
        sViewsWithIds.put(R.id.setting_secret_activity_tv_camera_open, 8);
        sViewsWithIds.put(R.id.setting_secret_activity_iv_camera_open, 9);
        sViewsWithIds.put(R.id.setting_secret_activity_tv_picture_title, 10);
        sViewsWithIds.put(R.id.setting_secret_activity_tv_picture_open, 11);
        sViewsWithIds.put(R.id.setting_secret_activity_iv_picture_open, 12);
        sViewsWithIds.put(R.id.setting_secret_activity_tv_location_title, 13);
        sViewsWithIds.put(R.id.setting_secret_activity_tv_location_open, 14);
        sViewsWithIds.put(R.id.setting_secret_activity_iv_location_open, 15);
    }

    public final TicketBaseImageView ivCameraOpen;
    public final TicketBaseImageView ivLocationOpen;
    public final TicketBaseImageView ivPictureOpen;
    /**
     * Shared by six views. It is assigned only in setClickListener, so the 0x1 dirty bit is always
     * set along with it.
     */
    private android.view.View.OnClickListener mClickListener;
    private final LinearLayout mRootLayout;
    public final TicketsBaseRelativeLayout cameraRow;
    public final TicketsBaseRelativeLayout pictureRow;
    public final TicketsBaseRelativeLayout locationRow;
    public final TicketBaseTextView tvCameraOpen;
    public final TicketBaseTextView tvCameraLabel;
    public final TextView tvCameraTitle;
    public final TicketBaseTextView tvLocationOpen;
    public final TicketBaseTextView tvPictureLabel;
    public final TextView tvLocationTitle;
    public final TicketBaseTextView tvPictureOpen;
    public final TicketBaseTextView tvLocationLabel;
    public final TextView tvPictureTitle;
    /**
     * Bit 0x1 marks a new click listener and bit 0x2 a full refresh. It starts at -1, so every bit
     * reads as set until invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;

    public SecretSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 slots: the root at 0, the six listener targets at 1 to 6, and the id-keyed views at 7
        // to 15.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.ivCameraOpen = (TicketBaseImageView) bindings[9];
        this.ivLocationOpen = (TicketBaseImageView) bindings[15];
        this.ivPictureOpen = (TicketBaseImageView) bindings[12];
        // Rows sit at slots 1, 5 and 3 and their labels at 2, 6 and 4, so the field order here
        // does not follow slot order.
        this.cameraRow = (TicketsBaseRelativeLayout) bindings[1];
        this.cameraRow.setTag(null);
        this.pictureRow = (TicketsBaseRelativeLayout) bindings[5];
        this.pictureRow.setTag(null);
        this.locationRow = (TicketsBaseRelativeLayout) bindings[3];
        this.locationRow.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvCameraOpen = (TicketBaseTextView) bindings[8];
        this.tvCameraLabel = (TicketBaseTextView) bindings[2];
        this.tvCameraLabel.setTag(null);
        this.tvCameraTitle = (TextView) bindings[7];
        this.tvLocationOpen = (TicketBaseTextView) bindings[14];
        this.tvPictureLabel = (TicketBaseTextView) bindings[6];
        this.tvPictureLabel.setTag(null);
        this.tvLocationTitle = (TextView) bindings[13];
        this.tvPictureOpen = (TicketBaseTextView) bindings[11];
        this.tvLocationLabel = (TicketBaseTextView) bindings[4];
        this.tvLocationLabel.setTag(null);
        this.tvPictureTitle = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x2, but executeBindings tests the mask 0x3, so this alone reapplies the
            // listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 26 is the click-listener variable id, the same one passed to notifyPropertyChanged. Any
        // other id gets false back.
        if (26 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // ORed in, so a pending full refresh (0x2) is kept alongside the listener bit.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 26 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the lock is released. A listener set from this point on sets bit 0x1 again
        // and causes another pass.
        android.view.View.OnClickListener clickListener = mClickListener;
        // After invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero; after only
        // setClickListener they are 0x1, also nonzero. Either way all six views get the same
        // listener, which must tell them apart by the clicked view.
        if ((dirtyFlags & 0x3L) != 0) {
            this.cameraRow.setOnClickListener(clickListener);
            this.pictureRow.setOnClickListener(clickListener);
            this.locationRow.setOnClickListener(clickListener);
            this.tvCameraLabel.setOnClickListener(clickListener);
            this.tvPictureLabel.setOnClickListener(clickListener);
            this.tvLocationLabel.setOnClickListener(clickListener);
        }
    }
}
