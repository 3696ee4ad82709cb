/*
 * Binds a ScoreDetailItem to a list row, writing a title, a date and a formatted count into three
 * text views. setItem stores the item and marks bit 0x1, and invalidateAll marks 0x2.
 * executeBindings reads item.getItem() and its fields only when one of those bits is set. The
 * double count is shown as its integer part, and a sign test picks one of two formatting branches.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.view.View;

import com.velreren.android.ticket.mecomponent.viewmodel.ScoreDetailItem;
import com.velreren.android.ticket.network.bean.me.MyScoreDetailListData;

public class MeScoreDetailItemBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
  private static final android.util.SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new android.util.SparseIntArray();
    // The title layout and tip text carry no bound data, so they are found by id at slots 4 and 5.
    // The root and the three bound text views at slots 0 to 3 are found by tag.
    viewsWithIds.put(com.velreren.android.ticket.R.id.me_score_detail_list_item_ll_title, 4);
    viewsWithIds.put(com.velreren.android.ticket.R.id.me_score_detail_list_item_tv_tip, 5);
  }
  
  // views
  private final android.widget.RelativeLayout rootLayout;
  public final android.widget.LinearLayout titleLayout;
  public final android.widget.TextView countText;
    public final android.widget.TextView dateText;
    public final android.widget.TextView tipText;
    public final android.widget.TextView titleText;
  // variables
    private ScoreDetailItem item;

  public MeScoreDetailItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // With 0 observed local fields, changes inside the item are not tracked, so onFieldChange
    // always returns false.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleLayout = (android.widget.LinearLayout) bindings[4];
    this.countText = (android.widget.TextView) bindings[3];
    this.countText.setTag(null);
    this.dateText = (android.widget.TextView) bindings[2];
    this.dateText.setTag(null);
    this.tipText = (android.widget.TextView) bindings[5];
    this.titleText = (android.widget.TextView) bindings[1];
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
          mDirtyFlags = 0x2L;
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Only id 56, the item, is accepted; any other id returns false.
      if (56 == variableId) {
        setItem((ScoreDetailItem) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

    public void setItem(ScoreDetailItem item) {
        this.item = item;
    synchronized(this) {
      // Bit 0x1 joins invalidateAll's 0x2 to form the 0x3 mask that every read and write in
      // executeBindings checks.
      mDirtyFlags |= 0x1L;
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
    java.lang.String countTextText = null;
    java.lang.String itemGetDate = null;
    boolean itemItemGetCountGetDoubleValueGT0 = false;
    java.lang.String itemItemGetCountGetDoubleValue = null;
    java.lang.String itemGetTitle = null;
    double itemItemGetCountGetDoubleValue_ = 0;

    ScoreDetailItem item = this.item;

    MyScoreDetailListData.DataBean.ItemBean item1 = null;
    if ((dirtyFlags & 0x3L) != 0) {
      // If the item or its inner item is null, count stays 0 and title and date stay null, so the
      // row shows "0" and empty text.
      if (item != null) {
        // read item.item
        item1 = item.getItem();
      }


      if (item1 != null) {
        // read item.item.count
        itemItemGetCountGetDoubleValue_ = item1.getCount();
        // read item.item.title
        itemGetTitle = item1.getTitle();
        // read item.item.date
        itemGetDate = item1.getDate();
      }


      // read item.item.count > 0
      itemItemGetCountGetDoubleValueGT0 = (itemItemGetCountGetDoubleValue_) > (0);
      // A positive count sets local bit 0x8 and any other sets 0x4; that bit selects which string
      // branch below runs.
      if((dirtyFlags & 0x3L) != 0) {
        if(itemItemGetCountGetDoubleValueGT0) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // The cast truncates toward zero. For example, 12.7 becomes 12 and shows "12" through the
        // 0x8 branch, and -3.5 becomes -3 and shows "-3" through the 0x4 branch. A count of 0.4 is
        // positive yet shows "0".
        int count = (int) itemItemGetCountGetDoubleValue_;
        if ((dirtyFlags & 0x8L) != 0) {
            countTextText = "" + count;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            itemItemGetCountGetDoubleValue = java.lang.String.valueOf(count);
        }
    }

    // For a non-positive count the 0x4 branch's string is used. With neither item bit set the text
    // stays null, but then the setText calls below are skipped as well.
    if ((dirtyFlags & 0x3L) != 0) {
        if (!itemItemGetCountGetDoubleValueGT0) {
            countTextText = itemItemGetCountGetDoubleValue;
        }
    }
    else {
        countTextText = null;
    }
    if ((dirtyFlags & 0x3L) != 0) {
            // Text views are written only when the item changed or everything was invalidated.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countTextText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, itemGetDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemGetTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
