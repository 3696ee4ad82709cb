/*
 * Holds typed references to the views of a score-detail screen, including an embedded tip-page
 * binding, and keeps one click listener on the back button and a clickable text view. The
 * constructor maps the inflated tree into a 14-slot array, picks out the views, marks the tip page
 * as contained and schedules a full bind. Setters and change callbacks set bits in mDirtyFlags
 * under the object's lock. executeBindings takes and clears those bits, reapplies the listener
 * when asked, then binds the tip page.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.view.View;

public class MeScoreDetailBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts includes = new android.databinding.ViewDataBinding.IncludedLayouts(14);
  private static final android.util.SparseIntArray viewsWithIds;
  static {
    // Slot 0, the root, includes the tk_tip_page layout, whose binding is stored at index 3 of the
    // mapped array.
    includes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{3}, new int[]{com.velreren.android.ticket.R.layout.tk_tip_page});
    // Views with no bound data are found by id at fixed slots 4 to 13. Slots 0 to 2 are filled
    // from binding tags, and slot 3 comes from the includes table.
    viewsWithIds = new android.util.SparseIntArray();
    viewsWithIds.put(com.velreren.android.ticket.R.id.title_top_layout, 4);
    viewsWithIds.put(com.velreren.android.ticket.R.id.title_view, 5);
    viewsWithIds.put(com.velreren.android.ticket.R.id.me_score_detail_list_tv_remain_tip, 6);
    viewsWithIds.put(com.velreren.android.ticket.R.id.me_score_detail_list_tv_remain, 7);
    viewsWithIds.put(com.velreren.android.ticket.R.id.me_score_detail_list_refresh_layout, 8);
    viewsWithIds.put(com.velreren.android.ticket.R.id.me_score_detail_list_recycler_view, 9);
    viewsWithIds.put(com.velreren.android.ticket.R.id.tk_tip_page, 10);
    viewsWithIds.put(com.velreren.android.ticket.R.id.tk_tip_page_text, 11);
    viewsWithIds.put(com.velreren.android.ticket.R.id.tk_tip_page_show_img, 12);
    viewsWithIds.put(com.velreren.android.ticket.R.id.tk_tip_page_btn, 13);
  }
  
  // views
  public final com.velreren.android.ticket.view.baseView.TicketBaseImageView backButton;
  private final android.widget.RelativeLayout rootLayout;
  public final android.support.v7.widget.RecyclerView recyclerView;
  public final com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew refreshLayout;
  public final com.velreren.android.ticket.databinding.TipPageBinding tipPage;
  public final com.velreren.android.ticket.view.CustomizedFontTextView remainScoreText;
  public final android.widget.TextView remainTipText;
  public final android.widget.ImageView tipPageImage;
  public final android.widget.TextView tipPageButton;
  public final android.widget.TextView tipPageText;
  public final android.widget.RelativeLayout titleLayout;
  public final android.widget.TextView titleView;
  public final android.support.constraint.ConstraintLayout tipPageLayout;
  public final android.widget.TextView clickableText;
  // variables
  private android.view.View.OnClickListener clickListener;

  public MeScoreDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // The 1 declares one observed local field, the tip-page binding, which reaches onFieldChange
    // as local id 0.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 14, includes, viewsWithIds);
    this.backButton = (com.velreren.android.ticket.view.baseView.TicketBaseImageView) bindings[1];
    this.backButton.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[9];
    this.refreshLayout = (com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew) bindings[8];
    this.tipPage = (com.velreren.android.ticket.databinding.TipPageBinding) bindings[3];
    // Marks the tip page as contained in this binding; executeBindings ends by binding it through
    // executeBindingsOn.
    setContainedBinding(this.tipPage);
    this.remainScoreText = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[7];
    this.remainTipText = (android.widget.TextView) bindings[6];
    this.titleLayout = (android.widget.RelativeLayout) bindings[4];
    this.titleView = (android.widget.TextView) bindings[5];
    this.tipPageLayout = (android.support.constraint.ConstraintLayout) bindings[10];
    this.tipPageButton = (android.widget.TextView) bindings[13];
    this.tipPageImage = (android.widget.ImageView) bindings[12];
    this.tipPageText = (android.widget.TextView) bindings[11];
    this.clickableText = (android.widget.TextView) bindings[2];
    this.clickableText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Bit 0x4 falls inside executeBindings' 0x6 mask, so a full invalidation reapplies the listener.
   * The tip page is invalidated too, so both layouts rebind together.
   */
  public void invalidateAll() {
    synchronized(this) {
          mDirtyFlags = 0x4L;
    }
    this.tipPage.invalidateAll();
    requestRebind();
  }

  /**
   * Reports pending work if any local bit is set; otherwise the answer comes from the tip page,
   * whose bindings run from here.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (tipPage.hasPendingBindings()) {
            return true;
        }
    return false;
  }

  /**
   * Accepts only id 44 and routes it to setClickHandler; any other id returns false, telling the
   * caller this layout has no such variable.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      if (44 == variableId) {
         setClickHandler((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

    public void setClickHandler(android.view.View.OnClickListener clickHandler) {
    this.clickListener = clickHandler;
    synchronized(this) {
      // Bit 0x2 marks the listener as changed. The id passed to notifyPropertyChanged is the same
      // 44 that setVariable accepts.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(44);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTipPage((com.velreren.android.ticket.databinding.TipPageBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTipPage(com.velreren.android.ticket.databinding.TipPageBinding TipPage, int fieldId) {
    // Only field id 0 of the tip page counts; it sets bit 0x1, which the 0x6 mask leaves out, so a
    // tip-page change alone does not touch the listeners.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock means a setter running during a bind sets fresh
    // bits for another pass instead of losing them.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    // After invalidateAll the flags are 0x4, and 0x4 & 0x6 is nonzero, so the same listener goes
    // to both the back button and the clickable text.
    if ((dirtyFlags & 0x6L) != 0) {
            this.backButton.setOnClickListener(clickListener);
            this.clickableText.setOnClickListener(clickListener);
    }
    executeBindingsOn(tipPage);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
