/*
 * Gives typed access to the views of a contact-editor layout. A static table maps each view id to
 * a slot index. The constructor has mapBindings walk the inflated tree once and fill a 15-slot
 * array, then casts each slot into its field. The class declares no data variables. Its dirty flag
 * only records that a binding pass is pending after construction and is cleared when
 * executeBindings runs. invalidateAll is the constructor's last step, after every field has been
 * assigned.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.R;

public class EditorContactBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts INCLUDES =
      null;
  /**
   * Slot index for each view id. Slot 0 is the root, so these start at 1 and must stay below the
   * 15 passed to mapBindings.
   */
  private static final SparseIntArray VIEWS_WITH_IDS =
      new SparseIntArray();
  static {
    VIEWS_WITH_IDS.put(R.id.editor_contact_title_bar, 1);
    VIEWS_WITH_IDS.put(R.id.editor_contact_title_left, 2);
    VIEWS_WITH_IDS.put(R.id.editor_contact_title_center, 3);
    VIEWS_WITH_IDS.put(R.id.editor_contact_title_right, 4);
    VIEWS_WITH_IDS.put(R.id.iv_tk_title_bottom_line, 5);
    VIEWS_WITH_IDS.put(R.id.editor_contact_name_key, 6);
    VIEWS_WITH_IDS.put(R.id.editor_contact_name, 7);
    VIEWS_WITH_IDS.put(R.id.editor_contact_name_line, 8);
    VIEWS_WITH_IDS.put(R.id.editor_contact_identity_key, 9);
    VIEWS_WITH_IDS.put(R.id.editor_contact_identity_value, 10);
    VIEWS_WITH_IDS.put(R.id.editor_contact_identity_line, 11);
    VIEWS_WITH_IDS.put(R.id.editor_contact_identity_num_key, 12);
    VIEWS_WITH_IDS.put(R.id.editor_contact_identity_num, 13);
    VIEWS_WITH_IDS.put(R.id.editor_contact_identity_num_line, 14);
  }
  // views
  public final android.widget.TextView identityKey;
  public final android.view.View identityLine;
  public final android.widget.EditText identityNumEdit;
  public final android.widget.TextView identityNumKey;
  public final android.view.View identityNumLine;
  public final android.widget.TextView identityValue;
  public final android.widget.EditText nameEdit;
  public final android.widget.TextView nameKey;
  public final android.view.View nameLine;
  public final android.support.constraint.ConstraintLayout titleBarLayout;
  public final android.widget.TextView titleCenter;
  public final com.velreren.android.ticket.view.baseView.TicketBaseTextView titleLeft;
  public final com.velreren.android.ticket.view.baseView.TicketBaseTextView titleRight;
  public final android.view.View titleBottomLine;
  private final android.support.constraint.ConstraintLayout rootLayout;

  public EditorContactBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 15 slots means the root at slot 0 plus the 14 ids above. Adding a view id needs both a new
    // table entry and a larger count here.
    final Object[] bindings = mapBindings(bindingComponent, root, 15, INCLUDES, VIEWS_WITH_IDS);
    this.identityKey = (android.widget.TextView) bindings[9];
    this.identityLine = (android.view.View) bindings[11];
    this.identityNumEdit = (android.widget.EditText) bindings[13];
    this.identityNumKey = (android.widget.TextView) bindings[12];
    this.identityNumLine = (android.view.View) bindings[14];
    this.identityValue = (android.widget.TextView) bindings[10];
    this.nameEdit = (android.widget.EditText) bindings[7];
    this.nameKey = (android.widget.TextView) bindings[6];
    this.nameLine = (android.view.View) bindings[8];
    this.titleBarLayout = (android.support.constraint.ConstraintLayout) bindings[1];
    this.titleCenter = (android.widget.TextView) bindings[3];
    this.titleLeft = (com.velreren.android.ticket.view.baseView.TicketBaseTextView) bindings[2];
    this.titleRight = (com.velreren.android.ticket.view.baseView.TicketBaseTextView) bindings[4];
    this.titleBottomLine = (android.view.View) bindings[5];
    // Slot 0 is always the root. Its tag is cleared, and setRootTag then stores this binding on
    // root so the binding can be found from the view.
    this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Starts at -1, with every bit set, so a check made before the constructor's invalidateAll
   * already reports pending work. 0x1 is the only bit this class ever sets.
   */
  private long mDirtyFlags = -1;

  /**
   * Sets the flag under the lock and then asks for a rebind, which later runs executeBindings.
   */
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Nonzero means invalidateAll has run since the last executeBindings cleared the flag.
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
    // Reads and clears the flag under the same lock as invalidateAll. An invalidation racing with
    // this pass is either consumed here or left set for the next one. No view values are written
    // afterwards.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
