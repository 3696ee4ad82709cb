/*
 * Drives the account page: it fills a data-bound layout, fetches profile data and pending-order
 * data while the user is logged in, and turns the replies into count badges, a VIP card block and
 * a list of to-do order rows. loadData sets analytics tags, the debug base-URL toggle, the
 * scroll-faded title and a login tracker. onResume, onHiddenChanged (when the page is shown) and a
 * login change all call loadMeData, whose two callbacks feed bindMeData and showDisplayBoard.
 * Clicks go through onClick, and actions that need a session go through checkLoginBeforeAction,
 * which stores a view to click again once the tracker reports a login; a logout goes through
 * resetLoggedOutState.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.binding.MeFragmentMainBinding;
import com.velreren.android.ticket.mecomponent.view.DisplayBoardWaitCommentView;
import com.velreren.android.ticket.mecomponent.view.DisplayBoardWaitPayingView;
import com.velreren.android.ticket.mecomponent.view.DisplayBoardWaitUsingView;
import com.velreren.android.ticket.network.bean.me.DisplayBoardData;
import com.velreren.android.ticket.network.bean.me.MeData;
import com.velreren.android.ticket.network.bean.me.OrderListStatusEnum;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.android.ticket.service.ServiceFactory;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.MyScrollView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the account page; it is its own click listener, so every view that the binding
 * wires to the listener ends up in onClick below.
 */
public class MePresenter extends BasePresenter<MeFragmentMainBinding> implements View.OnClickListener {
    private MeData meData;//存放我的数据
    private DisplayBoardData displayBoardData;//存放待办任务的数据
    private UserStatusTracker loginListener;//登陆监听器
    /**
     * Set when loadMeData starts its requests and cleared only by the order-tips callback, on
     * success or error; while true, further loadMeData calls do nothing.
     */
    private boolean loading = false;//防重标志位
    /**
     * Same object as the constructor's activity, kept as TkBaseActivity so the presenter can reach
     * its subscribe method and network API.
     */
    private TkBaseActivity hostActivity;
    private View pendingClickView;//存放登录前点击的view

    /**
     * The activity must be a TkBaseActivity; any other Activity makes the cast throw
     * ClassCastException here.
     */
    public MePresenter(Activity activity) {
        super(activity);
        hostActivity = (TkBaseActivity) activity;
    }

    @Override
    protected void initView() {
        // Hands this presenter to the layout binding so that bound views report their clicks to
        // onClick.
        binding.setClickListener(this);
    }

