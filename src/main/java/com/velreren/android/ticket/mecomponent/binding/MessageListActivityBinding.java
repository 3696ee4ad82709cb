/*
 * Holds typed references to a refresh layout and the recycler view inside it for a message list
 * screen. It declares no variables, so a bind pass only clears its dirty flag.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.view.View;

public class MessageListActivityBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
  private static final android.util.SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new android.util.SparseIntArray();
    // The recycler view has no binding tag and is found by its id at slot 1; the refresh layout is
    // the root at slot 0.
    viewsWithIds.put(com.velreren.android.ticket.R.id.message_list_activit_recycler_view, 1);
  }
  
  // views
  public final android.support.v7.widget.RecyclerView recyclerView;
  public final com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew refreshLayout;

  public MessageListActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
    this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
    this.refreshLayout = (com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew) bindings[0];
    this.refreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
          // 0x1 is the only flag used here; it just records that a bind pass is pending.
          mDirtyFlags = 0x1L;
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
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing in this layout is bound to data, so clearing the flags is the whole pass, and
    // hasPendingBindings returns false afterwards.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
