/*
 * Binds one cinema list row: the constructor maps fifteen views of the inflated layout into
 * fields, and a CinemaItem3 given to setCinemaItem or setVariable drives the name, price, address
 * and distance texts. Each setter sets a bit in dirtyFlags under the object's lock and asks for a
 * rebind. executeBindings later snapshots and clears those bits, reads the item's cinema entity,
 * and writes the four texts only when the item bit or the full-rebind bit is set. Slots 5 to 14
 * are found by view id and exposed for callers to use directly, while slots 0 to 4 have their tags
 * cleared and slots 1 to 4 are the views written here.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.moviecomponent.item.CinemaItem3;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class CinemaItemBinding extends ViewDataBinding {
  
  /**
   * No included layouts, so mapBindings is given null for them.
   */
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array that mapBindings fills; the highest slot, 14,
    // plus one gives the count of 15 passed in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.movie_cinema_item_layout, 5);
    sViewsWithIds.put(R.id.movie_cinema_name_and_price_layout, 6);
    sViewsWithIds.put(R.id.movie_cinema_name_lay, 7);
    sViewsWithIds.put(R.id.movie_cinema_tag_layout, 8);
    sViewsWithIds.put(R.id.phone_cinema_reducition, 9);
    sViewsWithIds.put(R.id.phone_cinema_distance_layout, 10);
    sViewsWithIds.put(R.id.movie_cinema_item_card_detail_scroll_layout, 11);
    sViewsWithIds.put(R.id.movie_cinema_item_card_detail_layout, 12);
    sViewsWithIds.put(R.id.phone_cinema_item_card_tip_text, 13);
    sViewsWithIds.put(R.id.movie_detail_title_divider_line, 14);
  }
  public final ConstraintLayout nameAndPriceLayout;
  public final RelativeLayout nameLayout;
  public final CustomizedFontTextView priceTextView;
  public final LinearLayout tagLayout;
  /**
   * Last item passed to setCinemaItem; executeBindings copies it to a local, so one pass uses a
   * single reference even if the setter runs again.
   */
  private CinemaItem3 cinemaItem;

  public CinemaItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Each cast below throws ClassCastException if the layout's view at that slot is not of the
    // field's type.
    final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
    this.nameAndPriceLayout = (android.support.constraint.ConstraintLayout) bindings[6];
    this.nameLayout = (RelativeLayout) bindings[7];
    this.priceTextView = (CustomizedFontTextView) bindings[1];
    this.priceTextView.setTag(null);
    this.tagLayout = (LinearLayout) bindings[8];
    this.dividerLine = (View) bindings[14];
    this.addressTextView = (TextView) bindings[3];
    this.addressTextView.setTag(null);
    this.itemCardDetailLayout = (LinearLayout) bindings[12];
    this.itemCardScrollLayout = (HorizontalScrollView) bindings[11];
    this.itemLayout = (TicketsBaseRelativeLayout) bindings[5];
    this.distanceLayout = (LinearLayout) bindings[10];
    this.distanceTextView = (TextView) bindings[4];
    this.distanceTextView.setTag(null);
    this.itemTipLayout = (LinearLayout) bindings[9];
    this.itemTipText = (TextView) bindings[13];
    this.nameTextView = (TextView) bindings[2];
    this.nameTextView.setTag(null);
    this.layoutRoot = (android.widget.LinearLayout) bindings[0];
    this.layoutRoot.setTag(null);
    // Ties this binding to its root view so the binding library can later find it from that view.
    setRootTag(root);
    // Sets only the full-rebind bit, so the first pass writes all four texts even with no item;
    // with no item they are all written as null.
    invalidateAll();
  }
  /**
   * Bit 0x1 means the item changed and 0x2 means a full rebind. The initial -1 is replaced by
   * invalidateAll at the end of the constructor.
   */
  private long dirtyFlags = -1;
  public final LinearLayout distanceLayout;
  public final LinearLayout itemCardDetailLayout;
  public final LinearLayout itemTipLayout;
  public final HorizontalScrollView itemCardScrollLayout;
  public final TicketsBaseRelativeLayout itemLayout;
  public final View dividerLine;
  public final TextView addressTextView;
  public final TextView distanceTextView;
  public final TextView itemTipText;
  public final TextView nameTextView;
  private final android.widget.LinearLayout layoutRoot;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, dropping a pending item bit, since the full-rebind bit already
      // covers that work.
      dirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // 56 is the cinema item's variable id; any other id returns false and changes nothing.
    if (56 == variableId) {
      setCinemaItem((CinemaItem3) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setCinemaItem(CinemaItem3 cinemaItem) {
    this.cinemaItem = cinemaItem;
    synchronized(this) {
      // OR keeps a pending full-rebind bit in place.
      dirtyFlags |= 0x1L;
    }
    // Notifies listeners on this binding for id 56 before the rebind is scheduled.
    notifyPropertyChanged(56);
    super.requestRebind();
  }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // The super constructor is given zero observed fields, so no field change ever marks this
        // binding dirty.
        return false;
    }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Snapshot and clear under the lock: a setter that runs after this point sets a fresh bit
      // and schedules another pass, so its change is not lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final CinemaItem3 cinemaItem = this.cinemaItem;

    String cinemaItemCinemaPrice = null;
    String cinemaName = null;
    String cinemaAddress = null;
    String cinemaPriceString = null;
    String cinemaDistanceString = null;
    int distanceTextViewAndroidViewViewINVISIBLEAndroidViewViewGONE = 0;

    // Either bit 0x1 or 0x2 triggers recomputation; a null item or a null cinema leaves all four
    // strings null.
    if ((dirtyFlags & 0x3L) != 0) {
      final CinemasEntity cinemaItemCinema = cinemaItem != null ? cinemaItem.cinema : null;

      if (cinemaItemCinema != null) {
        cinemaName = cinemaItemCinema.cinemaName;
        cinemaAddress = cinemaItemCinema.cinemaAddress;
        cinemaPriceString = cinemaItemCinema.cinemaPriceString;
        cinemaDistanceString = cinemaItemCinema.cinemaDistanceString;
      }

      // Price = money symbol + price string + movie_money_start_txt. A price string of "35" gives
      // symbol, "35", suffix. A null price string leaves the price text null.
      cinemaItemCinemaPrice = cinemaPriceString == null ? null : priceTextView.getResources().getString(R.string.ticket_money_symbol) + cinemaPriceString;
      // TextUtils.isEmpty treats null and "" alike, so a missing distance hides the distance text.
      boolean isEmpty = TextUtils.isEmpty(cinemaDistanceString);
      if ((dirtyFlags & 0x3L) != 0) {
        if (isEmpty) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      cinemaItemCinemaPrice = cinemaItemCinemaPrice == null ? null : cinemaItemCinemaPrice + priceTextView.getResources().getString(R.string.movie_money_start_txt);
      // Example: a distance of "1.2km" makes the view VISIBLE and shows that text, while "" sets
      // INVISIBLE, which keeps the view's space in the layout.
      if (isEmpty) {
        distanceTextViewAndroidViewViewINVISIBLEAndroidViewViewGONE = View.INVISIBLE;
      } else {
        distanceTextViewAndroidViewViewINVISIBLEAndroidViewViewGONE = View.VISIBLE;
      }
    }

    if ((dirtyFlags & 0x3L) != 0) {

      // Values are written in the same 0x3 case they were computed in, so a pass with neither bit
      // set never overwrites the views with null defaults.
      android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTextView, cinemaName);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.priceTextView, cinemaItemCinemaPrice);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.addressTextView, cinemaAddress);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.distanceTextView, cinemaDistanceString);
      this.distanceTextView.setVisibility(distanceTextViewAndroidViewViewINVISIBLEAndroidViewViewGONE);
    }
  }
}
