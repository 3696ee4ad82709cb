/*
 * Binds the chat item's bottom bar, which has like, comment and share rows, and exposes each row's
 * views as public fields that callers fill in directly. The constructor finds the views once
 * through mapBindings and then marks the binding dirty. The binding declares no bound variables,
 * so executeBindings only clears the dirty flags and sets no view values.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;

public class ChatItemBottomBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root, so
   * the ids take slots 1 to 7.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.chat_item_bottom_like_linear, 1);
    sViewsWithIds.put(R.id.chat_item_bottom_like_imgv, 2);
    sViewsWithIds.put(R.id.chat_item_bottom_like_tv, 3);
    sViewsWithIds.put(R.id.chat_item_bottom_comment_linear, 4);
    sViewsWithIds.put(R.id.chat_item_bottom_comment_tv, 5);
    sViewsWithIds.put(R.id.chat_item_bottom_share_linear, 6);
    sViewsWithIds.put(R.id.chat_item_bottom_share_tv, 7);
  }

  public final TicketBaseLinearLayout commentLayout;
  public final CustomizedFontTextView commentText;
  public final ImageView likeIcon;
  public final TicketBaseLinearLayout likeLayout;
  public final CustomizedFontTextView likeText;
  public final TicketBaseLinearLayout shareLayout;
  public final CustomizedFontTextView shareText;
  private final LinearLayout rootLayout;
  // runtime
  private long dirtyFlags = -1;

  public ChatItemBottomBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The count 8 sizes the array for the root plus the seven id slots; each cast below must match
    // the view type declared in the layout, or construction throws ClassCastException.
    final Object[] filterValues = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.commentLayout = (TicketBaseLinearLayout) filterValues[ 4 ];
    this.commentText = (CustomizedFontTextView) filterValues[ 5 ];
    this.likeIcon = (ImageView) filterValues[ 2 ];
    this.likeLayout = (TicketBaseLinearLayout) filterValues[ 1 ];
    this.likeText = (CustomizedFontTextView) filterValues[ 3 ];
    this.shareLayout = (TicketBaseLinearLayout) filterValues[ 6 ];
    this.shareText = (CustomizedFontTextView) filterValues[ 7 ];
    this.rootLayout = (LinearLayout) filterValues[ 0 ];
    // The root's plain tag is cleared once mapBindings has located it, and setRootTag then ties
    // the root view back to this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
// rebind dirty flag
    invalidateAll();
  }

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
      // Reading and clearing the flags under the lock lets a later hasPendingBindings return false
      // once this pass has run.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
}
