/*
 * Runs the screen where a logged-in user picks a session of a show, then a ticket tier, then a
 * quantity, and then checks stock before going to order confirmation. loadSessions fetches the
 * sessions. bindSessions and updateVisibleItems turn them into RecyclerView cells. bindTickets
 * builds one price tile per tier of the chosen session. bindTicket, through computeLimits, sets
 * the quantity bounds that the plus and minus buttons and updateTotalPrice work within. Selection
 * state lives in shared index fields: resetSelection clears them before each reload, and
 * onItemClick and the tile click handlers update them. onCreated registers an event bus subscriber
 * and a user tracker, and onDestroy releases both.
 */
package com.velreren.android.ticket.showcomponent.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.ShowDetailRefreshBean;
import com.velreren.android.ticket.eventbean.ShowSessionRefreshBean;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.network.bean.show.ShowSessionData;
import com.velreren.android.ticket.network.bean.show.ShowSessionInventoryData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.showcomponent.R;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.databinding.SessionSelectionBinding;
import com.velreren.android.ticket.showcomponent.home.ShowSessionItem;
import com.velreren.android.ticket.showcomponent.ui.fragment.ShowRegistFragment;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.InputUtils;
import com.velreren.android.ticket.utils.LoadingManager;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.ParseUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for the check-all toggle, the minus, plus and confirm buttons, and the session
 * cells, all against the same selection fields.
 */
public class SessionSelectionPresenter extends BasePresenter<SessionSelectionBinding> implements View.OnClickListener, ShowSessionItem.ItemClickListener {

    /**
     * Static, so every instance shares one value; here it is only read, as the commodity passed
     * with the analytics page name.
     */
    public static String commodityId = "";
    private ListTicketAdapter adapter;
    /**
     * Created in onCreated and stopped in onDestroy; it reloads the screen when user info changes.
     */
    private UserStatusTracker userStatusTracker;
    private boolean hasMaoYanPass;
    /**
     * Every session cell of the latest response, in server order; the positions that onItemClick
     * receives are indexes into this list.
     */
    private List<BindingItem> showItems = new ArrayList<>();
    /**
     * The collapsed window, the half-open slice rangeStart to rangeEnd of showItems; the adapter
     * shows it unless the check-all toggle has expanded the list.
     */
    private List<BindingItem> visibleItems = new ArrayList<>();
    /**
     * The tier being edited; computeLimits, updateTotalPrice and the confirm path all read it, so
     * it must be assigned before bindTicket runs.
     */
    private ShowSessionData.DataBean.ShowSessionItemBean.ShowSessionTicketBean selectedTicket = null;
    /**
     * Shows already bought against the show-wide quota userProductLimit; a quota of zero or less
     * counts as no limit.
     */
    private int purchasedCount = 0;//已购买数量
    private int userProductLimit = 0;//演出限购数量
    private int ticketCount = 0;//购票数量
    /**
     * Bounds for ticketCount set by computeLimits: minCount is between 1 and 30, while maxCount is
     * at most 30 and can fall to the inventory, zero included.
     */
    private int minCount = 0;
    private int maxCount = 0;
    /**
     * Stock of the bound tier; the buttons compare ticketCount against it to gray out the plus
     * icon.
     */
    private int inventory = 0;
    /**
     * Order-count quota and the orders already placed; zero or less in the quota means unlimited.
     */
    private int userOrderLimit = 0;
    private int purchasedOrderCount = 0;
    private int lastSelectedIndex = -1;
    /**
     * Index into showItems of the highlighted session, or -1 before any response is bound.
     */
    private int selectedSessionIndex = -1;
    /**
     * Slice bounds kept between calls, so an update that does not reset can show the same window
     * again.
     */
    private int rangeStart = -1;
    private int rangeEnd = -1;
    private int lastTicketIndex = -1;
    /**
     * Child index in priceLayout of the highlighted tile; it matches the tag set on each tile
     * view.
     */
    private int selectedTicketIndex = -1;
    private String productId = "";
    private String limitTip = "";
    /**
     * Limits the quantity-button analytics ping to one per bound tier; bindTicket clears it.
     */
    private boolean clickTracked = false;
    /**
     * Cells shown while collapsed; nine fills three rows of the three-column grid. It becomes
     * Integer.MAX_VALUE when the response sets hasMaoYanPass, and the toggle then stays hidden.
     */
    private int displayLimit = 9;

