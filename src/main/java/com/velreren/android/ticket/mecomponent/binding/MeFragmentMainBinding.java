/*
 * Binds the main profile screen. The constructor finds 51 child views plus the root in a single
 * mapBindings pass. setClickListener stores one View.OnClickListener, which executeBindings then
 * attaches to eighteen clickable views. No text or image is written here, so the exposed fields
 * are filled by whatever code holds the binding. Because all eighteen views share one listener,
 * the listener has to tell them apart from the View it receives, for example by its id.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.MyScrollView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class MeFragmentMainBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are layout view ids and values are slots. Slots 19 to 51 are listed in no set order,
     * which works because lookup is by key. Slots 1 to 18 are absent here; they are exactly the
     * views that get their tags cleared and receive the click listener.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_checkin_anim, 25);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_layout_header, 23);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.fix_view, 19);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_drawback_count, 40);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_ll_checkin_value, 26);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_wait_comment_prize, 38);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_invitation_reward, 46);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_coupon_count, 43);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_enjoying_card_vip_hot, 28);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_comment, 47);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_coupon_count_tips, 44);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_wait_comment_count, 37);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_layout_display_board, 41);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_scroll_view, 22);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_wait_paying_count, 35);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_wait_paying, 34);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_enjoying_card_vip, 27);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_wait_using_count, 33);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_title, 20);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_my_orders, 31);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_wait_comment, 36);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_enjoying_card_open, 30);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_message, 21);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_wait_using, 32);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_score, 24);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_reward, 49);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_enjoying_qi, 48);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_drawback, 39);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_coupon, 42);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_iv_help_and_feedback, 50);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_coupon_count_arrow, 45);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_base_url, 51);
        sViewsWithIds.put(com.velreren.android.ticket.R.id.me_fragment_main_tv_enjoying_card_vip_tips, 29);
    }
    // views
    public final RelativeLayout fixView;
    public final TicketBaseImageView checkinAnimImage;
    public final RelativeLayout couponLayout;
    public final TextView couponCountArrow;
    public final TextView couponCountTips;
    public final CustomizedFontTextView couponCountText;
    public final ImageView commentIcon;
    public final TicketsBaseRelativeLayout commentLayout;
    public final LinearLayout displayBoardLayout;
    public final CustomizedFontTextView drawbackCountText;
    public final TicketsBaseRelativeLayout drawbackLayout;
    public final ImageView couponIcon;
    public final ImageView drawbackIcon;
    public final ImageView enjoyingQiIcon;
    public final TicketsBaseRelativeLayout enjoyingQiLayout;
    public final TicketsBaseRelativeLayout feedbackLayout;
    public final TextView baseUrlText;
    public final TicketBaseImageView avatarImage;
    public final ImageView helpIcon;
    public final TicketsBaseRelativeLayout helpLayout;
    public final TicketBaseTextView messageText;
    public final LinearLayout memberInfoLayout;
    public final TextView checkinValueText;
    public final ImageView invitationIcon;
    public final TicketsBaseRelativeLayout invitationLayout;
    public final TicketBaseTextView enjoyingCardOpenText;
    public final TextView enjoyingCardVipHotText;
    public final TextView enjoyingCardVipText;
    public final TextView enjoyingCardVipTipsText;
    private final RelativeLayout rootLayout;
    public final ImageView rewardIcon;
    public final TicketBaseImageView headerBackgroundImage;
    public final RelativeLayout headerLayout;
    public final TicketBaseImageView headerCoverImage;
    public final ImageView waitCommentIcon;
    public final TicketsBaseRelativeLayout waitCommentLayout;
    public final TicketsBaseRelativeLayout waitPayingLayout;
    public final TicketsBaseRelativeLayout waitUsingLayout;
    public final ImageView waitPayingIcon;
    public final ImageView waitUsingIcon;
    public final CustomizedFontTextView scoreText;
    public final RelativeLayout rewardLayout;
    public final MyScrollView scrollView;
    public final TicketBaseTextView userNameText;
    public final CustomizedFontTextView waitCommentCountText;
    public final CustomizedFontTextView waitPayingCountText;
    public final CustomizedFontTextView waitUsingCountText;
    public final TicketBaseImageView waitCommentPrizeImage;
    public final RelativeLayout vipLayout;
    public final TicketsBaseRelativeLayout settingsLayout;
    public final TicketBaseTextView myOrdersText;
    public final TextView titleText;
    // variables
    private View.OnClickListener clickListener;

    public MeFragmentMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 52 slots: the root at 0 and children 1 to 51. Each cast below must match the view type
        // at its slot, or construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds);
        this.baseUrlText = (TextView) bindings[51];
        this.checkinAnimImage = (TicketBaseImageView) bindings[25];
        this.commentIcon = (ImageView) bindings[47];
        this.couponIcon = (ImageView) bindings[42];
        this.drawbackIcon = (ImageView) bindings[39];
        this.enjoyingQiIcon = (ImageView) bindings[48];
        this.helpIcon = (ImageView) bindings[50];
        this.invitationIcon = (ImageView) bindings[46];
        this.avatarImage = (TicketBaseImageView) bindings[1];
        // Tags are cleared on slots 0 to 18, the views this binding writes to. Views from slots 19
        // to 51 keep their tags.
        this.avatarImage.setTag(null);
        this.rewardIcon = (ImageView) bindings[49];
        this.headerBackgroundImage = (TicketBaseImageView) bindings[2];
        this.headerBackgroundImage.setTag(null);
        this.headerCoverImage = (TicketBaseImageView) bindings[3];
        this.headerCoverImage.setTag(null);
        this.waitCommentIcon = (ImageView) bindings[36];
        this.waitPayingIcon = (ImageView) bindings[34];
        this.waitUsingIcon = (ImageView) bindings[32];
        // Each assignment depends only on its own slot index, so the order of these lines does not
        // affect the result.
        this.fixView = (RelativeLayout) bindings[19];
        this.headerLayout = (RelativeLayout) bindings[23];
        this.vipLayout = (RelativeLayout) bindings[6];
        this.vipLayout.setTag(null);
        this.couponLayout = (RelativeLayout) bindings[7];
        this.couponLayout.setTag(null);
        this.rewardLayout = (RelativeLayout) bindings[8];
        this.rewardLayout.setTag(null);
        this.waitUsingLayout = (TicketsBaseRelativeLayout) bindings[15];
        this.waitUsingLayout.setTag(null);
        this.waitPayingLayout = (TicketsBaseRelativeLayout) bindings[13];
        this.waitPayingLayout.setTag(null);
        this.waitCommentLayout = (TicketsBaseRelativeLayout) bindings[12];
        this.waitCommentLayout.setTag(null);
        this.displayBoardLayout = (LinearLayout) bindings[41];
        this.drawbackLayout = (TicketsBaseRelativeLayout) bindings[16];
        this.drawbackLayout.setTag(null);
        this.enjoyingQiLayout = (TicketsBaseRelativeLayout) bindings[11];
        this.enjoyingQiLayout.setTag(null);
        this.invitationLayout = (TicketsBaseRelativeLayout) bindings[14];
        this.invitationLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.helpLayout = (TicketsBaseRelativeLayout) bindings[18];
        this.helpLayout.setTag(null);
        this.memberInfoLayout = (LinearLayout) bindings[5];
        this.memberInfoLayout.setTag(null);
        this.settingsLayout = (TicketsBaseRelativeLayout) bindings[9];
        this.settingsLayout.setTag(null);
        this.feedbackLayout = (TicketsBaseRelativeLayout) bindings[10];
        this.feedbackLayout.setTag(null);
        this.commentLayout = (TicketsBaseRelativeLayout) bindings[17];
        this.commentLayout.setTag(null);
        // The scroll view, count texts and icons are exposed without being written here. Updating
        // them is up to the caller.
        this.scrollView = (MyScrollView) bindings[22];
        this.couponCountText = (CustomizedFontTextView) bindings[43];
        this.drawbackCountText = (CustomizedFontTextView) bindings[40];
        this.messageText = (TicketBaseTextView) bindings[21];
        this.scoreText = (CustomizedFontTextView) bindings[24];
        this.checkinValueText = (TextView) bindings[26];
        this.userNameText = (TicketBaseTextView) bindings[4];
        this.userNameText.setTag(null);
        this.enjoyingCardVipText = (TextView) bindings[27];
        this.enjoyingCardVipHotText = (TextView) bindings[28];
        this.enjoyingCardVipTipsText = (TextView) bindings[29];
        this.enjoyingCardOpenText = (TicketBaseTextView) bindings[30];
        this.myOrdersText = (TicketBaseTextView) bindings[31];
        this.waitUsingCountText = (CustomizedFontTextView) bindings[33];
        this.waitPayingCountText = (CustomizedFontTextView) bindings[35];
        this.waitCommentCountText = (CustomizedFontTextView) bindings[37];
        this.waitCommentPrizeImage = (TicketBaseImageView) bindings[38];
        this.couponCountArrow = (TextView) bindings[45];
        this.couponCountTips = (TextView) bindings[44];
        this.titleText = (TextView) bindings[20];
        // Records this binding on the root view, so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Sets the full-refresh bit so the first pass attaches whatever listener is stored, which
        // is null until setClickListener is called.
        invalidateAll();
    }
    /**
     * Bit 1 marks a new listener and bit 2 a full refresh. Either one reattaches the listener to
     * all eighteen views.
     */
    private long dirtyFlags = -1l;
    public void invalidateAll() {
        synchronized(this) {
            // This overwrites rather than ORs, so bit 1 is dropped. The mask 3 in executeBindings
            // still catches bit 2.
            dirtyFlags = 2l;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after every
            // setClickListener or invalidateAll call.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, final Object variable)  {
        boolean variableSet = true;
        // This is the only id accepted here; anything else returns false and is not stored. A
        // matching id with an object that is not a View.OnClickListener throws ClassCastException
        // at the cast.
        if (24 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Whichever listener is stored when executeBindings runs is the one attached. Several
        // calls before a pass therefore end with the last listener on all views.
        this.clickListener = clickListener;
        synchronized(this) {
            // Locked because executeBindings reads and clears the same flags under this monitor.
            dirtyFlags |= 1l;
        }
        // Observers of this binding hear of the change before the rebind is scheduled.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (0 is passed to super), so only setClickListener and
        // invalidateAll lead to a new pass.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing together means a setClickListener call during the pass sets bit
            // 1 again and gets another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so all eighteen views get the same listener object, even if a new one is
        // stored mid-pass.
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Mask 3 tests bits 1 and 2. With either set, every view below is given the current
        // listener, null included.
        if ((dirtyFlags & 3) != 0) {
            // The avatar, header background and header cover all route to the same listener. A tap
            // on any of them reaches it with only the view to tell them apart.
            this.avatarImage.setOnClickListener(clickListener);
            this.headerBackgroundImage.setOnClickListener(clickListener);
            this.headerCoverImage.setOnClickListener(clickListener);
            // The three order-state layouts and the refund layout share the listener with the
            // rest, so adding a new clickable view here also means handling it in that listener.
            this.waitUsingLayout.setOnClickListener(clickListener);
            this.waitPayingLayout.setOnClickListener(clickListener);
            this.waitCommentLayout.setOnClickListener(clickListener);
            this.couponLayout.setOnClickListener(clickListener);
            this.drawbackLayout.setOnClickListener(clickListener);
            this.helpLayout.setOnClickListener(clickListener);
            this.invitationLayout.setOnClickListener(clickListener);
            this.rewardLayout.setOnClickListener(clickListener);
            this.commentLayout.setOnClickListener(clickListener);
            this.enjoyingQiLayout.setOnClickListener(clickListener);
            this.feedbackLayout.setOnClickListener(clickListener);
            this.settingsLayout.setOnClickListener(clickListener);
            this.vipLayout.setOnClickListener(clickListener);
            // The member info layout and the user name text both receive the listener, so a tap on
            // the name may be seen by either view depending on which one takes the touch.
            this.memberInfoLayout.setOnClickListener(clickListener);
            this.userNameText.setOnClickListener(clickListener);
        }
    }
}
