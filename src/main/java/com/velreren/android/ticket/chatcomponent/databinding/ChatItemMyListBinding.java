/*
 * Binds a list screen made of a refresh layout around a recycler view, a login prompt, and an
 * included tip page bound by TipPageBinding. The tip page is the one observed local field, id 0,
 * and its change notices set a dirty bit here. invalidateAll and hasPendingBindings pass through
 * to the tip page. Each executeBindings pass links it to this binding and runs its pending
 * bindings.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class ChatItemMyListBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The tip page is included directly under the root, slot 0, and its binding lands in slot 1;
    // the ids below take slots 2 to 5.
    sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
    sViewsWithIds.put(R.id.chat_item_my_refreshview, 2);
    sViewsWithIds.put(R.id.chat_item_my_recycler, 3);
    sViewsWithIds.put(R.id.chat_item_my_login_Linear, 4);
    sViewsWithIds.put(R.id.chat_item_my_login_tv, 5);
  }

  public final LinearLayout loginLayout;
  public final TextView loginText;
  public final RecyclerView recyclerView;
  public final SmartRefreshLayoutNew refreshLayout;
  public final TipPageBinding tipPage;
  private final RelativeLayout rootLayout;
  // runtime
  private long dirtyFlags = -1;

  public ChatItemMyListBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    final Object[] filterValues = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.loginLayout = (LinearLayout) filterValues[ 4 ];
    this.loginText = (TextView) filterValues[ 5 ];
    this.recyclerView = (RecyclerView) filterValues[ 3 ];
    this.refreshLayout = (SmartRefreshLayoutNew) filterValues[ 2 ];
    this.tipPage = (TipPageBinding) filterValues[ 1 ];
    // Settles any bindings the tip page has already queued before this binding's own setup
    // continues.
    executeBindingsOn(this.tipPage);
    this.rootLayout = (RelativeLayout) filterValues[ 0 ];
    this.rootLayout.setTag(null);
    setRootTag(root);
// rebind dirty flag
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 marks a full rebind; bit 0x1 comes only from onChangeTipPage.
      dirtyFlags = 0x2L;
    }
    tipPage.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (tipPage.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTipPage((TipPageBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTipPage(TipPageBinding TipPage, int fieldId) {
    switch (fieldId) {
      // Only field id 0 marks this binding dirty; any other field id returns false and changes
      // nothing here.
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // The tip page is linked as a contained binding before its pending bindings run.
    setContainedBinding(tipPage);
    executeBindingsOn(tipPage);
  }
}
