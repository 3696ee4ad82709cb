/*
 * Binds a chat card that wraps a scroll view and embeds the bottom bar layout as a nested
 * ChatItemBottomBinding. The nested binding is the one observed local field, id 0, so its change
 * notices mark this binding dirty. invalidateAll and hasPendingBindings both pass through to the
 * nested binding. Each executeBindings pass links the nested binding to this one and runs its
 * pending bindings.
 */
package com.velreren.android.ticket.chatcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.chatcomponent.cardview.CardScrollView;

public class ChatItemCardBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The bottom bar layout is included inside the view in slot 1, the header layout, and its
    // binding lands in slot 2 of the mapBindings array.
    sIncludes.setIncludes(1, new String[]{"chat_item_bottom"}, new int[]{2}, new int[]{R.layout.chat_item_bottom});
    sViewsWithIds.put(R.id.chat_item_card_rela, 3);
    sViewsWithIds.put(R.id.chat_item_card_scrollview, 4);
    sViewsWithIds.put(R.id.chat_item_card_linear, 5);
  }

  public final ChatItemBottomBinding bottomBinding;
  public final LinearLayout headerLayout;
  public final LinearLayout cardLinear;
  public final RelativeLayout cardRelative;
  public final CardScrollView cardScrollView;
  private final RelativeLayout rootLayout;
  // runtime
  private long dirtyFlags = -1;

  public ChatItemCardBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    final Object[] filterValues = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.bottomBinding = (ChatItemBottomBinding) filterValues[ 2 ];
    // Runs any bindings the nested layout has already queued, so its views are settled before this
    // binding finishes its own setup.
    executeBindingsOn(this.bottomBinding);
    this.headerLayout = (LinearLayout) filterValues[ 1 ];
    this.headerLayout.setTag(null);
    this.cardLinear = (LinearLayout) filterValues[ 5 ];
    this.cardRelative = (RelativeLayout) filterValues[ 3 ];
    this.cardScrollView = (CardScrollView) filterValues[ 4 ];
    this.rootLayout = (RelativeLayout) filterValues[ 0 ];
    this.rootLayout.setTag(null);
    setRootTag(root);
// rebind dirty flag
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 marks a full rebind; bit 0x1 is set only by change notices from the nested binding
      // through onChangeBottomBinding.
      dirtyFlags = 0x2L;
    }
    bottomBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the nested layout counts as pending here, so anyone waiting on this binding
    // also waits for the bottom bar.
    if (bottomBinding.hasPendingBindings()) {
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
        return onChangeBottomBinding((ChatItemBottomBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBottomBinding(ChatItemBottomBinding BottomBinding, int fieldId) {
    switch (fieldId) {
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
    setContainedBinding(bottomBinding);
    executeBindingsOn(bottomBinding);
  }
}
