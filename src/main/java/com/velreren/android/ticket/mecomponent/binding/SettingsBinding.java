/*
 * Binds a settings layout of eight clickable rows and a cache-size text. It attaches one shared
 * click listener to all rows and shows or hides login-only rows based on PassportUtil2.isLogin().
 * The listener arrives through setVariable id 26 or setClickListener and sets dirty bit 0x1;
 * invalidateAll sets bit 0x2. executeBindings applies row visibility only on bit 0x2, so a login
 * change appears only after invalidateAll, while the listener is reapplied on either bit.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class SettingsBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 is a new click listener and bit 0x2 a full refresh that includes the login check. It
     * starts at -1, so it reads as pending until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the cache-size text is keyed by id, at slot 9. The eight rows in slots 1 to 8 have
        // no id entry, and their tags are cleared in the constructor.
        sViewsWithIds.put(R.id.settings_activity_layout_clear_cache_tv_size, 9);
    }

    private final LinearLayout mRootLayout;
    public final TextView clearCacheSizeText;
    public final TicketsBaseRelativeLayout settingsRow1;
    public final TicketsBaseRelativeLayout settingsRow2;
    public final TicketsBaseRelativeLayout settingsRow3;
    public final TicketsBaseRelativeLayout settingsRow4;
    public final TicketsBaseRelativeLayout settingsRow5;
    public final TicketsBaseRelativeLayout settingsRow6;
    public final TicketsBaseRelativeLayout settingsRow7;
    public final TicketsBaseRelativeLayout settingsRow8;
    private android.view.View.OnClickListener mClickListener;

    public SettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 10 slots: the root at 0, the rows at 1 to 8, and the cache-size text at 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.settingsRow1 = (TicketsBaseRelativeLayout) bindings[5];
        this.settingsRow1.setTag(null);
        this.settingsRow2 = (TicketsBaseRelativeLayout) bindings[7];
        this.settingsRow2.setTag(null);
        this.settingsRow3 = (TicketsBaseRelativeLayout) bindings[2];
        this.settingsRow3.setTag(null);
        this.settingsRow4 = (TicketsBaseRelativeLayout) bindings[4];
        this.settingsRow4.setTag(null);
        this.clearCacheSizeText = (TextView) bindings[9];
        this.settingsRow5 = (TicketsBaseRelativeLayout) bindings[8];
        this.settingsRow5.setTag(null);
        this.settingsRow6 = (TicketsBaseRelativeLayout) bindings[3];
        this.settingsRow6.setTag(null);
        this.settingsRow7 = (TicketsBaseRelativeLayout) bindings[6];
        this.settingsRow7.setTag(null);
        this.settingsRow8 = (TicketsBaseRelativeLayout) bindings[1];
        this.settingsRow8.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2, so the next pass rechecks login state and also
            // reapplies the listener.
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
            mDirtyFlags |= 0x1L;
        }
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
        android.view.View.OnClickListener clickListener = mClickListener;
        int settingsRow8Visibility = 0;

        // Records the login result as bit 0x8 or 0x4 of the local copy only; mDirtyFlags itself is
        // not changed.
        if ((dirtyFlags & 0x2L) != 0) {
            if(PassportUtil2.isLogin()) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
        }
        // Visibility values are 0 for View.VISIBLE and 8 for View.GONE, and isLogin() is called
        // again for each row. A logged-out user therefore has rows 3, 5, 6 and 8 removed from the
        // layout.
        if ((dirtyFlags & 0x2L) != 0) {
            // these rows are only shown to a logged-in user
            this.settingsRow3.setVisibility(PassportUtil2.isLogin() ? 0 : 8);
            this.settingsRow5.setVisibility(PassportUtil2.isLogin() ? 0 : 8);
            this.settingsRow6.setVisibility(PassportUtil2.isLogin() ? 0 : 8);
            // Same rule written the other way round: logged out gives 8, and logged in gives
            // settingsRow8Visibility, which is 0.
            this.settingsRow8.setVisibility(!PassportUtil2.isLogin() ? 8 : settingsRow8Visibility);
        }
        // setClickListener alone gives flags 0x1, so the listener is reapplied and visibility is
        // left as it was. invalidateAll gives 0x2 and does both.
        if ((dirtyFlags & 0x3L) != 0) {
            this.settingsRow1.setOnClickListener(clickListener);
            this.settingsRow2.setOnClickListener(clickListener);
            this.settingsRow3.setOnClickListener(clickListener);
            this.settingsRow4.setOnClickListener(clickListener);
            this.settingsRow5.setOnClickListener(clickListener);
            this.settingsRow6.setOnClickListener(clickListener);
            this.settingsRow7.setOnClickListener(clickListener);
            this.settingsRow8.setOnClickListener(clickListener);
        }
    }
}
