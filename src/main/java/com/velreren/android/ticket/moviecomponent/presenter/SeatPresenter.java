/*
 * Runs the cinema seat-selection screen. It reads the session, cinema and movie ids from the
 * launching intent, then takes seat-map data either from a preloaded sticky EventBus event or from
 * a network request. It turns the server's per-row seat lists into the SeatView grid and keeps the
 * user's picks in selectedSeats, keyed "row_col" with 0-based indices. Before sending a lock-order
 * request, it checks that the picks leave no single free seat stranded. Lock, price-change and
 * unlock responses then decide whether the screen opens the order through the router service,
 * returns the order id to the caller, or reloads. Setup runs in a fixed order: the constructor
 * reads the intent, loadData wires views and listeners, and onResume triggers the fetch; each
 * response then flows through handleSeatData, renderSeats and refreshSeatSelection.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.eventbean.NewUserGiftBean;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.PriceIntroBinding;
import com.velreren.android.ticket.moviecomponent.databinding.SeatSelectionBinding;
import com.velreren.android.ticket.moviecomponent.databinding.SelectedSeatItemBinding;
import com.velreren.android.ticket.moviecomponent.item.SeatAreaPriceItem;
import com.velreren.android.ticket.moviecomponent.ui.MovieSeatActivity;
import com.velreren.android.ticket.moviecomponent.view.SeatView;
import com.velreren.android.ticket.moviecomponent.view.ThumbnailView;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.MovieLockData;
import com.velreren.android.ticket.network.bean.movie.MovieSeatData;
import com.velreren.android.ticket.network.bean.movie.MovieUnLockData;
import com.velreren.android.ticket.network.callback.ForwardingCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.DeviceUtils3;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.ChannelUtils;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.InputUtils;
import com.velreren.android.ticket.utils.LoadingManager;
import com.velreren.android.ticket.utils.MovieDataLoader;
import com.velreren.android.ticket.utils.ParseUtils;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Selection state is kept in two places that must agree: selectedSeats holds the picked positions
 * in tap order, and seatGrid holds each cell's status, where 1 marks a picked seat and the other
 * values follow the seatStatus comment.
 */
public class SeatPresenter extends BasePresenter<SeatSelectionBinding> {


    /**
     * Set only when requestCode is 2; it switches the gway values sent to the server and makes the
     * screen hand its result back to the caller instead of opening the order itself.
     */
    private boolean quickBuy = false;
    /**
     * Set when confirm is tapped while logged out; the next onResume (returning from login) and
     * handleSeatData each consume it, so neither a reload nor a view reset happens on that return.
     */
    private boolean loginPending = false;
    private String sessionId;
    private String cinemaName;
    private String cinemaId;
    private String movieId;
    /**
     * Indexed [row][column] from 0 and rebuilt by every renderSeats call that gets matching row
     * counts; the selection panel and the love-seat logic write statuses straight into these
     * cells.
     */
    SeatView.Seat[][] seatGrid;
    private SeatView seatView;
    private ThumbnailView thumbnailView;
    private TextView confirmButton;
    private TextView priceIntroButton;

    /**
     * Latest seat-map response; most methods below read seatData.data without a null check, so
     * they are only reached after handleSeatData has stored a response.
     */
    private MovieSeatData seatData;
    /**
     * Phone from the last seat-map response; submitSeats compares it with the response's phone
     * before reusing an existing order.
     */
    private String phone;
    /**
     * Turned on by the cannot-buy dialog and by any submit error, then handed back to quick-buy
     * callers in finishSelection under the extra "dataExpires".
     */
    private boolean dataExpires;
    /**
     * True from the moment a lock request is sent until either of its callbacks runs; the confirm
     * button ignores taps while it is set.
     */
    private boolean confirmingOrder;
    /**
     * Labels of the last submitted seats as "row:column" joined with "|", for example "5:3|5:4";
     * renderSeats uses it to recognise seats sold to this user's own held order.
     */
    private String orderSeatInfo = "";
    /**
     * The value 1 is set once an order is locked and opened; with it, a back press asks before
     * unlocking rather than just closing.
     */
    private int orderStatus = 0;
    /**
     * Starts at and resets to "0"; it is sent as the orderId parameter of the next lock request.
     */
    private String orderId = "0";
    /**
     * One entry per selected seat, in selection order, rebuilt by buildPriceItems;
     * refreshSeatSelection reads entry num for the num-th selected seat.
     */
    private List<PriceItem> priceItems = new ArrayList<>();

    private UserStatusTracker userTracker;
    /**
     * Count of grid cells with status 0 or 3 from the latest render; recommendation and quick-buy
     * checks compare requested counts against it.
     */
    private int availableSeats = 0;
    /**
     * Lets the play-time notice toast appear only for the first response, not for reloads.
     */
    private boolean firstLoad = true;
    /**
     * Area key (the seat's aid) of the first picked seat that has one; while it is set, seats from
     * other areas are refused, and it returns to null whenever the selection empties.
     */
    private String selectedArea = null;
    /**
     * Maps "row:column" labels of the last submitted seats to their love-seat ids, so renderSeats
     * can restore the pairing on seats that the server now reports as sold to this user's order.
     */
    private HashMap<String, String> loveIdMap = new HashMap<String, String>();
    /**
     * Makes the full-house dialog show at most once per screen.
     */
    private boolean fullTipPending = true;
    /**
     * Keeps the cannot-buy dialog from stacking; it is reset after an order page is opened so a
     * later failure can show it again.
     */
    private boolean cannotBuyShown = false;
    /**
     * Held so the close button and onDestroy can dismiss the price explanation dialog.
     */
    private Dialog priceDialog;
    /**
     * When true, the next normal render resets the seat view once; quick buy starts with it false
     * so the restored selection keeps its view.
     */
    private boolean needSeatReset = true;
    /**
     * One-shot flag for quick buy: the first refresh with a non-empty selection scrolls the view
     * onto the restored seats.
     */
    private boolean restoreSelection = false;
    /**
     * Seat count the quick-buy caller asked for, read from the intent extra "select_seat_num" with
     * 0 as default.
     */
    private int requiredSeatNum;
    /**
     * Blocks the back key and the header back button while a lock request is running.
     */
    private boolean orderSubmitting = false;
    private int restoredCount = 0;
    private boolean needsReload = false;
    /**
     * Comma-joined partnerSeatId values of the last submission, stored after the request is
     * queued.
     */
    private String lastSeatIds = "";
    /**
     * Parses playDate in month-day form; chineseDateFormat then re-renders the parsed date with
     * its own pattern.
     */
    private DateFormat shortDateFormat = new SimpleDateFormat("MM-dd");
    private DateFormat chineseDateFormat = new SimpleDateFormat("MM月dd日");

    /**
     * Eight view slots for the bottom panel; slot i shows the i-th selected seat, so at most eight
     * picks can be listed.
     */
    private SelectedSeatItemBinding[] seatItemBindings = new SelectedSeatItemBinding[8];
    /**
     * Set by the sticky gift event and cleared once showNewUserGift has shown it.
     */
    private NewUserGiftBean newUserGift = null;

    private MovieSeatActivity seatActivity;

    /**
     * Selection limit used only when the response carries no data block; otherwise the server's
     * maxSelectNum applies.
     */
    final private int defaultMaxSelect = 5;
    /**
     * Insertion order matters: submitSeats walks seats in tap order, and the panel lists them in
     * that order; 5 is only an initial capacity, not a limit.
     */
    private LinkedHashMap<String, Pair<Integer, Integer>> selectedSeats = new LinkedHashMap<>(defaultMaxSelect);

    /**
     * Caller's request code: 2 switches on quick buy, and 1, 101 and 102 change what
     * setRefreshResult writes.
     */
    private int requestCode = 0;

    /**
     * True until the preloaded sticky seat map has been consumed; after that, every onResume
     * fetches a fresh map over the network.
     */
    private boolean needFetch = true;

    /**
     * The cast ties this presenter to MovieSeatActivity; the intent is read here, before loadData
     * runs, so the ids are ready for the header and the first request.
     */
    public SeatPresenter(Activity activity, Intent intent) {
        super(activity);
        seatActivity = (MovieSeatActivity) activity;
        readIntent(intent);
    }

    @Override
    protected void initView() {
    }

    /**
     * Continues a purchase interrupted by login: when user info changes and the user is now logged
     * in, the pending selection is submitted, or the gift dialog is offered if nothing is picked.
     */
    private void initUserTracker() {
        userTracker = new UserStatusTracker(getActivity()) {
            @Override
            protected void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {
                if (PassportUtil2.isLogin()) {
                    if (selectedSeats != null && selectedSeats.size() > 0) {
                        submitSeats(selectedSeats);
                    } else {
                        showNewUserGift();
                    }
                }
            }
        };
    }

    /**
     * Fixes which layout item fills each slot; the slot index is the selection order used in
     * refreshSeatSelection and showSeatItems, so changing this mapping changes where each seat
     * appears.
     */
    private void initSeatItems() {
        seatItemBindings[0] = binding.selectedSeatItemFour;
        seatItemBindings[1] = binding.selectedSeatItemEight;
        seatItemBindings[2] = binding.selectedSeatItemSeven;
        seatItemBindings[3] = binding.selectedSeatItemThree;
        seatItemBindings[4] = binding.selectedSeatItemTwo;
        seatItemBindings[5] = binding.selectedSeatItemSix;
        seatItemBindings[6] = binding.selectedSeatItemFive;
        seatItemBindings[7] = binding.selectedSeatItemOne;
    }

    /**
     * The seat area stays hidden until a response with buyable status reaches renderSeats, which
     * calls showSeatViews.
     */
    private void hideSeatViews(){
        binding.cinemaBaseInfoLayout.setVisibility(View.GONE);
        binding.line1.setVisibility(View.GONE);
        binding.seatView.setVisibility(View.GONE);
        binding.thumbnailView.setVisibility(View.GONE);
        binding.tkSeatBottomInfoLayout.setVisibility(View.GONE);

    }

