/*
 * Binds one comment row to a CommentItem model and a click listener. The constructor finds the
 * views once through mapBindings and marks everything dirty. setClickListener and
 * setCommentItemModel each store a value, set one dirty bit and request a rebind. executeBindings
 * later reads and clears the bits under the object lock and writes only the affected views: the
 * comment's movie name, first tag, nation and duration, release date, poster, description, agree
 * count and score, plus the listener on two layouts.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.mecomponent.viewmodel.CommentItem;
import com.velreren.android.ticket.network.bean.me.MyCommentsData;

import java.util.List;

public class MyCommentItemBinding extends ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views looked up by layout id fill slots 11–19 of the bindings array; slots 0–10 are the views
   * found through their binding tags, which are the ones whose tag the constructor clears.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.my_comment_item_layout_comment_score, 11);
    sViewsWithIds.put(R.id.my_comment_item_tv_movie_score_tip, 12);
    sViewsWithIds.put(R.id.my_comment_item_layout_star, 13);
    sViewsWithIds.put(R.id.my_comment_item_iv_star1, 14);
    sViewsWithIds.put(R.id.my_comment_item_iv_star2, 15);
    sViewsWithIds.put(R.id.my_comment_item_iv_star3, 16);
    sViewsWithIds.put(R.id.my_comment_item_iv_star4, 17);
    sViewsWithIds.put(R.id.my_comment_item_iv_star5, 18);
    sViewsWithIds.put(R.id.my_comment_item_iv_like, 19);
  }
  public final android.widget.ImageView likeIcon;
  public final com.velreren.android.ticket.view.baseView.TicketBaseImageView posterImage;
  public final android.widget.ImageView starImage1;
  public final android.widget.ImageView starImage2;
  public final android.widget.ImageView starImage3;
  public final android.widget.ImageView starImage4;
  public final android.widget.ImageView starImage5;
  /**
   * The listener and the model are read only inside executeBindings; setting either marks a dirty
   * bit instead of touching views directly.
   */
  private android.view.View.OnClickListener clickListener;
  private com.velreren.android.ticket.mecomponent.viewmodel.CommentItem commentItemModel;
  public final android.widget.RelativeLayout commentScoreLayout;
  public final com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout contentLayout;
  public final com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout itemLayout;
  public final android.widget.LinearLayout starLayout;
  public final android.widget.TextView descriptionText;
  public final android.widget.TextView agreeCountText;
  public final com.velreren.android.ticket.view.CustomizedFontTextView scoreText;
  public final android.widget.TextView scoreTipText;
  // 0x1: click listener changed, 0x2: item model changed, 0x4: everything invalidated
  private long mDirtyFlags = -1L;
  private final android.support.constraint.ConstraintLayout rootLayout;
  private final android.widget.TextView movieNameText;
  private final android.widget.TextView movieTagsText;
  private final android.widget.TextView durationText;
  private final android.widget.TextView releaseDateText;

  public MyCommentItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 20 slots cover indexes 0–19; each cast below must match the view class at that slot in the
    // layout or construction throws ClassCastException.
    final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
    this.likeIcon = (android.widget.ImageView) bindings[19];
    this.posterImage = (com.velreren.android.ticket.view.baseView.TicketBaseImageView) bindings[2];
    // Clears the tag through which mapBindings located this view.
    this.posterImage.setTag(null);
    this.starImage1 = (android.widget.ImageView) bindings[14];
    this.starImage2 = (android.widget.ImageView) bindings[15];
    this.starImage3 = (android.widget.ImageView) bindings[16];
    this.starImage4 = (android.widget.ImageView) bindings[17];
    this.starImage5 = (android.widget.ImageView) bindings[18];
    this.commentScoreLayout = (android.widget.RelativeLayout) bindings[11];
    this.contentLayout = (com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout) bindings[9];
    this.contentLayout.setTag(null);
    this.itemLayout = (com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout) bindings[1];
    this.itemLayout.setTag(null);
    this.starLayout = (android.widget.LinearLayout) bindings[13];
    this.descriptionText = (android.widget.TextView) bindings[7];
    this.descriptionText.setTag(null);
    this.agreeCountText = (android.widget.TextView) bindings[10];
    this.agreeCountText.setTag(null);
    this.scoreText = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[6];
    this.scoreText.setTag(null);
    this.scoreTipText = (android.widget.TextView) bindings[12];
    this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.movieNameText = (android.widget.TextView) bindings[3];
    this.movieNameText.setTag(null);
    this.movieTagsText = (android.widget.TextView) bindings[4];
    this.movieTagsText.setTag(null);
    this.durationText = (android.widget.TextView) bindings[5];
    this.durationText.setTag(null);
    this.releaseDateText = (android.widget.TextView) bindings[8];
    this.releaseDateText.setTag(null);
    // setRootTag links the root view to this binding; invalidateAll then makes the first
    // executeBindings pass fill every bound view.
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment rather than OR, because 0x4 is contained in both masks executeBindings
      // tests (0x6 and 0x5), so it already selects every group.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Id 26 routes to the listener and 56 to the model; a value of the wrong class throws
      // ClassCastException, and any other id returns false so the caller knows the variable was
      // not taken.
      if (26 == variableId) {
        setClickListener((android.view.View.OnClickListener) variable);
      }
      else if (56 == variableId) {
        setCommentItemModel((com.velreren.android.ticket.mecomponent.viewmodel.CommentItem) variable);
      }
      else {
        variableSet = false;
      }
    
    
    return variableSet;
  }

  public void setClickListener(android.view.View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    // The bit is set under the same lock executeBindings uses to read and clear, so a set racing
    // with a rebind is either picked up by that pass or left for the next one.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // requestRebind schedules executeBindings rather than running it now, so several setter calls
    // before the next pass collapse into one update.
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  public void setCommentItemModel(com.velreren.android.ticket.mecomponent.viewmodel.CommentItem commentItemModel) {
    this.commentItemModel = commentItemModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(56);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The super constructor was given zero local fields, so no observable is registered and this
    // never requests a rebind.
    return false;
  }

  // Binds the comment's movie data to the views and the click listener to the item
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and zeroes the pending bits in one locked step; setters called while the rest of the
      // method runs set fresh bits and trigger another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String releaseDate = null;
    List<String> movieTags = null;
    int scoreVisibility = 0;
    String agreeCountValue = null;
    String durationValue = null;
    android.view.View.OnClickListener clickListener = this.clickListener;
    String scoreValue = null;
    MyCommentsData.DataBean.CommentInfoBean comment = null;
    String postPic = null;
    double score = 0;
    String firstMovieTag = null;
    String movieName = null;
    CommentItem commentItemModel = this.commentItemModel;
    String description;

    // 0x6 matches a model change or a full invalidation. Example: after only setClickListener,
    // dirtyFlags is 0x1, so this block and the text updates are skipped and only the listeners are
    // reassigned.
    if ((dirtyFlags & 0x6L) != 0) {
      if (commentItemModel != null) {
        comment = commentItemModel.getComment();
      }
      int duration;
      String nation;
      int agreeCount;
      // A null model, or a model whose comment is null, leaves the values at their defaults: texts
      // become null, the agree count reads "0" and the score reads "0.0" but is hidden.
      if (comment != null) {
        releaseDate = comment.getReleaseDate();
        movieTags = comment.getMovieTags();
        duration = comment.getDuration();
        postPic = comment.getPostPic();
        score = comment.getScore();
        movieName = comment.getMovieName();
        agreeCount = comment.getAgreeCount();
        nation = comment.getNation();
        description = comment.getDescription();
      } else {
        description = null;
        nation = null;
        agreeCount = 0;
        duration = 0;
      }
      if (movieTags != null) {
        // Only the first tag is shown; getFromList gives null for an empty list instead of
        // throwing.
        firstMovieTag = getFromList(movieTags, 0);
      }
      // Example: a score of 8.5 gives "8.5" and hasScore true; a score of 0 or below gives false,
      // so the text is still set but the view is hidden.
      scoreValue = String.valueOf(score);
      boolean hasScore = score > 0;
      agreeCountValue = String.valueOf(agreeCount);
      if ((dirtyFlags & 0x6L) != 0) {
        if (hasScore) {
          dirtyFlags |= 0x10L;
        } else {
          dirtyFlags |= 0x8L;
        }
      }
      // the score is only shown once the movie has one
      scoreVisibility = hasScore ? View.VISIBLE : View.GONE;
      // Joins nation and minutes with the unit string read from resources; nation "US" with
      // duration 120 gives "US | 120" followed by me_minute_unit.
      durationValue = nation + " | " + duration + this.durationText.getResources().getString(R.string.me_minute_unit);
    } else {
      // description is declared without a value, so it needs one on this path; it is not used when
      // the model bits are clear.
      description = null;
    }
    if ((dirtyFlags & 0x6L) != 0) {
        android.databinding.adapters.TextViewBindingAdapter.setText(this.movieNameText, movieName);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.movieTagsText, firstMovieTag);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, durationValue);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.releaseDateText, releaseDate);
        // The poster URL is handed to ViewUtils.loadImage rather than a text setter.
        ViewUtils.loadImage(this.posterImage, postPic);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, description);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.agreeCountText, agreeCountValue);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.scoreText, scoreValue);
        this.scoreText.setVisibility(scoreVisibility);
    }
    // 0x5 matches a listener change or a full invalidation; both layouts get the same listener, so
    // a null listener removes it from both.
    if ((dirtyFlags & 0x5L) != 0) {
        this.contentLayout.setOnClickListener(clickListener);
        this.itemLayout.setOnClickListener(clickListener);
    }
  }

}
