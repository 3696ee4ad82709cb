/*
 * Binds the video card layout and exposes its video view, still picture, and play, mute and replay
 * controls as public fields. It holds no bound variables and observes nothing, so after the
 * constructor finds the views and marks the binding dirty, executeBindings only clears the flags.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.videoview.player.QiyiVideoView;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class ChatItemCardVideoBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Ids map to slots 1 to 5 of the mapBindings array; slot 0 is the root, which is also exposed as
   * rootLayout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.chat_item_card_video_videoview, 1);
    sViewsWithIds.put(R.id.chat_item_card_video_imgv, 2);
    sViewsWithIds.put(R.id.chat_item_card_video_play_imgv, 3);
    sViewsWithIds.put(R.id.chat_item_card_video_mute_imgv, 4);
    sViewsWithIds.put(R.id.chat_item_card_video_replay_imgv, 5);
  }

  public final TicketBaseImageView pictureView;
  public final ImageView muteIcon;
  public final ImageView playIcon;
  public final RelativeLayout rootLayout;
  public final TextView replayView;
  public final QiyiVideoView videoView;
  // runtime
  private long dirtyFlags = -1;

  public ChatItemCardVideoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The array length 6 covers the root plus five id slots; each cast below must match the view
    // type in the layout.
    final Object[] filterValues = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.pictureView = (TicketBaseImageView) filterValues[ 2 ];
    this.muteIcon = (ImageView) filterValues[ 4 ];
    this.playIcon = (ImageView) filterValues[ 3 ];
    this.rootLayout = (RelativeLayout) filterValues[ 0 ];
    // The root's plain tag is cleared here before setRootTag attaches this binding to the root
    // view.
    this.rootLayout.setTag(null);
    this.replayView = (TextView) filterValues[ 5 ];
    this.videoView = (QiyiVideoView) filterValues[ 1 ];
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
      dirtyFlags = this.dirtyFlags;
      // Clearing the flags is the whole of a binding pass, which lets hasPendingBindings report
      // false afterwards.
      this.dirtyFlags = 0;
    }
  }
}
