/*
 * Binds one message bean to a row of two text views, title and content, inside a linear-layout
 * root. setMessage stores the bean and marks bit 0x1, and invalidateAll marks 0x2. executeBindings
 * reads the bean's title and content and writes both views whenever either bit is set.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.view.View;

import com.velreren.android.ticket.network.bean.me.MessageListData;

public class MessageListItemBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
  /**
   * With no id table, all three views carry binding tags, so mapBindings places each by tag into
   * slots 0 to 2.
   */
  private static final android.util.SparseIntArray viewsWithIds = null;
  
  // views
  private final android.widget.LinearLayout rootLayout;
  private final android.widget.TextView titleText;
  private final android.widget.TextView contentText;
  // variables
  private MessageListData.DataBeanX.DataBean message;

  public MessageListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText = (android.widget.TextView) bindings[1];
    this.titleText.setTag(null);
    this.contentText = (android.widget.TextView) bindings[2];
    this.contentText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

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
      // Only id 10, the message, is accepted; other ids return false.
      if (10 == variableId) {
        setMessage((MessageListData.DataBeanX.DataBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

    public void setMessage(MessageListData.DataBeanX.DataBean message) {
        this.message = message;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // The same id 10 goes to property-change listeners before requestRebind schedules
    // executeBindings.
    notifyPropertyChanged(10);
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
    java.lang.String messageTitle = null;
    com.velreren.android.ticket.network.bean.me.MessageListData.DataBeanX.DataBean message = this.message;

    // A null message leaves both strings null, so both text views are cleared rather than keeping
    // the text of an earlier bean.
    if ((dirtyFlags & 0x3L) != 0) {

        if (message != null) {
            // read message.content
            messageContent = message.getContent();
            // read message.title
            messageTitle = message.getTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, messageTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, messageContent);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
