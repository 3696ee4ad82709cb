/*
 * Gives typed access to the views of a sign-in pop-up: title, background, left layout, price and
 * unit, display names, tips, a content line, and cancel and ok buttons. The constructor fills a
 * 12-slot array with mapBindings and casts each slot into its field. The class declares no
 * variables and observes no fields, and its executeBindings writes nothing to the views. Its dirty
 * flag only records that a pass is pending from construction until executeBindings clears it.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.view.View;

import com.velreren.android.ticket.R;

public class SignInPopBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
  /**
   * Slot index for each view id, from 1 to 11. Slot 0 is the root.
   */
  private static final android.util.SparseIntArray VIEWS_WITH_IDS = new android.util.SparseIntArray();
  static {
    VIEWS_WITH_IDS.put(R.id.signin_pop_title, 1);
    VIEWS_WITH_IDS.put(R.id.signin_pop_bg, 2);
    VIEWS_WITH_IDS.put(R.id.left_layout, 3);
    VIEWS_WITH_IDS.put(R.id.signin_pop_price, 4);
    VIEWS_WITH_IDS.put(R.id.sigin_pop_price_unit, 5);
    VIEWS_WITH_IDS.put(R.id.signin_subdisplayname, 6);
    VIEWS_WITH_IDS.put(R.id.signin_pop_content_line, 7);
    VIEWS_WITH_IDS.put(R.id.signin_displayname, 8);
    VIEWS_WITH_IDS.put(R.id.signin_tips, 9);
    VIEWS_WITH_IDS.put(R.id.signin_pop_cancel, 10);
    VIEWS_WITH_IDS.put(R.id.signin_pop_ok, 11);
  }
  // views
  public final android.support.constraint.ConstraintLayout leftLayout;
  private final android.support.constraint.ConstraintLayout rootLayout;
  public final android.widget.TextView priceUnit;
  public final android.widget.TextView displayName;
  public final android.view.View popBackground;
  public final android.widget.TextView cancelButton;
  public final android.view.View contentLine;
  public final android.widget.TextView okButton;
  public final android.widget.TextView price;
  public final android.widget.TextView title;
  public final android.widget.TextView subDisplayName;
  public final android.widget.TextView tips;

  public SignInPopBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Zero observed local fields, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0);
    // 12 slots: the root plus the 11 ids above.
    final Object[] bindings = mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS);
    this.leftLayout = (android.support.constraint.ConstraintLayout) bindings[3];
    this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.priceUnit = (android.widget.TextView) bindings[5];
    // Slot 8 is signin_displayname and slot 6 is signin_subdisplayname. Keep the two names paired
    // with the right slots.
    this.displayName = (android.widget.TextView) bindings[8];
    this.popBackground = (android.view.View) bindings[2];
    this.cancelButton = (android.widget.TextView) bindings[10];
    this.contentLine = (android.view.View) bindings[7];
    this.okButton = (android.widget.TextView) bindings[11];
    this.price = (android.widget.TextView) bindings[4];
    this.title = (android.widget.TextView) bindings[1];
    this.subDisplayName = (android.widget.TextView) bindings[6];
    this.tips = (android.widget.TextView) bindings[9];
    setRootTag(root);
    invalidateAll();
  }
  /**
   * -1 until invalidateAll sets the single bit 0x1.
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
    // Nonzero means invalidateAll has run since the last executeBindings.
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
    // Clears the flag under the same lock as invalidateAll; no view values follow.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