    private void showSeatViews(){

        binding.cinemaBaseInfoLayout.setVisibility(View.VISIBLE);
        binding.line1.setVisibility(View.VISIBLE);
        binding.seatView.setVisibility(View.VISIBLE);
        binding.thumbnailView.setVisibility(View.VISIBLE);
        binding.tkSeatBottomInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Wires views first and only then installs the SeatView listener and icons; nothing here loads
     * data, since onResume and the sticky event start the load.
     */
    @Override
    protected void loadData() {
        initHeader();
        seatView = binding.seatView;
        thumbnailView = binding.thumbnailView;
        confirmButton = binding.confirmSeatsButton;
        priceIntroButton = binding.movieSeatPriceIntroduction;
        initUserTracker();
        initSeatItems();
        hideSeatViews();
        seatView.setChangeListener(new SeatView.SeatListener() {
            @Override
            public boolean canSelectSeat(SeatView.Seat[][] seats, SeatView.Seat seat, int row, int column) {
                boolean selectable = false;
                // The partner column is -1 when the seat has no love partner, so partner stays
                // null for normal seats.
                int partnerColumn = seatView.findLovePartner(seats, row, column);
                SeatView.Seat partner = partnerColumn != -1 ? seats[row][partnerColumn] : null;
                if (seat != null && (seat.status == 0 || seat.status == 3)) {
                    if (seat.status == 3 && selectedSeats != null && selectedSeats.size() + 2 > (seatData.data != null ? seatData.data.maxSelectNum
                            : defaultMaxSelect)) {
                        ToastUtils2.showShortToast(seatActivity, seatActivity.getResources().getString(R.string.tk_seat_select_limit_tip, seatData.data.maxSelectNum));
                    } else if (selectedSeats != null
                            && selectedSeats.size() >= (seatData.data != null ? seatData.data.maxSelectNum : defaultMaxSelect)) {
                        ToastUtils2.showShortToast(seatActivity, seatActivity.getResources().getString(R.string.tk_seat_select_limit_tip, seatData.data.maxSelectNum));
                    } else if (!(!TextUtils.isEmpty(selectedArea) && !TextUtils.equals(selectedArea, seat.iconKey))) {
                        seat.status = 1;
                        if (partner != null) {
                            partner.status = 1;
                        }
                        selectable = true;
                    } else {
                        ToastUtils2.showToastRes(seatActivity, R.string.tk_seat_select_area_tip);
                    }
                } else if (seat != null && seat.status == 1) {
                    seat.status = 0;
                    if (partner != null) {
                        partner.status = 3;
                        seat.status = 3;
                    }
                    selectable = true;
                }
                return selectable;
            }

            @Override
            public void onSeatSelected(SeatView.Seat[][] seats, SeatView.Seat seat, int row, int column) {
                // Runs after canSelectSeat and reads the status it just wrote: 0 or 3 means the
                // seat (and partner) left the selection, and 1 means it joined. Keys use the same
                // "row_col" format as seatKey, so later lookups match.
                int partnerColumn = seatView.findLovePartner(seats, row, column);
                if (seat.status == 0 || seat.status == 3) {
                    selectedSeats.remove(row + "_" + column);
                    if (partnerColumn != -1) {
                        selectedSeats.remove(row + "_" + partnerColumn);
                    }
                    // An empty selection frees the area lock, so the next pick may come from any
                    // area.
                    if (selectedSeats.size() <= 0) {
                        selectedArea = null;
                    }
                    PingbackSender.getInstance().reportBlockClick(seatActivity, PageTagTable.instance
                            .getSeatSelectB2R2());
                } else if (seat.status == 1) {
                    selectedSeats.put(row + "_" + column, new Pair<Integer, Integer>(row, column));
                    if (partnerColumn != -1) {
                        selectedSeats.put(row + "_" + partnerColumn, new Pair<Integer, Integer>(row, partnerColumn));
                    }
                    // Only the first picked seat with an area key fixes the area; later picks keep
                    // it.
                    if (!TextUtils.isEmpty(seat.iconKey) && selectedArea == null) {
                        selectedArea = seat.iconKey;
                    }
                    PingbackSender.getInstance().reportBlockClick(seatActivity, PageTagTable.instance
                            .getSeatSelectB2R1());
                }
                // Passing false redraws the bottom panel without zooming, because the user is
                // already looking at the tapped seat.
                seatView.setSelectSeatCount(selectedSeats.size());
                refreshSeatSelection(false);
            }

            @Override
            public void onSeatBitmapUpdated(Bitmap bitmap) {
                // A null bitmap hides the thumbnail instead of showing a stale map.
                if (bitmap != null) {
                    thumbnailView.setVisibility(View.VISIBLE);
                    thumbnailView.setThumbnailBitmap(bitmap);
                } else {
                    thumbnailView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBoundsChanged(int left, int top, int right, int bottom) {
                thumbnailView.setBounds(left, top, right, bottom);
            }
        });

        // Some drawables appear twice; each position follows the parameter order of
        // SeatView.setSeatIcons, which decides the state each bitmap is drawn for.
        seatView.setSeatIcons(
                BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_default),
                BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_selected),
                BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_sold),
                BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_lover_default),
                BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_default),
                BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_lover_selected),
                BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_lover_sold),
                BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_massage),
                BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_selected),
                BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_sold));
        seatView.setLogoIcon(BitmapFactory.decodeResource(seatActivity.getResources(), R.drawable.tk_seat_select_logo));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard and confirmingOrder stop duplicate lock requests. A
                // logged-out user with seats is sent to login with loginPending set, and the user
                // tracker submits the seats once login succeeds.
                if (!InputUtils.isFastClick(-1) && !confirmingOrder) {
                    if (!PassportUtil2.isLogin()) {
                        if (selectedSeats.size() > 0) {
                            PassportUtil2.startLogin(seatActivity);
                            loginPending = true;
                        } else {
                            ToastUtils2.showToastRes(seatActivity, R.string.tk_seat_without_select_seat_tip);
                        }
                    } else {
                        if (selectedSeats != null && selectedSeats.size() > 0) {
                            submitSeats(selectedSeats);
                        } else {
                            ToastUtils2.showToastRes(seatActivity, R.string.tk_seat_without_select_seat_tip);
                        }
                    }
                    //点击 确认选座
                    PingbackSender.getInstance().reportBlockClick(seatActivity, PageTagTable.instance
                            .getSeatSelectB5R1());
                }
            }
        });
        // All five recommendation buttons share one listener, which tells them apart by view id.
        binding.tkSeatIntelligentSelectOne.setOnClickListener(recommendClickListener);
        binding.tkSeatIntelligentSelectTwo.setOnClickListener(recommendClickListener);
        binding.tkSeatIntelligentSelectThree.setOnClickListener(recommendClickListener);
        binding.tkSeatIntelligentSelectFour.setOnClickListener(recommendClickListener);
        binding.tkSeatIntelligentSelectFive.setOnClickListener(recommendClickListener);
        binding.cinemaBaseInfoLayout.setVisibility(View.GONE);
        binding.tkSeatBottomInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Returning from the login screen only clears loginPending, because the user tracker handles
     * submission. Otherwise, the first resume shows the loading page and waits for the sticky
     * preload delivered on registration. Later resumes, once needFetch is false, request the map
     * again.
     */
    @Override
    public void onResume(){
        if (loginPending) {
            loginPending = false;
        } else {
            if (!needFetch) {
                loadSeatMap(true);
            } else {
                showLoadingPage(binding.mboundView13);
            }
            if (seatView != null) {
                // Selection markers and the remembered entry row and column are reset, so
                // renderSeats can recompute where to bring the view.
                seatView.setShowSelectedSeats(true);
                seatView.setSelectedRowEnter(-1);
                seatView.setSelectedColumnEnter(-1);
            }
            TicketLogger.logTagged("movieseat", "3333333");
            // Cleared while this screen is alive; onDestroy sets it back.
            AppConfig.firstLaunch = false;
            // Registering delivers any sticky MovieSeatData and NewUserGiftBean on the main
            // thread, which is how preloaded data reaches onReceivePreloadData.
            EventBusUtils.register(this);
        }
    }

    private void readIntent(Intent intent) {
        sessionId = intent.getStringExtra("sessionId");
        cinemaName = intent.getStringExtra("cinemaName");
        cinemaId = intent.getStringExtra("cinemaId");
        movieId = intent.getStringExtra("movieId");
        readRequestCode(intent);
    }

    /**
     * Request code 2 is the quick-buy entry: the seat view is not reset, the selection is restored
     * from recommendations, and requiredSeatNum gives the size, defaulting to 0.
     */
    private void readRequestCode(Intent intent) {
        requestCode = intent.getIntExtra("requestCode",0);
        if (requestCode == 2) {
            quickBuy = true;
            needSeatReset = false;
            restoreSelection = true;
            requiredSeatNum = intent.getIntExtra("select_seat_num",0);
        }
    }

    /**
     * Back taps are ignored while a lock request is in flight, so the user cannot leave with an
     * order half created.
     */
    private void initHeader() {
        // back
        binding.cinemaTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!orderSubmitting) {
                    handleBackPressed();
                }
            }
        });
        binding.cinemaTitleBack.setPingbackData(PageTagTable.instance.getSeatSelectB1R1());
        binding.cinemaTitleText.setText(cinemaName);
    }

    /**
     * Rebuilds a quick-buy selection of requiredSeatNum seats from the server's recommendation for
     * that size. With 3 required and only 2 free, the leak tip for 3 is shown and the selection is
     * cleared. If the list for "3" has exactly 3 entries, each one is added. Recommendation
     * coordinates are 1-based, so xCoord 5 and yCoord 7 become key "4_6".
     */
    private void restoreQuickBuySelection() {
        // Nothing is restored while returning from login or when the house has no free seats.
        if(loginPending || availableSeats == 0){
            return;
        }else if (availableSeats < requiredSeatNum){
            showRecommendResult(requiredSeatNum);
            selectedSeats.clear();
            needSeatReset = true;
            restoredCount = 0;
        }else if (requiredSeatNum <= 0 || seatData.data.seatRecommend == null || !seatData.data.seatRecommend.containsKey(Integer.toString(requiredSeatNum))) {
            selectedSeats.clear();
            needSeatReset = true;
            restoredCount = 0;
        }else{
            selectedSeats.clear();
            // A list whose length differs from the required count is ignored, leaving the
            // selection empty, and needSeatReset is set below.
            if ( seatData.data.seatRecommend.get(Integer.toString(requiredSeatNum)) != null
                    && seatData.data.seatRecommend.get(Integer.toString(requiredSeatNum)).size() == requiredSeatNum) {
                for (int i=0; i<seatData.data.seatRecommend.get(Integer.toString(requiredSeatNum)).size(); ++i) {
                    MovieSeatData.DataBean.seatsRecommendBean sb = seatData.data.seatRecommend.get(Integer.toString(requiredSeatNum)).get(i);
                    selectedSeats.put(seatKey(sb.xCoord - 1, sb.yCoord - 1), new Pair<>(sb.xCoord - 1, sb.yCoord - 1));
                }
            }
            restoredCount = selectedSeats.size();
            if (selectedSeats.size() == 0) {
                needSeatReset = true;
            }
        }
    }

    /**
     * Quick-buy exit: the caller receives RESULT_OK with the locked order id under "orderId".
     */
    private void finishWithOrder(String orderId) {
        Intent intent = new Intent();
        intent.putExtra("orderId",orderId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Quick-buy callers receive the dataExpires flag; other callers keep whatever result
     * setRefreshResult stored earlier, since the activity result persists until finish.
     */
    private void finishSelection() {
        if (getActivity() != null) {
            if (quickBuy) {
                Intent intent = new Intent();
                intent.putExtra("dataExpires", dataExpires);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

    /**
     * Request code 1 gets result code 1 with a "refresh" extra. Codes 101 and 102 get RESULT_OK
     * (-1), and only when refresh is true. Any other code leaves the result untouched.
     */
    private void setRefreshResult(boolean refresh) {
        if(requestCode ==1 )
        {
            Intent intent = new Intent();
            intent.putExtra("refresh", refresh);
            seatActivity.setResult(1,intent);
        }
        else if (requestCode == 102 || requestCode == 101)
        {
            if(refresh){
                seatActivity.setResult(-1);
            }
        }
    }

    /**
     * Fetches the seat map for this session. A null body or a network error both show the error
     * page, whose retry calls this method again with the loading page. Errors are also logged with
     * the server's code, message and request id.
     */
    private void loadSeatMap(boolean showLoading) {
        if (showLoading) {
            showLoadingPage(binding.mboundView13);
        }
        // The gway value sent to the server differs between quick-buy and normal entry.
        String gway = quickBuy ? "app:qks" : "app:stm";
        request(schedule(getRequestBuilder().getSeatMap(sessionId, gway, cinemaId, movieId)),
                new ForwardingCallback<MovieSeatData>() {
                    @Override
                    protected void handleData(MovieSeatData data) {
                        hideLoadingPage(binding.mboundView13);
                        if (data != null) {
                            handleSeatData(data);
                        } else {
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadSeatMap(true);
                                }
                            }, binding.mboundView13);
                        }
                    }

                    @Override
                    protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                        hideLoadingPage(binding.mboundView13);
                        showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadSeatMap(true);
                            }
                        }, binding.mboundView13);
                        logEvent("无法正常购票", "MovieSeatActivity", UserLogData.LogType.NETERROR,
                                "[/app/v2/seat/seatMap] errorCode: " + errorCode + "; errorMsg: " + errorMsg
                                        + "; errorRequestId: " + errorRequestId);
                    }
                });
    }

    /**
     * Consumes the preloaded seat map once: the sticky event is removed so the registration in
     * every onResume does not replay it, and needFetch turns false so later resumes load over the
     * network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceivePreloadData(MovieSeatData seatData) {
        if (!seatActivity.isFinishing()) {
            // Only acts when the loader reports the seats as loaded; otherwise the loading page
            // stays until the event is delivered again.
            if (MovieDataLoader.getInstance().isSeatsLoaded()) {
                MovieDataLoader.getInstance().setSessionsLoaded(false);
                EventBus.getDefault().removeStickyEvent(MovieSeatData.class);
                needFetch = false;
                hideLoadingPage(binding.mboundView13);
                if (seatData != null) {
                    handleSeatData(seatData);
                } else {
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSeatMap(true);
                        }
                    }, binding.mboundView13);
                }
            }
        }
    }

    /**
     * Button N replaces the selection with the server's recommended N seats, but only when that
     * list has exactly N entries. If fewer than N seats are free, the leak tip is shown. The
     * refresh uses true so the view zooms or scrolls onto the new picks.
     */
    private OnClickListener recommendClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(seatData !=null &&seatData.data.seatRecommend!=null)
            {
                if (v.getId() == R.id.tk_seat_intelligent_select_one) {
                    // The 1-based recommendation coordinates become 0-based keys, the same form
                    // taps produce.
                    if(seatData.data.seatRecommend.get("1")!=null && seatData.data.seatRecommend.get("1").size()==1 )
                    {
                        MovieSeatData.DataBean.seatsRecommendBean bean = seatData.data.seatRecommend.get("1").get(0);
                        selectedSeats.clear();
                        selectedSeats.put(seatKey(bean.xCoord - 1, bean.yCoord - 1), new Pair<Integer, Integer>(bean.xCoord - 1, bean.yCoord - 1));
                    }
                    if(availableSeats < 1){
                        showRecommendResult(1);
                    }
                }
                else if (v.getId()== R.id.tk_seat_intelligent_select_two) {
                    if (seatData.data.seatRecommend.get("2") != null && seatData.data.seatRecommend.get("2").size() == 2)  {
                        selectedSeats.clear();
                        for (int i = 0; i < seatData.data.seatRecommend.get("2").size(); i++) {
                            MovieSeatData.DataBean.seatsRecommendBean bean = seatData.data.seatRecommend.get("2").get(i);
                            selectedSeats.put(seatKey(bean.xCoord - 1, bean.yCoord - 1), new Pair<Integer, Integer>(bean.xCoord - 1, bean.yCoord - 1));

                        }
                    }
                    if(availableSeats < 2){
                        showRecommendResult(2);
                    }
                }
                else if (v.getId() == R.id.tk_seat_intelligent_select_three) {
                    if (seatData.data.seatRecommend.get("3") != null && seatData.data.seatRecommend.get("3").size() == 3)  {
                        selectedSeats.clear();
                        for (int i = 0; i < seatData.data.seatRecommend.get("3").size(); i++) {
                            MovieSeatData.DataBean.seatsRecommendBean bean = seatData.data.seatRecommend.get("3").get(i);
                            selectedSeats.put(seatKey(bean.xCoord - 1, bean.yCoord - 1), new Pair<Integer, Integer>(bean.xCoord - 1, bean.yCoord - 1));
                        }
                    }
                    if(availableSeats < 3){
                        showRecommendResult(3);
                    }
                } else if (v.getId() == R.id.tk_seat_intelligent_select_four) {
                    if (seatData.data.seatRecommend.get("4") != null && seatData.data.seatRecommend.get("4").size() == 4) {
                        selectedSeats.clear();
                        for (int i = 0; i < seatData.data.seatRecommend.get("4").size(); i++) {
                            MovieSeatData.DataBean.seatsRecommendBean bean = seatData.data.seatRecommend.get("4").get(i);
                            selectedSeats.put(seatKey(bean.xCoord - 1, bean.yCoord - 1), new Pair<Integer, Integer>(bean.xCoord - 1, bean.yCoord - 1));
                        }
                    }
                    if (availableSeats < 4) {
                        showRecommendResult(4);
                    }
                }else if (v.getId() == R.id.tk_seat_intelligent_select_five) {
                    if (seatData.data.seatRecommend.get("5") != null && seatData.data.seatRecommend.get("5").size() == 5) {
                        selectedSeats.clear();
                        for (int i = 0; i < seatData.data.seatRecommend.get("5").size(); i++) {
                            MovieSeatData.DataBean.seatsRecommendBean bean = seatData.data.seatRecommend.get("5").get(i);
                            selectedSeats.put(seatKey(bean.xCoord - 1, bean.yCoord - 1), new Pair<Integer, Integer>(bean.xCoord - 1, bean.yCoord - 1));
                        }
                    }
                    if (availableSeats < 5) {
                        showRecommendResult(5);
                    }
                }

                // Runs for every button with recommendations, even when the list did not match and
                // the selection stayed as it was.
                refreshSeatSelection(true);
                //点击智能推荐按钮
                PingbackSender.getInstance().reportBlockClick(seatActivity, PageTagTable.instance
                        .getSeatSelectB3R1());

            }
            ToastUtils2.showToastRes(getActivity(), R.string.tk_seat_recommon_tip);
        }
    };

    /**
     * Stores the response and reads the order already held for this session, so later submissions
     * and back handling can reuse it. Only the checked response code with a data block and a
     * status of 0 reaches renderSeats; any other result opens the cannot-buy dialog.
     */
    private void handleSeatData(MovieSeatData data) {
        if (data != null) {
            this.seatData = data;
            String movieName = data.data == null ? "" : TextUtils.isEmpty(data.data.movieName) ? "" : data.data.movieName;
            AnalyticsTracker.setPageNameWithCommodity(getActivity(), "选座页", movieName);
            binding.cinemaTitleText.setText(cinemaName);
            if ("A00000".equals(data.getCode()) && data.data != null) {
                // AppConfig.sessionToken is set from the movie id in each successful response.
                AppConfig.sessionToken = String.valueOf(data.data.movieId);
                phone = data.data.phone;
                orderSeatInfo = data.data.orderSeatInfo;
                orderStatus = data.data.orderStatus;
                orderId = data.data.orderId;

                //status 为 0 时可正常购票，否则禁止购票
                if (ParseUtils.parseInt(data.data.status) == 0) {
                    renderSeats(data);
                    if (firstLoad) {
                        if (!this.seatData.data.isToday && !TextUtils.isEmpty(this.seatData.data.playTimeNotice)) {
                            ToastUtils2.showToast(getActivity(), this.seatData.data.playTimeNotice);
                        }
                    }
                    // A response that arrives while login is pending skips the one-time view reset
                    // and consumes the flag.
                    if (!loginPending) {
                        resetSeatsOnce();
                    } else {
                        loginPending = false;
                    }
                    // Records "no refresh needed" for callers that passed request code 1.
                    setRefreshResult(false);
                } else {
                    showCannotBuyDialog();
                }
            } else {
                showCannotBuyDialog();
                logEvent("无法正常购票", "MovieSeatActivity", UserLogData.LogType.NETERROR,
                        "[/app/v2/seat/seatMap] errorData: " + new Gson().toJson(data));
            }
            // Cleared after any response that reached this point, buyable or not.
            firstLoad = false;
        } else {
            showLoadErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSeatMap(true);
                }
            }, binding.mboundView13);
        }
    }

    /**
     * Three outcomes, by response code. On success, a price change asks the user first; otherwise
     * the order id is kept and either returned (quick buy) or opened through the router's me
     * service. Code A00010 reports the seat limit with the server's maxSelectNum. Any other code
     * shows the default failure. Each failure clears orderSeatInfo so the next submission is not
     * treated as the same order.
     */
    private void handleLockResult(final MovieLockData data) {
        if ("A00000".equals(data.getCode())) {
            if (data.data.isPriceChanged) {
                showPriceChangeDialog(data);
                showNewUserGift();
            } else {
                orderId = data.data.orderId;
                if (quickBuy) {
                    finishWithOrder(data.data.orderId);
                } else {
                    if (!TextUtils.isEmpty(orderId)) {
                        MeService meService = (MeService) RouterHolder.getInstance()
                                .buildRoute("/me/MeServiceImpl").navigation();
                        if (meService != null) {
                            meService.openUserProfile(seatActivity, orderId, "app:seatmap");
                            // Marks a held order, so a later back press asks whether to give up
                            // the seats.
                            orderStatus = 1;
                            cannotBuyShown = false;
                        }
                    } else {
                        ToastUtils2.showShortToast(getActivity(), "订单错误，请重试");
                        showNewUserGift();
                    }
                }
            }
        } else if (data.getCode().equals("A00010")) {
            showSubmitError(getActivity().getResources().getString(R.string.tk_seat_submit_fail_outlimit_tip, seatData.data.maxSelectNum));
            orderSeatInfo = "";
            showNewUserGift();
        } else {
            showSubmitError(getActivity().getResources().getString(R.string.tk_seat_submit_fail_default_tip));
            orderSeatInfo = "";
            showNewUserGift();
        }
    }

    /**
     * Network-error path of the lock request: the same cleanup as a failed response code.
     */
    private void showDefaultSubmitFail() {
        orderSeatInfo = "";
        showSubmitError(getActivity().getResources().getString(R.string.tk_seat_submit_fail_default_tip));
        showNewUserGift();
    }

    /**
     * Both unlock callbacks end here, so the screen closes whether or not unlocking succeeded.
     */
    private void onUnlockFinished() {
        LoadingManager.getInstance().dismissLoading();
        orderId = "0";
        finishSelection();
    }

    /**
     * Fills the header and builds seatGrid from the per-row seat lists, counts free seats, and
     * then refreshes prices, recommendation buttons and the selection panel. Seat map keys are
     * 1-based row numbers as strings, and grid rows are 0-based.
     */
    private void renderSeats(MovieSeatData data) {
        showSeatViews();
        binding.setMovieSeatData(seatData);
        loadSeatIcons(data.data.selectedIcon, data.data.soldIcon);
        // Movie types are joined with trailing spaces, so a type list of "A" and "B" becomes "A B
        // ".
        StringBuilder typeBuilder = new StringBuilder();
        for (int i = 0; i < data.data.type.size(); i++) {
            typeBuilder.append(data.data.type.get(i)).append(" ");
        }
        binding.movieTypeText.setText(typeBuilder.toString());
        // A playDate that does not parse is only printed, leaving the previous date text in place.
        try {
            binding.dateText.setText(chineseDateFormat.format(shortDateFormat.parse(data.data.playDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The first two characters of playTime are dropped; when an end time exists, it is
        // appended after a hyphen.
        if (TextUtils.isEmpty(data.data.playEndTime)) {
            binding.playTimeText.setText(data.data.playTime.substring(2,data.data.playTime.length()));
        } else {
            binding.playTimeText.setText(data.data.playTime.substring(2,data.data.playTime.length()) + "-" + data.data.playEndTime);
        }
        seatView.setScreenText(data.data.hall);
        // The width of row "1" is used as the width of every row, so the map must contain key "1"
        // and rows are expected to be equally long.
        int colSize = data.data.seats.get("1").size();
        seatView.setSeatLayout(data.data.seats.size(), colSize);
        // When the seat rows and the row labels differ in count, everything below is skipped and
        // the grid, panel and buttons keep their previous state.
        if (data.data.seats.size() == data.data.rows.size()) {
            seatGrid = new SeatView.Seat[data.data.seats.size()][colSize];
            availableSeats = 0;
            for (Map.Entry<String, ArrayList<MovieSeatData.DataBean.SeatsBean>> entry : data.data.seats.entrySet()) {
                // Row key "1" fills grid row 0, so a map keyed "1".."10" fills rows 0 to 9 in
                // whatever order the entries come.
                int position = ParseUtils.parseInt(entry.getKey()) - 1;
                ArrayList<MovieSeatData.DataBean.SeatsBean> seats = entry.getValue();
                for (int i = 0; i < seats.size(); ++i) {
                    SeatView.Seat seat = new SeatView.Seat();
                    MovieSeatData.DataBean.SeatsBean sb = seats.get(i);
                    // The love-seat legend appears as soon as any seat carries a love id.
                    if(!TextUtils.isEmpty(sb.loveSeats) && (binding.movieTitleSeatLover).getVisibility() != View.VISIBLE){
                        (binding.movieTitleSeatLover).setVisibility(View.VISIBLE);
                    }
                    seat.status = seatStatus(sb);
                    seat.loveId = sb.loveSeats;
                    seat.seatType = sb.seatType;
                    seat.seatNo = sb.xCoord;
                    seat.rowName = sb.yCoord;
                    seat.iconKey = sb.aid;

                    // For a held order (orderStatus 1), a seat reported as sold that appears in
                    // orderSeatInfo belongs to the user. It shows as picked if it is in the
                    // current selection, otherwise as free (0, or 3 for a love seat). Its love id
                    // is restored from loveIdMap, and its bean status becomes "ok" so later
                    // seatStatus calls treat it as free.
                    if (data.data.orderStatus == ParseUtils.parseInt("1") && seat.status == 2) {
                        if (isInOrderSeatInfo(sb) && selectedSeats.size() > 0) {
                            if (isSelectedSeat(sb)) {
                                seat.status = 1;
                            } else {
                                if (TextUtils.isEmpty(sb.loveSeats)) {
                                    seat.status = 0;
                                } else {
                                    seat.status = 3;
                                }
                            }
                            sb.loveSeats = loveIdFor(sb);
                            seat.loveId = sb.loveSeats;
                            sb.status = "ok";
                            int selectedRow = ParseUtils.parseInt(sb.xCoord) - 1;
                            int selectedCol = ParseUtils.parseInt(sb.yCoord) - 1;

                            // The entry row moves outward from the middle of the hall. With 10
                            // rows and row 3 stored, row 2 replaces it (2 < 3 and 2 < 5), and so
                            // does row 7 (7 > 3 and 7 > 5). The column is handled the same way
                            // against colSize / 2.
                            if (seatView.getSelectedRowEnter() == -1
                                    || (selectedRow < seatView.getSelectedRowEnter() && selectedRow < data.data.seats.size() / 2)
                                    || (selectedRow > seatView.getSelectedRowEnter() && selectedRow > data.data.seats.size() / 2)) {
                                seatView.setSelectedRowEnter(selectedRow);
                            }
                            if (seatView.getSelectedColumnEnter() == -1
                                    || (selectedCol < seatView.getSelectedColumnEnter() && selectedCol < colSize / 2)
                                    || (selectedCol > seatView.getSelectedColumnEnter() && selectedCol > colSize / 2)) {
                                seatView.setSelectedColumnEnter(selectedCol);
                            }
                        }
                    }
                    seatGrid[position][i] = seat;
                    // Only status 0 and 3 count as free, so sold seats, aisles and seats shown as
                    // picked are excluded.
                    if (seat.status == 0 || seat.status == 3) {
                        availableSeats++;
                    }
                }
            }
            seatView.setAreaIcons(data.data.areaColor);
            seatView.setSelectSeatCount(selectedSeats.size());
            seatView.setSeats(seatGrid);
            seatView.setRowNum(data.data.rows);
            // Installed on each render; the listener opens the price dialog and reports the click.
            priceIntroButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPriceIntroDialog();
                    //拉出优惠说明
                    PingbackSender.getInstance().reportBlockClick(seatActivity, PageTagTable.instance
                            .getSeatSelectB4R2());
                }
            });
            renderAreaPrices(seatData.data);
            updateRecommendButtons(seatData.data);
            // An empty house shows the full-house dialog, unless the user already holds an order
            // whose seats are all that is left.
            if (availableSeats == 0 && data.data.orderStatus != ParseUtils.parseInt("1")) {
                showRecommendResult(0);
            }
            // Quick buy restores the requested seats and refreshes with true so the view moves
            // onto them; a normal load refreshes without moving the view.
            if (quickBuy == true) {
                restoreQuickBuySelection();
                refreshSeatSelection(true);
            } else {
                refreshSeatSelection(false);
            }
        }
    }

    // 0 可选，2 已售，3 情侣座可选，4 过道
    public short seatStatus(MovieSeatData.DataBean.SeatsBean bean)
    {
        // Row and column labels of "0" mark non-seats: both "0" is an aisle (4), and one "0" is
        // treated as 0. For real seats, status "ok" in any letter case gives 3 for a love seat or
        // 0 otherwise, and any other status gives 2.
        short status = 0;
        if ("0".equals(bean.row) && "0".equals(bean.column)){
            status = 4;
        } else if ("0".equals(bean.row) || "0".equals(bean.column)){
            status = 0;
        }else{
            if(bean.status.toLowerCase().equals("ok")) {
                if (!TextUtils.isEmpty(bean.loveSeats)) {
                    status = 3;
                } else {
                    status = 0;
                }
            }else {
                status = 2;
            }
        }
        return status;

    }

    /**
     * Matches the bean's row and column labels, not its grid coordinates, against orderSeatInfo
     * entries. With "5:3|5:4", a bean labelled row "5", column "4" matches. An empty orderSeatInfo
     * matches nothing, because every candidate contains ":".
     */
    private boolean isInOrderSeatInfo(MovieSeatData.DataBean.SeatsBean bean) {
        boolean result = false;
        String[] array = orderSeatInfo.split("\\|");
        for (String item:array) {
            if (item.equals(bean.row + ":" + bean.column)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Builds the bean's "row_col" key from its 1-based xCoord and yCoord and looks for it among
     * the selection keys; xCoord "5" and yCoord "7" give "4_6".
     */
    private boolean isSelectedSeat(MovieSeatData.DataBean.SeatsBean bean) {
        if (selectedSeats == null || selectedSeats.size() == 0) {
            return false;
        }
        for (String item:selectedSeats.keySet()) {
            String itemStr0 = seatKey(ParseUtils.parseInt(bean.xCoord) - 1,
                    ParseUtils.parseInt(bean.yCoord) - 1);
            if (item.equals(itemStr0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Produces the "row_col" form used throughout, for example seatKey(4, 6) returns "4_6"; it
     * must match the keys written in onSeatSelected.
     */
    private String seatKey(Object row, Object column) {
        StringBuilder builder = new StringBuilder();
        builder.append(row).append("_").append(column);
        return builder.toString();
    }

    /**
     * Returns "" when the seat was not part of the last submission.
     */
    private String loveIdFor(MovieSeatData.DataBean.SeatsBean bean) {
        for (String item:loveIdMap.keySet()) {
            if (item.equals(bean.row + ":" + bean.column)) {
                return loveIdMap.get(item);
            }
        }
        return "";
    }

    /**
     * Walks the selection in tap order and builds three outputs: seatInfo labels such as
     * "5:3|5:4", the love-seat info for loveIdMap, and the comma-joined partnerSeatIds. It also
     * fills rowMap, which maps each 0-based row to {lowest column, highest column}. If the gap
     * check passes and the picks are not an order already held, it sends the lock request.
     */
    private void submitSeats(LinkedHashMap<String, Pair<Integer, Integer>> seats) {
        MovieSeatData.DataBean.SeatsBean seatsBean = null;
        StringBuilder seatInfo = new StringBuilder();
        StringBuilder seatId = new StringBuilder();
        StringBuilder loveInfo = new StringBuilder();
        Map<Integer,int[]> rowMap = new HashMap<>();
        String separator = "";
        String idSeparator = "";
        int colNum = -1;
        int colSize;
        // Width comes from row "1" when present, otherwise from the server's colSize; it bounds
        // the right-hand neighbour checks.
        if(seatData.data.seats != null && seatData.data.seats.containsKey("1") && seatData.data.seats.get("1") != null){
            colSize = seatData.data.seats.get("1").size();
        } else {
            colSize = seatData.data.colSize;
        }
        int row = -1;
        int beginIndex = colSize;

        for (Pair<Integer, Integer> value : seats.values()) {
            if (value != null) {
                int xCoord = value.first;
                int yCoord = value.second;
                int[] item = new int[2];
                if (row == -1){
                    row = xCoord;
                }
                // Switching rows restores that row's running min and max if it was seen before,
                // otherwise starts fresh. For picks "4_6", "4_7", "5_2": row 4 ends as {6, 7}, and
                // row 5 starts from colNum -1 and beginIndex colSize, ending as {2, 2}.
                if(row != xCoord ){
                    for(int i:rowMap.keySet()){
                        if(xCoord==i){
                            colNum = rowMap.get(i)[1];
                            beginIndex =rowMap.get(i)[0];
                            row =xCoord;
                            break;
                        }else{
                            colNum = -1;
                            row =xCoord;
                            beginIndex = colSize;
                        }
                    }
                }
                seatsBean = null;
                try {
                    // A missing row key or column index throws; the exception is logged, and that
                    // seat is left out of the strings and rowMap.
                    seatsBean = seatData.data.seats.get(Integer.toString(xCoord + 1)).get(yCoord);
                    colNum = yCoord > colNum ? yCoord: colNum;
                    beginIndex = yCoord < beginIndex ? yCoord: beginIndex;
                    item[0] = beginIndex;
                    item[1] = colNum;
                    rowMap.put(xCoord,item);
                } catch (Exception e) {
                    TicketLogger.logObject("getseats", "e:" + e);
                }
                if (seatsBean != null) {
                    seatInfo.append(separator).append(seatsBean.row).append(":").append(seatsBean.column);
                    loveInfo.append(separator)
                            .append(seatsBean.row).append(":").append(seatsBean.column).append(":").append(seatsBean.loveSeats);
                    seatId.append(idSeparator).append(seatsBean.partnerSeatId);
                    separator = "|";
                    idSeparator = ",";

                }
            }
        }
        // A selection that strands a single free seat only shows a tip; no request is sent and the
        // selection stays.
        if (!hasNoSingleSeatGap(rowMap,colSize,seats)) {
            ToastUtils2.showToastRes(getActivity(), R.string.tk_seat_single_seat_tip);
        } else {
            String newSeatInfo = seatInfo.toString();
            // The same phone, the same seat set in any order, a held order and a known order id
            // mean the order already exists, so it is reused instead of locked again.
            if (phone != null && phone.equals(seatData.data.phone) && isSameSeatSet(seatData.data.orderSeatInfo, newSeatInfo)
                    && seatData.data.orderStatus == ParseUtils.parseInt("1") && !TextUtils.isEmpty(seatData.data.orderId)) {
                //  返回完成
                if (quickBuy) {
                    finishWithOrder(seatData.data.orderId);
                } else {
                    MeService meService = (MeService) RouterHolder.getInstance()
                            .buildRoute("/me/MeServiceImpl").navigation();
                    if (meService != null) {
                        meService.openUserProfile(seatActivity, seatData.data.orderId, "app:seatmap");
                        cannotBuyShown = false;
                    }
                }
            } else {
                sumPriceItems();
                // The response's partnerId wins; otherwise the last looked-up seat's partnerId is
                // used.
                String partnerId = "";
                if (!TextUtils.isEmpty(seatData.data.partnerId)) {
                    partnerId = seatData.data.partnerId;
                } else {
                    if (seatsBean != null) {
                        partnerId = seatsBean.partnerId;
                    }
                }
                String totalCount = String.valueOf(seats.size());
                String newSeatId = seatId.toString();
                String partnerSessionId = seatData.data.partnerSessionId;
                // The loading dialog, the two busy flags and the grey button are all undone by
                // either callback of the request below.
                LoadingManager.getInstance().showLoading(context);
                confirmingOrder = true;
                orderSubmitting = true;
                confirmButton.setText(seatActivity.getResources().getText(R.string.btn_confirming));
                UiUtils.setBackgroundCompat(confirmButton,
                        seatActivity.getResources().getDrawable(R.drawable.movie_seat_confirm_bg_gray));
                // The lock parameters are the session, the partner session number, the seat labels
                // and ids, the count, the current order id, the area id, and device identifiers.
                HashMap<String, String> params = new HashMap<>();
                ApiParams.putParam(params, "sessionId", sessionId);
                ApiParams.putParam(params, "seqNo", partnerSessionId);
                ApiParams.putParam(params, "seatInfo", newSeatInfo);
                ApiParams.putParam(params, "partnerId", partnerId);
                ApiParams.putParam(params, "seatNum", totalCount);
                ApiParams.putParam(params, "seatId", newSeatId);
                ApiParams.putParam(params, "orderId", orderId);
                ApiParams.putParam(params, "mkey", ChannelUtils.getChannelKey());
                ApiParams.putParam(params, "areaId", selectedArea);//订单区域id
                ApiParams.putParam(params, "imei", DeviceUtils3.getImei(getActivity()));
                ApiParams.putParam(params, "androidid", DeviceUtils3.getAndroidId(getActivity()));
                ApiParams.putParam(params, "mac", DeviceUtils3.getMacAddress(getActivity()));
                if (quickBuy) {
                    ApiParams.putParam(params, "gway", "app:qorder");
                } else {
                    ApiParams.putParam(params, "gway", "app:sorder");
                }

                request(schedule(getRequestBuilder().lockMovieOrder(params)), new ForwardingCallback<MovieLockData>() {

                                    @Override
                                    protected void handleData(MovieLockData data) {
                                        confirmingOrder = false;
                                        orderSubmitting = false;
                                        UiUtils.setBackgroundCompat(confirmButton,
                                                seatActivity.getResources().getDrawable(R.drawable.movie_seat_confirm_bg));
                                        binding.confirmSeatsButton.setTextColor(Color.parseColor("#333333"));
                        LoadingManager.getInstance().dismissLoading();
                        handleLockResult(data);
                        logEvent("无法正常购票", "MovieSeatActivity", UserLogData.LogType.BIZLOG,
                                "[/app/v2/order/center] orderId: " + (data.data != null ? data.data.orderId : "") + "; requestId: " + data.getRequestId()
                                        + "; response code: " + data.getCode());
                    }

                                    @Override
                                    protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                        confirmingOrder = false;
                        orderSubmitting = false;
                        confirmButton.setText("确认选座");
                        UiUtils.setBackgroundCompat(confirmButton,
                                        seatActivity.getResources().getDrawable(R.drawable.movie_seat_confirm_bg));
                                        binding.confirmSeatsButton.setTextColor(Color.parseColor("#333333"));
                        LoadingManager.getInstance().dismissLoading();
                        showDefaultSubmitFail();
                        logEvent("无法正常购票", "MovieSeatActivity", UserLogData.LogType.NETERROR,
                                "[/app/v2/order/center] errorcode: " + errorCode + "; errorMsg: " + errorMsg
                                        + "; requestId: " + errorRequestId);
                    }
                });
                // These run right after the request is queued, before any response, so
                // orderSeatInfo holds the submitted set; the failure paths clear it again.
                orderSeatInfo = newSeatInfo;
                lastSeatIds = newSeatId;
                fillLoveIdMap(loveInfo.toString());
            }
        }
    }

    /**
     * Rebuilds loveIdMap from entries like "5:3:abc", mapping "5:3" to "abc". An entry with an
     * empty love id splits into only two parts, because String.split drops trailing empty strings,
     * so it is skipped.
     */
    private void fillLoveIdMap(String loveInfo) {
        loveIdMap.clear();
        String[] array = loveInfo.split("\\|");
        for (String item:array) {
            String[] itemArray = item.split(":");
            if (itemArray.length == 3) {
                loveIdMap.put(itemArray[0] + ":" + itemArray[1], itemArray[2]);
            }
        }
    }

    /**
     * Adds the per-seat prices already divided by 100 in buildPriceItems.
     */
    private float sumPriceItems() {
        float sum = 0;
        for (PriceItem item:priceItems) {
            sum += item.price;
        }
        return sum;
    }

    /**
     * Order-insensitive compare of two "a|b|c" seat lists: same count, and every entry of the
     * first appears as an entry of the second. Example: "5:3|5:4" and "5:4|5:3" match.
     */
    private boolean isSameSeatSet(String aStr0, String aStr1) {
        String[] a0 = aStr0.split("\\|");
        String[] a1 = aStr1.split("\\|");
        // Comparing lengths first keeps a subset such as "5:3" from matching "5:3|5:4".
        if (a0.length != a1.length) {
            return false;
        }
        for (String item1 : a0) {
            if (!Arrays.asList(a1).contains(item1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the selection would leave one free seat stranded. rowMap maps each
     * 0-based row to {minCol, maxCol} of the seats picked in it, and seats holds "row_col" keys.
     * secondLeftSeat and leftSeat are the two seats left of minCol, and rightSeat and
     * secondRightSeat the two right of maxCol. Each is null past a row edge.
     */
    private boolean hasNoSingleSeatGap(Map<Integer,int[]> rowMap, int colSize, LinkedHashMap<String, Pair<Integer, Integer>> seats) {
        MovieSeatData.DataBean.SeatsBean secondLeftSeat = null;
        MovieSeatData.DataBean.SeatsBean leftSeat = null;
        MovieSeatData.DataBean.SeatsBean rightSeat = null;
        MovieSeatData.DataBean.SeatsBean secondRightSeat = null;

        boolean result = true;
        boolean loved = false;
        for(int row:rowMap.keySet()){
            int minCol = rowMap.get(row)[0];
            int maxCol = rowMap.get(row)[1];


            // Neighbour columns are 0-based indices into the 1-based row key; a neighbour past
            // either edge stays null and counts as unusable.
            if (minCol - 1 >= 0) {
                leftSeat = seatData.data.seats.get(Integer.toString(row + 1)).get(minCol - 1);
            } else {
                leftSeat = null;
            }
            if (minCol - 2 >= 0) {
                secondLeftSeat = seatData.data.seats.get(Integer.toString(row + 1)).get(minCol - 2);
            } else {
                secondLeftSeat = null;
            }
            if (maxCol + 1 < colSize) {
                rightSeat = seatData.data.seats.get(Integer.toString(row + 1)).get(maxCol + 1);
            } else {
                rightSeat = null;
            }
            if (maxCol + 2 < colSize) {
                secondRightSeat = seatData.data.seats.get(Integer.toString(row + 1)).get(maxCol + 2);
            } else {
                secondRightSeat = null;
            }
            // If any seat in the picked span is a love seat, the edge checks below are skipped.
            for (int j = minCol;j<= maxCol;j++) {
                if (!TextUtils.isEmpty(seatData.data.seats.get(Integer.toString(row + 1)).get(j).loveSeats)) {
                    loved = true;
                    break;

                }
            }
            // Left case: the left neighbour is a free plain seat in the same area, the seat beyond
            // it is unusable, and the right neighbour is free. In row 5, with col 0 sold, col 1
            // free, cols 2-3 picked and col 4 free, col 1 would be stranded, so the result is
            // false. If col 4 were sold, the picks could not shift and are allowed.
            if (loved == false) {
                //左留一
                if (leftSeat != null && seatStatus(leftSeat) == 0 && isSameArea(leftSeat.aid, selectedArea)) {//左相邻硬约束
                    //1,左边第二个座位不可用
                    if (secondLeftSeat == null || seatStatus(secondLeftSeat) == 4 || seatStatus(secondLeftSeat) == 2 || !isSameArea(secondLeftSeat.aid, selectedArea)) {
                        //2,右边第一个可用
                        if (rightSeat != null && isSeatAvailable(rightSeat) && isSameArea(rightSeat.aid, selectedArea)) {
                            result = false;
                            break;
                        }
                    }
                }
                //右留一
                if (rightSeat != null && seatStatus(rightSeat) == 0 && isSameArea(rightSeat.aid, selectedArea)) {//右相邻硬约束
                    //1,右边第二个座位不可用
                    if (secondRightSeat == null || seatStatus(secondRightSeat) == 4 || seatStatus(secondRightSeat) == 2 || !isSameArea(secondRightSeat.aid, selectedArea)) {
                        //2,左边第一个可用
                        if (leftSeat != null && isSeatAvailable(leftSeat) && isSameArea(leftSeat.aid, selectedArea)) {
                            result = false;
                            break;
                        }
                    }
                }
            }
            //处理座位分隔
            for (int i = minCol; i <= maxCol; ++i) {
                if (!seats.containsKey(row + "_" + i)
                        && isSeatAvailable(seatData.data.seats.get(Integer.toString(row + 1)).get(i))
                        && isSameArea(seatData.data.seats.get(Integer.toString(row + 1)).get(i).aid, selectedArea)) {
                    if (seats.containsKey(row + "_" + (i - 1))
                            && seats.containsKey(row + "_" + (i + 1))) {
                        if(TextUtils.isEmpty(seatData.data.seats.get(Integer.toString(row + 1)).get(i+1).loveSeats)
                                || TextUtils.isEmpty(seatData.data.seats.get(Integer.toString(row + 1)).get(i-1).loveSeats)){
                            result = false;
                            break;
                        }
                    }
                }
            }




        }
        return result;
    }

    /**
     * Two empty area keys count as the same, so isSameArea(null, "") is true.
     */
    private boolean isSameArea(String area1, String area2) {
        return (TextUtils.isEmpty(area1) && TextUtils.isEmpty(area2)) || TextUtils.equals(area1, area2);
    }

    /**
     * Free means status 0 or 3, so love seats count here, unlike the status-0 checks on leftSeat
     * and rightSeat.
     */
    private boolean isSeatAvailable(MovieSeatData.DataBean.SeatsBean seat) {
        return seatStatus(seat) == 0 || seatStatus(seat) == 3;
    }

    /**
     * A count of 0 shows the full-house dialog once; its OK button asks callers to refresh and
     * closes the screen. Any other count formats the leak tip with that number, and its OK button
     * does nothing.
     */
    private void showRecommendResult(int seatNum) {
        if (seatNum == 0) {
            if (fullTipPending) {
                fullTipPending = false;
                DialogUtils.showSingleButtonDialog(getActivity(), "",
                        getString(R.string.tk_seat_full_tip),
                        getString(R.string.tk_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setRefreshResult(true);
                                finishSelection();
                            }
                        }, null,true);
            }
        } else {

            DialogUtils.showSingleButtonDialog(getActivity(), "",
                    seatActivity.getResources().getString(R.string.tk_seat_leak_tip, seatNum),
                    getString(R.string.tk_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, null,true);
        }
    }

    /**
     * Shown at most once until reset. Its OK button closes the screen and asks callers to refresh,
     * and dataExpires is set so quick-buy callers know their data is stale.
     */
    private void showCannotBuyDialog() {
        if (!cannotBuyShown) {
            DialogUtils.showSingleButtonDialog(getActivity(), "", getActivity().getString(R.string.tk_seat_cannot_buy_tip),
                    getActivity().getString(R.string.tk_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setRefreshResult(true);
                            finishSelection();
                        }
                    },
                    new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // The first back press is consumed, so the dialog cannot be dismissed
                            // with the back key.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                return true;
                            }
                            return false;
                        }
                    },
                    true);
            cannotBuyShown = true;
            dataExpires = true;
        }
    }

    /**
     * An empty message falls back to the default failure text. OK sets every picked cell back to
     * 0, clears the selection and refreshes with zoom, so the user starts picking again.
     */
    private void showSubmitError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getActivity().getString(R.string.tk_seat_submit_fail_default_tip);
        }
        DialogUtils.showSingleButtonDialog(seatActivity, "", errorMsg,
                getActivity().getString(R.string.tk_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectedSeats.size() > 0) {
                            for(Map.Entry<String, Pair<Integer, Integer>> entry : selectedSeats.entrySet()) {
                                Pair<Integer, Integer> pair = entry.getValue();
                                SeatView.Seat seat = seatGrid[pair.first][pair.second];
                                seat.status = 0;
                            }
                        }
                        selectedSeats.clear();
                        refreshSeatSelection(true);
                    }
                }, null,true);
        dataExpires = true;
    }

    /**
     * Asks the user to accept the new total, computed as nowPrice times the number of picked
     * seats, rounded to one decimal: 33.33 × 3 = 99.99, then ×10 = 999.9, round gives 1000, and
     * /10 gives 100.0. An unparsable price counts as 0. Continue proceeds with the order and
     * Cancel reloads the map without the loading page.
     */
    private void showPriceChangeDialog(final MovieLockData data) {
        float nowPrice = 0;
        try {

            nowPrice = Float.valueOf(data.data.nowPrice);
        } catch (Exception e) {
            TicketLogger.logObject("LocalSeatFragment", "format price string to float error :" + e);
        }
        float actualTotal = Math.round(nowPrice * selectedSeats.size() * 10) / 10f;
        orderId = data.data.orderId;
        DialogUtils.showDoubleButtonDialog(seatActivity, getString(R.string.tk_dialog_title_tip),
                seatActivity.getResources().getString(R.string.tk_seat_price_change_tip, String.valueOf(actualTotal)),
                "继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setNeedsReload(true);
                        if (quickBuy) {
                            finishWithOrder(data.data.orderId);
                        } else {
                            if (!TextUtils.isEmpty(orderId)) {
                                MeService meService = (MeService) RouterHolder.getInstance()
                                        .buildRoute("/me/MeServiceImpl").navigation();
                                if (meService != null) {
                                    meService.openUserProfile(seatActivity, orderId, "app:seatmap");
                                    cannotBuyShown = false;
                                }
                                orderStatus = 1;
                            }
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadSeatMap(false);
                    }
                }, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Any key event reaching the dialog, the back key included, releases the
                        // lock and closes the screen; returning false leaves the event to the
                        // dialog's normal handling.
                        unlockSeat(data.data.orderId, PassportUtil2.getUserId(), String.valueOf(System.currentTimeMillis()));
                        getActivity().finish();
                        return false;
                    }
                },
                true);
    }

    /**
     * Builds the price explanation, but only when the response carries plus-card info. Amounts are
     * stored in hundredths and divided by 100 for display: with areaPrice 4500, a price-change
     * discount of 500 and a plus discount of 1000, the combined line reads "¥ 30".
     */
    private void showPriceIntroDialog() {
        if (seatData != null && seatData.data != null && seatData.data.plusCardInfo != null) {
            View priceIntroductionView = LayoutInflater.from(seatActivity).inflate(R.layout.movie_seat_price_introduction_layout, null);
            PriceIntroBinding priceIntroBinding = DataBindingUtil.bind(priceIntroductionView);
            priceDialog = DialogUtils.showCustomDialog(seatActivity, priceIntroductionView);
            priceIntroBinding.closeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (priceDialog != null && seatActivity != null && !seatActivity.isFinishing()) {
                        priceDialog.dismiss();
                    }
                }
            });


            // With no discount data for the area, an empty bean stands in, so its counts and
            // discount read as defaults.
            MovieSeatData.DataBean.PriceChangeInfoBean priceChangeInfoBean = areaPriceChangeInfo(selectedArea);
            if (priceChangeInfoBean == null) {
                priceChangeInfoBean = new MovieSeatData.DataBean.PriceChangeInfoBean();
            }
            double areaPrice = areaPrice(selectedArea);

            // The combined discount-and-plus section needs both offers to have remaining purchases
            // and at least one seat picked.
            if (priceChangeInfoBean.canBuyCount > 0 && seatData.data.plusCardInfo.canBuyCount > 0 && selectedSeats.size() > 0) {
                priceIntroBinding.discountPlusLayout.setVisibility(View.VISIBLE);
            } else {
                priceIntroBinding.discountPlusLayout.setVisibility(View.GONE);
            }
            // When one offer allows more seats than the other and the picks exceed the smaller
            // allowance, only the larger offer's section is shown. For example, discount count 2,
            // plus count 1 and 3 picks show the discount section.
            if (priceChangeInfoBean.canBuyCount > seatData.data.plusCardInfo.canBuyCount && selectedSeats.size() > seatData.data.plusCardInfo.canBuyCount) {
                priceIntroBinding.plusPriceLayout.setVisibility(View.GONE);
                priceIntroBinding.discountPriceLayout.setVisibility(View.VISIBLE);
            } else if (priceChangeInfoBean.canBuyCount < seatData.data.plusCardInfo.canBuyCount && selectedSeats.size() > priceChangeInfoBean.canBuyCount) {
                priceIntroBinding.plusPriceLayout.setVisibility(View.VISIBLE);
                priceIntroBinding.discountPriceLayout.setVisibility(View.GONE);
            } else {
                priceIntroBinding.plusPriceLayout.setVisibility(View.GONE);
                priceIntroBinding.discountPriceLayout.setVisibility(View.GONE);
            }

            NumberFormat numberFormat = NumberFormat.getInstance();
            // Grouping is off, so large amounts print without separators.
            numberFormat.setGroupingUsed(false);
            String price = "¥ " + numberFormat.format(areaPrice / 100.0);
            String discountPlusPrice = "¥ " + numberFormat.format((areaPrice - priceChangeInfoBean.discount - seatData.data.plusCardInfo.discount) / 100.0);
            String discountDetail = priceChangeInfoBean.priceChangeName + "减 " + numberFormat.format(priceChangeInfoBean.discount / 100.0) + " 元" + "  (每人限购" + priceChangeInfoBean.maxCanBuyCount + "张)";
            String plusDetail = "";
            if (seatData.data.plusCardInfo.firstPlus) {
                plusDetail = "奇享卡首单特惠减 " + numberFormat.format(seatData.data.plusCardInfo.discount / 100.0) + " 元" + "  (限首单，每人限购" + seatData.data.plusCardInfo.maxCanBuyCount + "张)";
            } else {
                plusDetail = "奇享卡特惠减 " + numberFormat.format(seatData.data.plusCardInfo.discount / 100.0) + " 元" + "  (每天限购" + seatData.data.plusCardInfo.maxCanBuyCount + "张)";
            }

            String plusPrice = "¥ " + numberFormat.format((areaPrice - seatData.data.plusCardInfo.discount) / 100.0);
            String discountPrice = "¥ " + numberFormat.format((areaPrice - priceChangeInfoBean.discount) / 100.0);


            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#EF7D52"));
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(UiUtils.dpToPx(seatActivity,18), false);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);


            SpannableString priceSpannableString = new SpannableString(price);
            priceSpannableString.setSpan(redSpan, 0, priceSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpannableString.setSpan(absoluteSizeSpan, 0, priceSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString priceDiscountTotalPlusSpannableString = new SpannableString(discountPlusPrice);
            priceDiscountTotalPlusSpannableString.setSpan(redSpan, 0, priceDiscountTotalPlusSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceDiscountTotalPlusSpannableString.setSpan(absoluteSizeSpan, 0, priceDiscountTotalPlusSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString discountDetailSpannableString = new SpannableString(discountDetail);
            // The bold range starts just after "减" and ends before " 元", so it covers the discount
            // amount.
            discountDetailSpannableString.setSpan(styleSpan, discountDetail.indexOf("减 ") + 1, discountDetail.indexOf(" 元" + "  (每人限购"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString plusDetailSpannableString = new SpannableString(plusDetail);
            if (seatData.data.plusCardInfo.firstPlus) {
                // The offset of 3 from "特惠减 " lands on the space before the amount, so again only
                // the number and its leading space are bold.
                plusDetailSpannableString.setSpan(styleSpan, plusDetail.indexOf("特惠减 ") + 3, plusDetail.indexOf(" 元" + "  (限首单"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                plusDetailSpannableString.setSpan(styleSpan, plusDetail.indexOf("特惠减 ") + 3, plusDetail.indexOf(" 元" + "  (每天限购"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            SpannableString plusPriceSpannableString = new SpannableString(plusPrice);
            plusPriceSpannableString.setSpan(redSpan, 0, plusPriceSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            plusPriceSpannableString.setSpan(absoluteSizeSpan, 0, plusPriceSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString discountPriceSpannableString = new SpannableString(discountPrice);
            discountPriceSpannableString.setSpan(redSpan, 0, discountPriceSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            discountPriceSpannableString.setSpan(absoluteSizeSpan, 0, discountPriceSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            priceIntroBinding.normalPriceIntroduction.setText(priceSpannableString);
            priceIntroBinding.discountPlusPrice.setText(priceDiscountTotalPlusSpannableString);
            priceIntroBinding.discountPlusDiscount.setText(discountDetailSpannableString);
            priceIntroBinding.discountPlusSign.setText(plusDetailSpannableString);

            priceIntroBinding.plusPriceValue.setText(plusPriceSpannableString);
            priceIntroBinding.plusPriceIntroduction.setText(plusDetailSpannableString);

            priceIntroBinding.discountPriceValue.setText(discountPriceSpannableString);
            priceIntroBinding.discountPriceIntroduction.setText(discountDetailSpannableString);
        }
    }

    /**
     * Sends only the order id; both callbacks lead to onUnlockFinished, which closes the screen.
     */
    private void unlockSeat(String orderId, String userId, String time) {
        HashMap<String, String> params = new HashMap<>();
        ApiParams.putParam(params, "orderId", orderId);
        request(schedule(getRequestBuilder().unlockMovieOrder(params)), new ForwardingCallback<MovieUnLockData>() {
            @Override
            protected void handleData(MovieUnLockData data) {
                onUnlockFinished();
            }

            @Override
            protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                onUnlockFinished();
            }
        });
    }

    /**
     * The area price legend shows only when the response has both area colours and area discount
     * entries. Each item uses SeatView's sold icon for its area, so the legend matches the seat
     * drawing.
     */
    private void renderAreaPrices(final MovieSeatData.DataBean data) {
        if (data == null || data.areaColor == null || data.areaColor.size() <= 0
                || data.areaDiscountDisplay == null || data.areaDiscountDisplay.size() <= 0) {
            binding.seatAreaIntroLayout.setVisibility(View.GONE);
        } else {
            binding.seatAreaIntroLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.seatAreaPriceList.setLayoutManager(manager);
            List<SeatAreaPriceItem> list = new ArrayList<>();
            for (int i = 0; i < data.areaDiscountDisplay.size(); i++) {
                MovieSeatData.DataBean.AreaItem item = data.areaDiscountDisplay.get(i);
                // Reads icons from seatView, which setAreaIcons has already filled from the same
                // response.
                list.add(new SeatAreaPriceItem(seatView.getSoldIcon(item.aid), item.areaPrice, item.hasDiscount));
            }
            ListTicketAdapter adapter = new ListTicketAdapter(list);
            binding.seatAreaPriceList.setAdapter(adapter);
        }
    }

    private void updateRecommendButtons(MovieSeatData.DataBean data) {
        // Recommendations are hidden whenever area discounts are listed or the server sent no
        // recommendation sizes.
        if((data.areaDiscountDisplay != null && data.areaDiscountDisplay.size() != 0) || data.seatRecommend == null || data.seatRecommend.keySet() == null || data.seatRecommend.keySet().size() == 0){
            binding.seatIntelligentSelectLayout.setVisibility(View.GONE);
            seatView.setIntelligentSelectVisibility(false);
        } else{
            if (data.seatRecommend.get("1") == null || data.seatRecommend.get("1").size() == 0) {
                binding.tkSeatIntelligentSelectOne.setVisibility(View.GONE);
            } else {
                binding.tkSeatIntelligentSelectOne.setVisibility(View.VISIBLE);
            }
            if (data.seatRecommend.get("2") == null || data.seatRecommend.get("2").size() == 0) {
                binding.tkSeatIntelligentSelectTwo.setVisibility(View.GONE);
            } else {
                binding.tkSeatIntelligentSelectTwo.setVisibility(View.VISIBLE);
            }
            if (data.seatRecommend.get("3") == null || data.seatRecommend.get("3").size() == 0) {
                binding.tkSeatIntelligentSelectThree.setVisibility(View.GONE);
            } else {
                binding.tkSeatIntelligentSelectThree.setVisibility(View.VISIBLE);
            }
            if (data.seatRecommend.get("4") == null || data.seatRecommend.get("4").size() == 0) {
                binding.tkSeatIntelligentSelectFour.setVisibility(View.GONE);
            } else {
                binding.tkSeatIntelligentSelectFour.setVisibility(View.VISIBLE);
            }

            if (data.seatRecommend.get("5") == null || data.seatRecommend.get("5").size() == 0) {
                binding.tkSeatIntelligentSelectFive.setVisibility(View.GONE);
            } else {
                binding.tkSeatIntelligentSelectFive.setVisibility(View.VISIBLE);
            }
            // The five-seat button is hidden when the server allows fewer than five seats, even if
            // a five-seat recommendation exists.
            if (data.maxSelectNum < 5) {
                binding.tkSeatIntelligentSelectFive.setVisibility(View.GONE);
            }

            binding.seatIntelligentSelectLayout.setVisibility(View.VISIBLE);
            seatView.setIntelligentSelectVisibility(true);
        }
    }

    /**
     * Hides every slot first, so slots left over from a larger earlier selection disappear.
     */
    private void hideSeatItems() {
        int count = seatItemBindings.length;
        for (int i = 0 ; i < count ; i ++) {
            seatItemBindings[i].getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Keeps room for at least four slots: slots from number up to that minimum become invisible
     * and the rest are removed. With 2 picks, slots 2 and 3 are invisible and 4 to 7 are gone;
     * with 6 picks, slots 6 and 7 are invisible.
     */
    private void showSeatItems(int number) {
        int count = number > 4 ? seatItemBindings.length : 4;
        for (int i = 0 ; i < seatItemBindings.length ; i ++) {
            if (i >= number && i < count) {
                seatItemBindings[i].getRoot().setVisibility(View.INVISIBLE);
            } else if (i >= count) {
                seatItemBindings[i].getRoot().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the bottom panel from selectedSeats and writes status 1 into seatGrid for each pick.
     * Slot num shows the num-th pick with its price from priceItems, and tapping a slot removes
     * that pick. With outerOpt true, the seat view zooms out or moves onto the picks.
     */
    private void refreshSeatSelection(boolean outerOpt) {
        hideSeatItems();
        if (seatData != null && seatData.data != null && seatData.data.seats != null) {
            int rowSize = seatData.data.seats.size();
            int colSize = seatData.data.seats.get("1").size();
            int num = 0;
            int firstRow = 0;
            int firstCol = 0;
            int lastRow = 0;
            int lastCol = 0;
            MovieSeatData.DataBean.PriceChangeInfoBean canBuyBean = areaPriceChangeInfo(selectedArea);
            if (selectedSeats.size() > 0) {
                binding.seatIntelligentSelectLayout.setVisibility(View.GONE);
                binding.seatAreaIntroLayout.setVisibility(View.GONE);
                binding.seatSelectedLayout.setVisibility(View.VISIBLE);
                // The price explanation button appears for plus users or when the area still has
                // discounted purchases.
                if (seatData.data.isPlus || (canBuyBean != null && canBuyBean.canBuyCount > 0)) {
                    priceIntroButton.setVisibility(View.VISIBLE);
                } else {
                    priceIntroButton.setVisibility(View.GONE);
                }
                //选择座位后选座浮层展示曝光
                PingbackSender.getInstance().reportBlockExposure(seatActivity,PageTagTable.instance.getSeatSelectB4());
                UiUtils.setBackgroundCompat(binding.confirmSeatsButton,
                        seatActivity.getResources().getDrawable(R.drawable.movie_seat_confirm_bg));
                binding.confirmSeatsButton.setText("确认选座");
                binding.confirmSeatsButton.setTextColor(Color.parseColor("#333333"));
            } else {
                // With no picks, the area legend and recommendation buttons return, the area lock
                // is freed, and the confirm button greys out.
                renderAreaPrices(seatData.data);
                updateRecommendButtons(seatData.data);
                selectedArea = null;
                binding.seatSelectedLayout.setVisibility(View.GONE);
                UiUtils.setBackgroundCompat(binding.confirmSeatsButton,
                        seatActivity.getResources().getDrawable(R.drawable.movie_seat_confirm_bg_gray));
                binding.confirmSeatsButton.setText("请先选座");
                binding.confirmSeatsButton.setTextColor(Color.parseColor("#666666"));
            }
            // Built before the loop so priceItems has exactly one entry for each pick read by
            // index below.
            buildPriceItems(selectedSeats.size());
            for (Map.Entry<String, Pair<Integer, Integer>> entry : selectedSeats.entrySet()) {
                Pair<Integer, Integer> position = entry.getValue();
                int xCoord = position.first;
                int yCoord = position.second;
                lastRow = xCoord;
                lastCol = yCoord;
                // Out-of-range picks are skipped but still advance num, so slot numbers keep
                // following selection order.
                if (xCoord < rowSize && yCoord < colSize) {
                    MovieSeatData.DataBean.SeatsBean sb = null;
                    sb = seatData.data.seats.get(Integer.toString(xCoord + 1)).get(yCoord);
                    seatGrid[xCoord][yCoord].status = 1;
                    if (sb != null) {
                        SelectedSeatItemBinding seatItemBinding = seatItemBindings[num];
                        seatItemBinding.getRoot().setVisibility(View.VISIBLE);
                        seatItemBinding.getRoot().setTag(seatKey(xCoord, yCoord));
                        seatItemBinding.seatSelectedItemPosition.setText(sb.row + "排" + sb.column + "座");

                        if (priceItems.get(num).hasDiscount || priceItems.get(num).hasPlus) {
                            seatItemBinding.seatSelectedItemDiscountsIcon.setVisibility(View.VISIBLE);
                        } else {
                            seatItemBinding.seatSelectedItemDiscountsIcon.setVisibility(View.GONE);
                        }
                        seatItemBinding.seatSelectedItemPrice.setText("¥" + priceItems.get(num).price);
                        if(num==0){
                            firstRow=xCoord;
                            firstCol=yCoord;
                        }
                        // The click reads its "row_col" tag and takes the seat and, for a love
                        // seat, its partner out of both selectedSeats and seatGrid. It then
                        // redraws, and zooms out when nothing is left.
                        seatItemBinding.getRoot().setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null && v.getTag() instanceof String) {
                                    String tag = (String) v.getTag();

                                    selectedSeats.remove(tag);
                                    int xCoord = ParseUtils.parseInt(tag.split("_")[0]);
                                    int yCoord = ParseUtils.parseInt(tag.split("_")[1]);
                                    if (TextUtils.isEmpty(seatGrid[xCoord][yCoord].loveId)) {
                                        seatGrid[xCoord][yCoord].status = 0;
                                    } else {
                                        seatGrid[xCoord][yCoord].status = 3;
                                        //取消当前选中的某个座位,如果情侣座,也取消另一个
                                        int rightSeatNo = seatView.findLovePartner(seatGrid,xCoord, yCoord);
                                        if(rightSeatNo!=-1) {
                                            selectedSeats.remove(seatKey(xCoord, rightSeatNo));
                                            seatGrid[xCoord][rightSeatNo].status = 3;
                                        }
                                    }
                                    refreshSeatSelection(false);
                                    seatView.setSelectSeatCount(selectedSeats.size());
                                    if(selectedSeats == null || selectedSeats.size() ==0){
                                        seatView.animateZoom(seatView.zoomDuration);
                                        selectedArea = null;
                                    }
                                    //选择座位后选座浮层按钮单个座位取消点击态
                                    PingbackSender.getInstance().reportBlockClick(seatActivity, PageTagTable.instance
                                            .getSeatSelectB4R1());
                                }
                            }
                        });
                    }
                }
                num++;
            }
            showSeatItems(num);
            seatView.setSeats(seatGrid);
            // For a quick-buy restore, the scroll is posted to the view's message queue so it runs
            // after the new seats have been laid out.
            if (restoreSelection && selectedSeats.size() > 0) {
                restoreSelection = false;
                seatView.setSelectSeatCount(selectedSeats.size());
                final int startRow = firstRow, endRow = lastRow, startCol = firstCol, endCol = lastCol;
                seatView.post(new Runnable() {
                    @Override
                    public void run() {
                        seatView.adjustIntoView(startRow, endRow, startCol, endCol);
                    }
                });
            } else {
                if (outerOpt) {
                    seatView.setSelectSeatCount(selectedSeats.size());
                    // Zooms out when already zoomed or when the selection is empty; otherwise it
                    // moves the view to span the first and last picks.
                    if (seatView.isZoomed() || selectedSeats.size() == 0) {
                        seatView.animateZoom(seatView.zoomDuration);
                    } else {
                        seatView.adjustIntoView(firstRow, lastRow, firstCol, lastCol);
                    }
                }
            }
        }
    }

    /**
     * The base price applies when no area is chosen or the hall has no area colours; otherwise the
     * chosen area's price is looked up in areaPrice.
     */
    private double areaPrice(String area) {
        double price = 0;
        if (TextUtils.isEmpty(area)) {
            price = seatData.data.price;
        } else {
            if (seatData.data.areaColor == null || seatData.data.areaColor.size() <= 0) {
                price = seatData.data.price;
            } else {
                price = seatData.data.areaPrice.get(area).doubleValue();
            }
        }
        return price;
    }

    /**
     * Chooses discount info the same way as areaPrice; the result may be null, and callers check
     * for that.
     */
    private MovieSeatData.DataBean.PriceChangeInfoBean areaPriceChangeInfo(String area) {
        MovieSeatData.DataBean.PriceChangeInfoBean priceChangeInfoBean = null;
        if (TextUtils.isEmpty(area)) {
            priceChangeInfoBean = seatData.data.priceChangeInfo;
        } else {
            if (seatData.data.areaColor == null || seatData.data.areaColor.size() <= 0) {
                priceChangeInfoBean = seatData.data.priceChangeInfo;
            } else {
                priceChangeInfoBean = seatData.data.areaPriceChangeInfo.get(area);
            }
        }
        return priceChangeInfoBean;
    }

    /**
     * Discounts apply to the first canBuyCount seats of each offer. With price 4000, a
     * price-change count of 1 and discount 1000, and a plus count of 1 and discount 500, three
     * seats give 2500 for the first and 4000 for the others, shown as 25.0 and 40.0. Negative
     * prices are clamped to 0.
     */
    private void buildPriceItems(int total) {
        double price = areaPrice(selectedArea);
        MovieSeatData.DataBean.PriceChangeInfoBean priceChangeInfoBean = areaPriceChangeInfo(selectedArea);
        int priceChangeCount = priceChangeInfoBean == null ? 0 : priceChangeInfoBean.canBuyCount;
        double priceChangeDiscount = priceChangeInfoBean == null ? 0 : priceChangeInfoBean.discount;
        double plusDiscount = seatData.data.plusCardInfo == null ? 0 : seatData.data.plusCardInfo.discount;
        double plusCanBuy = seatData.data.plusCardInfo == null ? 0 : seatData.data.plusCardInfo.canBuyCount;

        priceItems.clear();
        for (int i = 1; i <= total; ++i) {
            PriceItem priceItem = new PriceItem();
            double itemPrice = price;
            if (i <= priceChangeCount) {
                itemPrice -= priceChangeDiscount;
                priceItem.hasDiscount = true;
            }
            if (i <= plusCanBuy) {
                itemPrice -= plusDiscount;
                priceItem.hasPlus = true;
            }
            itemPrice = itemPrice < 0 ? 0 : itemPrice;
            priceItem.price = itemPrice / 100;
            priceItems.add(priceItem);
        }
    }

    private void loadSeatIcons(final String selectedIcon, final String soldIcon) {
        // URLs ending in "gif" are skipped, as are empty URLs; load failures and exceptions leave
        // the built-in drawables in place.
        if (!TextUtils.isEmpty(selectedIcon) && !selectedIcon.endsWith("gif") ) {
            try {
                TicketImageLoader.getInstance().fetchBitmapSized(selectedIcon, seatActivity, 0,0, null, new TicketImageLoader.ImageCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        seatView.setNetSelectedSeatIcon(bitmap);
                        binding.tkSeatShowIconSelected.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(soldIcon) && !soldIcon.endsWith("gif")) {
            try {
                TicketImageLoader.getInstance().fetchBitmapSized(soldIcon, seatActivity, 0,0, null, new TicketImageLoader.ImageCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        seatView.setNetSoldSeatIcon(bitmap);
                        // The grid is set again so SeatView redraws with the new sold icon.
                        seatView.setSeats(seatGrid);
                        binding.tkSeatShowIconSold.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * Price of one picked seat after any discounts, already divided by 100, with flags for which
     * offers applied.
     */
    class PriceItem {
        public double price;
        public boolean hasDiscount = false;
        public boolean hasPlus = false;
    }

    /**
     * Returns true in every case, so no key reaches the activity; back only acts when no lock
     * request is running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !orderSubmitting) {
            handleBackPressed();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the tracker created in loadData.
        userTracker.stopTracking();
        selectedSeats.clear();
        orderId = "0";
        // Restores the flag that onResume clears.
        AppConfig.firstLaunch = true;
        // Matches the registration made in onResume.
        EventBusUtils.unregister(this);
        if (seatView != null) {
            seatView.stopHideTimer();
        }
        if (priceDialog != null) {
            priceDialog.cancel();
        }
    }

    /**
     * Closes directly for quick buy or when no order is held. Otherwise a dialog offers to keep
     * selecting, which does nothing, or to go back, which unlocks the order; the screen then
     * closes from onUnlockFinished.
     */
    private void handleBackPressed() {
        if (quickBuy || orderStatus != 1) {
            finishSelection();
        } else {
            DialogUtils.showDoubleButtonDialog(getActivity(), "",
                    getString(R.string.tk_give_up_selected_seat_tip),
                    getString(R.string.tk_continue_select_seat), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    },
                    getString(R.string.tk_wb_back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoadingManager.getInstance().showLoading(context);
                            unlockSeat(orderId, PassportUtil2.getUserId(), String.valueOf(System.currentTimeMillis()));
                        }
                    }, null, false);
        }
    }

    /**
     * Resets the seat view at most once until needSeatReset is set again, so reloads keep the
     * user's zoom.
     */
    private void resetSeatsOnce() {
        if (needSeatReset) {
            seatView.reset();
            needSeatReset = false;
        }
    }

    /**
     * Only the price-change dialog's continue button sets this.
     */
    public void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    /**
     * Sticky delivery means a gift posted before this screen registered still arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewUserGiftBeanFetch(NewUserGiftBean newUserGiftBean) {
        newUserGift = newUserGiftBean;
    }

    /**
     * Shows the gift at most once: the sticky copy is removed so it is not redelivered, and the
     * field is cleared.
     */
    private void showNewUserGift() {
        if (newUserGift != null) {
            if (EventBus.getDefault().getStickyEvent(NewUserGiftBean.class) != null)
                EventBus.getDefault().removeStickyEvent(NewUserGiftBean.class);
            DialogUtils.showNewUserGift(getActivity(), newUserGift.getGiftName());
            newUserGift = null;
        }
    }
}
