/*
 * Binds the show detail screen. It maps forty view slots, including an embedded tip page binding,
 * and fills the product name, poster, time, price, venue and notes from a ShowDetailData object.
 * setData registers the data for change notifications, marks it dirty and schedules a rebind.
 * executeBindings then reads the dirty bits, pulls each field out of the nested data and venue
 * objects, works out the visibilities and the price text, and writes them to the views. The tip
 * page binding is invalidated, checked for pending work and executed together with this one.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.network.bean.show.ShowDetailData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.MyScrollView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class ShowDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are forty slots in total: 0 is the root, 1 to 9 are views filled by expressions,
        // 10 is the included tip page, and 11 to 39 are views found only by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(40);
        // The include tag name, its slot 10 and the tk_tip_page layout id belong together, and the
        // constructor casts slot 10 to TipPageBinding to match.
        sIncludes.setIncludes(/* includeIndex */ 0,
                /* include */ new String[]{"tk_tip_page"},
                /* indexes */ new int[]{10},
                /* layouts */ new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.showdetailrootviewbgOne, 11);
        sViewsWithIds.put(R.id.showdetailrootviewbgTwo, 12);
        sViewsWithIds.put(R.id.showdetailbutton, 13);
        sViewsWithIds.put(R.id.showdetailScroll, 14);
        sViewsWithIds.put(R.id.showdetailtoplayoutbg, 15);
        sViewsWithIds.put(R.id.showdetailtoplayout, 16);
        sViewsWithIds.put(R.id.show_title_back, 17);
        sViewsWithIds.put(R.id.showplayinfolayout, 18);
        sViewsWithIds.put(R.id.venuelayout, 19);
        sViewsWithIds.put(R.id.venueFlag, 20);
        sViewsWithIds.put(R.id.showdetailloca, 21);
        sViewsWithIds.put(R.id.showdetaillocadivi, 22);
        sViewsWithIds.put(R.id.showdetaillocaicon, 23);
        sViewsWithIds.put(R.id.rl_strategy, 24);
        sViewsWithIds.put(R.id.iv_strategy, 25);
        sViewsWithIds.put(R.id.iv_strategy_arrow, 26);
        sViewsWithIds.put(R.id.showdetailinfosv, 27);
        sViewsWithIds.put(R.id.showdetailinfotv, 28);
        sViewsWithIds.put(R.id.show_detailinfo_arrowtag_layout, 29);
        sViewsWithIds.put(R.id.show_detailinfo_arrowtag_mask_layer, 30);
        sViewsWithIds.put(R.id.show_detailinfo_arrowtag, 31);
        sViewsWithIds.put(R.id.expandcollapse, 32);
        sViewsWithIds.put(R.id.showinstructionlayout, 33);
        sViewsWithIds.put(R.id.showinstructionrichtext, 34);
        sViewsWithIds.put(R.id.showinstruction, 35);
        sViewsWithIds.put(R.id.show_detail_title_bar_for_loading, 36);
        sViewsWithIds.put(R.id.show_detail_title_back_for_loading, 37);
        sViewsWithIds.put(R.id.show_detail_title_share, 38);
        sViewsWithIds.put(R.id.show_detail_title_divider_line, 39);
    }

    // views
    public final TicketBaseImageView expandCollapse;
    public final TextView strategyIcon;
    public final ImageView strategyArrow;
    public final RelativeLayout strategyLayout;
    public final TipPageBinding tipPage;
    public final TicketBaseImageView titleBackForLoading;
    public final ConstraintLayout titleBarForLoading;
    public final View titleDivider;
    public final TicketBaseImageView titleShare;
    public final ConstraintLayout rootLayout;
    public final TextView productNameTop;
    public final TicketsBaseRelativeLayout arrowTag;
    public final LinearLayout arrowTagLayout;
    public final ImageView arrowTagMask;
    public final TicketBaseImageView titleBack;
    public final MyScrollView scrollView;
    public final TicketBaseTextView buyButton;
    public final LinearLayout descLayout;
    public final ScrollView detailInfoScroll;
    public final TextView detailInfoText;
    public final RelativeLayout locationLayout;
    public final ImageView locationDivider;
    public final ImageView locationIcon;
    public final ImageView rootBgOne;
    public final ImageView rootBgTwo;
    public final TextView importantNotesText;
    public final LinearLayout toolbarLayout;
    public final RelativeLayout toolbarBg;
    public final LinearLayout instructionLayout;
    public final LinearLayout instructionRichLayout;
    public final TextView instructionRichText;
    public final TextView productName;
    public final TicketBaseImageView posterImage;
    public final LinearLayout playInfoLayout;
    public final TextView showTimeText;
    public final CustomizedFontTextView priceText;
    public final ImageView venueFlag;
    public final TextView venueAddress;
    public final ConstraintLayout venueLayout;
    public final TextView venueName;
    // dirty flag
    private long mDirtyFlags = -1;
    private ShowDetailData detailData;

    public ShowDetailBinding(android.databinding.DataBindingComponent bindingComponent,
                             View root) {
        // Two local fields are observed: id 0 for the tip page and id 1 for the data object,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds);
        this.expandCollapse = (TicketBaseImageView) bindings[32];
        this.strategyIcon = (TextView) bindings[25];
        this.strategyArrow = (ImageView) bindings[26];
        this.strategyLayout = (RelativeLayout) bindings[24];
        this.tipPage = (TipPageBinding) bindings[10];
        // Marks the tip page as contained in this binding, so its own rebind requests are routed
        // through this parent.
        setContainedBinding(this.tipPage);
        this.titleBackForLoading = (TicketBaseImageView) bindings[37];
        this.titleBarForLoading = (ConstraintLayout) bindings[36];
        this.titleDivider = (View) bindings[39];
        this.titleShare = (TicketBaseImageView) bindings[38];
        this.productNameTop = (TextView) bindings[9];
        // Views that receive expression values carried binding tags, and each tag is cleared right
        // after its cast.
        this.productNameTop.setTag(null);
        this.arrowTag = (TicketsBaseRelativeLayout) bindings[31];
        this.arrowTagLayout = (LinearLayout) bindings[29];
        this.arrowTagMask = (ImageView) bindings[30];
        this.titleBack = (TicketBaseImageView) bindings[17];
        this.scrollView = (MyScrollView) bindings[14];
        this.buyButton = (TicketBaseTextView) bindings[13];
        this.descLayout = (LinearLayout) bindings[8];
        this.descLayout.setTag(null);
        this.detailInfoScroll = (ScrollView) bindings[27];
        this.detailInfoText = (TextView) bindings[28];
        this.locationLayout = (RelativeLayout) bindings[21];
        this.locationDivider = (ImageView) bindings[22];
        this.locationIcon = (ImageView) bindings[23];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootBgOne = (ImageView) bindings[11];
        this.rootBgTwo = (ImageView) bindings[12];
        this.importantNotesText = (TextView) bindings[4];
        this.importantNotesText.setTag(null);
        this.toolbarLayout = (LinearLayout) bindings[16];
        this.toolbarBg = (RelativeLayout) bindings[15];
        this.instructionLayout = (LinearLayout) bindings[35];
        this.instructionRichLayout = (LinearLayout) bindings[33];
        this.instructionRichText = (TextView) bindings[34];
        this.productName = (TextView) bindings[2];
        this.productName.setTag(null);
        this.posterImage = (TicketBaseImageView) bindings[1];
        this.posterImage.setTag(null);
        this.playInfoLayout = (LinearLayout) bindings[18];
        this.showTimeText = (TextView) bindings[5];
        this.showTimeText.setTag(null);
        this.priceText = (CustomizedFontTextView) bindings[3];
        this.priceText.setTag(null);
        this.venueFlag = (ImageView) bindings[20];
        this.venueAddress = (TextView) bindings[7];
        this.venueAddress.setTag(null);
        this.venueLayout = (ConstraintLayout) bindings[19];
        this.venueName = (TextView) bindings[6];
        this.venueName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The included tip page is invalidated as well, so a full rebind refreshes both layouts.
        tipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the tip page still counts as pending for this screen.
        if (tipPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 10 is the generated variable id for data, the same id that setData sends to
        // notifyPropertyChanged. Any other id is reported as not handled.
        if (10 == variableId) {
            setData((ShowDetailData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(ShowDetailData data) {
        // Registers the new object as local field 1 in place of any earlier registration, so later
        // change notifications from it arrive through onChangeData.
        updateRegistration(1, data);
        this.detailData = data;
        synchronized (this) {
            // OR-ing keeps bits that are already pending from other sources, such as 0x1 from the
            // tip page.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        // The call only schedules executeBindings and does not run it, so several setters called
        // in a row lead to a single pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTipPageChanged((TipPageBinding) object, fieldId);
            case 1:
                return onChangeData((ShowDetailData) object, fieldId);
        }
        return false;
    }

    private boolean onTipPageChanged(TipPageBinding TipPage, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeData(ShowDetailData Data, int fieldId) {
        // Field id 0 is the data binding notification for the whole object. Any other field id
        // returns false and leaves the flags as they are.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Because the flags are taken and cleared under the lock, a change that arrives during
            // this pass sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int descLayoutVisibility = 0;
        java.lang.String dataVenueAddress = null;
        java.lang.String dataShowDesc = null;
        java.lang.String dataVenueName = null;
        java.lang.String dataShowTime = null;
        boolean dataPriceRangeIsEmpty = false;
        com.velreren.android.ticket.network.bean.show.ShowDetailData data = detailData;
        com.velreren.android.ticket.network.bean.show.ShowDetailData.DataBean dataBean = null;
        java.lang.String dataPriceRange = null;
        int importantNotesVisibility = 0;
        java.lang.String dataImportantNotes = null;
        java.lang.String dataProductName = null;
        com.velreren.android.ticket.network.bean.show.ShowDetailData.Venue dataVenue = null;
        java.lang.String dataImgUrl = null;

        // 0x2: data changed, 0x4: full rebind
        if ((dirtyFlags & 0x6L) != 0) {
            // A null data object or null inner data leaves every string null, so the text views
            // are cleared and both optional sections are hidden.
            if (data != null) {
                dataBean = data.data;
            }
            if (dataBean != null) {
                dataShowDesc = dataBean.showDesc;
                dataShowTime = dataBean.showTime;
                dataPriceRange = dataBean.priceRange;
                dataImportantNotes = dataBean.importantNotes;
                dataProductName = dataBean.productName;
                dataVenue = dataBean.venue;
                dataImgUrl = dataBean.imgUrl;
            }
            boolean dataShowDescIsEmpty = TextUtils.isEmpty(dataShowDesc);
            dataPriceRangeIsEmpty = TextUtils.isEmpty(dataPriceRange);
            boolean dataImportantNotesIsEmpty = TextUtils.isEmpty(dataImportantNotes);
            // Each test records which way a condition went: 0x8 or 0x10 for the description, 0x20
            // or 0x40 for the price range, and 0x80 or 0x100 for the notes. Of these, 0x20 (a
            // non-empty price range) gates the comparison below.
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataShowDescIsEmpty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataPriceRangeIsEmpty) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataImportantNotesIsEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // The venue name and address stay null when the venue object is absent.
            if (dataVenue != null) {
                dataVenueAddress = dataVenue.address;
                dataVenueName = dataVenue.name;
            }
            // For example, a showDesc of "" or null gives GONE for the description block, while
            // any non-empty text gives VISIBLE. The notes follow the same rule.
            descLayoutVisibility = dataShowDescIsEmpty ? View.GONE : View.VISIBLE;
            importantNotesVisibility = dataImportantNotesIsEmpty ? View.GONE : View.VISIBLE;
        } else {
            dataImgUrl = null;
            dataProductName = null;
            dataImportantNotes = null;
        }

        // an empty price range shows the same text as the "without offer" price
        boolean dataPriceRangeWithoutOffer;
        // The resource lookup runs only for a non-empty price range. It checks whether the range
        // already equals the no-offer resource string.
        if ((dirtyFlags & 0x20L) != 0) {
            dataPriceRangeWithoutOffer = TextUtils.equals(dataPriceRange,
                    priceText.getResources().getString(com.velreren.android.ticket.R.string.show_price_without_offer));
        } else {
            dataPriceRangeWithoutOffer = false;
        }
        // An empty range forces the no-offer case, and then 0x400 or 0x200 records the outcome.
        // Example: the range "80-280" is non-empty and differs from the no-offer string, so 0x200
        // is set and the price reads the money symbol, a space and "80-280". An empty range sets
        // 0x400 and shows the no-offer string.
        if ((dirtyFlags & 0x6L) != 0) {
            if (dataPriceRangeIsEmpty) {
                dataPriceRangeWithoutOffer = true;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataPriceRangeWithoutOffer) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            dataPriceRangeWithoutOffer = false;
        }
        // Without 0x200 this stays null. The branch below either replaces it with the no-offer
        // string or, when no data bits are set, keeps it null.
        java.lang.String priceTextValue = (dirtyFlags & 0x200L) != 0
                ? priceText.getResources().getString(com.velreren.android.ticket.R.string.ticket_money_symbol) + " " + dataPriceRange
                : null;
        if ((dirtyFlags & 0x6L) != 0) {
            if (dataPriceRangeWithoutOffer) {
                priceTextValue = priceText.getResources().getString(com.velreren.android.ticket.R.string.show_price_without_offer);
            }
        } else {
            priceTextValue = null;
        }
        // Views are written only when the data changed or a full rebind was requested; a change to
        // the tip page alone leaves them as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.productNameTop, dataProductName);
            this.descLayout.setVisibility(descLayoutVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.importantNotesText, dataImportantNotes);
            this.importantNotesText.setVisibility(importantNotesVisibility);
            // The product name is written to both the top title and the main name view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.productName, dataProductName);
            // The poster URL, which may be null, is passed to ViewUtils.loadImage on every data
            // rebind.
            ViewUtils.loadImage(this.posterImage, dataImgUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.showTimeText, dataShowTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, priceTextValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.venueAddress, dataVenueAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.venueName, dataVenueName);
        }
        // Runs any pending tip page bindings on every pass, including passes triggered only by bit
        // 0x1.
        executeBindingsOn(tipPage);
    }
}
