/*
 * Fills a ticket price breakdown from a TicketDetailPriceData: the main ticket price and detail,
 * an optional plus-card row and an optional discount row. setPriceData registers the data as
 * observed field 0, stores it and sets dirty bit 1. A whole-object change to that data later also
 * sets bit 1 through onChangePriceData, and invalidateAll sets bit 2. On the next pass,
 * executeBindings goes from the data to its DataBean and then to the three info beans. It turns
 * each price and detail message into a bold or light span through the data object, then writes the
 * texts and row visibilities. The views in slots 9 to 12 are found by id only and receive no
 * values.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.movie.TicketDetailPriceData;
import com.velreren.android.ticket.view.CustomizedFontTextView;

public class TicketPriceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the four views without bound values are found by id (slots 9 to 12); the views in slots
     * 1 to 8 are placed by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView cancelImage;
    public final CustomizedFontTextView discountPriceText;
    public final CustomizedFontTextView plusCardPriceText;
    public final CustomizedFontTextView ticketPriceText;
    private TicketDetailPriceData priceData;
    /**
     * Every bit is set until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1;
    public final TextView discountDetailText;
    public final RelativeLayout discountLayout;
    private final LinearLayout rootLayout;
    public final TextView plusCardDetailText;
    public final RelativeLayout plusCardLayout;
    public final TextView ticketDetailText;
    public final TextView ticketText;
    public final TextView firstText;
    public final TextView secondText;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel_action, 9);
        sViewsWithIds.put(R.id.ticket, 10);
        sViewsWithIds.put(R.id.tv_1, 11);
        sViewsWithIds.put(R.id.tv_2, 12);
    }

    public TicketPriceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 1 observed local field: the price data, at index 0.
        super(bindingComponent, root, 1);
        // 13 slots: the root at 0, eight bound views at 1 to 8, and four id-only views at 9 to 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.cancelImage = (ImageView) bindings[9];
        this.discountDetailText = (TextView) bindings[8];
        // Each bound view's binding tag is cleared after mapping; the id-only views in slots 9 to
        // 12 had none to clear.
        this.discountDetailText.setTag(null);
        this.discountLayout = (RelativeLayout) bindings[6];
        this.discountLayout.setTag(null);
        this.discountPriceText = (CustomizedFontTextView) bindings[7];
        this.discountPriceText.setTag(null);
        this.plusCardDetailText = (TextView) bindings[5];
        this.plusCardDetailText.setTag(null);
        this.plusCardPriceText = (CustomizedFontTextView) bindings[4];
        this.plusCardPriceText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.plusCardLayout = (RelativeLayout) bindings[3];
        this.plusCardLayout.setTag(null);
        this.ticketDetailText = (TextView) bindings[2];
        this.ticketDetailText.setTag(null);
        this.ticketPriceText = (CustomizedFontTextView) bindings[1];
        this.ticketPriceText.setTag(null);
        this.ticketText = (TextView) bindings[10];
        this.firstText = (TextView) bindings[11];
        this.secondText = (TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full pass even if no data was set; with null data every bound text is
            // set to null and all three optional views become GONE.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 10 is handled; any other id returns false, so the caller knows the value was not
        // applied.
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setPriceData((TicketDetailPriceData) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPriceData(TicketDetailPriceData PriceData) {
        // Moves the observed registration at local field 0 from the previous data to this one, so
        // change notifications from the new object reach onChangePriceData.
        updateRegistration(0, PriceData);
        this.priceData = PriceData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells listeners of this binding that variable 10 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePriceData((TicketDetailPriceData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePriceData(TicketDetailPriceData TicketDetailPriceData, int fieldId) {
        // Only a whole-object change (fieldId 0) marks the binding dirty; single-property
        // notifications return false and do not lead to a rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Snapshot and zero under the lock, so a setPriceData during the pass sets new bits
            // for a later pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        int priceDataDataPlusCardVISIBLEPriceDataDataDiscountVISIBLE = 0;
        String priceDataDataTicketPriceInfoPriceMsg = null;
        TicketDetailPriceData priceDataObj = this.priceData;
        String priceDataDataDiscountInfoPriceMsg = null;
        TicketDetailPriceData.DataBean priceDataData = null;
        SpannableStringBuilder priceDataBoldSpannableStringPriceDataDataPlusCardInfoPriceMsg = null;
        String priceDataDataPlusCardInfoPriceMsg = null;
        boolean priceDataDataShouldShowPlusCard = false;
        boolean priceDataShouldTipsDes = false;
        TicketDetailPriceData.DataBean.TicketPriceInfoBean priceDataDataTicketPriceInfo = null;
        SpannableStringBuilder priceDataLightSpannableStringPriceDataDataDiscountInfoDetailMsg = null;
        SpannableStringBuilder priceDataBoldSpannableStringPriceDataDataTicketPriceInfoPriceMsg = null;
        String priceDataDataDiscountInfoDetailMsg = null;
        int priceDataShouldTipsDesVISIBLE = 0;
        int priceDataDataPlusCardVISIBLE = 0;
        TicketDetailPriceData.DataBean.PlusCardInfoBean priceDataDataPlusCardInfo = null;
        SpannableStringBuilder priceDataLightSpannableStringPriceDataDataTicketPriceInfoDetailMsg = null;
        SpannableStringBuilder priceDataLightSpannableStringPriceDataDataPlusCardInfoDetailMsg = null;
        String priceDataDataTicketPriceInfoDetailMsg = null;
        SpannableStringBuilder priceDataBoldSpannableStringPriceDataDataDiscountInfoPriceMsg = null;
        String priceDataDataPlusCardInfoDetailMsg = null;
        boolean priceDataDataShouldShowDiscount = false;
        TicketDetailPriceData.DataBean.DiscountInfoBean priceDataDataDiscountInfo = null;
        // Mask 3 covers bit 1 (data set or changed) and bit 2 (invalidateAll); with neither set,
        // no view is touched.
        if ((dirtyFlags & 3) != 0) {
            // With null data, the DataBean and shouldTipsDes keep their defaults of null and
            // false.
            if (priceDataObj != null) {
                priceDataData = priceDataObj.getData();
                priceDataShouldTipsDes = priceDataObj.shouldTipsDes();
            }
            if ((dirtyFlags & 3) != 0) {
                if (priceDataShouldTipsDes) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // A null DataBean leaves both show flags false and all three info beans null, which
            // hides both optional rows.
            if (priceDataData != null) {
                priceDataDataShouldShowPlusCard = priceDataData.shouldShowPlusCard();
                priceDataDataDiscountInfo = priceDataData.getDiscountInfo();
                priceDataDataTicketPriceInfo = priceDataData.getTicketPriceInfo();
                priceDataDataShouldShowDiscount = priceDataData.shouldShowDiscount();
                priceDataDataPlusCardInfo = priceDataData.getPlusCardInfo();
            }
            if ((dirtyFlags & 3) != 0) {
                if (priceDataDataShouldShowPlusCard) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (priceDataDataShouldShowDiscount) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE; for example, shouldTipsDes false gives 8 and
            // hides the ticket detail text.
            priceDataShouldTipsDesVISIBLE = priceDataShouldTipsDes ? 0 : 8;
            priceDataDataPlusCardVISIBLE = priceDataDataShouldShowPlusCard ? 0 : 8;
            // This value comes only from shouldShowDiscount and is applied to discountLayout; true
            // gives 0, which makes the row visible.
            priceDataDataPlusCardVISIBLEPriceDataDataDiscountVISIBLE = priceDataDataShouldShowDiscount ? 0 : 8;
            // Each info bean is read only when present; a missing bean leaves both of its messages
            // null.
            if (priceDataDataDiscountInfo != null) {
                priceDataDataDiscountInfoPriceMsg = priceDataDataDiscountInfo.getPriceMsg();
                priceDataDataDiscountInfoDetailMsg = priceDataDataDiscountInfo.getDetailMsg();
            }
            if (priceDataDataTicketPriceInfo != null) {
                priceDataDataTicketPriceInfoPriceMsg = priceDataDataTicketPriceInfo.getPriceMsg();
                priceDataDataTicketPriceInfoDetailMsg = priceDataDataTicketPriceInfo.getDetailMsg();
            }
            if (priceDataDataPlusCardInfo != null) {
                priceDataDataPlusCardInfoPriceMsg = priceDataDataPlusCardInfo.getPriceMsg();
                priceDataDataPlusCardInfoDetailMsg = priceDataDataPlusCardInfo.getDetailMsg();
            }
            // Price messages become bold spans and detail messages become light spans; with null
            // data every span stays null.
            if (priceDataObj != null) {
                priceDataBoldSpannableStringPriceDataDataDiscountInfoPriceMsg = priceDataObj.getBoldSpannableString(priceDataDataDiscountInfoPriceMsg);
                priceDataLightSpannableStringPriceDataDataDiscountInfoDetailMsg = priceDataObj.getLightSpannableString(priceDataDataDiscountInfoDetailMsg);
                priceDataBoldSpannableStringPriceDataDataTicketPriceInfoPriceMsg = priceDataObj.getBoldSpannableString(priceDataDataTicketPriceInfoPriceMsg);
                priceDataLightSpannableStringPriceDataDataTicketPriceInfoDetailMsg = priceDataObj.getLightSpannableString(priceDataDataTicketPriceInfoDetailMsg);
                priceDataBoldSpannableStringPriceDataDataPlusCardInfoPriceMsg = priceDataObj.getBoldSpannableString(priceDataDataPlusCardInfoPriceMsg);
                priceDataLightSpannableStringPriceDataDataPlusCardInfoDetailMsg = priceDataObj.getLightSpannableString(priceDataDataPlusCardInfoDetailMsg);
            }
        }
        // All eight bound views are written together whenever bit 1 or 2 was set, so any change
        // refreshes every text and visibility, not only the ones that differ.
        if ((dirtyFlags & 3) != 0) {
            // TextViewBindingAdapter.setText skips the update when the new text has the same
            // contents as the current one.
            TextViewBindingAdapter.setText(this.discountDetailText, priceDataLightSpannableStringPriceDataDataDiscountInfoDetailMsg);
            this.discountLayout.setVisibility(priceDataDataPlusCardVISIBLEPriceDataDataDiscountVISIBLE);
            TextViewBindingAdapter.setText(this.discountPriceText, priceDataBoldSpannableStringPriceDataDataDiscountInfoPriceMsg);
            TextViewBindingAdapter.setText(this.plusCardDetailText, priceDataLightSpannableStringPriceDataDataPlusCardInfoDetailMsg);
            TextViewBindingAdapter.setText(this.plusCardPriceText, priceDataBoldSpannableStringPriceDataDataPlusCardInfoPriceMsg);
            // The plus-card row follows shouldShowPlusCard: true gives 0 (visible), and false or
            // missing data gives 8 (gone).
            this.plusCardLayout.setVisibility(priceDataDataPlusCardVISIBLE);
            TextViewBindingAdapter.setText(this.ticketDetailText, priceDataLightSpannableStringPriceDataDataTicketPriceInfoDetailMsg);
            // Only the ticket detail text has its visibility tied to shouldTipsDes; the ticket
            // price text is always written but never hidden here.
            this.ticketDetailText.setVisibility(priceDataShouldTipsDesVISIBLE);
            TextViewBindingAdapter.setText(this.ticketPriceText, priceDataBoldSpannableStringPriceDataDataTicketPriceInfoPriceMsg);
        }
    }
}
