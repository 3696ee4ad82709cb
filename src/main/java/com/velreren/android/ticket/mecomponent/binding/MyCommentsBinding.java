/*
 * Holds the view references for a comment list screen: a refresh layout at the root and a
 * RecyclerView inside it. It accepts no variables, so its dirty flag only records invalidation,
 * and executeBindings clears that flag without writing to any view.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.velreren.android.ticket.R;

public class MyCommentsBinding extends ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.my_comments_recycler_view, 1);
  }
  public final android.support.v7.widget.RecyclerView commentsRecyclerView;
  public final com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew refreshLayout;
  private long mDirtyFlags = -1L;

  public MyCommentsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Two slots: the root refresh layout at 0, found through its tag, and the RecyclerView at 1,
    // found by id through sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.commentsRecyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
    this.refreshLayout = (com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew) bindings[0];
    this.refreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
    // Returns true for any variable id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // Nothing is bound here; only the pending flags are cleared
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

}
