/*
 * Drives a quick ticket-purchase screen. It loads a list of hot movies with the sessions for one
 * cinema, shows the dates and the session times for the selected movie, lets the user pick how
 * many tickets to buy, asks the server for the total price, then locks seats and opens the
 * cashier. Data flows through loadMovieAndSession or loadSession into displayContent, then
 * displayDate, displaySessions, displayRecommendSeat and calculatePrice. Each step reads the
 * shared selectedMovie, selectedDate, selectedSession, ticketCount and serverTimeOffset fields
 * that the earlier steps set. A main-thread Handler runs the delayed work: the session-timeout
 * re-check, the single auto refresh, the debounced movie switch and the user guide.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.analytics.TicketDataBean;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.eventbean.NewUserGiftBean;
import com.velreren.android.ticket.eventbean.OrderPaySuccessBean;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.adapter.QuickHotMovieGalleryAdapter;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBinding3;
import com.velreren.android.ticket.moviecomponent.databinding.TicketPriceBinding;
import com.velreren.android.ticket.moviecomponent.item.QuickBuySessionViewModel;
import com.velreren.android.ticket.moviecomponent.ui.MovieQuickBuyCinemaActivity;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.moviecomponent.view.MovieQuickBuyIndicatorView;
import com.velreren.android.ticket.moviecomponent.view.MyGalleryView;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.MovieQuickBuySessionData;
import com.velreren.android.ticket.network.bean.MovieQuickDateSession;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.MovieUnLockData;
import com.velreren.android.ticket.network.bean.movie.QuickBuyOrderData;
import com.velreren.android.ticket.network.bean.movie.QuickHotMovieBean;
import com.velreren.android.ticket.network.bean.movie.TicketDetailPriceData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.callback.ForwardingCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.utils.AbTestHelper;
import com.velreren.android.ticket.utils.ChannelUtils;
import com.velreren.android.ticket.utils.DeviceUtils3;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.ParseUtils;
import com.velreren.android.ticket.utils.PayUtils;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import org.velreren.basecore.widget.tips.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works on the MovieDetailBinding3 held by BasePresenter. initView wires the clicks, loadData
 * registers for events and starts the first load, and onDestroy drops pending handler messages,
 * stops user tracking and unregisters from EventBus.
 */
public class MovieQuickBuyPresenter extends BasePresenter<MovieDetailBinding3>
{

    /**
     * SpUtils key for the user guide. showUserGuide writes true here the first time it adds the
     * guide, so the guide appears at most once per install.
     */
    private static final String KEY_USER_GUIDE_QUICK_BUY = "KEY_USER_GUIDE_QUICK_BUY";

    /**
     * Message codes for handler. OUT_OF_TIME_TASK is rescheduled by startOutOfTimeTask for the
     * moment the first selectable session drops inside the ten-minute cutoff. SWITCH_MOVIE carries
     * the gallery position in arg1.
     */
    private static final int OUT_OF_TIME_TASK = 0;
    private static final int AUTO_REFRESH_TASK = 1;
    private static final int SWITCH_MOVIE = 2;
    private static final int SHOW_USER_GUIDE = 3;

    /**
     * Guide overlays still waiting to be shown. Layer 2 is pushed before layer 1, so each tap pops
     * layer 1 first and then layer 2.
     */
    private Stack<View> guideLayers;

    // data
    private QuickHotMovieBean selectedMovie;
    /**
     * Only replaced when a response carries a non-null cinema. onActivityResult edits its id and
     * name in place after a cinema is chosen, so it must already be non-null by then.
     */
    private MovieQuickBuySessionData.DataBean.CinemaInfoBean cinemaInfo;
    /**
     * Last price response whose ticket count matched ticketCount when it arrived. togglePricePopup
     * hands it to a newly opened popup.
     */
    private TicketDetailPriceData priceData;
    /**
     * Session the order will be placed for. displaySessions sets it to the recommended session and
     * switchSession sets it to a tapped one. While it is null, ordering, seat selection and price
     * requests all do nothing.
     */
    private MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean selectedSession;
    /**
     * Number of tickets. Each movie, cinema or date load resets it to 2. The one, two and three
     * ticket buttons set it to 1, 2 or 3. It is sent with price and lock requests and decides
     * whether a session has enough seats.
     */
    private int ticketCount = 2;
    /**
     * Server clock minus device clock, in milliseconds, taken when session data arrives. Adding it
     * to System.currentTimeMillis gives server time. Example: server 1,000,500 and device
     * 1,000,000 give +500.
     */
    private long serverTimeOffset = 0L;
    /**
     * Set from a successful lock response or from the seat-selection result. Used when the payment
     * result comes back to post events, unlock or confirm payment.
     */
    private String orderId;
    /**
     * User id seen last. onHiddenChanged compares it with the current login to decide whether
     * prices must be recalculated.
     */
    private String currentUserId;
    private NewUserGiftBean newUserGift = null;

    /**
     * Last full session response. displayDate reads its date list, so it must be set before
     * displayContent runs.
     */
    private MovieQuickBuySessionData sessionData;
    /**
     * Null until the first load returns. The AUTO_REFRESH_TASK branch and loadSession's fallback
     * to the first movie rely on it being loaded.
     */
    List<QuickHotMovieBean> quickHotMovies;
    /**
     * Date currently shown in the strip. displaySessions, checkSessionTimeout and
     * requestDateSessionsIfNeeded read its session list and may replace it.
     */
    private MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean selectedDate;

    /**
     * Rebuilt on every displaySessions call that has sessions. Click handlers and
     * checkSessionTimeout use the instance from the latest build.
     */
    private ListTicketAdapter sessionAdapter;
    /**
     * True while the price popup is open. togglePricePopup and the mask-layer click read it to
     * decide between opening and hiding.
     */
    private boolean popupShowing;
    private View pricePopupView;
    private ValueAnimator priceAnimator;
    private TipPageBinding tipPageBinding;

