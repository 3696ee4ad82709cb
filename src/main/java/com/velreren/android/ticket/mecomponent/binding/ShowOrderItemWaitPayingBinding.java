/*
 * Binds one row of a wait-paying order list to two variables: a click listener and a
 * WaitPayingOrderItem view model. Each setter stores its value, sets its own dirty bit and
 * requests a rebind. executeBindings then writes only the view groups whose bits are set. The
 * view-model group reads the model's order data and pushes the image URL, product name, venue,
 * begin time and a labelled order id into six views. The listener group attaches the listener to
 * the detail button. Slots 1 to 6 are the bound views, and the other views are reached by id only.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.R;

public class ShowOrderItemWaitPayingBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts INCLUDES =
      null;
  /**
   * Id-only views start at slot 7. Slots 1 to 6 are not listed here; they are the views whose tags
   * the constructor clears and that executeBindings writes to.
   */
  private static final SparseIntArray VIEWS_WITH_IDS =
      new SparseIntArray();
  static {
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_layout_time_remain, 7);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_time_remain_min, 8);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_time_remain_second, 9);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_money_tip, 10);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_money, 11);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_layout_count_type1, 12);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_count1, 13);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_count2, 14);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_count3, 15);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_layout_count_type2, 16);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_count4, 17);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_count5, 18);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_count6, 19);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_count7, 20);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_count8, 21);
    VIEWS_WITH_IDS.put(R.id.show_order_item_wait_paying_tv_count9, 22);
  }
  // views
  private final android.widget.LinearLayout rootLayout;
  public final com.velreren.android.ticket.view.baseView.TicketBaseImageView orderImage;
  public final android.widget.RelativeLayout countType1Layout;
  public final android.widget.RelativeLayout countType2Layout;
  public final android.widget.LinearLayout timeRemainLayout;
  public final android.widget.TextView tvCount1;
  public final com.velreren.android.ticket.view.CustomizedFontTextView tvCount2;
  public final android.widget.TextView tvCount3;
  public final android.widget.TextView tvCount4;
  public final com.velreren.android.ticket.view.CustomizedFontTextView tvCount5;
  public final android.widget.TextView tvCount6;
  public final android.widget.TextView tvCount7;
  public final com.velreren.android.ticket.view.CustomizedFontTextView tvCount8;
  public final android.widget.TextView tvCount9;
  public final com.velreren.android.ticket.view.CustomizedFontTextView tvMoney;
  public final android.widget.TextView tvMoneyTip;
  public final android.widget.TextView tvOrderInfo;
  public final android.widget.TextView tvOrderInfo2;
  public final android.widget.TextView tvOrderInfo3;
  public final android.widget.TextView tvOrderInfo4;
  public final com.velreren.android.ticket.view.baseView.TicketBaseTextView detailButton;
  public final android.widget.TextView tvTimeRemainMin;
  public final android.widget.TextView tvTimeRemainSecond;
  // variables
  private com.velreren.android.ticket.mecomponent.viewmodel.WaitPayingOrderItem viewModel;
  private View.OnClickListener clickListener;

  public ShowOrderItemWaitPayingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 23 slots: 0 is the root, 1 to 6 are the bound views, and 7 to 22 come from the id table.
    final Object[] bindings = mapBindings(bindingComponent, root, 23, INCLUDES, VIEWS_WITH_IDS);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Only the root and the six bound views have their tags cleared. The id-only views keep
    // theirs.
    this.rootLayout.setTag(null);
    this.orderImage = (com.velreren.android.ticket.view.baseView.TicketBaseImageView) bindings[2];
    this.orderImage.setTag(null);
    this.countType1Layout = (android.widget.RelativeLayout) bindings[12];
    this.countType2Layout = (android.widget.RelativeLayout) bindings[16];
    this.detailButton = (com.velreren.android.ticket.view.baseView.TicketBaseTextView) bindings[6];
    this.detailButton.setTag(null);
    this.timeRemainLayout = (android.widget.LinearLayout) bindings[7];
    this.tvCount1 = (android.widget.TextView) bindings[13];
    this.tvCount2 = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[14];
    this.tvCount3 = (android.widget.TextView) bindings[15];
    this.tvCount4 = (android.widget.TextView) bindings[17];
    this.tvCount5 = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[18];
    this.tvCount6 = (android.widget.TextView) bindings[19];
    this.tvCount7 = (android.widget.TextView) bindings[20];
    this.tvCount8 = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[21];
    this.tvCount9 = (android.widget.TextView) bindings[22];
    this.tvMoney = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[11];
    this.tvMoneyTip = (android.widget.TextView) bindings[10];
    this.tvOrderInfo = (android.widget.TextView) bindings[3];
    this.tvOrderInfo.setTag(null);
    this.tvOrderInfo2 = (android.widget.TextView) bindings[5];
    this.tvOrderInfo2.setTag(null);
    this.tvOrderInfo3 = (android.widget.TextView) bindings[4];
    this.tvOrderInfo3.setTag(null);
    this.tvOrderInfo4 = (android.widget.TextView) bindings[1];
    this.tvOrderInfo4.setTag(null);
    this.tvTimeRemainMin = (android.widget.TextView) bindings[8];
    this.tvTimeRemainSecond = (android.widget.TextView) bindings[9];
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Bit 0x1 is the click listener, 0x2 is the view model, and 0x4 is a full invalidate. -1 keeps
   * every bit set until the constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1;

  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x4. Both masks used in executeBindings (0x6 and 0x5) include that bit, so a
        // full invalidate rewrites both groups even when neither variable changed.
        mDirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // 26 and 56 are the same ids these setters pass to notifyPropertyChanged. Any other id leaves
    // both fields untouched and returns false.
    if (26 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else if (56 == variableId) {
      setViewModel((com.velreren.android.ticket.mecomponent.viewmodel.WaitPayingOrderItem) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * Bit 0x1 reaches only the detail button's listener. Setting a new listener does not re-read the
   * order data.
   */
  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  /**
   * Bit 0x2 drives the image and text group in executeBindings. Passing null later writes null
   * into every one of those views.
   */
  public void setViewModel(com.velreren.android.ticket.mecomponent.viewmodel.WaitPayingOrderItem viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(56);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Every value defaults to null, so a null view model or null order data clears the image URL
    // and texts rather than keeping old ones.
    java.lang.String viewModelOrderDataGetImgUrl = null;
    java.lang.String viewModelOrderDataGetOrderId = null;
    // The listener is read regardless of flags, but it is applied only under mask 0x5.
    android.view.View.OnClickListener clickListener = this.clickListener;
    java.lang.String viewModelOrder4 = null;
    java.lang.String viewModelOrder3 = null;
    java.lang.String viewModelOrder2 = null;
    com.velreren.android.ticket.mecomponent.viewmodel.WaitPayingOrderItem viewModel = this.viewModel;
    com.velreren.android.ticket.network.bean.me.ShowOrderListData.DataBean viewModelOrderData = null;
    java.lang.String orderIdText = null;

    // 0x6 matches the view-model bit or the full bit. For example, after only setViewModel the
    // flags are 0x2: 0x2 & 0x6 is nonzero, so this group runs, and 0x2 & 0x5 is 0, so the listener
    // is not reapplied.
    if ((dirtyFlags & 0x6L) != 0) {
      // read viewModel.orderData
      viewModelOrderData = (viewModel != null) ? viewModel.getOrderData() : null;

      // With no order data, all five strings stay null. The order-id text is then built from the
      // label string followed by "null", because Java string concatenation turns a null reference
      // into that text.
      if (viewModelOrderData != null) {
        // read viewModel.orderData.imgUrl
        viewModelOrderDataGetImgUrl = viewModelOrderData.getImgUrl();
        // read viewModel.orderData.orderId
        viewModelOrderDataGetOrderId = viewModelOrderData.getOrderId();
        // read viewModel.orderData.productName
        viewModelOrder4 = viewModelOrderData.getProductName();
        // read viewModel.orderData.fullVenue
        viewModelOrder3 = viewModelOrderData.getFullVenue();
        // read viewModel.orderData.beginTime
        viewModelOrder2 = viewModelOrderData.getBeginTime();
      }

      // order label followed by the order id
      orderIdText = this.tvOrderInfo4.getResources().getString(R.string.me_order_txt) + viewModelOrderDataGetOrderId;
    }
    // Uses the same mask as the read block, so views are written exactly when their values were
    // just read.
    if ((dirtyFlags & 0x6L) != 0) {
      com.velreren.android.ticket.utils.ViewUtils.loadImage(this.orderImage, viewModelOrderDataGetImgUrl);
      // The field names do not follow the data order. tvOrderInfo gets the product name,
      // tvOrderInfo2 the venue, tvOrderInfo3 the begin time, and tvOrderInfo4 the order-id text.
      android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderInfo, viewModelOrder4);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderInfo2, viewModelOrder3);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderInfo3, viewModelOrder2);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderInfo4, orderIdText);
    }
    // 0x5 matches the listener bit or the full bit, so changing only the view model leaves the
    // button's listener as it was.
    if ((dirtyFlags & 0x5L) != 0) {
      this.detailButton.setOnClickListener(clickListener);
    }
  }
}
