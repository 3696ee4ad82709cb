/*
 * Binds a session list row to a ShowSessionItem, filling three text views from the item's session
 * bean. setSessionItem stores the item, sets dirty bit 0x1 and requests a rebind; invalidateAll
 * sets bit 0x2 instead. executeBindings copies and clears the flags under the lock and reads the
 * bean only if either bit is set. It picks which date field to show from the bean's showType, then
 * writes the texts. The other views are exposed only as references for outside code.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.showcomponent.home.ShowSessionItem;

public class SessionItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only views found by id are listed here. The root (slot 0) and slots 1 to 3, which
        // receive text below, are found through their layout tags, giving 9 slots in total.
        sViewsWithIds.put(R.id.show_session_item_lay, 4);
        sViewsWithIds.put(R.id.show_session_item_center_line, 5);
        sViewsWithIds.put(R.id.show_session_item_lay_maoyan, 6);
        sViewsWithIds.put(R.id.show_name, 7);
        sViewsWithIds.put(R.id.show_note, 8);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    public final com.velreren.android.ticket.view.CustomizedFontTextView nameText;
    public final android.widget.TextView noteText;
    public final android.view.View centerLine;
    public final com.velreren.android.ticket.view.CustomizedFontTextView tongEnameText;
    public final com.velreren.android.ticket.view.baseView.TicketBaseFrameLayout itemLayout;
    public final com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout maoyanLayout;
    public final com.velreren.android.ticket.view.CustomizedFontTextView dateText;
    public final com.velreren.android.ticket.view.CustomizedFontTextView startTimeText;
    // variables
    private ShowSessionItem sessionItem;

    public SessionItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The slots found by tag (0 to 3) have that tag cleared once they are mapped.
        this.rootLayout.setTag(null);
        this.nameText = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[7];
        this.noteText = (android.widget.TextView) bindings[8];
        this.centerLine = (android.view.View) bindings[5];
        this.tongEnameText = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[2];
        this.tongEnameText.setTag(null);
        this.itemLayout = (com.velreren.android.ticket.view.baseView.TicketBaseFrameLayout) bindings[4];
        this.maoyanLayout = (com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout) bindings[6];
        this.dateText = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[1];
        this.dateText.setTag(null);
        this.startTimeText = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[3];
        this.startTimeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 0x1 means the session item changed and bit 0x2 means a full invalidation. The all-ones
     * start value is replaced by 0x2 in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 56 is taken. Any other id returns false, telling the caller the
        // variable does not belong to this layout.
        if (56 == variableId) {
            setSessionItem((ShowSessionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSessionItem(ShowSessionItem sessionItem) {
        // The field is written before the dirty bit is set, so the executeBindings pass requested
        // below reads the new item; the lock guards only mDirtyFlags.
        this.sessionItem = sessionItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults used when the item or its bean is null. showType stays 0, so
        // isMaoyan is false, and all three texts are set to null, leaving the views empty.
        int showType = 0;
        com.velreren.android.ticket.network.bean.show.ShowSessionData.DataBean.ShowSessionItemBean sessionItemTickettype = null;
        java.lang.String tongEnameText = null;
        com.velreren.android.ticket.showcomponent.home.ShowSessionItem sessionItem = this.sessionItem;
        boolean isMaoyan = false;
        java.lang.String dateTextTongSname = null;
        java.lang.String startTimeTextStartTimeName = null;
        java.lang.String dateTextStartDateName = null;

        // Either a new item (0x1) or a full invalidation (0x2) causes the bean fields to be read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (sessionItem != null) {
                    // read sessionItem.sessionItemBean
                    sessionItemTickettype = sessionItem.getShowSessionItem();
                }


                if (sessionItemTickettype != null) {
                    // read sessionItem.sessionItemBean.showType
                    showType = sessionItemTickettype.getShowType();
                    // read sessionItem.sessionItemBean.tongEname
                    tongEnameText = sessionItemTickettype.getTongEname();
                    // read sessionItem.sessionItemBean.startTimeName
                    startTimeTextStartTimeName = sessionItemTickettype.getStartTimeName();
                }


                // read sessionItem.sessionItemBean.showType == 1
                isMaoyan = (showType) == (1);
            // Sets one of two extra bits so that only the date field to be shown is read. showType
            // 1 sets 0x8, which reads startDateName; any other value sets 0x4, which reads
            // tongSname. These bits live only in the local copy, never in mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                // flag which date text has to be read below
                if(isMaoyan) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        if ((dirtyFlags & 0x8L) != 0) {


                if (sessionItemTickettype != null) {
                    // read sessionItem.sessionItemBean.startDateName
                    dateTextStartDateName = sessionItemTickettype.getStartDateName();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {


                if (sessionItemTickettype != null) {
                    // read sessionItem.sessionItemBean.tongSname
                    dateTextTongSname = sessionItemTickettype.getTongSname();
                }
        }

        // Reuses dateTextTongSname to hold the chosen date text. For example, showType 1 shows
        // startDateName, while showType 2 shows tongSname even when startDateName is also set.
        if ((dirtyFlags & 0x3L) != 0) {



                // read isMaoyan ? sessionItem.sessionItemBean.startDateName : sessionItem.sessionItemBean.tongSname
                dateTextTongSname = ((isMaoyan) ? (dateTextStartDateName) : (dateTextTongSname));
        }
        // The texts are written only on a pass with bit 0x1 or 0x2 set; a rebind with neither bit
        // leaves the views unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tongEnameText, tongEnameText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, dateTextTongSname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startTimeText, startTimeTextStartTimeName);
        }
    }
}
