/*
 * Gives typed access to a sign-in screen whose 24 slots hold the root, two included layouts (tip
 * page in slot 1, loading layout in slot 2) and 21 views found by id. No data variables are
 * declared. Besides handing out view references, the class keeps the two included bindings in
 * step: invalidateAll, hasPendingBindings and executeBindings each forward to both, tip page
 * first. Each include is observed as a local field, 0 for the tip page and 1 for the loading
 * layout. A field-id-0 change from either sets that include's own dirty bit.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;

public class SignInBinding extends ViewDataBinding {
  /**
   * 24 is the same slot count later passed to mapBindings.
   */
  private static final ViewDataBinding.IncludedLayouts INCLUDES =
      new ViewDataBinding.IncludedLayouts(24);
  private static final SparseIntArray VIEWS_WITH_IDS;
  static {
    // Both includes sit in root slot 0. The name, slot and layout arrays are parallel: entry i of
    // each describes one include, so all three must be reordered together.
    INCLUDES.setIncludes(0, new String[] {"tk_tip_page", "me_checkin_signin_loading"}, new int[] {1, 2}, new int[] {R.layout.tk_tip_page, R.layout.me_checkin_signin_loading});
    VIEWS_WITH_IDS = new SparseIntArray();
    // Ids take slots 3 to 23, because 0 to 2 are the root and the two includes.
    VIEWS_WITH_IDS.put(R.id.signin_scroll_layout, 3);
    VIEWS_WITH_IDS.put(R.id.signin_top_layout, 4);
    VIEWS_WITH_IDS.put(R.id.title_layout, 5);
    VIEWS_WITH_IDS.put(R.id.checkin_desc_name, 6);
    VIEWS_WITH_IDS.put(R.id.user_score, 7);
    VIEWS_WITH_IDS.put(R.id.sigin_show_layout, 8);
    VIEWS_WITH_IDS.put(R.id.signin_show_desc, 9);
    VIEWS_WITH_IDS.put(R.id.signin_show_day_layout, 10);
    VIEWS_WITH_IDS.put(R.id.signin_show_day, 11);
    VIEWS_WITH_IDS.put(R.id.sigin_notify_switch_layout, 12);
    VIEWS_WITH_IDS.put(R.id.notify_switch_clock_icon, 13);
    VIEWS_WITH_IDS.put(R.id.notify_switch_content, 14);
    VIEWS_WITH_IDS.put(R.id.notify_switch_button, 15);
    VIEWS_WITH_IDS.put(R.id.signin_layout, 16);
    VIEWS_WITH_IDS.put(R.id.signin_view, 17);
    VIEWS_WITH_IDS.put(R.id.signin_button, 18);
    VIEWS_WITH_IDS.put(R.id.chou_jiang_button, 19);
    VIEWS_WITH_IDS.put(R.id.signin_desc_layout_title, 20);
    VIEWS_WITH_IDS.put(R.id.signin_desc_layout, 21);
    VIEWS_WITH_IDS.put(R.id.title_top_layout, 22);
    VIEWS_WITH_IDS.put(R.id.title_back_top_view, 23);
  }
  // views
  public final android.widget.TextView checkinDescName;
  public final android.widget.TextView chouJiangButton;
  private final android.widget.RelativeLayout rootLayout;
  public final com.velreren.android.ticket.mecomponent.view.SwitchButton notifySwitch;
  public final android.widget.ImageView notifyClockIcon;
  public final android.widget.TextView notifyContent;
  public final android.widget.RelativeLayout notifySwitchLayout;
  public final android.widget.RelativeLayout showLayout;
  public final android.widget.TextView signinButton;
  public final android.widget.LinearLayout signinDescLayout;
  public final android.widget.TextView signinDescTitle;
  public final android.widget.LinearLayout signinLayout;
  public final TipPageLoadBinding includedSignInLoading;
  public final com.velreren.android.ticket.view.MyScrollView scrollLayout;
  public final com.velreren.android.ticket.mecomponent.view.rollingText.RollingNumTextView rollingDayNum;
  public final android.support.constraint.ConstraintLayout showDayLayout;
  public final android.widget.TextView showDesc;
  public final TipPageBinding includedTkTipPage;
  public final android.support.constraint.ConstraintLayout topLayout;
  public final com.velreren.android.ticket.mecomponent.view.SignInView signInView;
  public final android.widget.ImageView titleBackTopView;
  public final android.view.View titleDivider;
  public final android.widget.RelativeLayout titleTopLayout;
  public final android.widget.TextView userScore;

  public SignInBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Two observed local fields, matching the two cases handled in onFieldChange.
    super(bindingComponent, root, 2);
    final Object[] bindings = mapBindings(bindingComponent, root, 24, INCLUDES, VIEWS_WITH_IDS);
    this.checkinDescName = (android.widget.TextView) bindings[6];
    this.chouJiangButton = (android.widget.TextView) bindings[19];
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.notifySwitch = (com.velreren.android.ticket.mecomponent.view.SwitchButton) bindings[15];
    this.notifyClockIcon = (android.widget.ImageView) bindings[13];
    this.notifyContent = (android.widget.TextView) bindings[14];
    this.notifySwitchLayout = (android.widget.RelativeLayout) bindings[12];
    this.showLayout = (android.widget.RelativeLayout) bindings[8];
    this.signinButton = (android.widget.TextView) bindings[18];
    this.signinDescLayout = (android.widget.LinearLayout) bindings[21];
    this.signinDescTitle = (android.widget.TextView) bindings[20];
    this.signinLayout = (android.widget.LinearLayout) bindings[16];
    this.includedSignInLoading = (com.velreren.android.ticket.mecomponent.binding.TipPageLoadBinding) bindings[2];
    // The loading binding is run here as soon as it is cast, before the tip page; executeBindings
    // uses the opposite order.
    executeBindingsOn(this.includedSignInLoading);
    this.scrollLayout = (com.velreren.android.ticket.view.MyScrollView) bindings[3];
    // Slot 11 is the view with id signin_show_day, cast to the rolling number view.
    this.rollingDayNum = (com.velreren.android.ticket.mecomponent.view.rollingText.RollingNumTextView) bindings[11];
    this.showDayLayout = (android.support.constraint.ConstraintLayout) bindings[10];
    this.showDesc = (android.widget.TextView) bindings[9];
    this.includedTkTipPage = (com.velreren.android.ticket.databinding.TipPageBinding) bindings[1];
    executeBindingsOn(this.includedTkTipPage);
    this.topLayout = (android.support.constraint.ConstraintLayout) bindings[4];
    this.signInView = (com.velreren.android.ticket.mecomponent.view.SignInView) bindings[17];
    this.titleBackTopView = (android.widget.ImageView) bindings[23];
    // Slot 5 is the view with id title_layout, held as a plain View.
    this.titleDivider = (android.view.View) bindings[5];
    this.titleTopLayout = (android.widget.RelativeLayout) bindings[22];
    this.userScore = (android.widget.TextView) bindings[7];
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Bit 0x1 is a tip-page change, 0x2 a loading-layout change, and 0x4 a full invalidate. -1 keeps
   * every bit set until invalidateAll runs.
   */
  private long mDirtyFlags = -1;

  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    // Both children are invalidated, so one full invalidate here rebinds all three bindings.
    this.includedTkTipPage.invalidateAll();
    this.includedSignInLoading.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // This binding's own flags are checked first, then the tip page, then the loading layout. Any
    // one pending makes the whole screen pending.
    if (this.includedTkTipPage.hasPendingBindings()) {
        return true;
    }
    if (this.includedSignInLoading.hasPendingBindings()) {
        return true;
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
    // Routes by local field: 0 is the tip page and 1 is the loading layout. Any other id reports
    // no change.
    switch (localFieldId) {
      case 0 :
        return onChangeIncludedTkTipPage((com.velreren.android.ticket.databinding.TipPageBinding) object, fieldId);
      case 1 :
        return onChangeIncludedSignInLoading((com.velreren.android.ticket.mecomponent.binding.TipPageLoadBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIncludedTkTipPage(com.velreren.android.ticket.databinding.TipPageBinding TkTipPage, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Only field id 0 from the loading layout counts and sets bit 0x2; other ids return false.
   */
  private boolean onChangeIncludedSignInLoading(com.velreren.android.ticket.mecomponent.binding.TipPageLoadBinding SignInLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Both includes are registered as contained before either runs, and then they are executed tip
    // page first.
    setContainedBinding(this.includedTkTipPage);
    setContainedBinding(this.includedSignInLoading);
    executeBindingsOn(this.includedTkTipPage);
    executeBindingsOn(this.includedSignInLoading);
  }
}