    public SessionSelectionPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        // All four controls go to onClick, which dispatches on the view id.
        binding.checkAllLayout.setOnClickListener(this);
        binding.minusButton.setOnClickListener(this);
        binding.plusButton.setOnClickListener(this);
        binding.okButton.setOnClickListener(this);
    }

    /**
     * Only a logged-in user loads data. The product id is read again from the launching intent on
     * each call, so a reload triggered by the tracker uses it too.
     */
    @Override
    protected void loadData() {
        // 是否已登录
        if (PassportUtil2.isLogin()) {
            if (getActivity().getIntent() != null) {
                productId = getActivity().getIntent().getStringExtra("showProductId");
            }
            loadSessions(productId);
        } else {
            // 未登录则跳转登录页
            PassportUtil2.startLogin(getActivity());
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        //注册eventbus
        EventBusUtils.register(this);

        // Reloads when user info changes and the account of the first argument is non-blank.
        userStatusTracker = new UserStatusTracker(getActivity()) {
            @Override
            protected void onUserInfoChanged(UserInfo userInfo, UserInfo newUserInfo) {
                if (!StringUtils2.isBlank(userInfo.getUserAccount())) {
                    SessionSelectionPresenter.this.loadData();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the tracker and the event bus registration that onCreated set up.
        if (userStatusTracker != null) {
            userStatusTracker.stopTracking();
        }
        //解注册
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread because both branches touch the UI. A refresh flag reloads with the
     * stored productId, and a non-blank reason is toasted whether or not a reload happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedSessionRefrshData(ShowSessionRefreshBean refreshBean) {
        if (refreshBean != null) {
            if (refreshBean.isRefrsh()) {
                loadSessions(productId);
            }
            if (!StringUtils2.isBlank(refreshBean.getRefreshReason())) {
                ToastUtils2.showShortToast(context, refreshBean.getRefreshReason());
            }
        }
    }

    private void loadSessions(final String productId) {
        showLoadingPage(null);
        // Clearing the indexes before the request means no earlier selection carries over. It also
        // means the first tile click in the new data always counts as a change.
        resetSelection();
        request(schedule(getRequestBuilder().getShowSession
                        (ApiPaths.SHOW_SESSION, productId)),
                new BaseCallback<ShowSessionData>() {
                    @Override
                    protected void handleData(ShowSessionData data) {
                        hideLoadingPage(null);
                        // Any code other than A00000 is handled like a network error: a retry page
                        // that calls loadSessions again.
                        if (data.getCode().equals("A00000")) {
                            AnalyticsTracker.setPageNameWithCommodity(getActivity(), "选择购票页-演出", commodityId);

                            // The quotas are stored before bindSessions, because bindTicket,
                            // reached from there, uses them in computeLimits and in the check on
                            // the non-payable button.
                            purchasedCount = data.getData().getPurchasedCount();
                            userProductLimit = data.getData().getUserProductLimited();
                            userOrderLimit = data.getData().getUserOrderLimited();
                            purchasedOrderCount = data.getData().getPurchasedOrderCount();
                            hasMaoYanPass = data.getData().isHasMaoYanPassShow();
                            if (hasMaoYanPass) {
                                displayLimit = Integer.MAX_VALUE;
                            }

                            bindSessions(data);
                            // The adapter and layout manager are made only once. Later reloads
                            // just swap the list, so the choice between a linear list and a
                            // three-column grid made on the first response stays for the
                            // presenter's life.
                            if (adapter == null) {
                                if (hasMaoYanPass) {
                                    LinearLayoutManager manager = new LinearLayoutManager(context);
                                    binding.sessionRecycler.setLayoutManager(manager);
                                } else {
                                    GridLayoutManager manager = new GridLayoutManager(context, 3);
                                    binding.sessionRecycler.setLayoutManager(manager);
                                    binding.sessionRecycler.addItemDecoration(new GridSpaceItemDecoration(3, 0, false));
                                }

                                adapter = new ListTicketAdapter<>(visibleItems);
                                binding.sessionRecycler.setAdapter(adapter);
                            } else {
                                adapter.setItems(visibleItems);
                                adapter.notifyDataSetChanged();
                            }
                            // When all cells fit in the collapsed window the toggle is hidden.
                            // Otherwise it is shown and tagged 0, the collapsed state that onClick
                            // and onItemClick test.
                            if (showItems != null && showItems.size() <= displayLimit) {
                                binding.checkAllLayout.setVisibility(View.GONE);
                            } else {
                                binding.checkAllLayout.setVisibility(View.VISIBLE);
                                binding.checkAllLayout.setTag(0);
                            }
                        } else {
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadSessions(productId);
                                }
                            }, null);
                        }
                    }

                    @Override
                    protected void handleError(String code, String message, String moduleName) {
                        // Network failures show the same retry page and log the request with its
                        // product id.
                        showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadSessions(productId);
                            }
                        }, null);
                        logNetError("演出票问题", "ShowSessionSelectActivity", "", "getShowSessionData", code, message, moduleName, "productId: " + productId);
                    }
                });
    }

    /**
     * Rebuilds showItems and picks a default session: the first one that is payable and has
     * tickets, whose tiers are bound at once. For example, sessions [unpayable, payable with
     * tickets, payable] select index 1. If no session qualifies, index 0 is highlighted, its tiers
     * are bound, and defaultSelectedIndex stays 0.
     */
    private void bindSessions(ShowSessionData data) {
        // init list
        if (showItems == null) {
            showItems = new ArrayList<>();
        } else {
            showItems.clear();
        }
        if (data != null && !StringUtils2.isEmpty(data.getData().getShows())) {
            boolean hasSelected = false;
            int defaultSelectedIndex = 0;
            for (int i = 0; i < data.getData().getShows().size(); i++) {
                ShowSessionData.DataBean.ShowSessionItemBean item = data.getData().getShows().get(i);
                ShowSessionItem sessionItem;
                // hasSelected stops any later qualifying session from being selected or binding
                // its tiers too, so bindTickets runs once per bind.
                if (item.isPayable() && !StringUtils2.isEmpty(item.getTicketList()) && !hasSelected) {
                    sessionItem = new ShowSessionItem(item, true, i, data.getData().isHasMaoYanPassShow());
                    bindTickets(item.getTicketList());
                    hasSelected = true;
                    defaultSelectedIndex = i;
                } else {
                    sessionItem = new ShowSessionItem(item, false, i, data.getData().isHasMaoYanPassShow());
                }
                sessionItem.setItemClickListener(this);
                showItems.add(sessionItem);
            }
            // The shows list was non-empty, so showItems has at least one cell to fall back on
            // here.
            if (!hasSelected) {
                ((ShowSessionItem) showItems.get(0)).setSelected(true);
                bindTickets(data.getData().getShows().get(0).getTicketList());
            }
            selectedSessionIndex = defaultSelectedIndex;
            // Reset mode places the window around the default session, so it is visible without
            // expanding.
            updateVisibleItems(selectedSessionIndex, true);
        } else {
            // With no sessions, the button posts ShowDetailRefreshBean and closes this activity so
            // the user can choose again.
            showErrorPage("当前没有可售卖的场次，请重新选择", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ShowDetailRefreshBean());
                    getActivity().finish();
                }
            }, "重新选择");
        }
    }

    /**
     * Refills visibleItems. With shouldReset, a selection among the first displayLimit cells shows
     * cells 0 up to displayLimit, capped at the list size. A later selection in grid mode shows
     * the three rows ending with its own row. Example with 14 sessions and index 13: 13/3 is 4, so
     * rangeStart is 6 and rangeEnd is 15, clamped to 14, giving cells 6 to 13. Without shouldReset
     * the stored rangeStart and rangeEnd are reused, so they must already be set.
     */
    private void updateVisibleItems(int selectedIndex, boolean shouldReset) {
        if (!StringUtils2.isEmpty(showItems)) {
            if (visibleItems == null) {
                visibleItems = new ArrayList<>();
            } else {
                visibleItems.clear();
            }
            if (shouldReset) {
                if (selectedIndex < displayLimit) {
                    if (showItems.size() < displayLimit) {
                        rangeStart = 0;
                        rangeEnd = showItems.size();
                        visibleItems.addAll(showItems);
                    } else {
                        rangeStart = 0;
                        rangeEnd = displayLimit;
                        visibleItems.addAll(showItems.subList(0, displayLimit));
                    }
                } else {
                    if (hasMaoYanPass) {
                        // Linear mode shows the displayLimit cells that end at the selection.
                        rangeStart = selectedIndex - displayLimit + 1;
                        rangeEnd = selectedIndex + 1;
                    } else {
                        // Rows start at multiples of three, and the window begins two rows above
                        // the selection's row. With displayLimit 9 the index is at least 9 here,
                        // so rangeStart is at least 3.
                        rangeStart = (selectedIndex / 3 - 2) * 3;
                        rangeEnd = selectedIndex / 3 * 3 + 3;
                    }
                    // Only the end can pass the list size, because the selection's row may be the
                    // partial last row.
                    rangeEnd = rangeEnd > showItems.size() ? showItems.size() : rangeEnd;

                    visibleItems.addAll(showItems.subList(rangeStart, rangeEnd));
                }
            } else {
                // Used by onItemClick while collapsed, so the list keeps its position.
                visibleItems.addAll(showItems.subList(rangeStart, rangeEnd));
            }
        }
    }

    /**
     * Rebuilds one tile per tier in priceLayout. Each tile is tagged with its index, which is also
     * its child index. The first payable tier is highlighted and passed to bindTicket; later
     * payable tiers get the plain background, and non-payable ones the other background.
     */
    private void bindTickets(List<ShowSessionData.DataBean.ShowSessionItemBean.ShowSessionTicketBean> tickets) {
        binding.priceLayout.removeAllViews();

        if (!StringUtils2.isEmpty(tickets)) {
            binding.divider1.setVisibility(View.VISIBLE);
            binding.priceLabel.setVisibility(View.VISIBLE);
            binding.okButton.setVisibility(View.VISIBLE);

            boolean hasSelected = false;
            for (int i = 0; i < tickets.size(); i++) {
                final ShowSessionData.DataBean.ShowSessionItemBean.ShowSessionTicketBean ticket = tickets.get(i);
                // Inflated without a parent; the layout params are given at addView below.
                final View priceItemView = LayoutInflater.from(context).inflate(R.layout.show_session_price_item, null);
                final FrameLayout priceItemLayout = priceItemView.findViewById(R.id.show_session_price_item_lay);
                final TextView discountView = priceItemView.findViewById(R.id.show_session_price_item_discount);
                final View tipLayout = priceItemView.findViewById(R.id.tip_layout);
                final TextView tipDiscountView = priceItemView.findViewById(R.id.tip_discount);
                final TextView tipNameView = priceItemView.findViewById(R.id.tip_name);
                final View tipDiscountDivider = priceItemView.findViewById(R.id.tip_discount_divider);
                final TextView priceView = priceItemView.findViewById(R.id.show_session_price_item_price);
                final TextView priceTipView = priceItemView.findViewById(R.id.show_session_price_item_price_tip);
                final TextView priceBriefView = priceItemView.findViewById(R.id.show_session_price_item_price_brief);
                // The click handler reads this tag to know which tier was tapped.
                priceItemView.setTag(i);
                if (ticket.isPayable()) {
                    priceView.setTextColor(context.getResources().getColor(R.color.color_black));
                    priceTipView.setTextColor(context.getResources().getColor(R.color.color_black));
                    priceBriefView.setTextColor(context.getResources().getColor(R.color.color_black));
                    if (hasSelected) {
                        UiUtils.setBackgroundCompat(priceItemLayout, context.getResources().getDrawable(R.drawable.show_session_item_bg));
                        priceBriefView.setSelected(false);
                    } else {
                        // Only the first payable tier reaches this branch, and it becomes the
                        // selection.
                        hasSelected = true;
                        selectedTicketIndex = i;
                        UiUtils.setBackgroundCompat(priceItemLayout, context.getResources().getDrawable(R.drawable.shape_city_item_bg_selected));
                        selectedTicket = ticket;
                        bindTicket(ticket);
                        priceBriefView.setSelected(true);
                    }
                } else {
                    priceView.setTextColor(context.getResources().getColor(R.color.color_black));
                    priceTipView.setTextColor(context.getResources().getColor(R.color.color_black));
                    priceBriefView.setTextColor(context.getResources().getColor(R.color.color_black));
                    UiUtils.setBackgroundCompat(priceItemLayout, context.getResources().getDrawable(R.drawable.shape_city_item_bg));
                }
                // unsaleType 1 replaces the discount badge with a tip row reading out of stock.
                // The discount name appears beside it only when one is set.
                if (ticket.getUnsaleType() == 1) {
                    discountView.setVisibility(View.INVISIBLE);
                    tipLayout.setVisibility(View.VISIBLE);
                    tipNameView.setText("缺货");
                    if (TextUtils.isEmpty(ticket.getDiscountName())) {
                        tipDiscountView.setVisibility(View.GONE);
                        tipDiscountDivider.setVisibility(View.GONE);
                    } else {
                        tipDiscountView.setText(ticket.getDiscountName());
                        tipDiscountView.setVisibility(View.VISIBLE);
                        tipDiscountDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    tipLayout.setVisibility(View.INVISIBLE);
                    // A badge appears only when discount is not 100 and a name exists.
                    if (ticket.getDiscount() != 100 && !StringUtils2.isBlank(ticket.getDiscountName())) {
                        discountView.setVisibility(View.VISIBLE);
                        discountView.setText(ticket.getDiscountName());//设置折扣
                    } else {
                        discountView.setVisibility(View.GONE);
                    }
                }
                if (StringUtils2.isBlank(ticket.getName())) {
                    priceBriefView.setVisibility(View.GONE);
                } else {
                    priceBriefView.setVisibility(View.VISIBLE);
                    priceBriefView.setText(ticket.getName());//票档名称
                }
                // Prices come in hundredths, so 38000 becomes 380 before it is formatted into the
                // price string.
                priceView.setText(context.getString(R.string.order_pay_price, StringUtils2.formatFloat((float) ticket.getPrice() / 100)));
                // ticketType 1 hides the extra price tip text.
                if (ticket.getTicketType() == 1) {
                    priceTipView.setVisibility(View.GONE);
                } else {
                    priceTipView.setVisibility(View.VISIBLE);
                }

                priceItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the tile already highlighted changes nothing except the ping
                        // below. When lastTicketIndex is -1, getChildAt returns null, so no
                        // earlier tile is restored.
                        if (v.getTag() instanceof Integer && ((int) (Integer) v.getTag()) != selectedTicketIndex) {
                            lastTicketIndex = selectedTicketIndex;
                            selectedTicketIndex = (int) (Integer) v.getTag();
                            UiUtils.setBackgroundCompat(priceItemLayout, context.getResources().getDrawable(R.drawable.shape_city_item_bg_selected));
                            View lastPriceView = binding.priceLayout.getChildAt(lastTicketIndex);
                            if (lastPriceView != null) {
                                // selectedTicket still holds the previous tier at this point, so
                                // its payable flag picks the background the old tile gets back.
                                if (selectedTicket.isPayable()) {
                                    UiUtils.setBackgroundCompat(lastPriceView.findViewById(R.id.show_session_price_item_lay), context.getResources().getDrawable(R.drawable.show_session_item_bg));
                                } else {
                                    UiUtils.setBackgroundCompat(lastPriceView.findViewById(R.id.show_session_price_item_lay), context.getResources().getDrawable(R.drawable.shape_city_item_bg));
                                }
                                ((TextView) lastPriceView.findViewById(R.id.show_session_price_item_price_brief)).setSelected(false);
                            }
                            selectedTicket = ticket;
                            bindTicket(ticket);
                            ((TextView) priceItemLayout.findViewById(R.id.show_session_price_item_price_brief)).setSelected(true);
                        }
                        // Sent on every tile tap, including repeated taps on the same tile.
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getShowTicketSelectionB2R2());
                    }
                });

                // Three tiles share the screen width minus 26dp of spacing. Example: 1080px at
                // density 3 gives (1080 - 60 - 18) / 3 = 334px.
                int ticketItemWidth = (UiUtils.getScreenWidth(context) - UiUtils.dpToPxFloat
                        (context, 20) - UiUtils.dpToPxFloat(context, 6)) / 3;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ticketItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                binding.priceLayout.addView(priceItemView, layoutParams);
            }
            // With no payable tier, clicking the first tile selects it and runs bindTicket, which
            // shows the non-payable button state. This works because selectedTicketIndex is -1
            // after resetSelection or onItemClick, so tag 0 counts as a change.
            if (!hasSelected) {
                binding.priceLayout.getChildAt(0).performClick();
            }
        } else {
            // A session without tiers hides the whole price, quantity and confirm area.
            binding.divider1.setVisibility(View.GONE);
            binding.divider2.setVisibility(View.GONE);
            binding.priceLabel.setVisibility(View.GONE);
            binding.countLimitTip.setVisibility(View.GONE);
            binding.okButton.setVisibility(View.GONE);
            binding.totalPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the chosen tier to the quantity area and the confirm button. computeLimits reads
     * selectedTicket and not the argument, so both callers assign selectedTicket before calling
     * this.
     */
    private void bindTicket(ShowSessionData.DataBean.ShowSessionItemBean.ShowSessionTicketBean ticket) {
        if (ticket != null) {
            clickTracked = false;
            computeLimits();
            inventory = ticket.getInventory();

            if (StringUtils2.isBlank(ticket.getTips())) {
                binding.priceBrief.setVisibility(View.GONE);
            } else {
                binding.priceBrief.setText(ticket.getTips());
                binding.priceBrief.setVisibility(View.VISIBLE);
            }

            if (ticket.isPayable()) {
                binding.okButton.setBackgroundColor(context.getResources().getColor(R.color.color_yellow));
                binding.okButton.setTextColor(context.getResources().getColor(R.color.black));
                binding.okButton.setText(context.getString(R.string.confirm_dialog));
                binding.okButton.setVisibility(View.VISIBLE);
                binding.totalPriceLayout.setVisibility(View.VISIBLE);
                binding.divider2.setVisibility(View.VISIBLE);
                // 默认显示最小购票数量
                ticketCount = minCount;
                binding.minusButton.setImageResource(R.drawable.tk_minus_gray);
                binding.plusButton.setImageResource(R.drawable.tk_plus);

                if (ticketCount >= maxCount) {
                    ticketCount = maxCount;
                    binding.plusButton.setImageResource(R.drawable.tk_plus_gray);
                }
                if (ticketCount == inventory) {
                    binding.plusButton.setImageResource(R.drawable.tk_plus_gray);
                }
                binding.ticketCount.setText(String.valueOf(ticketCount));
                // Called after ticketCount is final, since the total comes from it.
                updateTotalPrice();

                if (StringUtils2.isBlank(ticket.getLimitedTips())) {
                    binding.countLimitTip.setVisibility(View.GONE);
                } else {
                    binding.countLimitTip.setText(ticket.getLimitedTips());
                    binding.countLimitTip.setVisibility(View.VISIBLE);
                }
            } else {
                binding.totalPriceLayout.setVisibility(View.GONE);
                binding.divider2.setVisibility(View.GONE);

                // A quota of zero or less counts as unlimited. The button shows only when a reason
                // text exists and none of the ticket, show or order quotas is used up. Example:
                // userOrderLimit 2 with purchasedOrderCount 2 hides it.
                if (!StringUtils2.isBlank(ticket.getUnPayableReason()) && (userProductLimit <= 0 || (userProductLimit - purchasedCount > 0))
                        && (selectedTicket.getUserTicketLimited() <= 0
                        || (selectedTicket.getUserTicketLimited() - selectedTicket.getTicketPuraseCount() > 0))
                        && (userOrderLimit <= 0 || (userOrderLimit - purchasedOrderCount) > 0)) {
                    binding.okButton.setVisibility(View.VISIBLE);
                    // Types 1 and 2 get an active yellow button for out-of-stock registration or a
                    // sale reminder, and onClick opens the registration dialog for both. Any other
                    // type shows the reason on a gray button that onClick does nothing for.
                    if (ticket.getUnsaleType() == 1) {
                        binding.okButton.setBackgroundColor(context.getResources().getColor(R.color.color_yellow));
                        binding.okButton.setTextColor(context.getResources().getColor(R.color.black));
                        binding.okButton.setText("缺货登记");
                    } else if (ticket.getUnsaleType() == 2) {
                        binding.okButton.setBackgroundColor(context.getResources().getColor(R.color.color_yellow));
                        binding.okButton.setTextColor(context.getResources().getColor(R.color.black));
                        binding.okButton.setText("开售提醒");
                    } else {
                        binding.okButton.setBackgroundColor(context.getResources().getColor(R.color.color_btn_unable));
                        binding.okButton.setText(ticket.getUnPayableReason());
                        binding.okButton.setTextColor(context.getResources().getColor(R.color.color_gray_dark));
                    }
                } else {
                    binding.okButton.setVisibility(View.GONE);
                }

                if (StringUtils2.isBlank(ticket.getLimitedTips())) {
                    binding.countLimitTip.setVisibility(View.GONE);
                } else {
                    binding.countLimitTip.setText(ticket.getLimitedTips());
                    binding.countLimitTip.setVisibility(View.VISIBLE);
                    // divider2 is shown here for the tip alone, because the total price row stays
                    // hidden for non-payable tiers.
                    binding.divider2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is used as an index into showItems.
        if (adapter == null || showItems == null || visibleItems == null)
            return;

        // A repeated tap on the same session is ignored, so its tiers and quantity are not
        // rebuilt.
        if (selectedSessionIndex == position)
            return;

        lastSelectedIndex = selectedSessionIndex;
        selectedSessionIndex = position;
        // Clearing the tier indexes lets the first tile click after bindTickets count as a change.
        selectedTicketIndex = -1;
        lastTicketIndex = -1;

        // Tag 0 means collapsed. The tapped cell is already inside the window, so the slice is
        // kept and the list does not jump.
        if (binding.checkAllLayout.getTag() instanceof Integer && ((int) (Integer) binding.checkAllLayout.getTag()) == 0) {
            ((ShowSessionItem) showItems.get(position)).setSelected(true);
            if (lastSelectedIndex >= 0) {
                ((ShowSessionItem) showItems.get(lastSelectedIndex)).setSelected(false);
            }

            updateVisibleItems(position, false);
            adapter.notifyDataSetChanged();
        } else {
            ((ShowSessionItem) showItems.get(position)).setSelected(true);
            if (lastSelectedIndex >= 0) {
                ((ShowSessionItem) showItems.get(lastSelectedIndex)).setSelected(false);
            }
            // Expanded, or a toggle that was never tagged: the window is recomputed around the new
            // selection, so collapsing later still shows it.
            updateVisibleItems(position, true);
            adapter.notifyDataSetChanged();
        }
        // 重新绑定价格
        bindTickets(((ShowSessionItem) showItems.get(position))
                .getShowSessionItem().getTicketList());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.show_session_selection_layout_check_all_sessions) {
            if (adapter != null) {
                // Swaps the adapter between the full list and the window, and flips the tag that
                // onItemClick reads.
                if ((v.getTag() instanceof Integer) && ((int) (Integer) v.getTag()) == 0) {
                    adapter.setItems(showItems);
                    adapter.notifyDataSetChanged();
                    binding.checkAllLayout.setTag(1);
                    binding.checkAllArrow.setImageResource(R.drawable.tk_arrow_up);
                } else {
                    adapter.setItems(visibleItems);
                    adapter.notifyDataSetChanged();
                    binding.checkAllLayout.setTag(0);
                    binding.checkAllArrow.setImageResource(R.drawable.tk_arrow_down);
                }
            }
        } else if (v.getId() == R.id.show_session_selection_btn_minus) {
            // Only the first plus or minus tap after a tier is bound sends the ping.
            if (!clickTracked) {
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getShowTicketSelectionB2R3());
                clickTracked = true;
            }
            // Nothing changes when there is no tier or the count is already at the minimum.
            if (selectedTicket == null || ticketCount <= minCount)
                return;

            // Dropping below the upper bound re-enables the plus icon that bindTicket or
            // increaseCount grayed.
            if (ticketCount == maxCount || ticketCount == inventory) {
                binding.plusButton.setImageResource(R.drawable.tk_plus);
            }

            ticketCount--;
            binding.ticketCount.setText(String.valueOf(ticketCount));
            updateTotalPrice();
            // check dec button
            if (ticketCount == minCount) {
                binding.minusButton.setImageResource(R.drawable.tk_minus_gray);
            }
        } else if (v.getId() == R.id.show_session_selection_btn_plus) {
            if (!clickTracked) {
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getShowTicketSelectionB2R3());
                clickTracked = true;
            }
            // Bounds and message come from the last computeLimits run.
            if (selectedTicket != null) {
                increaseCount(maxCount, limitTip);
            }
        } else if (v.getId() == R.id.show_session_selection_btn_ok) {
            // isFastClick drops rapid repeat taps, and the network check comes before any request.
            if (!InputUtils.isFastClick(-1)) {
                //判断网络状态
                if (NetworkUtils2.isNetworkAvailable()) {
                    if (selectedTicket != null) {
                        if (selectedTicket.isPayable()) {
                            // The button is locked and a loading dialog shown until the
                            // checkInventory callback re-enables it, so a second check cannot
                            // start meanwhile.
                            setConfirmEnabled(false);
                            checkInventory(selectedTicket.getProductId(), selectedTicket.getShowId(), selectedTicket.getTicketId(), ticketCount);
                        } else if (selectedTicket.getUnsaleType() == 1 || selectedTicket.getUnsaleType() == 2) {
                            showShortageRegist(selectedTicket.getProductId(), selectedTicket.getTicketId(), selectedTicket.getUnsaleType() == 1);
                        }
                    }

                    // Sent for any debounced tap with a network, including taps that start
                    // nothing.
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.instance.getShowTicketSelectionB2R4());
                } else {
                    ToastUtils2.showShortToast(getActivity(), getActivity().getResources().getString(R.string.tk_error_page_tip_netoff));
                }
            }
        }
    }

    /**
     * For priceType 2 with a price list, the total is the list entry at index count minus one, and
     * the saving is unit price times count minus that entry. Example: unit 10000, count 3 and
     * entry 27000 give a total of 270 and a saving of 30. Otherwise the total is unit price times
     * count in hundredths, with no saving. selectedTicket must be non-null.
     */
    private void updateTotalPrice() {
        if (selectedTicket.getPriceType() == 2 && !StringUtils2.isEmpty(selectedTicket.getPriceList()) && ticketCount > 0) {
            binding.totalPrice.setText(context.getString(R.string.order_pay_total_price, StringUtils2.formatFloat(selectedTicket.getPriceList().get(ticketCount - 1) / 100)));
            if ((selectedTicket.getPrice() * ticketCount - selectedTicket.getPriceList().get(ticketCount - 1)) > 0) {
                binding.discountPrice.setText(context.getString(R.string.tk_discount_price, StringUtils2.formatFloat((selectedTicket.getPrice() * ticketCount - selectedTicket.getPriceList().get(ticketCount - 1)) / 100)));
                binding.discountPrice.setVisibility(View.VISIBLE);
            } else {
                binding.discountPrice.setVisibility(View.GONE);
            }
        } else {
            binding.totalPrice.setText(context.getString(R.string.order_pay_total_price, StringUtils2.formatFloat((selectedTicket.getPrice()) * ticketCount / 100.0F)));
            binding.discountPrice.setVisibility(View.GONE);
        }

    }

    /**
     * Each rule can only lower maxCount and replaces limitTip when it does. Example: no order
     * maximum gives 30. A ticket quota of 6 with 2 bought lowers it to 4. A show quota of 10 with
     * 7 bought lowers it to 3, with the quota message. Stock of 100 leaves it at 3.
     */
    private void computeLimits() {
        //计算最低购票数量
        minCount = selectedTicket.getOrderMinLimited() > 0 ? selectedTicket.getOrderMinLimited() : 1;

        // The minimum is capped at 30, the same ceiling that applies to the maximum.
        minCount = minCount > 30 ? 30 : minCount;

        //计算最高购票数量
        if (selectedTicket.getOrderMaxLimited() > 0 && selectedTicket.getOrderMaxLimited() <= 30) {
            maxCount = selectedTicket.getOrderMaxLimited();
        } else {
            maxCount = 30;
        }
        // Default message for reaching the bound when no later rule applies.
        limitTip = "已达最大购买数量";
        //票个人限购：userTicketLimited -ticketPurchaseCount
        if (selectedTicket.getUserTicketLimited() > 0 && selectedTicket.getUserTicketLimited() - selectedTicket.getTicketPuraseCount() > 0
                && selectedTicket.getUserTicketLimited() - selectedTicket.getTicketPuraseCount() <= maxCount) {
            maxCount = selectedTicket.getUserTicketLimited() - selectedTicket.getTicketPuraseCount();
            limitTip = "您已达到购买上限";
        }

        //演出限购:userProductLimit-purchaseCount
        if (userProductLimit > 0 && userProductLimit - purchasedCount > 0 && userProductLimit - purchasedCount <= maxCount) {
            maxCount = userProductLimit - purchasedCount;
            limitTip = "您已达到购买上限";
        }

        //库存不足: inventory
        if (selectedTicket.getInventory() < maxCount) {
            maxCount = selectedTicket.getInventory();
            limitTip = "库存不足，请稍后再试";
        }

        // Keeps count minus one a valid index into the price list that updateTotalPrice reads.
        if (selectedTicket.getPriceType() == 2 && !StringUtils2.isEmpty(selectedTicket.getPriceList()) && maxCount > selectedTicket.getPriceList().size()) {
            maxCount = selectedTicket.getPriceList().size();
            limitTip = "已达最大购买数量";
        }
    }

    /**
     * The parameters shadow the fields of the same names, and onClick passes those fields. At the
     * bound, nothing changes and the toast shows the message from computeLimits.
     */
    private void increaseCount(int maxCount, String limitTip) {
        if (ticketCount < maxCount) {
            if (ticketCount == minCount) {
                binding.minusButton.setImageResource(R.drawable.tk_minus);
            }
            ticketCount++;
            updateTotalPrice();
            binding.ticketCount.setText(String.valueOf(ticketCount));
            if (ticketCount == maxCount) {
                binding.plusButton.setImageResource(R.drawable.tk_plus_gray);
            }

        } else {
            ToastUtils2.showShortToast(context, limitTip);
        }
    }

    /**
     * The request carries count, but on success the navigation reads selectedTicket and
     * ticketCount again. When stock is short, the whole screen reloads with the presenter's
     * productId field, which the parameter of the same name shadows here.
     */
    private void checkInventory(final String productId, final String showId, String ticketId, final int count) {
        request(getRequestBuilder().getShowSessionInventory(ApiPaths.SHOW_INVENTORY,
                productId, showId, ticketId, count), new BaseCallback<ShowSessionInventoryData>() {
            @Override
            protected void handleData(ShowSessionInventoryData data) {
                // Both callbacks re-enable the button and dismiss the dialog that
                // setConfirmEnabled(false) showed.
                setConfirmEnabled(true);
                LoadingManager.getInstance().dismissLoading();
                if (data != null && "A00000".equals(data.getCode())) {
                    if (data.getData().isSufficient()) {
                        ShowNavigator.openOrderConfirmation(context, selectedTicket.getProductId(), selectedTicket.getShowId(),
                                selectedTicket.getTicketId(), ticketCount);
                    } else {
                        ToastUtils2.showShortToast(getActivity(), "啊哦，库存不足，请重新尝试~");
                        loadSessions(SessionSelectionPresenter.this.productId);
                    }
                } else {
                    ToastUtils2.showShortToast(getActivity(), "提交失败，请重试");
                }
            }

            @Override
            protected void handleError(String code, String message, String moduleName) {
                setConfirmEnabled(true);
                LoadingManager.getInstance().dismissLoading();
                ToastUtils2.showShortToast(getActivity(), "提交失败，请重试");
                logNetError("演出票问题", "ShowSessionSelectActivity", "", "getShowSessionInventoryData", code, message, moduleName, "");
            }
        });
    }

    /**
     * Disabling also shows the loading dialog, but enabling does not dismiss it; the inventory
     * callbacks do that separately.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            binding.okButton.setClickable(true);
            binding.okButton.setText(getActivity().getResources().getText(R.string.confirm_dialog));
            binding.okButton.setBackgroundColor(getActivity().getResources().getColor(R.color.color_yellow));
        } else {
            LoadingManager.getInstance().showLoading(context);
            binding.okButton.setClickable(false);
            binding.okButton.setText(getActivity().getResources().getText(R.string.btn_confirming));
            binding.okButton.setBackgroundColor(getActivity().getResources().getColor(R.color.color_light_yellow));
        }
    }

    /**
     * Puts every index back to -1, the state that the first selection code in bindSessions,
     * bindTickets and onItemClick expects.
     */
    private void resetSelection() {
        lastSelectedIndex = -1;
        selectedSessionIndex = -1;
        rangeStart = -1;
        rangeEnd = -1;
        lastTicketIndex = -1;
        selectedTicketIndex = -1;
    }

    /**
     * The string ids are parsed to longs for the dialog arguments. The dialog is shown only when
     * the host is a FragmentActivity; otherwise nothing happens.
     */
    private void showShortageRegist(String productId, String ticketId, boolean isShortage) {
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            ShowRegistFragment fragment = new ShowRegistFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("ticket_id", ParseUtils.parseLong(ticketId));
            bundle.putLong("product_id", ParseUtils.parseLong(productId));
            bundle.putBoolean("is_shortage", isShortage);
            fragment.setArguments(bundle);
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            fragment.show(manager, "ShortageRegistFragment");
        }
    }
}
