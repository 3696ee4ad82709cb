/*
 * Binds a MessageItem to a message row: title, content and time text, an unread dot, and a click
 * listener on the row. setClickHandler marks bit 0x1, setItem marks 0x2, and invalidateAll marks
 * 0x4. executeBindings splits its work by mask: 0x6 covers everything read from the message and
 * 0x5 covers the listener. As a result, changing one variable does not rewrite the views that
 * belong to the other.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.view.View;

import com.velreren.android.ticket.mecomponent.viewmodel.MessageItem;

public class MessageItemBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
  /**
   * With no id table, all five views, root included, carry binding tags and are located through
   * them by mapBindings.
   */
  private static final android.util.SparseIntArray viewsWithIds = null;
  
  // views
  private final android.widget.TextView titleText;
  private final android.widget.TextView contentText;
  public final android.view.View unreadDot;
  public final com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout rootLayout;
  public final android.widget.TextView timeText;
  // variables
  private MessageItem item;
  private android.view.View.OnClickListener clickHandler;

  public MessageItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
    this.titleText = (android.widget.TextView) bindings[2];
    this.titleText.setTag(null);
    this.contentText = (android.widget.TextView) bindings[4];
    this.contentText.setTag(null);
    this.unreadDot = (android.view.View) bindings[1];
    this.unreadDot.setTag(null);
    this.rootLayout = (com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.timeText = (android.widget.TextView) bindings[3];
    this.timeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
          mDirtyFlags = 0x4L;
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
      // Id 26 routes to setClickHandler and id 56 to setItem; any other id returns false.
      if (26 == variableId) {
        setClickHandler((android.view.View.OnClickListener) variable);
    }
    else     if (56 == variableId) {
        setItem((MessageItem) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

    public void setClickHandler(android.view.View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

    public void setItem(MessageItem item) {
        this.item = item;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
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
    java.lang.String messageContent = null;
    int messageIsRead = 0;
    java.lang.String messageTitle = null;
    android.view.View.OnClickListener clickHandler = this.clickHandler;
    int messageIsReadInt1ViewINVISIBLEViewVISIBLE = 0;
    java.lang.String messageTimeDesc = null;
    com.velreren.android.ticket.network.bean.me.MessageListData.DataBeanX.DataBean message = null;
    boolean messageIsRead1 = false;
    MessageItem item = this.item;

    // A null item or null message leaves all three texts null and isRead at 0.
    if ((dirtyFlags & 0x6L) != 0) {
        if (item != null) {
            // read item.message
            message = item.getMessage();
        }


        if (message != null) {
            // read message.content
            messageContent = message.getContent();
            // read message.title
            messageTitle = message.getTitle();
            // read message.isRead
            messageIsRead = message.getIsRead();
            // read message.timeDesc
            messageTimeDesc = message.getTimeDesc();
        }


        // read message.isRead == 1
        messageIsRead1 = (messageIsRead) == (1);
        // Only an isRead of exactly 1 counts as read; any other value, including the 0 left by a
        // missing message, counts as unread.
        if((dirtyFlags & 0x6L) != 0) {
            if(messageIsRead1) {
                dirtyFlags |= 0x10L;
            }
            else {
                dirtyFlags |= 0x8L;
            }
        }


        // read message.isRead == 1 ? View.INVISIBLE : View.VISIBLE
        messageIsReadInt1ViewINVISIBLEViewVISIBLE = ((messageIsRead1) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, messageTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, messageContent);
            // For isRead 1 the dot is hidden with INVISIBLE, which keeps its space in the layout;
            // for 0 or 2 it is shown.
            this.unreadDot.setVisibility(messageIsReadInt1ViewINVISIBLEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, messageTimeDesc);
    }
    // Bit 0x1 from setClickHandler or 0x4 from invalidateAll reapplies the listener to the whole
    // row. A new item alone (0x2) leaves the listener as it was.
    if ((dirtyFlags & 0x5L) != 0) {
            this.rootLayout.setOnClickListener(clickHandler);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
