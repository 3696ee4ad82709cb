/*
 * Binds the artist detail layout: a title bar with a back button, title text and divider, a
 * refresh layout holding a RecyclerView of artists, and an included tip page. It holds no data
 * variables, so its work is keeping view references and passing rebinding on to the tip page's own
 * binding. The constructor maps the view tree once into fields. invalidateAll, hasPendingBindings
 * and executeBindings each treat the tip page as part of this binding, so a rebind here also runs
 * the tip page's bindings.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class ArtistDetailBinding
  extends ViewDataBinding
{
  /**
   * Slot 1 holds the tip page layout included under the root at slot 0, and the table is sized for
   * all 8 slots.
   */
  private static final IncludedLayouts includedLayouts;
  private static final SparseIntArray viewIdMap;
  public final TicketBaseImageView backView;
  /**
   * Bit 1 marks a tip page change and bit 2 a full invalidation; starting at -1 sets every bit, so
   * the first pass treats everything as dirty.
   */
  private long dirtyFlags = -1L;
  public final RecyclerView artistListView;
  public final RelativeLayout rootLayout;
  public final SmartRefreshLayoutNew refreshLayout;
  public final TipPageBinding tipPage;
  public final RelativeLayout titleBarLayout;
  public final View titleDivider;
  public final TextView titleView;
  
  static
  {
    IncludedLayouts layouts = new IncludedLayouts(8);
    includedLayouts = layouts;
    layouts.setIncludes(0, new String[] { "tk_tip_page" }, new int[] { 1 }, new int[] { R.layout.tk_tip_page });
    SparseIntArray ids = new SparseIntArray();
    viewIdMap = ids;
    ids.put(R.id.title_bar, 2);
    viewIdMap.put(R.id.back_view, 3);
    viewIdMap.put(R.id.title_view, 4);
    viewIdMap.put(R.id.title_divider, 5);
    viewIdMap.put(R.id.srfl, 6);
    viewIdMap.put(R.id.tk_artist_detail_artist_listview, 7);
  }
  
  public ArtistDetailBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 1);
    // Walks the root view tree once and returns views by slot: 0 is the root, 1 the included tip
    // page binding, and 2 to 7 the ids mapped above.
    Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap);
    this.backView = ((TicketBaseImageView)bindings[3]);
    this.rootLayout = ((RelativeLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.refreshLayout = ((SmartRefreshLayoutNew)bindings[6]);
    this.tipPage = ((TipPageBinding)bindings[1]);
    // Registers this binding as the tip page's parent, so the child's rebind requests are routed
    // through this one.
    setContainedBinding(this.tipPage);
    this.titleBarLayout = ((RelativeLayout)bindings[2]);
    this.titleDivider = ((View)bindings[5]);
    this.titleView = ((TextView)bindings[4]);
    this.artistListView = ((RecyclerView)bindings[7]);
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Resets the flags to bit 2 alone, then invalidates the child, so a full rebind also redraws
      // the tip page.
      this.dirtyFlags = 2L;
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
    // Pending work in the tip page counts as pending here, even when this binding's own flags are
    // clear.
    if (this.tipPage.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object value)
  {
    return true;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    boolean changed = false;
    if (localFieldId != 0) {
      return changed;
    }
    return onTipPageChange((TipPageBinding)object, fieldId);
  }
  
  private boolean onTipPageChange(TipPageBinding tipPage, int fieldId)
  {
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
    executeBindingsOn(this.tipPage);
  }
}
