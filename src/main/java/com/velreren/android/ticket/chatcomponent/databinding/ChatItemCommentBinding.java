/*
 * Binds one comment row in a chat list. A comment item, a click listener and a long-click filter
 * are set as variables, and taps on the root layout are forwarded to them along with the current
 * comment. The two view callbacks are built once in the constructor and attached during the full
 * binding pass. When fired, they read the listener and comment fields at that moment, so setting
 * new variables later needs no reattachment.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnLongClickListener;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.ItemFilter;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.chatcomponent.item.CommentItem;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class ChatItemCommentBinding extends ViewDataBinding implements OnClickListener.Listener, OnLongClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.chat_item_comment_divider_imgv, 1);
    sViewsWithIds.put(R.id.chat_item_comment_avatar_imgv, 2);
    sViewsWithIds.put(R.id.chat_item_comment_date_tv, 3);
    sViewsWithIds.put(R.id.chat_item_comment_name_tv, 4);
    sViewsWithIds.put(R.id.chat_item_comment_content_tv, 5);
  }

  public final TicketBaseImageView avatarView;
  public final TextView contentText;
  public final TextView dateText;
  public final ImageView dividerView;
  public final TextView nameText;
  public final ConstraintLayout rootLayout;
  // runtime
  private long dirtyFlags = -1;
  /**
   * The setters write these variable fields, and executeBindings and the click callbacks read
   * them; each setter also sets its own dirty bit.
   */
  private ViewClickListener clickListener;
  private ItemFilter longClickListener;
  private CommentItem comment;
  private final View.OnLongClickListener longClickCallback;
  private final View.OnClickListener clickCallback;

  public ChatItemCommentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] filterValues = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.avatarView = (TicketBaseImageView) filterValues[ 2 ];
    this.contentText = (TextView) filterValues[ 5 ];
    this.dateText = (TextView) filterValues[ 3 ];
    this.dividerView = (ImageView) filterValues[ 1 ];
    this.nameText = (TextView) filterValues[ 4 ];
    this.rootLayout = (ConstraintLayout) filterValues[ 0 ];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The numbers 2 and 1 are callback ids passed back to the _internalCallback methods, which do
    // not use them.
    this.longClickCallback = new OnLongClickListener(this, 2);
    this.clickCallback = new OnClickListener(this, 1);
// rebind dirty flag
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x8 marks a full rebind, separate from the per-variable bits: 0x1 click listener, 0x2
      // long-click filter and 0x4 comment.
      dirtyFlags = 0x8L;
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
    boolean variableSet = true;
    // Routes a variable id to its setter and returns false for any id other than 27, 28 or 56.
    switch (variableId) {
      case 27 :
        setClickListener((ViewClickListener) variable);
        break;
      case 28 :
        setLongClickListener((ItemFilter) variable);
        break;
      case 56 :
        setComment((CommentItem) variable);
        break;
      default :
        variableSet = false;
        break;
    }
    return variableSet;
  }

  public void setClickListener(ViewClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  public void setLongClickListener(ItemFilter longClickListener) {
    this.longClickListener = longClickListener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  public void setComment(CommentItem comment) {
    this.comment = comment;
    synchronized(this) {
      dirtyFlags |= 0x4L;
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
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ViewClickListener clickListener = this.clickListener;
    ItemFilter longClickListener = this.longClickListener;
    CommentItem comment = this.comment;
    // Listeners are attached only on a full rebind. For example, after setComment alone the flags
    // are 0x4; 0x4 & 0x8 is 0, so the root keeps the callbacks it already has.
    if ((dirtyFlags & 0x8L) != 0) {
      this.rootLayout.setOnClickListener(this.clickCallback);
      this.rootLayout.setOnLongClickListener(this.longClickCallback);
    }
  }

  @Override
  public final boolean _internalCallbackOnLongClick(int variableId, View view) {
    // When no filter is set this returns false and the long press is not consumed. Otherwise the
    // filter's accept result decides, and the comment passed may be null if none was set.
    ItemFilter longClickListener = this.longClickListener;
    CommentItem comment = this.comment;
    return longClickListener != null ? longClickListener.accept(view, comment) : false;
  }

  @Override
  public final void _internalCallbackOnClick(int variableId, View view) {
    ViewClickListener clickListener = this.clickListener;
    CommentItem comment = this.comment;
    // With a null click listener the tap does nothing.
    if (clickListener != null) {
      clickListener.onClick(view, comment);
    }
  }
}
