/*
 * Binds the movie detail screen: a title bar with back and share buttons, a scroll view, a buy
 * button, a cloud control layout and an included tip page. Its one data variable is a movie info
 * bean whose name goes into the movieName text view. Setting the bean registers it for change
 * callbacks and raises a dirty bit. onFieldChange routes callbacks from the bean or the tip page
 * to their own bits. executeBindings reads and clears the bits, sets the name only when the bean
 * or a full invalidation is pending, and then runs the tip page's bindings.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.view.MyScrollView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class MovieDetailBinding
  extends ViewDataBinding
{
  private static final IncludedLayouts includedLayouts;
  private static final SparseIntArray viewIdMap;
  public final TicketBaseTextView buyButton;
  public final TicketBaseImageView backButton;
  public final LinearLayout cloudControlLayout;
  /**
   * Bit 1 means the movie info was set or changed, bit 2 that the tip page changed, and bit 4 a
   * full invalidation; -1 makes the first pass treat everything as dirty.
   */
  private long dirtyFlags = -1L;
  public final MyScrollView scrollView;
  private final ConstraintLayout rootLayout;
  public final TipPageBinding tipPage;
  public final TextView movieName;
  public final ConstraintLayout titleBar;
  public final View titleDivider;
  public final TicketBaseImageView shareButton;
  private MovieDetailData.DataBean.MovieInfoBean movieInfo;
  
  static
  {
    IncludedLayouts layouts = new IncludedLayouts(10);
    includedLayouts = layouts;
    layouts.setIncludes(0, new String[] { "tk_tip_page" }, new int[] { 2 }, new int[] { R.layout.tk_tip_page });
    SparseIntArray ids = new SparseIntArray();
    viewIdMap = ids;
    ids.put(R.id.movie_detail_title_bar, 3);
    viewIdMap.put(R.id.movie_detail_title_back, 4);
    viewIdMap.put(R.id.movie_detail_title_share, 5);
    viewIdMap.put(R.id.movie_detail_title_divider_line, 6);
    viewIdMap.put(R.id.movie_detail_buy_btn, 7);
    viewIdMap.put(R.id.movie_detail_scroll_view, 8);
    viewIdMap.put(R.id.movie_detail_cloud_control_layout, 9);
  }
  
  public MovieDetailBinding(DataBindingComponent bindingComponent, View root)
  {
    // The 2 is the number of observed fields: local id 0 is the movie info bean and local id 1 is
    // the tip page.
    super(bindingComponent, root, 2);
    // Slot 0 is the root, slot 1 the name text, slot 2 the included tip page, and slots 3 to 9 the
    // ids mapped above.
    Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap);
    this.rootLayout = ((ConstraintLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.buyButton = ((TicketBaseTextView)bindings[7]);
    this.cloudControlLayout = ((LinearLayout)bindings[9]);
    this.scrollView = ((MyScrollView)bindings[8]);
    this.tipPage = ((TipPageBinding)bindings[2]);
    setContainedBinding(this.tipPage);
    this.backButton = ((TicketBaseImageView)bindings[4]);
    this.titleBar = ((ConstraintLayout)bindings[3]);
    this.titleDivider = ((View)bindings[6]);
    this.shareButton = ((TicketBaseImageView)bindings[5]);
    this.movieName = ((TextView)bindings[1]);
    this.movieName.setTag(null);
    setRootTag(root);
    // Runs after every field is assigned, because invalidateAll calls into tipPage.
    invalidateAll();
  }
  
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.dirtyFlags = 4L;
    }
    this.tipPage.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }
    if (this.tipPage.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object value)
  {
    boolean handled = true;
    // Only variable id 10 is accepted; any other id returns false, reporting that it was not
    // handled.
    if (10 == variableId) {
      setMovieInfo((MovieDetailData.DataBean.MovieInfoBean)value);
    } else {
      handled = false;
    }
    return handled;
  }
  
  public void setMovieInfo(MovieDetailData.DataBean.MovieInfoBean movieInfo)
  {
    // Swaps the observed object in local slot 0. Later changes on the new bean arrive through
    // onFieldChange with local id 0, and the old bean stops reporting.
    updateRegistration(0, movieInfo);
    this.movieInfo = movieInfo;
    synchronized (this)
    {
      this.dirtyFlags |= 1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
    default: 
      return false;
    case 0: 
      return onMovieInfoChange((MovieDetailData.DataBean.MovieInfoBean)object, fieldId);
    case 1: 
      return onTipPageChange((TipPageBinding)object, fieldId);
    }
  }
  
  private boolean onMovieInfoChange(MovieDetailData.DataBean.MovieInfoBean movieInfo, int fieldId)
  {
    // Field id 0 is what the library sends when the whole object changed. Changes to single
    // properties return false and request no rebind here.
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onTipPageChange(TipPageBinding tipPage, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 2L;
      }
      return true;
    }
    return false;
  }
  
  @Override
  protected void executeBindings()
  {
    long flags;
    synchronized (this)
    {
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    String name = null;
    MovieDetailData.DataBean.MovieInfoBean movieInfo = this.movieInfo;
    // Mask 5 covers bits 1 and 4. For example, flags of 1 after setMovieInfo pass the test, while
    // a tip page change alone gives 2 & 5 = 0 and leaves the name untouched. A null bean passes a
    // null name.
    if (((flags & 5L) != 0L) && (movieInfo != null)) {
      name = movieInfo.getName();
    }
    if ((flags & 5L) != 0L) {
      TextViewBindingAdapter.setText(this.movieName, name);
    }
    // Runs after this binding's own views, so the included tip page is brought up to date in the
    // same pass.
    executeBindingsOn(this.tipPage);
  }
}
