/*
 * Binds one of the user's own chat entries. A ChatMyPicItem supplies the name, topic, content,
 * comment, date and avatar picture shown in the row, and an ItemFilter decides what long presses
 * on the root do. Setters record their variable and a dirty bit. executeBindings reads the item
 * and its data bean once per pass and writes every text view, the comment visibility and the
 * avatar together. The long-click callback is attached only on a full rebind and reads the current
 * filter and item when fired.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnLongClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.ItemFilter;
import com.velreren.android.ticket.chatcomponent.item.ChatMyPicItem;
import com.velreren.android.ticket.network.bean.chat.MyQitanData;
import com.velreren.android.ticket.view.baseView.TicketBaseConstraintLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class ChatItemMyBinding extends ViewDataBinding implements OnLongClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only the inner linear layout is found by id, in slot 7; the other views fill slots 1 to 6
    // from their layout tags.
    sViewsWithIds.put(R.id.chat_item_my_linear, 7);
  }

  public final TextView commentText;
  public final TextView contentText;
  public final TextView dateText;
  public final TicketBaseImageView avatarView;
  public final TextView nameText;
  public final LinearLayout linearLayout;
  public final TicketBaseConstraintLayout rootLayout;
  public final TextView infoText;
  // runtime
  private long dirtyFlags = -1;
  private ItemFilter longClickListener;
  private ChatMyPicItem myItem;
  private final View.OnLongClickListener longClickCallback;

  public ChatItemMyBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] filterValues = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.commentText = (TextView) filterValues[ 3 ];
    // Views in tagged slots have their tag cleared once mapBindings has read it.
    this.commentText.setTag(null);
    this.contentText = (TextView) filterValues[ 5 ];
    this.contentText.setTag(null);
    this.dateText = (TextView) filterValues[ 6 ];
    this.dateText.setTag(null);
    this.avatarView = (TicketBaseImageView) filterValues[ 4 ];
    this.avatarView.setTag(null);
    this.nameText = (TextView) filterValues[ 1 ];
    this.nameText.setTag(null);
    this.linearLayout = (LinearLayout) filterValues[ 7 ];
    this.rootLayout = (TicketBaseConstraintLayout) filterValues[ 0 ];
    this.rootLayout.setTag(null);
    this.infoText = (TextView) filterValues[ 2 ];
    this.infoText.setTag(null);
    setRootTag(root);
    this.longClickCallback = new OnLongClickListener(this, 1);
// rebind dirty flag
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 marks a full rebind; 0x1 is the long-click filter and 0x2 the item.
      dirtyFlags = 0x4L;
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
    switch (variableId) {
      case 28 :
        setLongClickListener((ItemFilter) variable);
        break;
      case 56 :
        setMyItem((ChatMyPicItem) variable);
        break;
      default :
        variableSet = false;
        break;
    }
    return variableSet;
  }

  public void setLongClickListener(ItemFilter longClickListener) {
    this.longClickListener = longClickListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  /**
   * Setting the item sets bit 0x2, which the 0x6 mask in executeBindings picks up to rewrite every
   * field of the row.
   */
  public void setMyItem(ChatMyPicItem myItem) {
    this.myItem = myItem;
    synchronized(this) {
      dirtyFlags |= 0x2L;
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
    int commentTextVisibility = 0;
    String actionText = null;
    String topicText = null;
    ItemFilter longClickListener = this.longClickListener;
    ChatMyPicItem myItem = this.myItem;
    String text = null;
    String createDate = null;
    String comment = null;
    String picture = null;
    MyQitanData.DataBean data = null;

    // Mask 0x6 means the item changed or a full rebind is due; a change to the long-click filter
    // alone, flags 0x1, rewrites nothing.
    if ((dirtyFlags & 0x6L) != 0) {



        // With a null item every value stays null and the visibility stays 0, View.VISIBLE, so the
        // row shows empty texts with the comment view visible.
        if (myItem != null) {
          // read myItem.commentVisibility
          commentTextVisibility = myItem.getCommentVisibility();
          // read myItem.topicText
          topicText = myItem.getTopicText();
          // read myItem.actionText
          actionText = myItem.getActionText();
          // read myItem.data
          data = myItem.getData();
        }


        // A null data bean leaves the text, date, comment and picture null, while the topic,
        // action text and visibility still come from the item.
        if (data != null) {
          // read myItem.data.text
          text = data.getText();
          // read myItem.data.createDate
          createDate = data.getCreateDate();
          // read myItem.data.comment
          comment = data.getComment();
          // read myItem.data.picture
          picture = data.getPicture();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.commentText, comment);
      this.commentText.setVisibility(commentTextVisibility);
      TextViewBindingAdapter.setText(this.contentText, text);
      TextViewBindingAdapter.setText(this.dateText, createDate);
      // The avatar is passed to ViewUtils.loadImage with the picture string, which is null when
      // the item or its data is missing.
      ViewUtils.loadImage(this.avatarView, picture);
      TextViewBindingAdapter.setText(this.nameText, actionText);
      TextViewBindingAdapter.setText(this.infoText, topicText);
    }
    // Example: after setMyItem alone the flags are 0x2; 0x2 & 0x4 is 0, so the listener set in the
    // full pass is kept.
    if ((dirtyFlags & 0x4L) != 0) {
      this.rootLayout.setOnLongClickListener(this.longClickCallback);
    }
  }

  @Override
  public final boolean _internalCallbackOnLongClick(int variableId, View view) {
    ItemFilter longClickListener = this.longClickListener;
    ChatMyPicItem myItem = this.myItem;
    // Returns false when no filter is set, leaving the long press unconsumed.
    return longClickListener != null ? longClickListener.accept(view, myItem) : false;
  }
}
