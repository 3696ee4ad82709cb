/*
 * Holds typed references to the views of a comment list row: a movie-info area with a poster, a
 * score area, the comment text, and a like icon with its text. No view in it is written by data
 * binding. setClickHandler stores a click listener in a field, and executeBindings only clears the
 * dirty flags.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.view.View;

public class MyCommentEnjoyQiItemBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
  private static final android.util.SparseIntArray viewsWithIds;
  static {
    // All six child views are found by id at slots 1 to 6. Only the root at slot 0 carries a
    // binding tag, which the constructor clears.
    viewsWithIds = new android.util.SparseIntArray();
    viewsWithIds.put(com.velreren.android.ticket.R.id.my_comment_enjoy_qi_item_layout_movie_info, 1);
    viewsWithIds.put(com.velreren.android.ticket.R.id.my_comment_enjoy_qi_item_iv_poster, 2);
    viewsWithIds.put(com.velreren.android.ticket.R.id.my_comment_item_layout_comment_score, 3);
    viewsWithIds.put(com.velreren.android.ticket.R.id.my_comment_enjoy_qi_item_tv_comment_text, 4);
    viewsWithIds.put(com.velreren.android.ticket.R.id.my_comment_enjoy_qi_item_iv_like, 5);
    viewsWithIds.put(com.velreren.android.ticket.R.id.my_comment_enjoy_qi_item_tv_like, 6);
  }
  
  // views
  private final android.support.constraint.ConstraintLayout rootLayout;
  public final android.widget.ImageView likeIcon;
  public final com.velreren.android.ticket.view.baseView.TicketBaseImageView posterImage;
  public final com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout movieInfoLayout;
  public final android.widget.TextView commentText;
  public final android.widget.TextView likeText;
  public final android.widget.RelativeLayout commentScoreLayout;
  // variables
  private android.view.View.OnClickListener clickHandler;

  public MyCommentEnjoyQiItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // There are 0 observed local fields, so onFieldChange has nothing to react to and returns
    // false.
    super(bindingComponent, root, 0);
    // The 7 is the slot count: the root plus the six ids mapped above.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
    this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.likeIcon = (android.widget.ImageView) bindings[5];
    this.posterImage = (com.velreren.android.ticket.view.baseView.TicketBaseImageView) bindings[2];
    this.movieInfoLayout = (com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout) bindings[1];
    this.commentText = (android.widget.TextView) bindings[4];
    this.likeText = (android.widget.TextView) bindings[6];
    this.commentScoreLayout = (android.widget.RelativeLayout) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
          // Bit 0x2 makes hasPendingBindings report true until the next executeBindings clears it.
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
      // Only id 26 is accepted; other ids return false to the caller.
      if (26 == variableId) {
        setClickHandler((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

    /**
     * Sets no dirty bit and requests no rebind, so this call by itself schedules no bind pass.
     */
    public void setClickHandler(android.view.View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the flags under the lock; no bound views exist, so there is nothing else to
    // apply.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
