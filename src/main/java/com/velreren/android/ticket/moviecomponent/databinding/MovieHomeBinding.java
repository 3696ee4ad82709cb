/*
 * Binds the movie home screen: a refresh layout around a coordinator with an app bar, a tab
 * indicator and a view pager, plus a top area with background images, a change-city button and a
 * search bar. It also includes two layouts, a top resource block and a kingkong block. It declares
 * no variables of its own, so its job is to hold view references and treat both included bindings
 * as parts of itself. invalidateAll, hasPendingBindings and executeBindings each also act on both
 * children. onFieldChange maps callbacks from the kingkong child (local id 0) and the top resource
 * child (local id 1) to their dirty bits.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TopResourceBinding;
import com.velreren.android.ticket.utils.MyViewPager;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.magicindicator.MagicIndicator;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class MovieHomeBinding
  extends ViewDataBinding
{
  private static final IncludedLayouts includedLayouts;
  private static final SparseIntArray viewIdMap;
  public final TicketBaseTextView changeCity;
  public final View changeCityBg;
  /**
   * Bit 1 means the kingkong child changed, bit 2 that the top resource child changed, and bit 4 a
   * full invalidation.
   */
  private long dirtyFlags = -1L;
  public final AppBarLayout movieAppBar;
  public final CoordinatorLayout movieCoordinator;
  public final RelativeLayout movieContainer;
  public final RelativeLayout movieContent;
  public final MagicIndicator movieIndicator;
  public final SmartRefreshLayoutNew movieRefresh;
  public final RelativeLayout movieTopResourceRela;
  public final MyViewPager movieViewPager;
  private final RelativeLayout rootLayout;
  public final TopResourceBinding topResource;
  public final MovieKingkongBinding kingKong;
  public final TicketBaseLinearLayout searchLayout;
  public final ImageView topBgImage;
  public final ImageView topLayerImage;
  public final RelativeLayout topView;
  
  static
  {
    IncludedLayouts layouts = new IncludedLayouts(17);
    includedLayouts = layouts;
    // The kingkong layout fills slot 4 inside the content layout at slot 2, and top_resource fills
    // slot 3 inside the container at slot 1.
    layouts.setIncludes(2, new String[] { "movie_common_kingkong" }, new int[] { 4 }, new int[] { R.layout.movie_common_kingkong });
    includedLayouts.setIncludes(1, new String[] { "top_resource" }, new int[] { 3 }, new int[] { R.layout.top_resource });
    SparseIntArray ids = new SparseIntArray();
    viewIdMap = ids;
    ids.put(R.id.movie_refresh, 5);
    viewIdMap.put(R.id.movie_coordinator, 6);
    viewIdMap.put(R.id.movie_app_bar, 7);
    viewIdMap.put(R.id.movie_top_resource_rela, 8);
    viewIdMap.put(R.id.movie_indicator, 9);
    viewIdMap.put(R.id.movie_viewpage, 10);
    viewIdMap.put(R.id.top_view, 11);
    viewIdMap.put(R.id.top_layer, 12);
    viewIdMap.put(R.id.top_bg_iv, 13);
    viewIdMap.put(R.id.change_city_bg, 14);
    viewIdMap.put(R.id.change_city, 15);
    viewIdMap.put(R.id.search_layout, 16);
  }
  
  public MovieHomeBinding(DataBindingComponent bindingComponent, View root)
  {
    // Two observed fields, matching the two child bindings routed in onFieldChange.
    super(bindingComponent, root, 2);
    Object[] bindings = mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap);
    this.changeCity = ((TicketBaseTextView)bindings[15]);
    this.changeCityBg = ((View)bindings[14]);
    this.rootLayout = ((RelativeLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.movieAppBar = ((AppBarLayout)bindings[7]);
    this.movieCoordinator = ((CoordinatorLayout)bindings[6]);
    this.movieIndicator = ((MagicIndicator)bindings[9]);
    this.kingKong = ((MovieKingkongBinding)bindings[4]);
    // Each child is assigned and given this binding as its parent before invalidateAll below,
    // which calls into both children.
    setContainedBinding(this.kingKong);
    this.movieContent = ((RelativeLayout)bindings[2]);
    this.movieContent.setTag(null);
    this.movieRefresh = ((SmartRefreshLayoutNew)bindings[5]);
    this.topResource = ((TopResourceBinding)bindings[3]);
    setContainedBinding(this.topResource);
    this.movieContainer = ((RelativeLayout)bindings[1]);
    this.movieContainer.setTag(null);
    this.movieTopResourceRela = ((RelativeLayout)bindings[8]);
    this.movieViewPager = ((MyViewPager)bindings[10]);
    this.searchLayout = ((TicketBaseLinearLayout)bindings[16]);
    this.topBgImage = ((ImageView)bindings[13]);
    this.topLayerImage = ((ImageView)bindings[12]);
    this.topView = ((RelativeLayout)bindings[11]);
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Resets the flags to bit 4 alone, then invalidates both children, so a full rebind also
      // redraws their views.
      this.dirtyFlags = 4L;
    }
    this.topResource.invalidateAll();
    this.kingKong.invalidateAll();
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
    // Pending work in either child counts as pending here, even when this binding's own flags are
    // clear.
    if ((this.topResource.hasPendingBindings()) || (this.kingKong.hasPendingBindings())) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object value)
  {
    // No variables are declared, so nothing is stored and every id is reported as handled.
    return true;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
    default: 
      return false;
    case 0: 
      return onKingKongChange((MovieKingkongBinding)object, fieldId);
    case 1: 
      return onTopResourceChange((TopResourceBinding)object, fieldId);
    }
  }
  
  private boolean onKingKongChange(MovieKingkongBinding kingKong, int fieldId)
  {
    // Only a whole-object change of the child (field id 0) marks this binding dirty; other field
    // ids return false.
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
  
  private boolean onTopResourceChange(TopResourceBinding topResource, int fieldId)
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
    synchronized (this)
    {
      // Reads and clears the flags under the lock, so a bit set by another thread during the swap
      // is kept for the next pass.
      long flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Runs the top resource child's pending bindings first, then the kingkong child's.
    executeBindingsOn(this.topResource);
    executeBindingsOn(this.kingKong);
  }
}
