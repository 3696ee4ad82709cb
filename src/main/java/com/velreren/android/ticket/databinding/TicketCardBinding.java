/*
 * Binds a card layout of seven views to an ObservableViewState and a click listener. setCardItem
 * registers the state object as observed field 0, so later property changes come back through
 * onFieldChange. onFieldChange turns each known field id into its own dirty bit and asks for a
 * rebind. executeBindings copies and clears those bits under the lock and calls only the getters
 * whose bits are set. It then writes text, visibility and listeners only to the views those bits
 * affect. A null card item leaves every text null and every view it drives hidden.
 */
package com.velreren.android.ticket.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.base.binding.ObservableViewState;

public class TicketCardBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * With no includes and no id-mapped views, all seven views are located by binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views

    public final View cardBackground;
    public final ImageView cardIconImage;
    public final ImageView cardArrowImage;
    public final ConstraintLayout cardRoot;
    public final TextView cardTitleText;
    public final TextView cardSubtitleText;
    public final TextView cardActionText;
    // variables

    private View.OnClickListener clickListener;

    /**
     * Observed through local field slot 0, and replaced only via setCardItem so that observation
     * and field stay in step.
     */
    private ObservableViewState cardItem;

    public TicketCardBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves the single observable field slot that setCardItem registers into.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cardBackground = (View) bindings[6];
        this.cardBackground.setTag(null);
        this.cardIconImage = (ImageView) bindings[1];
        this.cardIconImage.setTag(null);
        this.cardArrowImage = (ImageView) bindings[4];
        this.cardArrowImage.setTag(null);
        this.cardRoot = (ConstraintLayout) bindings[0];
        this.cardRoot.setTag(null);
        this.cardTitleText = (TextView) bindings[3];
        this.cardTitleText.setTag(null);
        this.cardSubtitleText = (TextView) bindings[2];
        this.cardSubtitleText.setTag(null);
        this.cardActionText = (TextView) bindings[5];
        this.cardActionText.setTag(null);
        setRootTag(root);
        // Invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2048 is 0x800, the invalidate-all bit. Every mask in executeBindings includes it, so
            // the first pass sets all seven views.
            dirtyFlags = 2048;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 41 and 40 route to the two setters, and any other id returns false. A value of the
        // wrong type fails its cast with ClassCastException.
        if (41 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (40 == variableId) {
            setCardItem((ObservableViewState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public void setCardItem(ObservableViewState cardItem) {
        // Registration comes first. It stops listening to the previous item and listens to the new
        // one in slot 0, so updates from the old item stop arriving.
        updateRegistration(0, cardItem);
        this.cardItem = cardItem;
        synchronized (this) {
            // 0x1 is part of every cardItem mask, so a new item refreshes all the views it drives
            // without touching the click listeners.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the card item, is observed. Any other slot is ignored and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCardItem((ObservableViewState) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardItem(ObservableViewState CardItem, int fieldId) {
        // Field id 0 means the whole object changed, so it sets 0x1 just as a new item does. Each
        // other recognised id sets one getter bit. For example, 42 sets 0x4, which only the 0x805
        // mask checks, so only the root's visibility is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        // An unknown field id returns false, which leaves the dirty bits untouched and requests no
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The snapshot is taken and zeroed under the lock, so changes that arrive mid-pass set
            // fresh bits for the next rebind.
            this.dirtyFlags = 0;
        }
        java.lang.String cardItemActionText = null;
        int cardItemIsLoadingViewVISIBLEViewINVISIBLE = 0;
        int cardItemIsHasHintViewVISIBLEViewINVISIBLE = 0;
        boolean cardItemIsLoading = false;
        int cardItemIsShowArrowViewVISIBLEViewINVISIBLE = 0;
        int cardItemIsFocusableViewVISIBLEViewINVISIBLE = 0;
        java.lang.String cardItemQuery = null;
        int cardItemIsEnabledViewVISIBLEViewGONE = 0;
        int cardItemIsHasTextViewVISIBLEViewINVISIBLE = 0;
        // Fields are read once into locals so the whole pass uses one consistent listener and
        // item.
        android.view.View.OnClickListener clickListener = this.clickListener;
        ObservableViewState cardItem = this.cardItem;
        java.lang.String cardItemHint;

        // 0xffd is every defined bit except 0x2. If only the click listener changed, dirtyFlags is
        // 0x2 and the mask gives 0. No getter is then called, and cardItemHint becomes null
        // without being written to any view.
        if ((dirtyFlags & 0xffdL) != 0) {

            // Each mask is the getter's own flag plus 0x800 and 0x1. For example, 0x901 is 0x800 |
            // 0x100 | 0x1, so getText() is read on a full invalidate, a new cardItem or an
            // actionText change.
            if ((dirtyFlags & 0x901L) != 0 && cardItem != null) {
                cardItemActionText = cardItem.getText();
            }
            if ((dirtyFlags & 0x809L) != 0) {
                if (cardItem != null) {
                    // cardItemIsLoading keeps its false default when cardItem is null, so the icon
                    // is then invisible.
                    cardItemIsLoading = cardItem.isLoading();
                }
                if ((dirtyFlags & 0x809L) != 0) {
                    if (cardItemIsLoading) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // 0 and 4 are View.VISIBLE and View.INVISIBLE. A loading item shows the icon;
                // otherwise the icon stays laid out but hidden.
                cardItemIsLoadingViewVISIBLEViewINVISIBLE = ((cardItemIsLoading) ? 0 : 4);
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                boolean cardItemIsFocusable;
                if (cardItem != null) {
                    // This result drives only cardBackground, which is shown when the item is
                    // focusable.
                    cardItemIsFocusable = cardItem.isFocusable();
                }
                else {
                    cardItemIsFocusable = false;
                }
                if ((dirtyFlags & 0xc01L) != 0) {
                    if (cardItemIsFocusable) {
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                cardItemIsFocusableViewVISIBLEViewINVISIBLE = ((cardItemIsFocusable) ? 0 : 4);
            }
            if ((dirtyFlags & 0x841L) != 0 && cardItem != null) {
                cardItemQuery = cardItem.getQuery();
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                boolean cardItemIsHasText;
                if (cardItem != null) {
                    cardItemIsHasText = cardItem.isHasText();
                }
                else {
                    cardItemIsHasText = false;
                }
                if ((dirtyFlags & 0xa01L) != 0) {
                    if (cardItemIsHasText) {
                        dirtyFlags |= 0x800000L;
                    }
                    else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                cardItemIsHasTextViewVISIBLEViewINVISIBLE = ((cardItemIsHasText) ? 0 : 4);
            }
            if ((dirtyFlags & 0x821L) != 0) {
                boolean cardItemIsHasHint;
                if (cardItem != null) {
                    cardItemIsHasHint = cardItem.isHasHint();
                }
                else {
                    cardItemIsHasHint = false;
                }
                if ((dirtyFlags & 0x821L) != 0) {
                    if (cardItemIsHasHint) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                cardItemIsHasHintViewVISIBLEViewINVISIBLE = ((cardItemIsHasHint) ? 0 : 4);
            }
            if ((dirtyFlags & 0x881L) != 0) {
                boolean cardItemIsShowArrow;
                if (cardItem != null) {
                    // The arrow's visibility comes from isVisible(), under the 0x80 bit.
                    cardItemIsShowArrow = cardItem.isVisible();
                }
                else {
                    cardItemIsShowArrow = false;
                }
                if ((dirtyFlags & 0x881L) != 0) {
                    if (cardItemIsShowArrow) {
                        dirtyFlags |= 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                cardItemIsShowArrowViewVISIBLEViewINVISIBLE = ((cardItemIsShowArrow) ? 0 : 4);
            }
            if ((dirtyFlags & 0x805L) != 0) {
                boolean cardItemIsEnabled;
                if (cardItem != null) {
                    cardItemIsEnabled = cardItem.isEnabled();
                }
                else {
                    cardItemIsEnabled = false;
                }
                if ((dirtyFlags & 0x805L) != 0) {
                    if (cardItemIsEnabled) {
                        dirtyFlags |= 0x200000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                // Unlike the other flags, a disabled or null item uses 8, View.GONE, so the whole
                // card root collapses instead of keeping its space.
                cardItemIsEnabledViewVISIBLEViewGONE = ((cardItemIsEnabled) ? 0 : 8);
            }
            // cardItemHint has no initializer, so each branch here and below must assign it before
            // the view update reads it.
            if ((dirtyFlags & 0x811L) != 0 && cardItem != null) {
                cardItemHint = cardItem.getHint();
            }
            else {
                cardItemHint = null;
            }
        }
        else {
            cardItemHint = null;
        }

        // Each view write repeats its getter's mask, so a view is touched only when a value
        // feeding it could have changed.
        if ((dirtyFlags & 0xc01L) != 0) {
            this.cardBackground.setVisibility(cardItemIsFocusableViewVISIBLEViewINVISIBLE);
        }
        // 0x802 pairs the listener bit with invalidate-all. The title text and the background
        // never get the listener.
        if ((dirtyFlags & 0x802L) != 0) {
            this.cardIconImage.setOnClickListener(clickListener);
            this.cardArrowImage.setOnClickListener(clickListener);
            this.cardSubtitleText.setOnClickListener(clickListener);
            this.cardActionText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            this.cardIconImage.setVisibility(cardItemIsLoadingViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            this.cardArrowImage.setVisibility(cardItemIsShowArrowViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            this.cardRoot.setVisibility(cardItemIsEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            // Null text from a missing item is passed straight to the adapter.
            TextViewBindingAdapter.setText(this.cardTitleText, cardItemQuery);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            TextViewBindingAdapter.setText(this.cardSubtitleText, cardItemHint);
        }
        // The subtitle gets its text and its visibility from two separate bits, 0x10 and 0x20. A
        // hint change alone therefore does not re-evaluate isHasHint().
        if ((dirtyFlags & 0x821L) != 0) {
            this.cardSubtitleText.setVisibility(cardItemIsHasHintViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            TextViewBindingAdapter.setText(this.cardActionText, cardItemActionText);
        }
        // Likewise, the action text's visibility follows isHasText() under 0x200, apart from its
        // text under 0x100.
        if ((dirtyFlags & 0xa01L) != 0) {
            this.cardActionText.setVisibility(cardItemIsHasTextViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardItem
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): cardItem.isEnabled()
        flag 3 (0x8L): cardItem.isLoading()
        flag 4 (0x10L): cardItem.getHint()
        flag 5 (0x20L): cardItem.isHasHint()
        flag 6 (0x40L): cardItem.getQuery()
        flag 7 (0x80L): cardItem.isVisible()
        flag 8 (0x100L): cardItem.getText()
        flag 9 (0x200L): cardItem.isHasText()
        flag 10 (0x400L): cardItem.isFocusable()
        flag 11 (0x800L): null
    flag mapping end*/
}
