/*
 * Gives typed access to an order-list layout: a refresh layout, a recycler view and an included
 * tip page with its own nested binding. No data variables are declared. invalidateAll,
 * hasPendingBindings and executeBindings each forward to the tip page binding, so it rebinds as
 * part of this binding's pass. The tip page is also observed as local field 0, and a change it
 * reports under field id 0 marks this binding dirty.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;

public class ShowOrderListBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts INCLUDES =
      new ViewDataBinding.IncludedLayouts(4);
  private static final SparseIntArray VIEWS_WITH_IDS;
  static {
    INCLUDES.setIncludes(0, new String[] {"tk_tip_page"}, new int[] {1}, new int[] {R.layout.tk_tip_page});
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(R.id.show_order_list_refresh_layout, 2);
    VIEWS_WITH_IDS.put(R.id.show_order_list_recycler_view, 3);
  }
  // views
  private final android.widget.RelativeLayout rootLayout;
  public final android.support.v7.widget.RecyclerView recyclerView;
  public final com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew refreshLayout;
  public final TipPageBinding includedTkTipPage;

  public ShowOrderListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // One observed local field: the included tip page, handled as local field 0 in onFieldChange.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
    this.refreshLayout = (com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew) bindings[2];
    this.includedTkTipPage = (com.velreren.android.ticket.databinding.TipPageBinding) bindings[1];
    // Runs the included binding's pending bindings right away, so its views are bound before this
    // constructor returns.
    executeBindingsOn(this.includedTkTipPage);
    setRootTag(root);
    invalidateAll();
  }
  private long dirtyFlags = -1;

  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidate bit. 0x1 is set only by onChangeIncludedTkTipPage.
        dirtyFlags = 0x2L;
    }
    // The child is invalidated as well, so a full rebind of this screen also rebinds the tip page.
    this.includedTkTipPage.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending if either this binding's flags or the included tip page still need a pass. Its own
    // flags are checked first under the lock.
    if (this.includedTkTipPage.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIncludedTkTipPage((com.velreren.android.ticket.databinding.TipPageBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIncludedTkTipPage(com.velreren.android.ticket.databinding.TipPageBinding TkTipPage, int fieldId) {
    // Only field id 0 from the tip page counts. It sets bit 0x1 and returns true; any other id is
    // ignored and reports no change.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Registers the tip page as contained by this binding and then runs its pending bindings in
    // the same pass.
    setContainedBinding(this.includedTkTipPage);
    executeBindingsOn(this.includedTkTipPage);
  }
}
