/*
 * Maps a two-slot layout, a root LinearLayout and one TextView with id test_ss, to typed fields.
 * No values are bound, so the dirty flag only marks a pending pass from construction until
 * executeBindings clears it.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.view.View;

import com.velreren.android.ticket.R;

public class TestBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
  private static final android.util.SparseIntArray VIEWS_WITH_IDS = new android.util.SparseIntArray();
  static {
    VIEWS_WITH_IDS.put(R.id.test_ss, 1);
  }
  // views
  public final android.widget.TextView testText;
  private final android.widget.LinearLayout rootLayout;

  public TestBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 2 slots: 0 is the root and 1 is the test_ss text view.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.testText = (android.widget.TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }
  /**
   * -1 until the constructor's invalidateAll sets 0x1.
   */
  private long mDirtyFlags = -1;

  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flag under the lock shared with invalidateAll, which leaves
    // hasPendingBindings false until the next invalidate.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
