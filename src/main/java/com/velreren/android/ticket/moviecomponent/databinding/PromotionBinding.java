/*
 * Maps the promotion panel's fifteen views into fields that callers fill themselves; no variable
 * or observable field feeds the panel, so the binding computes nothing. The introduction, normal
 * promotion and plus promotion views come from the id table, and only the root in slot 0 has its
 * tag cleared. The only binding state is one dirty flag: invalidateAll sets it and executeBindings
 * clears it.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class PromotionBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 14 are found by view id; with the root in slot 0, mapBindings is given a count of
   * 15.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.promotion_introduction, 1);
    sViewsWithIds.put(R.id.promotion_introduction_close, 2);
    sViewsWithIds.put(R.id.promotion_introduction_line, 3);
    sViewsWithIds.put(R.id.normal_promotion_layout, 4);
    sViewsWithIds.put(R.id.normal_promotion_label, 5);
    sViewsWithIds.put(R.id.normal_promotion_title, 6);
    sViewsWithIds.put(R.id.normal_promotion_desc, 7);
    sViewsWithIds.put(R.id.normal_promotion_line, 8);
    sViewsWithIds.put(R.id.plus_promotion_layout, 9);
    sViewsWithIds.put(R.id.plus_promotion_label, 10);
    sViewsWithIds.put(R.id.plus_promotion_flag, 11);
    sViewsWithIds.put(R.id.plus_promotion_title, 12);
    sViewsWithIds.put(R.id.plus_promotion_desc, 13);
    sViewsWithIds.put(R.id.plus_promotion_line, 14);
  }

  public PromotionBinding(DataBindingComponent bindingComponent, View root) {
    // Zero observed local fields, which matches onFieldChange reporting no change for any input.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
    this.normalPromotionDesc = (TextView) bindings[7];
    this.normalPromotionLabel = (TextView) bindings[5];
    this.normalPromotionLayout = (android.support.constraint.ConstraintLayout) bindings[4];
    this.normalPromotionLine = (View) bindings[8];
    this.normalPromotionTitle = (TextView) bindings[6];
    this.plusPromotionDesc = (TextView) bindings[13];
    this.plusPromotionFlag = (TextView) bindings[11];
    this.plusPromotionLabel = (TextView) bindings[10];
    this.plusPromotionLayout = (android.support.constraint.ConstraintLayout) bindings[9];
    this.plusPromotionLine = (View) bindings[14];
    this.plusPromotionTitle = (TextView) bindings[12];
    this.introductionText = (TextView) bindings[1];
    this.introductionCloseIcon = (ImageView) bindings[2];
    this.introductionLine = (View) bindings[3];
    this.layoutRoot = (android.support.constraint.ConstraintLayout) bindings[0];
    // Only the root's tag is cleared; the other views are reached through the id table.
    this.layoutRoot.setTag(null);
    setRootTag(root);
    // Sets the flag and requests a rebind; the pass that follows only clears it.
    invalidateAll();
  }
  /**
   * Holds -1 until invalidateAll in the constructor sets it to 1; hasPendingBindings is true while
   * it is nonzero.
   */
  private long dirtyFlags = -1;
  public final TextView introductionText;
  public final TextView normalPromotionDesc;
  public final TextView normalPromotionLabel;
  public final TextView normalPromotionTitle;
  public final TextView plusPromotionDesc;
  public final TextView plusPromotionFlag;
  public final TextView plusPromotionLabel;
  public final TextView plusPromotionTitle;
  public final ImageView introductionCloseIcon;
  public final View introductionLine;
  public final View normalPromotionLine;
  public final View plusPromotionLine;
  public final ConstraintLayout normalPromotionLayout;
  public final ConstraintLayout plusPromotionLayout;
  private final android.support.constraint.ConstraintLayout layoutRoot;

  @Override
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
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for every id and stores nothing, so setting any variable leaves the views
    // unchanged.
    boolean variableSet = true;
      return variableSet;
  }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing under the lock makes hasPendingBindings false until the next invalidateAll; text
      // and visibility set by callers are never touched here.
      dirtyFlags = 0;
    }
  }
}
