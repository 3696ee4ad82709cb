/*
 * Binds a layout whose root view is a single TextView, exposed as textView for callers to fill
 * directly. No variables are declared, so a binding pass only resets the dirty flag.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class SingleTextBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  public final TextView textView;
  // runtime
  private long dirtyFlags = -1;

  public SingleTextBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // With no includes and no id map the array has one slot, slot 0, the root, and the root is the
    // text view.
    final Object[] filterValues = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    this.textView = (TextView) filterValues[ 0 ];
    // The tag mapBindings read is cleared before setRootTag ties this binding to the same view.
    this.textView.setTag(null);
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
      // Once cleared here, the flag makes hasPendingBindings return false until invalidateAll runs
      // again.
      this.dirtyFlags = 0;
    }
  }
}
