/*
 * Binds a layout made of one TextView at its root, exposed as textView so callers can set its text
 * themselves. It has no variables to bind, so executeBindings just resets the dirty flag.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class TextOnlyBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  public final TextView textView;
  // runtime
  private long dirtyFlags = -1;

  public TextOnlyBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // No includes and no id map leave a one-slot array whose slot 0 is the root, the text view
    // itself.
    final Object[] filterValues = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    this.textView = (TextView) filterValues[ 0 ];
    // The tag mapBindings read is cleared, and setRootTag then attaches this binding to that same
    // view.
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
      // Resetting the flag makes hasPendingBindings false until invalidateAll sets it again.
      this.dirtyFlags = 0;
    }
  }
}
