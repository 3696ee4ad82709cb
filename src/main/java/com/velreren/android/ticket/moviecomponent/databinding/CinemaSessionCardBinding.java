/*
 * Binds one showtime card: a card entity supplies the start time and price, and a showMore flag
 * turns the card into a "more" entry that hides the time and price and puts a more label in the
 * type view. setCardItem sets bit 0x1 and setShowMore sets bit 0x2, each under the lock, before
 * requesting a rebind, while invalidateAll sets 0x4. executeBindings snapshots and clears the
 * bits, then writes only the views whose inputs changed: price and start time on 0x5, their
 * visibility on 0x6, and the type text on 0x7.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;

public class CinemaSessionCardBinding extends ViewDataBinding {
  
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * Defaults to false, so until it is set a card shows its time, price and own type.
   */
  private boolean showMore;
  private CinemasEntity.SessionCardsEntity.CardListEntity cardItem;

  public CinemaSessionCardBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.cardLayout = (TicketBaseLinearLayout) bindings[0];
    this.cardLayout.setTag(null);
    this.priceTextView = (CustomizedFontTextView) bindings[3];
    this.priceTextView.setTag(null);
    this.startTimeTextView = (CustomizedFontTextView) bindings[1];
    this.startTimeTextView.setTag(null);
    this.typeTextView = (TextView) bindings[2];
    this.typeTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  private long dirtyFlags = -1;
  public final TicketBaseLinearLayout cardLayout;
  public final CustomizedFontTextView priceTextView;
  public final CustomizedFontTextView startTimeTextView;
  public final TextView typeTextView;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 lies in each of the 0x5, 0x6 and 0x7 masks, so a full pass rewrites every view.
      dirtyFlags = 0x4L;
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
    // 10 is the card id and 36 the showMore id; for 36, a null value fails on unboxing and a
    // non-Boolean value fails the cast.
    if (10 == variableId) {
      setCardItem((CinemasEntity.SessionCardsEntity.CardListEntity) variable);
    }
    else if (36 == variableId) {
      setShowMore((boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setCardItem(CinemasEntity.SessionCardsEntity.CardListEntity cardItem) {
    this.cardItem = cardItem;
    synchronized(this) {
      // OR keeps any pending showMore or full-rebind bit.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }
  public void setShowMore(boolean showMore) {
    this.showMore = showMore;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(36);
    super.requestRebind();
  }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      // Clearing under the lock means a setter that runs after this point schedules its own pass.
      this.dirtyFlags = 0;
    }
    final CinemasEntity.SessionCardsEntity.CardListEntity cardItem = this.cardItem;
    final boolean showMore = this.showMore;

    String cardItemPriceString = null;
    String cardItemStartTime = null;
    String priceText = null;
    int cardVisibility = 0;

    // 0x5 = card change or full rebind. A null card or price string gives a null price text, and a
    // null card a null start time.
    if ((dirtyFlags & 0x5L) != 0) {

      if (cardItem != null) {
        cardItemPriceString = cardItem.priceString;
        cardItemStartTime = cardItem.startTime;
      }

      priceText = cardItemPriceString == null ? null : priceTextView.getResources().getString(R.string.ticket_money_symbol) + cardItemPriceString;
    }
    // Bits 0x8/0x10 and 0x20/0x40 record the showMore branch on the local copy only; 0x8, set when
    // showMore is false, is what later permits reading the card's own type.
    if ((dirtyFlags & 0x7L) != 0) {
      if (showMore) {
        dirtyFlags |= 0x10L;
      } else {
        dirtyFlags |= 0x8L;
      }
      if ((dirtyFlags & 0x6L) != 0) {
        if (showMore) {
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x20L;
        }
        // showMore true makes price and start time INVISIBLE, which keeps their space in the
        // layout; false makes them VISIBLE.
        cardVisibility = showMore ? View.INVISIBLE : View.VISIBLE;
      }
    }
    // the card's own type is only read when the "more" entry is not shown
    String typeText = (dirtyFlags & 0x8L) != 0 && cardItem != null ? cardItem.type : null;
    // Example: with showMore false and a card whose type is "IMAX", typeText stays "IMAX"; with
    // showMore true, the more string replaces it whatever the card holds.
    if ((dirtyFlags & 0x7L) != 0) {
      if (showMore) {
        typeText = typeTextView.getResources().getString(R.string.movie_cinema_session_more_txt);
      }
    } else {
      // This null is never written, because the type write below needs the same 0x7 bits.
      typeText = null;
    }
    if ((dirtyFlags & 0x5L) != 0) {

      android.databinding.adapters.TextViewBindingAdapter.setText(this.priceTextView, priceText);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.startTimeTextView, cardItemStartTime);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // The start time and price always share one visibility.
      this.priceTextView.setVisibility(cardVisibility);
      this.startTimeTextView.setVisibility(cardVisibility);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      android.databinding.adapters.TextViewBindingAdapter.setText(this.typeTextView, typeText);
    }
  }
}