    @Override
    protected void loadData() {
        // Attaches an analytics tag from PageTagTable to each tappable view, so the views can
        // report their events with the right page position.
        binding.headerCoverImage.setPingbackData(PageTagTable.Companion.getMineHomepageB1R2());
        binding.userNameText.setPingbackData(PageTagTable.Companion.getMineHomepageB1R1());
        binding.enjoyingCardOpenText.setPingbackData(PageTagTable.Companion.getMineHomepageB2R1());
        binding.myOrdersText.setPingbackData(PageTagTable.Companion.getMineHomepageB3R5());
        binding.settingsLayout.setPingbackData(PageTagTable.Companion.getMineHomepageB3R1());
        binding.feedbackLayout.setPingbackData(PageTagTable.Companion.getMineHomepageB3R2());
        binding.enjoyingQiLayout.setPingbackData(PageTagTable.Companion.getMineHomepageB3R3());
        binding.waitCommentLayout.setPingbackData(PageTagTable.Companion.getMineHomepageB3R4());
        binding.waitPayingLayout.setPingbackData(PageTagTable.Companion.getMineHomepageB5R1());
        binding.waitUsingLayout.setPingbackData(PageTagTable.Companion.getMineHomepageB5R2());
        binding.drawbackLayout.setPingbackData(PageTagTable.Companion.getMineHomepageB5R3());
        binding.helpLayout.setPingbackData(PageTagTable.Companion.getMineHomepageB5R4());
        binding.headerBackgroundImage.setPingbackData(PageTagTable.Companion.getMineHomepageB6R1());
        binding.avatarImage.setPingbackData(PageTagTable.Companion.getMineHomepageB6R2());
        // In debug builds the current server URL is shown, and tapping it moves to the next entry
        // in switchBaseUrl's list; release builds hide it.
        if (AppConfig.debugMode) {
            binding.baseUrlText.setVisibility(View.VISIBLE);
            binding.baseUrlText.setText(AppConfig.serverUrl);
            binding.baseUrlText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    switchBaseUrl();
                }
            });
        } else {
            binding.baseUrlText.setVisibility(View.GONE);
        }
        // Logged-in users get their avatar, name and the 4 dp name margin, and a data load starts
        // at once; others see the login prompt text with no margin and no request.
        if (PassportUtil2.isLogin()) {
            binding.headerCoverImage.setImageURI(PassportUtil2.getUserIcon());
            binding.userNameText.setText(PassportUtil2.getUserName());
            setLoginTopMargin(true);
            loadMeData();
        } else {
            binding.userNameText.setText(R.string.tk_login);
            setLoginTopMargin(false);
        }
        // Fades the title in over the first 50 px of scroll: alpha is y / 50 times 255, so y = 25
        // gives 0.5 * 255 = 127.5, cast down to 127; above 50 it stays fully opaque, and at 0 or
        // less it is hidden.
        binding.scrollView.setMyScrollViewListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y > 0) {
                    binding.titleText.setVisibility(View.VISIBLE);
                    if (y <= 50) {
                        double scale = y / 50.0;
                        int color = (int) (scale * 255.0);
                        binding.titleText.setTextColor(Color.argb(color, 0, 0, 0));
                    } else {
                        binding.titleText.setTextColor(Color.argb(255, 0, 0, 0));
                    }
                } else {
                    binding.titleText.setVisibility(View.INVISIBLE);
                }
            }
        });
        TicketImageLoader.getInstance().loadGif(binding.checkinAnimImage,
                "res:///" + R.drawable.me_fragment_checkin_anim);
        // The tracker is built last and only here, so onCleanup, which stops it, needs loadData to
        // have run first.
        initLoginListener();
    }

    /**
     * Steps the stored base URL one place forward in a fixed list, wrapping from the last entry
     * back to the first.
     */
    private void switchBaseUrl() {
        List<String> envs = new ArrayList<>();
        envs.add(AppConfig.baseUrl);
        envs.add("http://test1.ticket.example");
        envs.add("https://test2.ticket.example");
        envs.add("http://test3.ticket.example");
        envs.add("http://test4.ticket.example");
        envs.add("http://test5.ticket.example");
        envs.add("https://staging.ticket.example");
        // indexOf gives -1 when the stored value is not in the list, so the increment below turns
        // it into 0 and the first entry is chosen; a match on entry 2, for example, picks entry 3.
        int index = envs.indexOf(SpUtils.getString("KEY_HTTP_BASE_URL", AppConfig.serverUrl));
        if (index == envs.size() - 1) {
            index = 0;
        } else {
            index++;
        }
        String baseUrl = envs.get(index);
        // Only the preference and the label change here; nothing in this class reads the stored
        // value back apart from the lookup above.
        SpUtils.putString("KEY_HTTP_BASE_URL", baseUrl);
        binding.baseUrlText.setText(baseUrl);
    }

    @Override
    public void onResume() {
        // Drops any view stored before a login round trip, so a stored click is replayed only if
        // the login callback runs before the page resumes.
        pendingClickView = null;
        loadMeData();
        super.onResume();
    }

    // 加载我的页面的数据
    public void loadMeData() {
        // Both requests start only when no load is running and a session exists; calls from
        // onResume, onHiddenChanged and the login tracker that land while a load is running are
        // ignored.
        if (!loading && PassportUtil2.isLogin()) {
            loading = true;
            // Profile request: on success the reply replaces meData and is rendered by bindMeData;
            // its error handler does nothing and leaves the loading flag alone.
            hostActivity.subscribe(hostActivity.getNetworkApi().getMeData(ApiPaths.ME_INFO), new BaseCallback<MeData>() {
                @Override
                protected void handleData(MeData data) {
                    meData = data;
                    bindMeData();
                }

                @Override
                protected void handleError(String code, String msg, String ext) {

                }
            });
            // Order-tips request: its callbacks are the only place that clears the loading flag,
            // so a new load can start only after this reply or its error.
            hostActivity.subscribe(hostActivity.getNetworkApi().getOrderTips(), new BaseCallback<DisplayBoardData>() {
                @Override
                protected void handleData(DisplayBoardData data) {
                    displayBoardData = data;
                    // A non-empty result list builds the to-do rows; an empty one hides the whole
                    // to-do area.
                    if (displayBoardData.getData().getResult().size() > 0) {
                        showDisplayBoard();
                    } else {
                        binding.displayBoardLayout.setVisibility(View.GONE);
                    }
                    loading = false;
                }

                @Override
                protected void handleError(String code, String msg, String ext) {
                    loading = false;
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads only when the page becomes visible again; hiding it starts no request.
        if (!hidden) {
            loadMeData();
        }
        super.onHiddenChanged(hidden);
    }

    // 展示第二行代办任务的数据
    private void showDisplayBoard() {
        // Rebuilds the row list from scratch on each reply, so rows from an earlier load never
        // stay on screen.
        binding.displayBoardLayout.removeAllViews();
        binding.displayBoardLayout.setVisibility(View.VISIBLE);
        // Each result adds one row view picked by its status, followed by a divider; a result with
        // any other status hides the area but still adds its divider, and the area stays hidden
        // for the rest of the loop.
        for (DisplayBoardData.DataBean.ResultBean result : displayBoardData.getData().getResult()) {
            if (result.getStatus() == OrderListStatusEnum.NOT_CONSUME.getKey()) {
                binding.displayBoardLayout.addView(new DisplayBoardWaitUsingView(hostActivity, result, this));
            } else if (result.getStatus() == OrderListStatusEnum.NOT_PAID.getKey()) {
                // 不符合要求的情况需要隐藏待办行
                if (result.getMovieTicket().getPayRemainingTime() <= 0) {
                    binding.displayBoardLayout.setVisibility(View.GONE);
                    return;
                }
                binding.displayBoardLayout.addView(new DisplayBoardWaitPayingView(hostActivity, result, this));
            } else if (result.getStatus() == OrderListStatusEnum.NOT_COMMENT.getKey()) {
                binding.displayBoardLayout.addView(new DisplayBoardWaitCommentView(hostActivity, result));
            } else {
                binding.displayBoardLayout.setVisibility(View.GONE);
            }
            binding.displayBoardLayout.addView(createDividerView());
        }
        // Every pass of the loop ends with a divider, so the last child is always a trailing
        // divider, and removing it leaves the rows separated only between each other.
        binding.displayBoardLayout.removeViewAt(binding.displayBoardLayout.getChildCount() - 1);
        // A see-all entry, with its own divider above, is added only when the reply's total is
        // above 2; with a total of 5 it shows the see-all string formatted with 5.
        if (displayBoardData.getData().getMore() > 2) {
            binding.displayBoardLayout.addView(createDividerView());
            binding.displayBoardLayout.addView(createSeeAllView(displayBoardData.getData().getMore()));
        }
    }

    // 查看全部代办任务
    private TextView createSeeAllView(int total) {
        // Builds a centered, 40 dp tall, wrap-width text view with its own analytics tag, whose
        // text is the see-all string formatted with the given total.
        TicketBaseTextView seeAll = new TicketBaseTextView(hostActivity);
        seeAll.setPingbackData(PageTagTable.Companion.getMineHomepageB4R4());
        seeAll.setText(hostActivity.getResources().getString(R.string.mine_see_all_order, total));
        seeAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_font_12));
        seeAll.setTextColor(hostActivity.getResources().getColor(R.color.color_black));
        seeAll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                UiUtils.dpToPxFloat(hostActivity, 40f));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        seeAll.setLayoutParams(params);
        seeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the target through the service that MeUtils supplies, using the host
                // activity.
                MeUtils.getMeService().openFavorites(hostActivity);
            }
        });
        return seeAll;
    }

    // 创建分隔线
    private View createDividerView() {
        // Builds a 1 dp high full-width line with 4 dp margins on each side, used between to-do
        // rows.
        View divider = new View(hostActivity);
        divider.setBackgroundResource(R.color.color_divider_line);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPxFloat(hostActivity, 1f));
        params.leftMargin = UiUtils.dpToPxFloat(hostActivity, 4f);
        params.rightMargin = UiUtils.dpToPxFloat(hostActivity, 4f);
        divider.setLayoutParams(params);
        return divider;
    }

    // 数据绑定
    private void bindMeData() {
        // Nothing is bound until a profile reply with a data body exists, so the views keep their
        // previous state.
        if (meData == null || meData.getData() == null) {
            return;
        }

        //消息提示
        if (meData.getData().getInMailCount() > 0) {
            if (meData.getData().getInMailCount() > 99) {
                binding.messageText.setText(R.string.ninty_nine_more);
            } else {
                binding.messageText.setText(String.valueOf(meData.getData().getInMailCount()));
            }
            binding.messageText.setVisibility(View.VISIBLE);
        } else {
            binding.messageText.setVisibility(View.GONE);
        }

        //优惠券提示
        if (meData.getData().getCouponCount() > 0) {
            binding.couponCountText.setText(String.valueOf(meData.getData().getCouponCount()));
            binding.couponCountText.setVisibility(View.VISIBLE);
            binding.couponCountTips.setVisibility(View.VISIBLE);
        } else {
            binding.couponCountText.setVisibility(View.GONE);
            binding.couponCountTips.setVisibility(View.GONE);
        }

        //VIP提示
        if (meData.getData().getOwngiftpackage() != null
                && meData.getData().getOwngiftpackage().isShow()) {
            ViewGroup.LayoutParams lp = binding.headerLayout.getLayoutParams();
            lp.height = UiUtils.dpToPxFloat(getActivity(), 150);
            binding.headerLayout.setLayoutParams(lp);
            binding.couponLayout.setVisibility(View.VISIBLE);
            binding.enjoyingCardVipText.setText(meData.getData().getOwngiftpackage().getName());
            // The tips text goes through the hashtag highlighter with white as its color argument.
            binding.enjoyingCardVipTipsText.setText(StringUtils2.highlightHashtags(meData.getData().getOwngiftpackage().getTips(),
                    Color.parseColor("#FFFFFF"), true));
            // Package status 3 with purchase status 1 or 3 gives the open button the gray,
            // disabled look; onClick tests the same condition to show the stop-sale toast instead
            // of navigating.
            if ((meData.getData().getOwngiftpackage().getGiftPackageStatus() == 3)
                    && (meData.getData().getOwngiftpackage().getPurchaseStatus() == 1
                    || meData.getData().getOwngiftpackage().getPurchaseStatus() == 3)) {
                binding.enjoyingCardOpenText.setTextColor(getActivity().getResources().getColor(R.color.color_gray));
                binding.enjoyingCardOpenText.setBackgroundResource(R.drawable.me_fragment_open_enjoying_card_bg_disabled);
            } else {
                binding.enjoyingCardOpenText.setTextColor(Color.parseColor("#A2001B"));
                binding.enjoyingCardOpenText.setBackgroundResource(R.drawable.me_fragment_open_enjoying_card_bg);
            }
            // The open button shows the server's button text, and an empty text hides the button.
            if (!TextUtils.isEmpty(meData.getData().getOwngiftpackage().getCommonButton())) {
                binding.enjoyingCardOpenText.setVisibility(View.VISIBLE);
                binding.enjoyingCardOpenText.setText(meData.getData().getOwngiftpackage().getCommonButton());
            } else {
                binding.enjoyingCardOpenText.setVisibility(View.GONE);
            }
            if (meData.getData().getOwngiftpackage().isLimitedTimePromotion()) {
                binding.enjoyingCardVipHotText.setVisibility(View.VISIBLE);
            } else {
                binding.enjoyingCardVipHotText.setVisibility(View.GONE);
            }
        } else {
            binding.couponLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = binding.headerLayout.getLayoutParams();
            lp.height = UiUtils.dpToPxFloat(getActivity(), 90);
            binding.headerLayout.setLayoutParams(lp);
        }

        //待使用
        if (meData.getData().getOrder().getCanUse() > 0) {
            binding.waitUsingCountText.setVisibility(View.VISIBLE);
            if (meData.getData().getOrder().getCanUse() > 99) {
                binding.waitUsingCountText.setText(R.string.ninty_nine_more);
            } else {
                binding.waitUsingCountText.setText(String.valueOf(meData.getData().getOrder().getCanUse()));
            }
        } else {
            binding.waitUsingCountText.setVisibility(View.GONE);
        }

        //待支付
        if (meData.getData().getOrder().getToBePaid() > 0) {
            binding.waitPayingCountText.setVisibility(View.VISIBLE);
            if (meData.getData().getOrder().getToBePaid() > 99) {
                binding.waitPayingCountText.setText(R.string.ninty_nine_more);
            } else {
                binding.waitPayingCountText.setText(String.valueOf(meData.getData().getOrder().getToBePaid()));
            }
        } else {
            binding.waitPayingCountText.setVisibility(View.GONE);
        }

        //待评价
        if (meData.getData().getOrder().getToBeEvaluated() > 0) {
            // The prize icon replaces the count unless the stored value equals the current date
            // followed by "_1"; whenever the icon is shown, the plain current date is written back
            // to the preference.
            if (!SpUtils.getString("KEY_ORDER_WAIT_COMMENT_PRIZE_ICON", "")
                    .equals(StringUtils2.currentDate() + "_1")) {
                binding.waitCommentCountText.setVisibility(View.GONE);
                binding.waitCommentPrizeImage.setVisibility(View.VISIBLE);
                TicketImageLoader.getInstance().loadResourceImage(binding.waitCommentPrizeImage, R.drawable.tk_icon_prize);
                SpUtils.putString("KEY_ORDER_WAIT_COMMENT_PRIZE_ICON", StringUtils2.currentDate());
            } else {
                binding.waitCommentPrizeImage.setVisibility(View.GONE);
                binding.waitCommentCountText.setVisibility(View.VISIBLE);
                if (meData.getData().getOrder().getToBeEvaluated() > 99) {
                    binding.waitCommentCountText.setText(R.string.ninty_nine_more);
                } else {
                    binding.waitCommentCountText.setText(String.valueOf(meData.getData().getOrder().getToBeEvaluated()));
                }
            }
        } else {
            binding.waitCommentCountText.setVisibility(View.GONE);
            binding.waitCommentPrizeImage.setVisibility(View.GONE);
        }

        //退款/售后
        if (meData.getData().getOrder().getRefund() > 0) {
            binding.drawbackCountText.setVisibility(View.VISIBLE);
            if (meData.getData().getOrder().getRefund() > 99) {
                binding.drawbackCountText.setText(R.string.ninty_nine_more);
            } else {
                binding.drawbackCountText.setText(String.valueOf(meData.getData().getOrder().getRefund()));
            }
        } else {
            binding.drawbackCountText.setVisibility(View.GONE);
        }

        //癐币
        if (meData.getData().getTicketBeans() != null) {
            binding.memberInfoLayout.setVisibility(View.VISIBLE);
            binding.scoreText.setText(String.valueOf((int) meData.getData().getTicketBeans().getCurrentCount()));
        } else {
            binding.memberInfoLayout.setVisibility(View.VISIBLE);
            binding.scoreText.setText("0");
        }

        //我的奖品
        if (meData.getData().getAward() == null
                || TextUtils.isEmpty(meData.getData().getAward().getAwardUrl())) {
            binding.commentLayout.setVisibility(View.GONE);
        } else {
            binding.commentLayout.setVisibility(View.VISIBLE);
        }

        //签到
        if (meData.getData().sign != null
                && meData.getData().sign.signState
                && !TextUtils.isEmpty(meData.getData().sign.signStateMsg)) {
            binding.checkinValueText.setText(meData.getData().sign.signStateMsg);
            binding.checkinAnimImage.setVisibility(View.INVISIBLE);
        } else {
            binding.checkinValueText.setText("签到");
            binding.checkinAnimImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns every bound view to the logged-out look and drops meData, so stale profile data
     * cannot be rendered or read after a logout.
     */
    private void resetLoggedOutState() {
        meData = null;
        //消息提示
        binding.messageText.setVisibility(View.GONE);
        //VIP提示
        binding.enjoyingCardVipText.setText(context.getResources().getString(R.string.enjoying_card_vip));
        binding.enjoyingCardVipHotText.setVisibility(View.GONE);
        // The default tips text is read from a string resource and parsed as HTML, unlike the
        // logged-in path, which uses the hashtag highlighter.
        binding.enjoyingCardVipTipsText.setText(Html.fromHtml(context.getResources().getString(R.string.enjoying_card_vip_tips)));
        binding.enjoyingCardOpenText.setText(context.getResources().getString(R.string.open_enjoying_card));
        binding.enjoyingCardOpenText.setVisibility(View.VISIBLE);
        binding.enjoyingCardOpenText.setTextColor(Color.parseColor("#A2001B"));
        binding.enjoyingCardOpenText.setBackgroundResource(R.drawable.me_fragment_open_enjoying_card_bg);
        //优惠券提示
        binding.couponCountText.setVisibility(View.GONE);
        binding.couponCountTips.setVisibility(View.GONE);
        //待使用
        binding.waitUsingCountText.setVisibility(View.GONE);
        //待支付
        binding.waitPayingCountText.setVisibility(View.GONE);
        //待评价
        binding.waitCommentCountText.setVisibility(View.GONE);
        binding.waitCommentPrizeImage.setVisibility(View.GONE);
        //退款/售后
        binding.drawbackCountText.setVisibility(View.GONE);
        //第二行代办
        binding.displayBoardLayout.removeAllViews();
        binding.displayBoardLayout.setVisibility(View.GONE);
        //癐币
        binding.memberInfoLayout.setVisibility(View.GONE);
        setLoginTopMargin(false);
        //我的奖品
        binding.commentLayout.setVisibility(View.GONE);
    }

    /**
     * The tracker reacts to any user change: a login refreshes the header, reloads data and
     * replays a stored click, and a logout resets the header and every badge.
     */
    private void initLoginListener() {
        loginListener = new UserStatusTracker(getActivity()) {
            @Override
            protected void onUserInfoChanged(UserInfo originUser, UserInfo targetUser) {
                if (PassportUtil2.isLogin()) {
                    binding.headerCoverImage.setImageURI(PassportUtil2.getUserIcon());
                    binding.userNameText.setText(PassportUtil2.getUserName());
                    setLoginTopMargin(true);
                    // The reload is skipped if a load is already running, because loadMeData
                    // checks the loading flag first.
                    loadMeData();
                    // Replays the view stored by checkLoginBeforeAction, then clears it so it is
                    // clicked at most once per login; a null stored view replays nothing.
                    if (pendingClickView != null) {
                        pendingClickView.performClick();
                    }
                    pendingClickView = null;
                } else {
                    binding.userNameText.setText(R.string.tk_login);
                    binding.headerCoverImage.setImageURI("");
                    binding.checkinValueText.setText("签到");
                    resetLoggedOutState();
                }
            }
        };
    }

    /**
     * Sets the user name's top margin to 4 dp when logged in and 0 dp otherwise; the cast needs
     * the name view to sit in a RelativeLayout.
     */
    private void setLoginTopMargin(boolean isLogin) {
        if (isLogin) {
            RelativeLayout.LayoutParams userNameLP = (RelativeLayout.LayoutParams) binding.userNameText.getLayoutParams();
            userNameLP.topMargin = UiUtils.dpToPxFloat(getActivity(), 4);
            binding.userNameText.setLayoutParams(userNameLP);
        } else {
            RelativeLayout.LayoutParams userNameLP = (RelativeLayout.LayoutParams) binding.userNameText.getLayoutParams();
            userNameLP.topMargin = UiUtils.dpToPxFloat(getActivity(), 0);
            binding.userNameText.setLayoutParams(userNameLP);
        }
    }

    @Override
    public void onCleanup() {
        // Requires loadData to have run, since loginListener is only assigned there.
        loginListener.stopTracking();
        super.onCleanup();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        // The service is looked up through the router on every click, before the view id is
        // checked, even for branches that do not use it.
        MeService meService = (MeService) RouterHolder.getInstance()
                .buildRoute("/me/MeServiceImpl").navigation();
        // Each branch matches one layout id; most first pass through checkLoginBeforeAction,
        // which, without a session, starts login, stores the given view for replay after login and
        // skips the action.
        if (R.id.me_fragment_main_iv_settings == id) {
            // 跳转到设置页面
            meService.openAddresses(getActivity());
        } else if (R.id.me_fragment_main_iv_message == id) {
            // 跳转到消息列表页面
            if (checkLoginBeforeAction(binding.avatarImage)) {
                meService.openMessages(getActivity());
                // The message badge is made invisible right after opening, without waiting for a
                // new profile load.
                binding.messageText.setVisibility(View.INVISIBLE);
            }
        } else if (R.id.me_fragment_main_layout_my_orders == id) {
            // 跳转到我的订单页面
            if (checkLoginBeforeAction(binding.rewardLayout)) {
                meService.openHome(getActivity());
            }
        } else if (R.id.me_fragment_main_layout_wait_using == id) {
            // 跳转到待使用页面
            if (checkLoginBeforeAction(binding.settingsLayout)) {
                meService.openFavorites(getActivity());
            }
        } else if (R.id.me_fragment_main_layout_wait_paying == id) {
            // 跳转到待支付页面
            if (checkLoginBeforeAction(binding.feedbackLayout)) {
                meService.openHistory(getActivity());
            }
        } else if (R.id.me_fragment_main_layout_wait_comment == id) {
            // 跳转到待评价页面
            if (checkLoginBeforeAction(binding.enjoyingQiLayout)) {
                meService.openWallet(getActivity());
            }
        } else if (R.id.me_fragment_main_layout_draw_back == id) {
            // 跳转到退款售后页面
            if (checkLoginBeforeAction(binding.waitCommentLayout)) {
                meService.openCoupons(getActivity());
            }
        } else if ((R.id.me_fragment_main_iv_user == id
                || R.id.me_fragment_main_tv_user == id)
                && checkLoginBeforeAction(null)) {
            PassportUtil2.startPhoneLogin(getActivity());
        } else if (R.id.me_fragment_main_layout_coupon == id) {
            // 跳转到优惠券页面
            if (checkLoginBeforeAction(binding.waitPayingLayout)) {
                meService.openComments(getActivity());
            }
        } else if (R.id.me_fragment_main_layout_invitation_reward == id) {
            // 邀请返奖
            if (checkLoginBeforeAction(binding.invitationLayout)) {

            }
        } else if (R.id.me_fragment_main_layout_comment == id) {
            // 跳转到我的点评页面
            if (checkLoginBeforeAction(binding.waitUsingLayout)) {
                meService.openFans(hostActivity);
            }
        } else if (R.id.me_fragment_main_layout_enjoying_qi == id) {
            // 跳转到聊天页面
            RouterHolder.getInstance().buildRoute("/chat/MyChatActivity").navigation();
        } else if (R.id.me_fragment_main_layout_reward == id) {
            // 跳转到我的奖品页面
            if (checkLoginBeforeAction(binding.waitPayingLayout)) {
                // Reads the award URL from meData, so it relies on a profile reply containing an
                // award object having been bound.
                WebViewActivity.openPage(getActivity(), meData.getData().getAward().getAwardUrl(),
                        "我的奖品", "myreward");
            }
        } else if (R.id.me_fragment_main_layout_help_and_feedback == id) {
            // 跳转到问题反馈页面
            RnLauncher.getInstance().openProblemFeedback(getActivity());
        } else if (R.id.me_fragment_main_ll_score == id) {
            // 跳转到癐币
            if (checkLoginBeforeAction(binding.memberInfoLayout)) {
                ServiceFactory.getMeService().openAbout(getActivity());
            }
        } else if (R.id.me_fragment_main_ll_checkin == id) {
            // 跳转到签到页面
            if (checkLoginBeforeAction(binding.feedbackLayout)) {
                ServiceFactory.getMeService().openHelp(getActivity());
            }
        } else if (R.id.me_fragment_main_layout_enjoying_card_vip == id) {
            // 跳转到VIP页面
            if (checkLoginBeforeAction(null)) {
                if (meData != null && meData.getData() != null &&
                        meData.getData().getOwngiftpackage() != null) {
                    if ((meData.getData().getOwngiftpackage().getGiftPackageStatus() == 3)
                            && (meData.getData().getOwngiftpackage().getPurchaseStatus() == 1
                            || meData.getData().getOwngiftpackage().getPurchaseStatus() == 3)) {
                        ToastUtils2.showShortToast(getActivity(), meData.getData().getOwngiftpackage().getStopSaleToast());
                    } else {
                        ServiceFactory.getMovieService().openMovieHome(getActivity());
                    }
                } else {
                    ServiceFactory.getMovieService().openMovieHome(getActivity());
                }
            }
        }
    }

    /**
     * 如果未登陆，则先登陆
     */
    private boolean checkLoginBeforeAction(View pending) {
        // Without a session, stores the view to replay, starts login and returns false so the
        // caller skips its action; with a session it returns true and leaves the stored view
        // unchanged.
        if (!PassportUtil2.isLogin()) {
            pendingClickView = pending;
            PassportUtil2.startLogin(getActivity());
            return false;
        }
        return true;
    }
}
