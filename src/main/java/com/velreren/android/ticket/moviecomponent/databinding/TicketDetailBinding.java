/*
 * Binds the discount-package detail screen and routes six of its clickable views to a presenter.
 * The constructor maps 47 view slots, wraps an included tip page as a nested binding, creates six
 * numbered click callbacks and requests a full rebind. executeBindings attaches those callbacks on
 * a full rebind and always lets the tip page run its own pending bindings. A click arrives in
 * _internalCallbackOnClick with the callback's number and is forwarded to whatever presenter is
 * set at that moment. Dirty flags are shared state guarded by synchronizing on this, so setters
 * and the binding pass can run on different threads.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.moviecomponent.presenter.DiscountPackageDetailPresenter;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.MyScrollView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class TicketDetailBinding extends ViewDataBinding implements
        OnClickListener.Listener
{
    /**
     * Describes the single included layout, its slot and its layout resource, so that mapBindings
     * can build the nested binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots 8 through 46 for views that have an id but no binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout askQuestionLayout;
    public final ImageView ivBack;
    public final LinearLayout bottomBuyLayout;
    public final View bottomEmptyView;
    public final TextView buyBtn;
    public final LinearLayout buyBtnLayout;
    public final TextView cardDes;
    public final TextView cardExpireSellDes;
    public final RelativeLayout cardLl;
    public final TextView cardSaveDes;
    public final TextView cardTitle;
    public final CustomizedFontTextView currentPrice;
    public final CustomizedFontTextView dpDesc;
    public final TextView dpDescEnd;
    public final LinearLayout dpDescLayout;
    public final TextView dpDescStart;
    public final TicketBaseTextView exclusiveActivityDes;
    public final LinearLayout exclusiveActivityLayout;
    public final RecyclerView exclusiveActivityRecyclerView;
    public final TicketBaseTextView exclusiveActivityTip;
    public final TextView exclusiveActivityTitle;
    public final TextView giftPackageContentTitle;
    public final ImageView ivNotificationArrow;
    public final ImageView ivNotificationIcon;
    public final LinearLayout llBottomTip;
    public final TextView originPrice;
    public final TextView originPriceDes;
    public final LinearLayout priceDesLayout;
    public final RecyclerView recyclerView;
    public final TextView recyclerViewDes;
    public final LinearLayout recyclerViewLayout;
    public final RelativeLayout rlNotificationLayout;
    public final MyScrollView scrollView;
    public final ImageView timeLimitedPromotionView;
    public final TipPageBinding tkTipPage;
    public final TicketBaseTextView tvPrompt;
    public final RelativeLayout titleLayout;
    public final ImageView titleLayoutBgView;
    public final TextView titleView;
    public final RelativeLayout topCardLayout;
    public final TextView tvBack;
    public final TextView tvCustomer;
    public final TextView tvNotificationMessage;
    public final TextView tvOnlineService;
    public final TextView useQuestion;
    public final View vEmpty;
    /**
     * Read at click time, not at bind time, so replacing it changes which presenter receives
     * clicks without reattaching listeners.
     */
    private DiscountPackageDetailPresenter mPresenter;
    /**
     * Each listener carries a fixed source number from 1 to 6. That number selects the switch case
     * in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    // 0x1: included tip page changed, 0x2: presenter changed, 0x4: full rebind
    private long mDirtyFlags = -1L;
    /**
     * Slot 0, the layout root, which also contains the included tip page.
     */
    private final RelativeLayout rlRoot;
    
    static {
        Object sIncludes2;
        Object sViewsWithIds2;
        sIncludes2 = (sIncludes = new IncludedLayouts(47));
        ((IncludedLayouts)sIncludes2).setIncludes(0, new String[] { "tk_tip_page" }, new int[] { 7 }, new int[] { R.layout.tk_tip_page });
        sViewsWithIds2 = (sViewsWithIds = new SparseIntArray());
        ((SparseIntArray)sViewsWithIds2).put(R.id.scroll_view, 8);
        sViewsWithIds.put(R.id.top_card_layout, 9);
        sViewsWithIds.put(R.id.card_ll, 10);
        sViewsWithIds.put(R.id.card_title, 11);
        sViewsWithIds.put(R.id.card_des, 12);
        sViewsWithIds.put(R.id.card_expire_sell_des, 13);
        sViewsWithIds.put(R.id.card_save_des, 14);
        sViewsWithIds.put(R.id.rl_notification_layout, 15);
        sViewsWithIds.put(R.id.iv_notification_icon, 16);
        sViewsWithIds.put(R.id.tv_notification_message, 17);
        sViewsWithIds.put(R.id.iv_notification_arraw, 18);
        sViewsWithIds.put(R.id.gift_package_content_title, 19);
        sViewsWithIds.put(R.id.dp_desc_layout, 20);
        sViewsWithIds.put(R.id.dp_desc_start, 21);
        sViewsWithIds.put(R.id.dp_desc, 22);
        sViewsWithIds.put(R.id.dp_desc_end, 23);
        sViewsWithIds.put(R.id.recycler_view_layout, 24);
        sViewsWithIds.put(R.id.recycler_view, 25);
        sViewsWithIds.put(R.id.recycler_view_des, 26);
        sViewsWithIds.put(R.id.exclusive_activity_layout, 27);
        sViewsWithIds.put(R.id.exclusive_activity_title, 28);
        sViewsWithIds.put(R.id.exclusive_activity_des, 29);
        sViewsWithIds.put(R.id.exclusive_activity_recycler_view, 30);
        sViewsWithIds.put(R.id.exclusive_activity_tip, 31);
        sViewsWithIds.put(R.id.use_question, 32);
        sViewsWithIds.put(R.id.ask_question_layout, 33);
        sViewsWithIds.put(R.id.bottom_empty_view, 34);
        sViewsWithIds.put(R.id.bottom_buy_layout_new, 35);
        sViewsWithIds.put(R.id.v_empty, 36);
        sViewsWithIds.put(R.id.price_des_layout, 37);
        sViewsWithIds.put(R.id.origin_price_des, 38);
        sViewsWithIds.put(R.id.origin_price, 39);
        sViewsWithIds.put(R.id.current_price, 40);
        sViewsWithIds.put(R.id.time_limited_promotion_view, 41);
        sViewsWithIds.put(R.id.buy_btn_layout_new, 42);
        sViewsWithIds.put(R.id.buy_btn_new, 43);
        sViewsWithIds.put(R.id.title_layout_bg_view, 44);
        sViewsWithIds.put(R.id.title_layout, 45);
        sViewsWithIds.put(R.id.title_view, 46);
    }
    
    public TicketDetailBinding(final DataBindingComponent dataBindingComponent, final View view) {
        // The count of 1 reserves one observed-field slot, local id 0, which onFieldChange uses
        // for the tip page.
        super(dataBindingComponent, view, 1);
        // The array size 47 must cover the highest slot, 46. A larger slot index would fall
        // outside the array.
        Object[] bindings = mapBindings(dataBindingComponent, view, 47, TicketDetailBinding.sIncludes, TicketDetailBinding.sViewsWithIds);
        this.askQuestionLayout = (LinearLayout)bindings[33];
        this.ivBack = (ImageView)bindings[6];
        // Only views that carried a binding tag (slots 0 to 6) have it cleared. Views found by id
        // alone were never tagged.
        this.ivBack.setTag((Object)null);
        this.bottomBuyLayout = (LinearLayout)bindings[35];
        this.bottomEmptyView = (View)bindings[34];
        this.buyBtnLayout = (LinearLayout)bindings[42];
        this.buyBtn = (TextView)bindings[43];
        this.cardDes = (TextView)bindings[12];
        this.cardExpireSellDes = (TextView)bindings[13];
        this.cardLl = (RelativeLayout)bindings[10];
        this.cardSaveDes = (TextView)bindings[14];
        this.cardTitle = (TextView)bindings[11];
        this.currentPrice = (CustomizedFontTextView)bindings[40];
        this.dpDesc = (CustomizedFontTextView)bindings[22];
        this.dpDescEnd = (TextView)bindings[23];
        this.dpDescLayout = (LinearLayout)bindings[20];
        this.dpDescStart = (TextView)bindings[21];
        this.exclusiveActivityDes = (TicketBaseTextView)bindings[29];
        this.exclusiveActivityLayout = (LinearLayout)bindings[27];
        this.exclusiveActivityRecyclerView = (RecyclerView)bindings[30];
        this.exclusiveActivityTip = (TicketBaseTextView)bindings[31];
        this.exclusiveActivityTitle = (TextView)bindings[28];
        this.giftPackageContentTitle = (TextView)bindings[19];
        this.ivNotificationArrow = (ImageView)bindings[18];
        this.ivNotificationIcon = (ImageView)bindings[16];
        this.llBottomTip = (LinearLayout)bindings[5];
        this.llBottomTip.setTag((Object)null);
        this.originPrice = (TextView)bindings[39];
        this.originPriceDes = (TextView)bindings[38];
        this.priceDesLayout = (LinearLayout)bindings[37];
        this.recyclerView = (RecyclerView)bindings[25];
        this.recyclerViewDes = (TextView)bindings[26];
        this.recyclerViewLayout = (LinearLayout)bindings[24];
        this.rlNotificationLayout = (RelativeLayout)bindings[15];
        this.scrollView = (MyScrollView)bindings[8];
        this.timeLimitedPromotionView = (ImageView)bindings[41];
        this.tkTipPage = (TipPageBinding)bindings[7];
        // Registering the included binding lets its lifecycle and invalidation follow this one. It
        // is also what ties it to local field id 0.
        this.setContainedBinding(this.tkTipPage);
        this.titleLayout = (RelativeLayout)bindings[45];
        this.titleLayoutBgView = (ImageView)bindings[44];
        this.titleView = (TextView)bindings[46];
        this.topCardLayout = (RelativeLayout)bindings[9];
        this.tvBack = (TextView)bindings[2];
        this.tvBack.setTag((Object)null);
        this.tvCustomer = (TextView)bindings[3];
        this.tvCustomer.setTag((Object)null);
        this.tvNotificationMessage = (TextView)bindings[17];
        this.tvOnlineService = (TextView)bindings[4];
        this.tvOnlineService.setTag((Object)null);
        this.tvPrompt = (TicketBaseTextView)bindings[1];
        this.tvPrompt.setTag((Object)null);
        this.useQuestion = (TextView)bindings[32];
        this.vEmpty = (View)bindings[36];
        this.rlRoot = (RelativeLayout)bindings[0];
        this.rlRoot.setTag((Object)null);
        // setRootTag runs only after every slot is assigned, so a lookup from the root view finds
        // a fully built binding.
        this.setRootTag(view);
        // Callbacks are created before invalidateAll, because the first binding pass reads these
        // final fields when it attaches them.
        this.mCallback6 = new OnClickListener(this, 6);
        this.mCallback5 = new OnClickListener(this, 5);
        this.mCallback4 = new OnClickListener(this, 4);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback1 = new OnClickListener(this, 1);
        this.invalidateAll();
    }
    
    /**
     * Field id 0 from the tip page marks flag 0x1 and returns true so that a rebind follows. Any
     * other field id is ignored and returns false.
     */
    private boolean onChangeModel(final TipPageBinding tkTipPageBinding, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * With a full rebind (flags 0x4), all six listeners are attached. For example, after
     * invalidateAll the flags are 4, and 4 & 4 is non-zero, so the listeners are set. After only
     * setPresenter the flags are 2, and 2 & 4 is 0, so this step is skipped. The listeners already
     * in place still read the new presenter on each click.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are snapshotted and cleared under the lock. A change made during this pass
            // sets fresh bits and schedules another pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final DiscountPackageDetailPresenter presenter = this.mPresenter;
        if ((dirtyFlags & 0x4L) != 0x0L) {
            this.ivBack.setOnClickListener(this.mCallback6);
            this.tvPrompt.setOnClickListener(this.mCallback1);
            this.tvCustomer.setOnClickListener(this.mCallback3);
            this.tvOnlineService.setOnClickListener(this.mCallback4);
            this.llBottomTip.setOnClickListener(this.mCallback5);
            this.tvBack.setOnClickListener(this.mCallback2);
        }
        // This runs on every pass, whatever the flags, so the tip page's pending bindings are
        // flushed together with this screen.
        executeBindingsOn(this.tkTipPage);
    }
    
    /**
     * Reports pending work if either this binding or the nested tip page has any. The outer lock
     * is released before the nested check.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0x0L) {
                return true;
            }
        }
        return this.tkTipPage.hasPendingBindings();
    }
    
    /**
     * The tip page is invalidated too, so a full rebind refreshes both bindings. requestRebind
     * comes last, after the flags are in place.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so any bits set earlier are replaced by the full-rebind
            // bit.
            this.mDirtyFlags = 4L;
        }
        this.tkTipPage.invalidateAll();
        this.requestRebind();
    }
    
    /**
     * Every case does the same thing: it forwards the clicked view to the presenter. For example,
     * tapping ivBack fires mCallback6, reaches case 6 and calls presenter.onClick(ivBack). A click
     * while no presenter is set is dropped silently.
     */
    @Override
    public final void _internalCallbackOnClick(final int sourceId, final View view) {
        switch (sourceId) {
            // An unknown source id does nothing, because only ids 1 to 6 are ever created.
            default: {
                break;
            }
            case 6: {
                // The field is copied into a local once, so the null check and the call use the
                // same reference.
                final DiscountPackageDetailPresenter presenter = this.mPresenter;
                boolean hasPresenter = false;
                if (presenter != null) {
                    hasPresenter = true;
                }
                if (hasPresenter) {
                    presenter.onClick(view);
                }
                break;
            }
            case 5: {
                final DiscountPackageDetailPresenter presenter = this.mPresenter;
                boolean hasPresenter = false;
                if (presenter != null) {
                    hasPresenter = true;
                }
                if (hasPresenter) {
                    presenter.onClick(view);
                }
                break;
            }
            case 4: {
                final DiscountPackageDetailPresenter presenter = this.mPresenter;
                boolean hasPresenter = false;
                if (presenter != null) {
                    hasPresenter = true;
                }
                if (hasPresenter) {
                    presenter.onClick(view);
                }
                break;
            }
            case 3: {
                final DiscountPackageDetailPresenter presenter = this.mPresenter;
                boolean hasPresenter = false;
                if (presenter != null) {
                    hasPresenter = true;
                }
                if (hasPresenter) {
                    presenter.onClick(view);
                }
                break;
            }
            case 2: {
                final DiscountPackageDetailPresenter presenter = this.mPresenter;
                boolean hasPresenter = false;
                if (presenter != null) {
                    hasPresenter = true;
                }
                if (hasPresenter) {
                    presenter.onClick(view);
                }
                break;
            }
            case 1: {
                final DiscountPackageDetailPresenter presenter = this.mPresenter;
                boolean hasPresenter = false;
                if (presenter != null) {
                    hasPresenter = true;
                }
                if (hasPresenter) {
                    presenter.onClick(view);
                }
                break;
            }
        }
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only local field 0, the tip page registered by setContainedBinding, is observed. Any
        // other id reports no change.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeModel((TipPageBinding)object, fieldId);
            }
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Variable id 31 is the only one accepted. The value must be a
        // DiscountPackageDetailPresenter or the cast throws. Any other id returns false so the
        // caller knows it was not applied.
        if (31 == variableId) {
            this.setPresenter((DiscountPackageDetailPresenter)variable);
            return true;
        }
        return false;
    }
    
    public void setPresenter(final DiscountPackageDetailPresenter mPresenter) {
        // The field is written outside the lock. Only the flag update is synchronized.
        this.mPresenter = mPresenter;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        // Notifies property listeners with the same id 31 that setVariable accepts, and then
        // schedules a binding pass.
        this.notifyPropertyChanged(31);
        super.requestRebind();
    }
}