    // handlers
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
                case OUT_OF_TIME_TASK:
                    // Re-scans the sessions with refresh on. If the selected session has expired,
                    // it moves the selection to the next usable one.
                    checkSessionTimeout(true);
                    TicketLogger.logDebug("MovieQuickBuyPresenter", "handleMessage OUT_OF_TIME_TASK");
                    break;
                case SWITCH_MOVIE:
                    TicketLogger.logDebug("MovieQuickBuyPresenter", "handleMessage SWITCH_MOVIE");
                    int position = msg.arg1;
                    // Runs 500 ms after the last gallery selection, because onSingleItemSelected
                    // cancels any earlier pending switch.
                    onMovieSwitched(position);
                    break;
                case AUTO_REFRESH_TASK:
                    TicketLogger.logDebug("MovieQuickBuyPresenter", "handleMessage AUTO_REFRESH_TASK");
                    // loadSession reads quickHotMovies.get(0) when no movie is selected, so the
                    // refresh is skipped until the movie list has loaded.
                    if (quickHotMovies != null) {
                        reloadSession();
                    }
                    break;
                // Sent nowhere in the code shown. The guide is started directly from
                // loadMovieAndSession.
                case SHOW_USER_GUIDE:
                    showUserGuide();
                    break;
            }
        }
    };

    // click listeners
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            VdsAgent.onClick(this, v);
            // Clicks can arrive after the binding is released. Every branch below reads binding,
            // so they are all skipped then.
            if (binding == null) {
                return;
            }
            int id = v.getId();

            if (id == R.id.switch_cimema_btn) {
                openCinemaSelect();
            } else if (id == R.id.price_detail_btn || id == R.id.pay_right_now) {
                togglePricePopup();
            } else if (id == R.id.confirm_btn) {
                onConfirmClick();
            } else if (id == R.id.one_ticket_layout) {
                // ticketCount is set before displaySessions, because displaySessions uses it to
                // decide whether the recommended session has enough seats to be pre-selected.
                ticketCount = 1;
                // With no session selected, the list is rebuilt so a recommended session can be
                // chosen for the new count. Otherwise only the adapter's column count changes.
                if (sessionAdapter.getSelected() == null) {
                    // 在没有选择场次的情况下，联动出场次，场次式选中状态，定位到对应的座位数
                    displaySessions();
                    displayRecommendSeat();
                } else {
                    sessionAdapter.setColumns(ticketCount);
                }
                TextView textView = binding.oneTicket;
                // Animated highlight, unlike the static one drawn by displayRecommendSeat.
                selectTicketLayout(binding.oneTicketBg, textView, true);
                calculatePrice();

            } else if (id == R.id.two_ticket_layout) {
                ticketCount = 2;
                // 需要计算价格
                if (sessionAdapter.getSelected() == null) {
                    // 在没有选择场次的情况下，联动出场次，场次式选中状态，定位到对应的座位数
                    displaySessions();
                    displayRecommendSeat();
                    calculatePrice();
                } else {
                    sessionAdapter.setColumns(ticketCount);
                }

                TextView textView = binding.twoTicket;
                selectTicketLayout(binding.twoTicketBg, textView, true);
                calculatePrice();

            } else if (id == R.id.three_ticket_layout) {
                // The three-ticket path never rebuilds the session list. With no session selected,
                // calculatePrice simply returns early.
                ticketCount = 3;
                // 只需要计算按钮的样式和价格
                sessionAdapter.setColumns(ticketCount);
                TextView textView = binding.threeTicket;
                selectTicketLayout(binding.threeTicketBg, textView, true);
                calculatePrice();
            } else if (id == R.id.other_ticket_layout) {
                // 跳转到选座页面
                String cinemaName = "";
                String cinemaId = "";
                String movieId = "";
                if (cinemaInfo != null) {
                    cinemaName = cinemaInfo.getCinemaName();
                    cinemaId = String.valueOf(cinemaInfo.getCinemaId());
                }
                if (selectedMovie != null) {
                    movieId = String.valueOf(selectedMovie.getMovieId());
                }
                if (selectedSession != null) {
                    MovieIntentLauncher.openSeatSelection(getActivity(), cinemaId, movieId, String.valueOf(selectedSession.getSessionId()), cinemaName, "", 2);
                }
            } else if (id == R.id.seat_btn_layout) {
                // 跳转到选座页面
                String cinemaName = "";
                String cinemaId = "";
                String movieId = "";
                if (cinemaInfo != null) {
                    cinemaName = cinemaInfo.getCinemaName();
                    cinemaId = String.valueOf(cinemaInfo.getCinemaId());
                }
                if (selectedMovie != null) {
                    movieId = String.valueOf(selectedMovie.getMovieId());
                }
                if (selectedSession != null) {
                    // Same as the branch above, but passes ticketCount so the seat page starts
                    // with this many seats.
                    MovieIntentLauncher.openSeatSelectionWithCount(getActivity(), cinemaId, movieId, String.valueOf(selectedSession.getSessionId()), cinemaName, ticketCount, 2);
                }
            } else if (id == R.id.movie_name_layout) {
                if (selectedMovie != null) {
                    MovieIntentLauncher.openMovieDetailFromContext(getActivity(), String.valueOf(selectedMovie.getMovieId()), 2);
                }
                // Set whether or not a movie was selected. onConfirmClick sets the same flag to
                // false before login.
                AppConfig.firstLaunch = true;
            } else if (id == R.id.popup_window_mongolian_layer) {
                // Tapping the dimmed layer closes the popup only if one has been built and is
                // showing.
                if (pricePopupView != null && popupShowing) {
                    hidePricePopup(pricePopupView);
                }
            } else {
                if (id == R.id.back_view) {
                    getActivity().finish();
                }
            }
        }
    };
    private QuickHotMovieGalleryAdapter movieCoverAdapter;
    private View selectedTicketView;
    private int ticketSpacing;
    private boolean loginPending;

    public MovieQuickBuyPresenter(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void initView() {
        // Only wires the listeners. Data and layout work wait for loadData.
        bindClickListeners();
    }

    @Override
    protected void loadData() {
        // Registered before any load so the sticky NewUserGiftBean is delivered. onDestroy
        // unregisters.
        EventBusUtils.register(this);

        // Margins depend only on screen size, so they are set once, before any data arrives.
        adjustLayoutMargins();

        currentUserId = PassportUtil2.getUserId();

        // A null cinema id lets the server pick the cinema. The response's cinema info then fills
        // cinemaInfo.
        loadMovieAndSession(null);
    }

    /**
     * Full load of the movie list together with sessions. It is used for the first load, for
     * retries and after a cinema change. Unlike loadSession, it sends no movie id, replaces the
     * movie list and covers the whole page with a fresh tip view.
     */
    private void loadMovieAndSession(final Long cinemaId) {
        // Resets the count to 2 and puts the full-screen loading page up before the request goes
        // out.
        ticketCount = 2;
        attachTipView();
        TicketLogger.logDebug("MovieQuickBuyPresenter", "loadMovieAndSession()");

        // Re-armed on each full load. Any earlier refresh message is removed first.
        startAutoRefreshTask();

        RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().getQuickBuySessions(null, cinemaId))
                .subscribe(new BaseCallback<MovieQuickBuySessionData>() {
            @Override
            protected void handleData(MovieQuickBuySessionData movieQuickBuySessionData) {
                // Responses that arrive after the page detached, or without data, are dropped. The
                // loading page stays up if the page is still attached.
                if (!isAttached() || movieQuickBuySessionData == null || movieQuickBuySessionData.getData() == null) {
                    return;
                }
                quickHotMovies = movieQuickBuySessionData.getData().getQuickHotMovies();
                MovieQuickBuySessionData.DataBean.CinemaInfoBean cinema = movieQuickBuySessionData.getData().getCinemaInfo();
                if (cinema != null) {
                    cinemaInfo = cinema;
                }
                // A null list is treated as a failure. The retry button repeats this full load
                // with the same cinema id.
                if (quickHotMovies == null) {
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadMovieAndSession(cinemaId);
                        }
                    }, tipPageBinding);
                } else {
                    // An empty list shows the no-schedule tip and clears the cinema name. The
                    // session check below still runs.
                    if (movieQuickBuySessionData.getData().getQuickHotMovies().size() == 0) {
                        // 只显示暂无排期
                        binding.cinemaName.setText("");
                        showNoSessionTip();

                    } else {
                        // Sets selectedMovie to the first movie. displayContent depends on this
                        // and skips everything while it is null.
                        displayMovieCover();
                        displayMovieName();
                        hideTipView();
                    }

                    if (movieQuickBuySessionData.getData().getSessionInfo() != null
                            && movieQuickBuySessionData.getData().getSessionInfo().getSessions() != null) {

                        sessionData = movieQuickBuySessionData;
                        // Example: systemTime 1,700,000 and device time 1,699,000 give an offset
                        // of +1,000 ms, which is added wherever "now" is compared with session
                        // start times.
                        serverTimeOffset = sessionData.getData().getSystemTime() - System.currentTimeMillis();
                        //系统服务端时间
                        if (movieQuickBuySessionData.getData().getSessionInfo().getSessions() != null
                                && movieQuickBuySessionData.getData().getSessionInfo().getSessions().size() > 0) {
                            TicketLogger.logDebug("MovieQuickBuyPresenter", "loadSession() has data");
                            hideTipView();
                            displayContent();
                        } else {
                            showNoSessionTip();
                        }
                        // Only reached when the session list is non-null, including when it is
                        // empty. showUserGuide itself checks visibility and the stored flag.
                        showUserGuide();
                    } else {
                        TicketLogger.logDebug("MovieQuickBuyPresenter", "loadSession() no data");
                        showNoSessionTip();
                    }
                }
            }

            @Override
            protected void handleError(String code, String errorMessage, String requestId) {
                // Logged before the attached check, so failures are recorded even after the page
                // has closed.
                logEvent("无法正常购票", "MovieQuickBuyActivity", UserLogData.LogType.NETERROR,
                        "getCinemaSessionInfoByMovie errorRequestId:" + requestId + " errorCode:" + code + " errorMsg:"
                                + errorMessage + " cinemaId:" + String.valueOf(cinemaId));

                if (!isAttached() || tipPageBinding == null) {
                    return;
                }
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadMovieAndSession(cinemaId);
                    }
                }, tipPageBinding);
                // The error page from attachTipView covers the whole root, so a back button is
                // added to it to let the user leave.
                showBackButton();
            }
        });
    }

    /**
     * Does nothing until a movie is selected. Seat buttons and price are updated only when
     * displaySessions reports that the chosen date has sessions.
     */
    private void displayContent() {
        //场次和排期
        if (selectedMovie != null) {
            displayMovieName();
            displayCinemaName();
            displayDate();
            if(displaySessions()) {
                displayRecommendSeat();
                calculatePrice();
            }
        }

    }

    /**
     * Turns the session's seat balance into which count buttons are enabled, then highlights the
     * current count if it fits. Example: a balance of 2 enables one and two tickets only. With
     * ticketCount 3, nothing new is highlighted.
     */
    private void displayRecommendSeat() {

        if (binding == null) {
            return;
        }
        if (selectedSession != null) {
            TicketLogger.logDebug("MovieQuickBuyPresenter", "displayRecommendSeat() has recommend");
            // Enables every button first. The balance branches below then switch some off. With a
            // balance of 0 or less, none of them run and all buttons stay enabled.
            enableRecommendLayout(true);
            binding.ticketsNumLayout.setVisibility(View.VISIBLE);

            int seatBalance = 0;

            if (selectedSession != null) {
                seatBalance = selectedSession.getSeatBalance();
            }
            TicketLogger.logDebug("MovieQuickBuyPresenter", "displayRecommendSeat() seatBalance: " + seatBalance + "  mSelectedTicketNum:" + ticketCount);
            if (seatBalance == 1) {
                binding.oneTicket.setEnabled(true);
                binding.oneTicketNum.setEnabled(true);
                binding.oneTicketLayout.setEnabled(true);
                binding.twoTicket.setEnabled(false);
                binding.twoTicketNum.setEnabled(false);
                binding.twoTicketLayout.setEnabled(false);
                binding.threeTicket.setEnabled(false);
                binding.threeTicketNum.setEnabled(false);
                binding.threeTicketLayout.setEnabled(false);
                binding.otherTicket.setEnabled(false);
                binding.otherTicketLayout.setEnabled(false);
            } else if (seatBalance == 2) {
                binding.oneTicket.setEnabled(true);
                binding.oneTicketNum.setEnabled(true);
                binding.oneTicketLayout.setEnabled(true);
                binding.twoTicket.setEnabled(true);
                binding.twoTicketNum.setEnabled(true);
                binding.twoTicketLayout.setEnabled(true);
                binding.threeTicket.setEnabled(false);
                binding.threeTicketNum.setEnabled(false);
                binding.threeTicketLayout.setEnabled(false);
                binding.otherTicket.setEnabled(false);
                binding.otherTicketLayout.setEnabled(false);
            } else if (seatBalance == 3) {
                binding.oneTicket.setEnabled(true);
                binding.oneTicketNum.setEnabled(true);
                binding.oneTicketLayout.setEnabled(true);
                binding.twoTicket.setEnabled(true);
                binding.twoTicketNum.setEnabled(true);
                binding.twoTicketLayout.setEnabled(true);
                binding.threeTicket.setEnabled(true);
                binding.threeTicketNum.setEnabled(true);
                binding.threeTicketLayout.setEnabled(true);
                binding.otherTicket.setEnabled(false);
                binding.otherTicketLayout.setEnabled(false);
            } else if (seatBalance > 3) {
                binding.oneTicket.setEnabled(true);
                binding.oneTicketNum.setEnabled(true);
                binding.oneTicketLayout.setEnabled(true);
                binding.twoTicket.setEnabled(true);
                binding.twoTicketNum.setEnabled(true);
                binding.twoTicketLayout.setEnabled(true);
                binding.threeTicket.setEnabled(true);
                binding.threeTicketNum.setEnabled(true);
                binding.threeTicketLayout.setEnabled(true);
                binding.otherTicket.setEnabled(true);
                binding.otherTicketLayout.setEnabled(true);
            }

            // Highlights without animation because this runs after data loads, not after a tap.
            if (ticketCount == 1 && seatBalance >= 1) {
                selectTicketLayout(binding.oneTicketBg, binding.oneTicket, false);
            } else if (ticketCount == 2 && seatBalance >= 2) {
                selectTicketLayout(binding.twoTicketBg, binding.twoTicket, false);
            } else if (ticketCount == 3 && seatBalance >= 3) {
                selectTicketLayout(binding.threeTicketBg, binding.threeTicket, false);
            } else if (ticketCount > 3 && seatBalance > 3) {
                // The "other" option has no count label to bold, so null is passed.
                selectTicketLayout(binding.otherTicketBg, null, false);
            }

        } else {
            TicketLogger.logDebug("MovieQuickBuyPresenter", "displayRecommendSeat() no recommend");
            // Without a session, both the count buttons and the pay area are disabled.
            enableRecommendLayout(false);
            enablePriceLayout(false);
        }

    }

    /**
     * Asks the server for the total price of ticketCount seats in the selected session. It returns
     * early unless session, cinema and movie are all known. Success shows the total. Failure shows
     * an error text and disables the pay button.
     */
    private void calculatePrice() {
        TicketLogger.logDebug("MovieQuickBuyPresenter", "calculatePrice()");
        if (selectedSession == null || cinemaInfo == null || selectedMovie == null) {
            return;
        }
        // Shows the "calculating" placeholder while the request is in flight.
        enablePriceLayout(true);

        // Captured so a late response can be matched against the count at reply time.
        final int requestedCount = ticketCount;

        request(getRequestBuilder().getTicketPriceDetail(selectedMovie.getMovieId(), cinemaInfo.getCinemaId(), selectedSession.getMovieType(), selectedSession.getRealPriceFen(), ticketCount, selectedSession.getPartnerId(), selectedSession.getSessionId()), new BaseCallback<TicketDetailPriceData>() {
            @Override
            protected void handleData(TicketDetailPriceData data) {
                if (!isAttached()) {
                    // callback return after our page finish
                    return;
                }
                TicketLogger.logDebug("MovieQuickBuyPresenter", "calculatePrice() onSuccess");
                if (data == null || data.getData() == null) {
                    return;
                }
                // 防止时序不一致
                if (requestedCount != ticketCount) {
                    return;
                }
                priceData = data;
                int ticketTotalPrice = data.getData().getTicketTotalPrice();
                if (binding != null) {
                    // The total is divided by 100 before display, the same unit as
                    // getRealPriceFen. Example: 4550 is shown as 45.5.
                    binding.totalPrice.setText(String.format(getString(R.string.movie_tickets_total_price), BigDecimal.valueOf(ticketTotalPrice).divide(new BigDecimal(100)).toString()));
                    binding.totalPriceDesc.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void handleError(String code, String errorMessage, String requestId) {
                TicketLogger.logDebug("MovieQuickBuyPresenter", "calculatePrice() onError");
                logEvent("无法正常购票", "MovieQuickBuyActivity", UserLogData.LogType.NETERROR, "calculatePrice errorRequestId:" + requestId + " errorCode:" + code + " errorMsg:" + errorMessage);
                if (binding != null) {
                    binding.totalPrice.setText("获取价格失败");
                    binding.payRightNow.setEnabled(false);
                    binding.totalPriceDesc.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds the date strip from sessionData and selects a date. The default is index 0. Each
     * recommended date overwrites selectIndex, so the last recommended date wins. Callers reach
     * this only when the session list has at least one date, which get(selectIndex) needs.
     */
    private void displayDate() {
        TicketLogger.logDebug("MovieQuickBuyPresenter", "displayDate()");

        selectedDate = null;
        MovieQuickBuySessionData.DataBean.SessionInfoBean sessionInfo = sessionData.getData().getSessionInfo();

        if (sessionInfo != null) {
            List<MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean> dateSessionList = sessionInfo.getSessions();
            int size = dateSessionList.size();
            int i;
            ArrayList<MovieQuickBuyIndicatorView.SessionItem> stripList = new ArrayList<>();

            int selectIndex = 0;

            for (i = 0; i < size; i++) {
                MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean date = dateSessionList.get(i);

                MovieQuickBuyIndicatorView.SessionItem item = new MovieQuickBuyIndicatorView.SessionItem();
                item.day = date.getKey();
                item.date = date.getCurDate();
                item.tag = date;
                boolean hasSession = date.getValue() != null && date.getValue().size() > 0;
                // Dates with no sessions are shown but not enabled.
                item.enabled = hasSession;
                stripList.add(item);

                if (date.isRecommendDate()) {
                    selectIndex = i;
                }
            }

            binding.scheduleIndicator.setTitleStrips(stripList);
            binding.scheduleIndicator.setOnItemClickLisenter(new MovieQuickBuyIndicatorView.OnSessionClickListener()
            {
                @Override
                public void onSessionClick(MovieQuickBuyIndicatorView.SessionItem item)
                {
                    TicketLogger.logDebug("MovieQuickBuyPresenter", "onItemClick start :" + selectedDate.getRawDate());
                    MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean date = (MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean) item.tag;
                    // Tapping the date that is already selected does nothing. A different date
                    // loads its session details.
                    if (selectedDate == null || ! TextUtils.equals(selectedDate.getKey(), date.getKey())) {
                        selectedDate = date;
                        requestDateSessionsIfNeeded();

                        PingbackSender.getInstance().reportBlockClick(getActivity(), getPingbackParams("b3", "r2"));
                        TicketLogger.logDebug("MovieQuickBuyPresenter", "onItemClick date :" + selectedDate.getKey());
                    }

                    TicketLogger.logDebug("MovieQuickBuyPresenter", "onItemClick end :" + selectedDate.getRawDate());
                }
            });

            binding.scheduleIndicator.setSelected(selectIndex);

            // Set after the listener is installed. The listener compares taps against this value.
            selectedDate = dateSessionList.get(selectIndex);
        }
    }

    /**
     * Joins the selected date's session ids with commas for the detail request. Example: ids 11,
     * 12 and 13 become "11,12,13". An empty list skips the request and shows the no-schedule tip
     * through displaySessions.
     */
    private void requestDateSessionsIfNeeded() {
        List<MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean> sessionsOfDate = selectedDate.getValue();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < sessionsOfDate.size(); i ++) {
            builder.append(sessionsOfDate.get(i).getSessionId());
            if (i < sessionsOfDate.size() - 1) {
                builder.append(",");
            }
        }

        if (TextUtils.isEmpty(builder.toString())) {
            selectedDate.setValue(new ArrayList<MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean>());
            displaySessions();
        } else {
            loadDateSessionInfo(selectedDate.getKey(), builder.toString());
        }
    }

    /**
     * Fetches detailed sessions for one date. The date key is passed as requestId so that replies
     * for a date the user has already left are dropped. It also resets the count to 2 and disables
     * the pay area while loading.
     */
    private void loadDateSessionInfo(final String requestId, final String sessionIds) {
        ticketCount = 2;
        TicketLogger.logDebug("MovieQuickBuyPresenter", "getDateSessionInfoByMovie() requestId :" + requestId);
        // Offset by 56 dp inside the session area, so the loading tip covers only the lower part
        // of the page.
        showTipPage(UiUtils.dpToPxFloat(context, 56));
        //禁用按钮
        enablePriceLayout(false);

        request(getRequestBuilder().getQuickDateSessions(sessionIds), new BaseCallback<MovieQuickDateSession>() {
            @Override
            protected void handleData(MovieQuickDateSession movieQuickDateSession) {
                if (!isAttached()) {
                    return;
                }
                hideTipView();
                TicketLogger.logDebug("MovieQuickBuyPresenter", "getDateSessionInfoByMovie() onSuccess requestId:" + requestId + "  mSelectSessionDateBean.getKey(): " + selectedDate.getKey());
                // A reply without session info shows the no-schedule tip at the same offset.
                if (movieQuickDateSession == null || movieQuickDateSession.data == null || movieQuickDateSession.data.sessionInfo == null || movieQuickDateSession.data.sessionInfo.sessions == null) {
                    showNoSessionTipWithMargin();
                    return;
                }
                // Only applies the reply if the same date is still selected. The sessions replace
                // the date's list in place.
                if (TextUtils.equals(requestId, selectedDate.getKey())) {
                    selectedDate.setValue(movieQuickDateSession.data.sessionInfo.sessions);
                    if(displaySessions()) {
                        displayRecommendSeat();
                        calculatePrice();
                    }
                }
            }

            @Override
            protected void handleError(String code, String errorMessage, String requestId2) {
                TicketLogger.logDebug("MovieQuickBuyPresenter", "getDateSessionInfoByMovie() onError");

                logEvent("无法正常购票", "MovieQuickBuyActivity", UserLogData.LogType.NETERROR, "getDateSessionInfoByMovie errorRequestId:" + requestId2 + " errorCode:" + code + " errorMsg:" + errorMessage);

                // ignore if activity finished
                if (!isAttached() || tipPageBinding == null) {
                    return;
                }
                // Lays the tip out in error state at the 56 dp offset, then shows an error page
                // whose retry repeats this request.
                layoutTipView(UiUtils.dpToPxFloat(context, 56), TkFixedTitleBarBaseActivity.PageState.LOAD_ERROR);
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadDateSessionInfo(requestId, sessionIds);
                    }
                }, tipPageBinding);
            }
        });
    }

    /**
     * Fills the horizontal session list for selectedDate and returns true only when that date has
     * sessions. A recommended session is pre-selected only if it starts more than ten minutes from
     * server now and has strictly more seats than ticketCount. When several qualify, the last one
     * wins.
     */
    private boolean displaySessions() {
        TicketLogger.logDebug("MovieQuickBuyPresenter", "displaySession()");

        // With no date, the loading page is shown and then replaced by the no-schedule tip.
        if (selectedDate == null) {
            showLoading();
            showNoSessionTip();
            TicketLogger.logDebug("MovieQuickBuyPresenter", "displaySession():return false");
            return false;
        }

        List<MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean> sessions = selectedDate.getValue();
        int recommendSessionPosition = -1;

        if (sessions != null && sessions.size() > 0) {
            List items = new ArrayList<>();
            for (int i = 0; i < sessions.size(); i++) {
                QuickBuySessionViewModel item = new QuickBuySessionViewModel();

                item.setTimeOffset(serverTimeOffset);

                MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean s = sessions.get(i);
                // Time until the session is within ten minutes of starting. Example: a start 15
                // minutes after server now leaves +5 minutes, which qualifies. A start 8 minutes
                // away gives −2 minutes, which does not.
                long timeUntilEndSession = s.getStartTimeMill() - (System.currentTimeMillis() + serverTimeOffset + 10 * 60 * 1000);
                // 推荐场次、距开场超过十分钟且座位数足够时默认选中
                int ticketBalanceDelta = 0;
                if (s != null) {
                    // Example: a balance of 3 with a count of 2 gives 1, which allows selection. A
                    // balance of 2 with a count of 2 gives 0, which does not.
                    ticketBalanceDelta = s.getSeatBalance() - ticketCount;
                }
                if (s != null && s.isRecommend() && timeUntilEndSession > 0 && ticketBalanceDelta > 0) {
                    selectedSession = s;
                    item.setSelected(true);
                    recommendSessionPosition = i;
                }

                item.setSession(s);

                items.add(item);
            }

            // A new adapter and layout manager are installed on every call, so earlier view-model
            // selections do not carry over.
            binding.scheduleList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            sessionAdapter = new ListTicketAdapter<>(items, new ViewClickListener<QuickBuySessionViewModel>() {
                @Override
                public void onClick(View v, QuickBuySessionViewModel data) {
                    switchSession(data, true);
                    PingbackSender.getInstance().reportBlockClick(getActivity(), getPingbackParams("b3", "r3"));
                }
            });
            sessionAdapter.setColumns(ticketCount);
            binding.scheduleList.setAdapter(sessionAdapter);

            if (recommendSessionPosition >= 0) {
                sessionAdapter.setSelected((BindingItem) items.get(recommendSessionPosition));
                int swidth = UiUtils.getScreenWidth(getActivity());
                // Estimates each item at 76 dp and scrolls only when the recommended item would
                // start past the screen width. Example: on a 360 dp-wide screen, position 5 (380
                // dp) scrolls and position 4 (304 dp) does not.
                if (UiUtils.dpToPxFloat(getActivity(), 76) * (recommendSessionPosition) > swidth) {
                    binding.scheduleList.scrollToPosition(recommendSessionPosition);
                }
                // Only schedules the next timeout check. The recommended selection is kept as is.
                checkSessionTimeout(false);
            } else {
                // No session qualified, so the selection is cleared. The timeout check then runs
                // with refresh on and picks the first usable session, if any.
                sessionAdapter.setSelected((BindingItem) null);
                selectedSession = null;
                checkSessionTimeout(true);
            }
            return true;
        }

         else {
            // The first time there are no sessions, the tip view is inflated and shown only after
            // the date strip's first layout pass. showNoSessionTipWithMargin reads sessionLayout's
            // height, which is zero before layout.
            if (tipPageBinding == null) {
                tipPageBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), com.velreren.android.ticket.common.R.layout.tk_tip_page, null, false);
                // 还没有布局层高
                binding.scheduleIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        showNoSessionTipWithMargin();
                        binding.scheduleIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                showNoSessionTipWithMargin();
            }
        }
        TicketLogger.logDebug("MovieQuickBuyPresenter", "displaySession() return false");
        return false;
    }

    /**
     * Items flagged as low on seats or unavailable cannot be chosen. Refreshing the adapter leaves
     * the previous selection on screen. Otherwise the old item is deselected, the new one
     * selected, and the seat buttons and price are updated for it.
     */
    private void switchSession(QuickBuySessionViewModel item, boolean manually) {
        if (item.isLowSeats() || item.isUnavailable()) {
            sessionAdapter.notifyDataSetChanged();
        } else {
            TicketLogger.logDebug("MovieQuickBuyPresenter", "switchSeesion()");
            selectedSession = item.getSession();
            QuickBuySessionViewModel selected = (QuickBuySessionViewModel) sessionAdapter.getSelected();

            if (selected != null) {
                selected.setSelected(false);
            }
            item.setSelected(true);
            // Only user taps animate the selection. Automatic moves from checkSessionTimeout pass
            // false.
            item.shouldAnimate = manually;
            sessionAdapter.setSelected(item);
            sessionAdapter.notifyDataSetChanged();

            displayRecommendSeat();
            calculatePrice();
        }
    }

    /**
     * Finds the first session, in list order, that starts more than ten minutes after server now
     * and has at least ticketCount seats. A timeout task is scheduled for that gap, so this runs
     * again when the session crosses the cutoff. With refresh on, it also moves the selection off
     * an unavailable session.
     */
    private void checkSessionTimeout (boolean refresh) {
        TicketLogger.logDebug("MovieQuickBuyPresenter", "checkOutOfTimeTask(refreshNow):" + refresh);

        List<MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean> sessions = selectedDate.getValue();
        long timeToOutOfTime = -1L;
        // find first valid ticket item
        for (int i = 0; i < sessions.size(); i ++) {
            // 按时间正序从前到后寻找第一个可以选座的场次
            MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean s = sessions.get(i);
            long timeUntilEndSession = s.getStartTimeMill() - (System.currentTimeMillis() + serverTimeOffset + 10 * 60 * 1000);
            long seatBalance = 0;
            if (s != null) {
                seatBalance = s.getSeatBalance() - ticketCount;
            }
            // Unlike displaySessions, a balance equal to ticketCount is accepted here, since only
            // a negative remainder is skipped.
            if (timeUntilEndSession <= 0 || seatBalance < 0) {
                continue;
            }
            timeToOutOfTime = timeUntilEndSession;
            startOutOfTimeTask(timeToOutOfTime);

            if (refresh && sessionAdapter != null) {
                sessionAdapter.notifyDataSetChanged();
                QuickBuySessionViewModel selected = (QuickBuySessionViewModel)sessionAdapter.getSelected();

                // Starts from the first valid index and switches to the first item that is neither
                // unavailable nor low on seats. This happens only when nothing is selected or the
                // selection has become unavailable.
                for (int position = i; position < sessions.size(); position ++) {
                    if (selected == null || selected.isUnavailable()) {
                        QuickBuySessionViewModel item = (QuickBuySessionViewModel)sessionAdapter.getItem(position);
                        if (!item.isUnavailable() && !item.isLowSeats()) {
                            switchSession(item, false);
                            break;
                        }
                    }
                }
            }
            break;
        }

        // No session qualifies, so nothing is scheduled. The toast appears only while the page is
        // resumed, and the count buttons and pay area are disabled.
        if (timeToOutOfTime < 0) {
            if (resumed) {
                ToastUtils2.showShortToast(getActivity(), "当前无可用场次");
            }

            sessionAdapter.notifyDataSetChanged();
            enableRecommendLayout(false);
            enablePriceLayout(false);
        }
    }

    /**
     * Shows the movie name and its score block. Type 1 shows a want-to-see count, type 2 hides the
     * score and shows the no-score text, type 3 shows the score, and any other type or a missing
     * block hides the score layout.
     */
    private void displayMovieName() {
        if (binding != null) {
            if (selectedMovie == null) {
                return;
            }
            TicketLogger.logDebug("MovieQuickBuyPresenter", "displayMovieName()");
            if (selectedMovie.getScoreBlock() != null) {
                binding.movieScore.setVisibility(View.VISIBLE);
                binding.movieScoreDes.setVisibility(View.VISIBLE);
                binding.movieScoreLayout.setVisibility(View.VISIBLE);
                binding.noScoreTip.setVisibility(View.GONE);
                if (selectedMovie.getScoreBlock().getType() == 1) {
                    binding.movieScore.setText(StringUtils2.formatCount(selectedMovie.getScoreBlock().getWantToSee()));
                    binding.movieScoreDes.setText(R.string.movie_want_see);
                } else if (selectedMovie.getScoreBlock().getType() == 2) {
                    binding.movieScore.setVisibility(View.GONE);
                    binding.movieScoreDes.setVisibility(View.GONE);
                    binding.noScoreTip.setText(selectedMovie.getScoreBlock().getNoScoreStr());
                    binding.noScoreTip.setVisibility(View.VISIBLE);
                } else if (selectedMovie.getScoreBlock().getType() == 3) {
                    binding.movieScore.setText(selectedMovie.getScoreBlock().getScore());
                    binding.movieScoreDes.setText(R.string.movie_score);
                } else {
                    binding.movieScoreLayout.setVisibility(View.GONE);
                }
            } else {
                binding.movieScoreLayout.setVisibility(View.GONE);
            }
            binding.movieName.setText(selectedMovie.getMovieName());
        }
    }

    private void displayCinemaName() {

        if (binding != null) {
            TicketLogger.logDebug("MovieQuickBuyPresenter", "displayCinemaName()");
            if (cinemaInfo != null) {
                binding.cinemaName.setText(cinemaInfo.getCinemaName());
            }
        }

    }

    /**
     * Reloads sessions for the selected movie at the current cinema. With no cinema known, the
     * server picks one.
     */
    private void reloadSession() {
        loadSession(cinemaInfo == null ? null : Long.valueOf(cinemaInfo.getCinemaId()));
    }

    /**
     * Lighter reload used after a movie switch, auto refresh, session expiry or payment. It sends
     * the selected movie's id, keeps the movie list and cover as they are, and does not re-arm the
     * auto refresh. With no movie selected, it falls back to the first movie, so quickHotMovies
     * must already be loaded.
     */
    private void loadSession(final Long cinemaId) {
        TicketLogger.logDebug("MovieQuickBuyPresenter", "loadSession()");

        if (selectedMovie == null) {
            selectedMovie = quickHotMovies.get(0);
        }

        ticketCount = 2;
        showLoading();

        enablePriceLayout(false);

        RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().getQuickBuySessions(Long.valueOf(selectedMovie.getMovieId()), cinemaId))
                .subscribe(new BaseCallback<MovieQuickBuySessionData>() {
            @Override
            protected void handleData(MovieQuickBuySessionData movieQuickBuySessionData) {
                // ignore if activity finished
                if (!isAttached() || movieQuickBuySessionData == null) {
                    return;
                }

                if (movieQuickBuySessionData.getData() == null || movieQuickBuySessionData.getData().getSessionInfo() == null) {
                    TicketLogger.logDebug("MovieQuickBuyPresenter", "loadSession() no data");
                    showNoSessionTip();
                } else {
                    sessionData = movieQuickBuySessionData;
                    // Recomputed on every reload so that server-time comparisons use the latest
                    // clock offset.
                    serverTimeOffset = sessionData.getData().getSystemTime() - System.currentTimeMillis();
                    //系统服务端时间
                    if (movieQuickBuySessionData.getData().getSessionInfo().getSessions() != null
                            && movieQuickBuySessionData.getData().getSessionInfo().getSessions().size() > 0) {
                        TicketLogger.logDebug("MovieQuickBuyPresenter", "loadSession() has data");
                        hideTipView();
                        displayContent();
                    } else {//影片没排期
                        showNoSessionTip();
                    }
                }
            }

            @Override
            protected void handleError(String code, String errorMessage, String requestId) {
                TicketLogger.logDebug("MovieQuickBuyPresenter", "loadSession() onError");
                logEvent("无法正常购票", "MovieQuickBuyActivity", UserLogData.LogType.NETERROR, "getCinemaSessionInfoByMovie errorRequestId:" + requestId + " errorCode:" + code + " errorMsg:" + errorMessage);

                if (!isAttached() || tipPageBinding == null ) {
                    return;
                }
                // A top of 0 centres the error tip and hides the session scroll. Retry calls
                // reloadSession again.
                layoutTipView(0, TkFixedTitleBarBaseActivity.PageState.LOAD_ERROR);
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        reloadSession();
                    }
                }, tipPageBinding);
            }
        });
    }

    /**
     * Attaches the shared click listener and the tracking data to each clickable view. The plan id
     * is read once here, while later clicks read it again through getPingbackParams.
     */
    private void bindClickListeners() {
        String planId = AbTestHelper.getInstance().getQuickBuyPlanId();
        binding.movieNameLayout.setOnClickListener(clickListener);
        binding.movieNameLayout.setPingbackData(buildPingbackParams("b2", "r3", planId));
        binding.switchCinemaButton.setOnClickListener(clickListener);
        binding.switchCinemaButton.setPingbackData(buildPingbackParams("b3", "r1", planId));
        binding.oneTicketLayout.setPingbackData(buildPingbackParams("b3", "r4", planId));
        binding.twoTicketLayout.setPingbackData(buildPingbackParams("b3", "r4", planId));
        binding.threeTicketLayout.setPingbackData(buildPingbackParams("b3", "r4", planId));
        binding.seatButtonLayout.setOnClickListener(clickListener);
        binding.seatButtonLayout.setPingbackData(buildPingbackParams("b3", "r5", planId));
        binding.otherTicketLayout.setPingbackData(buildPingbackParams("b3", "r5", planId));
        binding.payRightNow.setOnClickListener(clickListener);
        // confirmButton gets tracking data twice. The call at the later position is the one that
        // stays.
        binding.confirmButton.setPingbackData(buildPingbackParams("b4", "r2", planId));
        binding.confirmButton.setOnClickListener(clickListener);
        binding.confirmButton.setPingbackData(buildPingbackParams("b4", "r1", planId));
        binding.oneTicketLayout.setOnClickListener(clickListener);
        binding.twoTicketLayout.setOnClickListener(clickListener);
        binding.threeTicketLayout.setOnClickListener(clickListener);
        binding.otherTicketLayout.setOnClickListener(clickListener);
        binding.popupLayer.setOnClickListener(clickListener);
        binding.popupLayer.setClickable(false);
        binding.backView.setOnClickListener(clickListener);
    }

    /**
     * Same as buildPingbackParams, but looks up the current plan id.
     */
    private String[] getPingbackParams(String b, String r) {
        String planId = AbTestHelper.getInstance().getQuickBuyPlanId();

        return buildPingbackParams(b, r, planId);
    }

    /**
     * Builds the tracking array in this order: page, block, position, label, plan id, app id.
     * Example: b3 and r2 give "quickpurchaseticket_b3" and "quickpurchaseticket_b3_r2".
     */
    private String[] buildPingbackParams(String b, String r, String planId) {
        return new String[] { "quickpurchaseticket", "quickpurchaseticket_" + b,
                "quickpurchaseticket_" + b + "_" + r, "QuickBuy", planId, ApiParams.appId };
    }

    /**
     * 初始化或刷新电影封面选择器
     */
    private void displayMovieCover() {
        // Returns early without a binding or a movie list. The first call sets up the gallery and
        // its listener, and later calls only swap the data and go back to the first cover. Both
        // paths set selectedMovie to the first movie.
        if (binding == null || quickHotMovies == null) {
            return;
        }
        TicketLogger.logDebug("MovieQuickBuyPresenter", "displayMovieCover()");
        if (movieCoverAdapter == null) {
            // init
            binding.moviesGallery.init();
            movieCoverAdapter = new QuickHotMovieGalleryAdapter(getActivity());
            // The outer check only excludes null, so an empty list is caught here and shows the
            // no-data page instead of the gallery.
            if (quickHotMovies == null || quickHotMovies.size() == 0) {
                // 没有热映影片数据
                if (tipPageBinding == null) {
                    tipPageBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), com.velreren.android.ticket.common.R.layout.tk_tip_page, null, false);
                }
                showNoDataPage("", tipPageBinding);
            } else {
                movieCoverAdapter.setMovies(quickHotMovies);
                selectedMovie = quickHotMovies.get(0);
                binding.moviesGallery.setAdapter(movieCoverAdapter);
                binding.moviesGallery.setOnSingleItemSelectedListener(new MyGalleryView.OnSingleItemSelectedListener() {
                    @Override
                    public void onSingleItemSelected(int position) {
                        // Debounces swipes. Each selection cancels the pending switch and posts a
                        // new one 500 ms later. Example: flinging past three covers within half a
                        // second switches only once, to the last cover.
                        handler.removeMessages(SWITCH_MOVIE);
                        Message message = Message.obtain();
                        message.what = SWITCH_MOVIE;
                        message.arg1 = position;
                        handler.sendMessageDelayed(message, 500);
                    }
                });
            }
        } else {
            // refreshing
            selectedMovie = quickHotMovies.get(0);
            movieCoverAdapter.setMovies(quickHotMovies);
            binding.moviesGallery.setSelection(0);
        }
    }

    /**
     * Ignores positions the adapter cannot resolve and re-selection of the same movie id.
     * Otherwise it shows the new name and reloads its sessions at the same cinema.
     */
    private void onMovieSwitched(int newMovePosition) {
        QuickHotMovieBean newMovie = movieCoverAdapter.getMovie(newMovePosition);
        if (newMovie == null || selectedMovie == null || newMovie.getMovieId() == selectedMovie.getMovieId()) {
            return;
        }

        selectedMovie = newMovie;

        displayMovieName();
        reloadSession();
        PingbackSender.getInstance().reportBlockClick(getActivity(), getPingbackParams("b2", "r2"));
    }

    /**
     * Highlights one count option. It clears the bold from all three labels, ends any running
     * highlight animation, hides the previous highlight background and shows the new one. When
     * animated, alpha and scale grow from 0 to 1 over 300 ms.
     */
    private void selectTicketLayout(View view, TextView textView, boolean animate) {

        binding.oneTicket.getPaint().setFakeBoldText(false);
        binding.oneTicket.invalidate();
        binding.twoTicket.getPaint().setFakeBoldText(false);
        binding.twoTicket.invalidate();
        binding.threeTicket.getPaint().setFakeBoldText(false);
        binding.threeTicket.invalidate();

        if (textView != null) {
            textView.getPaint().setFakeBoldText(true);
            textView.invalidate();
        }

        if (priceAnimator != null) {
            // Ending the previous animator first stops its update listener from writing to the new
            // selectedTicketView, which the listener reads from the field.
            priceAnimator.end();
        }
        if (selectedTicketView != null) {
            selectedTicketView.setVisibility(View.INVISIBLE);
        }

        selectedTicketView = view;

        if (animate) {
            priceAnimator = ValueAnimator.ofFloat(0, 1);
            priceAnimator.setDuration(300);
            priceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    selectedTicketView.setAlpha(value);
                    selectedTicketView.setScaleX(value);
                    selectedTicketView.setScaleY(value);
                }
            });
            selectedTicketView.setVisibility(View.VISIBLE);
            priceAnimator.start();
        } else {
            selectedTicketView.setAlpha(1);
            selectedTicketView.setScaleX(1);
            selectedTicketView.setScaleY(1);
            selectedTicketView.setVisibility(View.VISIBLE);
        }
    }

    private void openCinemaSelect() {
        if (selectedMovie != null) {
            // Passes 1. onActivityResult handles requestCode 1 by reading cinemaId and cinemaName
            // from the result.
            MovieQuickBuyCinemaActivity.start(fragment, 1, selectedMovie.getMovieId(),
                    selectedMovie.getMovieName());
        }
    }

    /**
     * Closes the popup if it is open. Otherwise it clears the overlay layer and inflates a new
     * price popup at the bottom. The popup slides up from its own height once its first layout
     * gives it a size, and the layer fades in. The layer is clickable only while the popup is
     * open.
     */
    private void togglePricePopup() {
        if (popupShowing) {
            hidePricePopup(pricePopupView);
        } else {
            binding.priceDetailArrow.setImageResource(R.drawable.triangle_down);
            binding.popupLayer.removeAllViews();

            TicketPriceBinding popupWindowView = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.movie_quick_buy_price_popup_window, null, false);
            pricePopupView = popupWindowView.getRoot();

            pricePopupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // The height is known only after layout, so the slide-in start offset is read
                    // here and not at inflation time.
                    int height = pricePopupView.getHeight();
                    animateTranslationY(pricePopupView, height, 0);
                    pricePopupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.gravity = Gravity.BOTTOM;

            binding.popupLayer.addView(pricePopupView, params);

            animateBackgroundAlpha(0, 1);
                pricePopupView.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    @Instrumented
                    public void onClick(View view)
                    {
                        VdsAgent.onClick(this, view);
                        hidePricePopup(pricePopupView);
                    }
                });

            // Before any price reply arrives, the popup is shown without price data.
            if (priceData != null) {
                popupWindowView.setPriceData(priceData);
            }

            popupShowing = true;
            binding.popupLayer.setClickable(true);
        }
    }

    private void animateBackgroundAlpha(float start, float end)
    {
        // Animates the whole overlay layer's alpha over 300 ms. Hiding leaves the layer at alpha 0
        // instead of removing it.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.popupLayer, "alpha", start, end);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    private void animateTranslationY(View view, float start, float end)
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", start, end);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Slides the popup down by its height and fades the layer out. The view stays in the layer
     * until the next open clears it, and the layer stops taking clicks.
     */
    private void hidePricePopup(View pricePopupView)
    {
        animateTranslationY(pricePopupView, 0, pricePopupView.getHeight());
        animateBackgroundAlpha(1, 0);

        popupShowing = false;
        binding.popupLayer.setClickable(false);
        binding.priceDetailArrow.setImageResource(R.drawable.triangle_up);
    }

    /**
     * Handles three results: seat selection, which may return an order or report that data
     * expired; cinema selection; and the cashier's pay result. Results that are not OK or have no
     * data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Reported as 2 unless the pay result below is the success branch with a known order,
        // which sets 1.
        int payWay = 2;
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null || !(resultCode == Activity.RESULT_OK)) {
            return;
        }

        if (requestCode == 2) {
            String orderId = data.getStringExtra("orderId");
            boolean sessionChanged = data.getBooleanExtra("dataExpires", false);
            if (sessionChanged) {
                reloadSession();
            }
            if (!TextUtils.isEmpty(orderId)) {
                this.orderId = orderId;
                // The parsed order id is forwarded through confirmOrder, which passes it to
                // lockSeatAndOrder's cinemaId parameter with isMgtSession set to true.
                confirmOrder(ParseUtils.parseLong(orderId));
            }
        } else if (requestCode == 1) {
            String cinemaId = data.getStringExtra("cinemaId");
            String cinemaName = data.getStringExtra("cinemaName");
            if (!TextUtils.isEmpty(cinemaId)) {
                long cinemaIdNum = ParseUtils.parseLong(cinemaId);
                // cinemaInfo is edited in place and the name is shown at once. Then the whole
                // movie and session list is reloaded for the new cinema.
                cinemaInfo.setCinemaId(cinemaIdNum);
                cinemaInfo.setCinemaName(cinemaName);
                displayCinemaName();
                loadMovieAndSession(cinemaIdNum);
            }
        } else if (requestCode == 16897) {
            int payResult = data.getIntExtra("PAY_RESULT_STATE", 0);
            // On 610001 with a known order, posts OrderPaySuccessBean, opens feedback through the
            // router's me service and reloads sessions. The result code 630003 instead sends the
            // unlock request.
            if (payResult == 610001) {
                if (!TextUtils.isEmpty(orderId)) {
                    EventBus.getDefault().post(new OrderPaySuccessBean(orderId));
                    MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
                    meService.openFeedback(getActivity(), orderId, "quickBuy");
                    reloadSession();
                    payWay = 1;
                }
            } else if(payResult == 630003) {
                sendMovieUnLockData(orderId);
            }

            // Sent for every pay result that reaches here, including ones that are neither branch
            // above. Only errors are logged.
            request(getRequestBuilder().confirmFrontPay(ParseUtils.parseLong(orderId), payWay), new BaseCallback<TicketDataBean>()
            {
                @Override
                protected void handleData(TicketDataBean ticketDataBean)
                {
                    TicketLogger.logDebug("MovieQuickBuyPresenter", "confirmFrontPay onSuccess");
                }

                @Override
                protected void handleError(String code, String errorMessage, String requestId)
                {
                    TicketLogger.logDebug("MovieQuickBuyPresenter", "confirmFrontPay onError");
                    logEvent("无法正常购票", "MovieQuickBuyActivity", UserLogData.LogType.NETERROR,
                            "confirmFrontPay errorRequestId:" + requestId + " errorCode:" + code
                                    + " errorMsg:"
                                    + errorMessage);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending timeout, refresh, switch and guide message so none run after
        // destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (userChangeListener != null) {
            userChangeListener.stopTracking();
            userChangeListener = null;
        }
        TicketLogger.logDebug("MovieQuickBuyPresenter", "onDestroy");

        EventBusUtils.unregister(this);
    }

    /**
     * 改变推荐场次可点击状态 /排期不可点击状态
     */
    private void enableRecommendLayout(boolean enabled) {
        if (binding == null) {
            return;
        }
        TicketLogger.logDebug("MovieQuickBuyPresenter", "enableRecommendLayout() enable :" + enabled);

        binding.oneTicket.setEnabled(enabled);
        binding.oneTicketNum.setEnabled(enabled);
        binding.oneTicketLayout.setEnabled(enabled);
        binding.twoTicket.setEnabled(enabled);
        binding.twoTicketNum.setEnabled(enabled);
        binding.twoTicketLayout.setEnabled(enabled);
        binding.threeTicket.setEnabled(enabled);
        binding.threeTicketNum.setEnabled(enabled);
        binding.threeTicketLayout.setEnabled(enabled);
        binding.otherTicket.setEnabled(enabled);
        binding.otherTicketLayout.setEnabled(enabled);
        binding.seatButton.setEnabled(enabled);
        binding.seatButtonLayout.setEnabled(enabled);

        if (!enabled && selectedTicketView != null) {
            selectedTicketView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 改变推荐价格可点击状态
     */
    private void enablePriceLayout(boolean enabled) {

        if (binding == null) {
            return;
        }
        TicketLogger.logDebug("MovieQuickBuyPresenter", "enablePriceLayout() enable :" + enabled);

        binding.totalPrice.setEnabled(enabled);
        binding.totalPriceDesc.setEnabled(enabled);
        binding.confirmButton.setEnabled(enabled);
        binding.payRightNow.setEnabled(enabled);

        if (enabled) {
            // Placeholder until calculatePrice answers. The description stays hidden until a
            // price or an error is shown.
            binding.totalPrice.setText(getString(R.string.movie_total_price_cal));
            binding.totalPriceDesc.setVisibility(View.GONE);
            binding.payLayout.setVisibility(View.VISIBLE);
        } else {
            // When disabled, the pay bar is hidden and the total text is reset.
            binding.totalPrice.setText(String.format(getString(R.string.movie_tickets_total_price), 0));
            binding.payLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the tip view with a new one that covers the whole root. The tip is clickable so
     * that touches do not reach the content beneath. It shows loading and hides any back button
     * left from an earlier error.
     */
    private void attachTipView() {
        if (tipPageBinding != null) {
            ViewGroup parent = (ViewGroup)tipPageBinding.getRoot().getParent();
            if (parent != null) {
                parent.removeView(tipPageBinding.getRoot());
            }
        }
        tipPageBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), com.velreren.android.ticket.common.R.layout.tk_tip_page, null, false);
        ViewGroup topLayout = (ViewGroup)binding.getRoot();
        tipPageBinding.getRoot().setClickable(true);
        // -1 is MATCH_PARENT for both width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        topLayout.addView(tipPageBinding.getRoot(), params);
        showLoadingPage(tipPageBinding);
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoading() {
        // A top of 0 lays the tip out centred and hides the session scroll.
        showTipPage(0);
    }

    /**
     * Creates the tip binding if it is missing, places it in loading-success state at the given
     * top offset and shows loading.
     */
    private void showTipPage(int top) {
        if (binding != null) {
            if (tipPageBinding == null) {
                tipPageBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), com.velreren.android.ticket.common.R.layout.tk_tip_page, null, false);
            }
            layoutTipView(top, TkFixedTitleBarBaseActivity.PageState.LOAD_SUCCESS);
            showLoadingPage(tipPageBinding);
        }
    }

    /**
     * Shows the centred no-schedule tip and disables the pay area. It does nothing until a tip
     * binding exists.
     */
    private void showNoSessionTip() {

        if (tipPageBinding == null || binding == null) {
            return;
        }

        layoutTipView(0, TkFixedTitleBarBaseActivity.PageState.LOAD_SUCCESS_NO_DATA);

        showNoDataPage("暂无排期", tipPageBinding);

        //禁用按钮
        enablePriceLayout(false);
    }

    /**
     * Like showNoSessionTip, but offset by 56 dp so the date strip above stays visible.
     */
    private void showNoSessionTipWithMargin() {

        if (tipPageBinding == null || binding == null) {
            return;
        }
        layoutTipView(UiUtils.dpToPxFloat(getActivity(), 56), TkFixedTitleBarBaseActivity.PageState.LOAD_SUCCESS_NO_DATA);
        showNoDataPage("暂无排期", tipPageBinding);

        //禁用按钮
        enablePriceLayout(false);
    }

    /**
     * Moves the tip view into sessionLayout and rebuilds its inner constraints. With a positive
     * top, it fills the area below that offset and pads the content towards the middle. With a top
     * of 0, it hides the session scroll and centres a wrap-content tip.
     */
    private void layoutTipView(int top, TkFixedTitleBarBaseActivity.PageState pageState) {

        // Detached first because a view can have only one parent. The tip may still sit in the
        // root or in sessionLayout from an earlier call.
        ViewParent parent = tipPageBinding.getRoot().getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(tipPageBinding.getRoot());
        }
        // Padding is reset because only some branches below set it again, and an old value must
        // not carry over.
        tipPageBinding.getRoot().setPadding(0, 0, 0, 0);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, UiUtils.dpToPxFloat(getActivity(), 80));
        params.leftToLeft = 0;
        params.rightToRight = 0;
        params.topMargin = UiUtils.dpToPxFloat(getActivity(), 10);
        tipPageBinding.tipShowImage.setLayoutParams(params);

        ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params2.topToBottom = com.velreren.android.ticket.common.R.id.tk_tip_page_show_img;
        params2.leftToLeft = 0;
        params2.rightToRight = 0;

        params2.topMargin = UiUtils.dpToPxFloat(getActivity(), 4);
        tipPageBinding.tipText.setLayoutParams(params2);

        ConstraintLayout.LayoutParams tipPageBinding_btn_params = (ConstraintLayout.LayoutParams) tipPageBinding.tipButton.getLayoutParams();
        tipPageBinding_btn_params.topMargin = UiUtils.dpToPxFloat(getActivity(), 10);
        tipPageBinding_btn_params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        tipPageBinding_btn_params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        int top_padding = UiUtils.dpToPxFloat(getActivity(), 8);
        int left_padding = UiUtils.dpToPxFloat(getActivity(), 24);
        tipPageBinding.tipButton.setPadding(left_padding, top_padding, left_padding, top_padding);
        tipPageBinding.tipButton.requestLayout();

        ConstraintLayout.LayoutParams tipPageBinding_content_params = (ConstraintLayout.LayoutParams) tipPageBinding.tipContent.getLayoutParams();
        tipPageBinding_content_params.topToBottom = 0;
        tipPageBinding_content_params.bottomToTop = 0;
        tipPageBinding.tipContent.requestLayout();

        int height;
        if (top > 0) {
            if (pageState == TkFixedTitleBarBaseActivity.PageState.LOAD_ERROR) {
                // Centres about 210 dp of error content in the session area. Example: a height of
                // 500 px with 210 dp equal to 420 px gives a top padding of 40 px.
                int paddingTop = (binding.sessionLayout.getHeight() - UiUtils.dpToPxFloat(getActivity(), 210)) / 2;
                tipPageBinding.getRoot().setPadding(0, paddingTop, 0, 0);
                height = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else if (pageState == TkFixedTitleBarBaseActivity.PageState.LOAD_SUCCESS_NO_DATA) {
                // Same centring for no-data content of about 180 dp.
                int paddingTop = (binding.sessionLayout.getHeight() - UiUtils.dpToPxFloat(getActivity(), 180)) / 2;
                tipPageBinding.getRoot().setPadding(0, paddingTop, 0, 0);
                height = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }

        } else {
            binding.sessionScroll.setVisibility(View.INVISIBLE);
            height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        p3.topMargin = top;
        // 表示上下直接居中
        if (top == 0) {
            p3.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        binding.sessionLayout.addView(tipPageBinding.getRoot(), p3);
    }

    /**
     * Hides loading, detaches the tip view and brings back the session scroll that a centred tip
     * layout hid.
     */
    private void hideTipView() {

        if (tipPageBinding != null) {
            hideLoadingPage(tipPageBinding);
            ViewParent parent1 = tipPageBinding.getRoot().getParent();
            if (parent1 != null) {
                ((ViewGroup)parent1).removeView(tipPageBinding.getRoot());
            }
            binding.sessionScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Locks seats for the selected session with no extra flags.
     */
    private void submitOrder() {

        lockSeatAndOrder(false, null, false);
    }

    /**
     * Locks seats with isMgtSession set to true and the given id as the cinemaId argument.
     */
    private void confirmOrder(Long cinemaId){
        lockSeatAndOrder(true, cinemaId, false);
    }

    private LoadingDialog loadingDialog;

    /**
     * Locks ticketCount seats for the selected session and reacts to the seat code in the reply.
     * Codes are compared with string literals. One code with status 1 opens the cashier for the
     * returned order. Others refresh the date's sessions, ask about non-adjacent seats or open
     * seat selection, and anything else shows the server message. Nothing happens without a
     * selected session.
     */
    private void lockSeatAndOrder(boolean isMgtSession, final Long cinemaId, boolean buyConfirm) {
        if (selectedSession != null) {
            // A new dialog is created per attempt. Both handlers dismiss it.
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
            String sessionId = "" + selectedSession.getSessionId();
            String partnerId = "" + selectedSession.getPartnerId();

            String channel = ChannelUtils.getChannelKey();
            String from = "app:qorder";

            HashMap<String, String> params = new HashMap<>();
            // Device identifiers travel in a separate map that is passed with the lock request.
            ApiParams.putParam(params, "imei", DeviceUtils3.getImei(getActivity()));
            ApiParams.putParam(params, "androidid", DeviceUtils3.getAndroidId(getActivity()));
            ApiParams.putParam(params, "mac", DeviceUtils3.getMacAddress(getActivity()));

            request(getRequestBuilder().lockQuickBuySeat(sessionId, partnerId, ticketCount, isMgtSession, cinemaId, buyConfirm, channel, from, params), new BaseCallback<QuickBuyOrderData>() {
                @Override
                protected void handleData(QuickBuyOrderData quickBuyOrderData) {
                    if (!isAttached()) {
                        return;
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (!isAttached() || quickBuyOrderData == null || quickBuyOrderData.getData() == null) {
                        return;
                    }
                    String S0000 = quickBuyOrderData.getData().getSeatCode();
                    if (TextUtils.equals(S0000, "S0000")) {
                        // Within the success code, status 1 stores the order id and opens the
                        // cashier. Status 2 and any other status only show a toast.
                        if(quickBuyOrderData.getData().getStatus() == 1){
                            orderId = quickBuyOrderData.getData().getOrderId();
                            PayUtils.startCashier(getActivity(), orderId);
                        }else{
                            if(quickBuyOrderData.getData().getStatus() == 2){
                                ToastUtils2.showShortToast(getActivity(), "订单已支付");
                            }else{
                                ToastUtils2.showShortToast(getActivity(), "订单校验失败");
                            }
                        }
                    } else if (TextUtils.equals(S0000, "S0001")) {
                        ToastUtils2.showShortToast(getActivity(), "当前场次座位数不足");
                        //刷新场次
                        requestDateSessionsIfNeeded();
                    } else if (TextUtils.equals(S0000, "S0002")) {
                        // 弹出座位不连续提示
                        showSeatUnconnectedDialog();
                    } else if (TextUtils.equals(S0000, "S0003")) {
                        if (selectedSession != null) {
                            // 跳转到选座页面
                            String cinemaId = "";
                            String cinemaName = "";
                            String movieId = "";
                            if (cinemaInfo != null) {
                                cinemaId = String.valueOf(cinemaInfo.getCinemaId());
                                cinemaName = cinemaInfo.getCinemaName();
                            }
                            if (selectedMovie != null) {
                                movieId = String.valueOf(selectedMovie.getMovieId());
                            }
                            MovieIntentLauncher.openSeatSelection(getActivity(), cinemaId, movieId, String.valueOf(selectedSession.getSessionId()), cinemaName, "", 2);
                            // Seat selection opens without a count, and the toast asks the user to
                            // pick the seats themselves.
                            ToastUtils2.showToast(getActivity(), "该场次为情侣座，请自己选择座位");
                        }
                    } else {
                        ToastUtils2.showToast(getActivity(), quickBuyOrderData.getMsg());
                    }
                }

                @Override
                protected void handleError(String code, String errorMessage, String requestId) {
                    logEvent("无法正常购票", "MovieQuickBuyActivity", UserLogData.LogType.NETERROR, "lockSeatAndOrder errorRequestId:" + requestId + " errorCode:" + code + " errorMsg:" + errorMessage);
                    if (!isAttached()) {
                        return;
                    }
                    // Shows the error message before dismissing the dialog.
                    ToastUtils2.showShortToast(getActivity(), errorMessage);

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Asks the user to confirm buying seats that are not next to each other. Confirming repeats
     * the lock with buyConfirm set to true, and cancelling only closes the dialog.
     */
    private void showSeatUnconnectedDialog() {
        DialogUtils.showDoubleButtonDialog(getActivity(), "", "座位不相连，是否确认购买？", "确认", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                lockSeatAndOrder(false, null, true);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        }, null, false);
    }

    /**
     * Logged-in users submit at once. Otherwise loginPending is set and login starts. The
     * user-change callback submits the order when it sees a login while the flag is set, and
     * onResume clears the flag.
     */
    private void onConfirmClick() {
        if (PassportUtil2.isLogin()) {
            submitOrder();
        } else {
            loginPending = true;
            PassportUtil2.startLogin(getActivity());
            AppConfig.firstLaunch = false;
        }
    }

    /**
     * Schedules the single automatic session reload. Any previous one is removed first.
     */
    private void startAutoRefreshTask() {
        if (handler != null) {
            TicketLogger.logDebug("MovieQuickBuyPresenter", "startAutoRefreshTask()");
            handler.removeMessages(AUTO_REFRESH_TASK);
            // Fires once, 10 minutes later. handleMessage does not re-arm it and only
            // loadMovieAndSession calls this method, so each full load yields one automatic
            // refresh.
            handler.sendEmptyMessageDelayed(AUTO_REFRESH_TASK, 10 * 60 * 1000);
        }
    }

    /**
     * Only one timeout check is pending at a time. Scheduling a new one replaces the old.
     */
    private void startOutOfTimeTask(long timeUntilOutTheTime) {
        if (handler != null) {
            TicketLogger.logDebug("MovieQuickBuyPresenter", "startOutOfTimeTask()");
            handler.removeMessages(OUT_OF_TIME_TASK);
            handler.sendEmptyMessageDelayed(OUT_OF_TIME_TASK, timeUntilOutTheTime);
        }
    }

    /**
     * Created in onCreated and stopped and released in onDestroy.
     */
    private UserStatusTracker userChangeListener;

    @Override
    public void onCreated() {
        super.onCreated();
        if (userChangeListener == null) {
            // On any user change that leaves someone logged in, the user id is stored and the
            // price recalculated. If a purchase was waiting for login, it is submitted too.
            userChangeListener = new UserStatusTracker(getActivity()) {
                @Override
                protected void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {

                    TicketLogger.logDebug("MovieQuickBuyPresenter", "onCurrentUserChanged()");

                    if (PassportUtil2.isLogin()) {
                        currentUserId = PassportUtil2.getUserId();
                        calculatePrice();
                        if (loginPending) {
                            submitOrder();
                        }
                    }
                }
            };
        }
    }

    /**
     * True between onResume and onPause. checkSessionTimeout uses it to show its toast only while
     * the page is in front.
     */
    private boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        TicketLogger.logDebug("MovieQuickBuyPresenter", "onResume()");
        resumed = true;
        // A pending login purchase is cancelled on resume, so only a user-change callback that
        // arrives before this resume can submit it.
        loginPending = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        TicketLogger.logDebug("MovieQuickBuyPresenter", "onPause()");
        resumed = false;
    }

    /**
     * Shows a three-step guide on the window's decor view the first time, and only while the
     * fragment is visible. It waits for the switch-cinema button's layout so that screen positions
     * are valid, and stores the flag as soon as the first layer is added. Each tap removes the
     * current layer and adds the next one from guideLayers.
     */
    private void showUserGuide() {
        TicketLogger.logDebug("MovieQuickBuyPresenter", "mFragment.isVisible():" + fragment.isVisible());
        if (fragment == null || !fragment.isVisible()) {
            return;
        }

        if (!SpUtils.getBoolean(KEY_USER_GUIDE_QUICK_BUY, false)) {
            binding.switchCinemaButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    binding.switchCinemaButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    guideLayers = new Stack<>();

                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            ((FrameLayout)getActivity().getWindow().getDecorView()).removeView(v);
                            if (!guideLayers.isEmpty()) {
                                View newView = guideLayers.pop();
                                ((FrameLayout)getActivity().getWindow().getDecorView()).addView(newView);
                                // One layer left means the one just popped is layer 1. Its spacer
                                // heights are sized from the switch button's screen y plus 32 dp
                                // down to the two-ticket background's y.
                                if (guideLayers.size() == 1) {
                                    int[] padding = new int[2];
                                    binding.switchCinemaButton.getLocationOnScreen(padding);

                                    View iv_1 = newView.findViewById(R.id.iv_1);
                                    LinearLayout.LayoutParams iv_1_p = (LinearLayout.LayoutParams)iv_1.getLayoutParams();
                                    iv_1_p.height = padding[1] + UiUtils.dpToPxFloat(getActivity(), 32);
                                    iv_1.requestLayout();

                                    int[] paddingA = new int[2];
                                    binding.twoTicketBg.getLocationOnScreen(paddingA);
                                    View v_2 = newView.findViewById(R.id.v_2);
                                    LinearLayout.LayoutParams v_2_p = (LinearLayout.LayoutParams)v_2.getLayoutParams();
                                    v_2_p.height = paddingA[1] - iv_1_p.height;
                                    v_2.requestLayout();
                                } else if (guideLayers.isEmpty()) {
                                    RelativeLayout rl = (RelativeLayout) newView.findViewById(R.id.rl);
                                    if (rl != null) {
                                        int[] padding = new int[2];
                                        binding.twoTicketBg.getLocationOnScreen(padding);
                                        RelativeLayout.LayoutParams rl_p = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                                        rl_p.leftMargin = padding[0] - UiUtils.dpToPxFloat(v.getContext(), 10);

                                        binding.scheduleIndicator.getLocationOnScreen(padding);
                                        rl_p.topMargin = padding[1] + UiUtils.dpToPxFloat(v.getContext(), 24) + ticketSpacing * 2;
                                        rl.requestLayout();
                                    }
                                }
                            }
                        }
                    };


                    View view2 = View.inflate(getActivity(),
                            R.layout.movie_quick_buy_guide_layer_2, null);
                    view2.setOnClickListener(listener);
                    guideLayers.push(view2);

                    View view1 = View.inflate(getActivity(),
                            R.layout.movie_quick_buy_guide_layer_1, null);
                    view1.setOnClickListener(listener);
                    guideLayers.push(view1);


                    View currentView = View.inflate(getActivity(),
                            R.layout.movie_quick_buy_guide_layer_0, null);
                    currentView.setOnClickListener(listener);
                    ((FrameLayout)getActivity().getWindow().getDecorView()).addView(currentView);

                    SpUtils.putBoolean(KEY_USER_GUIDE_QUICK_BUY, true);

                    int[] padding = new int[2];
                    binding.switchCinemaButton.getLocationOnScreen(padding);
                    View iv_1 = currentView.findViewById(R.id.iv_1);
                    RelativeLayout.LayoutParams iv_1_p = (RelativeLayout.LayoutParams)iv_1.getLayoutParams();
                    // Places the first layer's image 12 dp above the switch button's screen y.
                    iv_1_p.topMargin = padding[1] - UiUtils.dpToPxFloat(getActivity(), 12);
                    iv_1.requestLayout();
                }
            });
        }
    }

    /**
     * When the page becomes visible again under a different user id, the stored id is updated and
     * the price recalculated.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (!TextUtils.equals(currentUserId, PassportUtil2.getUserId())) {
                currentUserId = PassportUtil2.getUserId();
                calculatePrice();
            }
        }
    }

    /**
     * Sticky subscription, so a gift posted before registration is still delivered. The sticky
     * copy is removed so the dialog appears only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewUserGiftBeanFetch(NewUserGiftBean bean) {
        if (EventBus.getDefault().getStickyEvent(NewUserGiftBean.class) != null) {
            EventBus.getDefault().removeStickyEvent(NewUserGiftBean.class);
        }
        if (bean != null) {
            DialogUtils.showNewUserGift(getActivity(), bean.getGiftName());
        }
    }

    /**
     * Spreads spare screen height over the layout. The spare is screen height minus 586 dp minus
     * the status bar, and one sixth of it is added to each of several top margins. Example: a 1920
     * px screen at 3× density, with 1758 px of content and a 72 px status bar, gives 90 spare and
     * a ticketSpacing of 15. Without spare height, the layout keeps its defaults.
     */
    private void adjustLayoutMargins() {
        int screenHeight = UiUtils.getScreenHeight(getActivity());
        int contentHeight = UiUtils.dpToPxFloat(getActivity(), 586);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());

        // 多出来的高度用于调整各区域的间距
        int superfluous = screenHeight - contentHeight - statusBarHeight;

        if (superfluous > 0) {
            // Integer division, so spare heights of 1 to 5 px give 0 and are handled by the branch
            // below.
            ticketSpacing = superfluous / 6;

            int scheduleMarginDp = 2;
            int scheduleMargin = UiUtils.dpToPxFloat(getActivity(), scheduleMarginDp) + ticketSpacing;
            int scheduleMarginBottomDp = 12;
            int scheduleMarginBottom = UiUtils.dpToPxFloat(getActivity(), scheduleMarginBottomDp) + ticketSpacing;

            int cinemaNameMarginTopDp = 14;
            int cinemaNameMarginTop = UiUtils.dpToPxFloat(getActivity(), cinemaNameMarginTopDp) + ticketSpacing;
            int sessionMarginTopDp = 15;
            int sessionMarginTop = UiUtils.dpToPxFloat(getActivity(), sessionMarginTopDp) + ticketSpacing;
            int timeListMarginTopDp = 5;
            int timeListMarginTop = UiUtils.dpToPxFloat(getActivity(), timeListMarginTopDp) + ticketSpacing;
            int ticketSpaceMarginTopDp = 11;
            int ticketSpaceMarginTop = UiUtils.dpToPxFloat(getActivity(), ticketSpaceMarginTopDp) + ticketSpacing;

            int top = scheduleMargin;
            // With a ticketSpacing of 0, all of the spare pixels go to the top margin. Example: 4
            // spare px give a top of 2 dp plus 4 px.
            if (ticketSpacing == 0) {
                // ticketSpacing为0时直接把多出来的高度加到上边距
                top = UiUtils.dpToPxFloat(getActivity(), scheduleMarginDp) + superfluous;
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.quickBuyTextLayout.getLayoutParams();
            params.topMargin = top;
            params.bottomMargin = scheduleMarginBottom;
            binding.quickBuyTextLayout.requestLayout();

            params = (LinearLayout.LayoutParams) binding.cinemaNameLayout.getLayoutParams();
            params.topMargin = cinemaNameMarginTop;
            binding.cinemaNameLayout.requestLayout();

            params = (LinearLayout.LayoutParams) binding.sessionLayout.getLayoutParams();
            params.topMargin = sessionMarginTop;
            binding.sessionLayout.requestLayout();

            params = (LinearLayout.LayoutParams) binding.scheduleList.getLayoutParams();
            params.topMargin = timeListMarginTop;
            binding.scheduleList.requestLayout();

            params = (LinearLayout.LayoutParams) binding.ticketsNumLayout.getLayoutParams();
            params.topMargin = ticketSpaceMarginTop;
            binding.ticketsNumLayout.requestLayout();

            binding.topBackground.requestLayout();
        }
    }

    /**
     * Asks the server to unlock an order. It skips empty ids, ignores the reply and only logs
     * errors.
     */
    private void sendMovieUnLockData(String orderId){
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        HashMap<String, String> params = new HashMap<String ,String>();
        ApiParams.putParam(params, "orderId", orderId);
        request(schedule(getRequestBuilder().unlockMovieOrder(params)), new ForwardingCallback<MovieUnLockData>()
        {
            @Override
            protected void handleData(MovieUnLockData data)
            {

            }

            @Override
            protected void handleError(String code, String errorMessage, String requestId)
            {
                logEvent("无法正常购票", "MovieQuickBuyActivity",
                        UserLogData.LogType.NETERROR,
                        "sendMovieUnLockData errorRequestId:" + requestId + " errorCode:" + code
                                + " errorMsg:"
                                + errorMessage);
            }
        });
    }

    /**
     * Created once and moved into each new tip view, because attachTipView replaces the tip
     * binding on every full load.
     */
    private ImageView backButton;

    private void showBackButton() {

        if (backButton == null) {
            backButton = new ImageView(getActivity());
            backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            backButton.setImageResource(R.drawable.tk_icon_back);
            // 60 dp wide and 47 dp plus the status bar tall, so the tap area also covers the
            // status bar strip.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(UiUtils.dpToPxFloat(getActivity(), 60), UiUtils.dpToPxFloat(getActivity(), 47) + StatusBarUtils.getStatusBarHeight(getActivity()));
            ((ViewGroup)tipPageBinding.getRoot()).addView(backButton, params);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        } else {
            // Detached from the old tip root before it is added to the current one, keeping its
            // original layout params.
            ViewGroup parent = (ViewGroup)backButton.getParent();
            if (parent != null) {
                parent.removeView(backButton);
            }
            ((ViewGroup)tipPageBinding.getRoot()).addView(backButton, backButton.getLayoutParams());
        }
        backButton.setVisibility(View.VISIBLE);
    }

}
