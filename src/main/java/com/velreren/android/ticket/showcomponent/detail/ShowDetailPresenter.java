/*
 * Drives a show detail screen: it reads a product id from the launching Intent, fetches the show's
 * details over the network and binds them into a data-bound layout. It also manages a
 * scroll-linked title bar, a collapsible description panel, purchase notices, a blurred grayscale
 * backdrop and a buy button whose state follows the show's shelf and sale status. A one-second
 * Timer posts to a main-thread Handler to run a pre-sale countdown on the buy button. Login
 * changes and EventBus refresh events re-enter the flow. The base class calls initView and
 * loadData, and onDestroy stops the timer, the login tracker and the EventBus subscription.
 */
package com.velreren.android.ticket.showcomponent.detail;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.eventbean.ShowDetailRefreshBean;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.show.ShowDetailData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.databinding.ShowDetailBinding;
import com.velreren.android.ticket.showcomponent.html.HtmlBuilder;
import com.velreren.android.ticket.showcomponent.html.HtmlConfig;
import com.velreren.android.ticket.showcomponent.ui.TicketGrabbingStrategyActivity;
import com.velreren.android.ticket.showcomponent.ui.fragment.ShowRegistFragment;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.MapNavigator;
import com.velreren.android.ticket.utils.ParseUtils;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.MyScrollView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter bound to ShowDetailBinding; the inherited binding field and the loading/error page
 * helpers come from BasePresenter.
 */
public class ShowDetailPresenter extends BasePresenter<ShowDetailBinding> {

    /**
     * Created in loadData and stopped in onDestroy, so onDestroy assumes loadData already ran.
     */
    private UserStatusTracker loginObserver;
    /**
     * Taken from the "showProductId" Intent extra; loadDetail replaces an empty or missing value
     * with "0" before requesting.
     */
    private String productId;
    /**
     * Gate checked first in the buy click handler; showDetail sets it false for unshelved shows
     * and sale status 5.
     */
    private boolean buyEnabled = true;
    /**
     * Seconds left until sale opens. -1 means no countdown; the handler decrements it once per
     * tick while positive.
     */
    private long remainingTime = -1;
    /**
     * Last successful response; stays null until the first load succeeds, so every callback that
     * reads it must cope with null.
     */
    private ShowDetailData detailData;
    /**
     * The task and timer pair is created by startCountdown and cleared together by
     * cancelCountdown.
     */
    private TimerTask countdownTask = null;
    private Timer countdownTimer = null;
    private TkBaseActivity hostActivity;

    /**
     * Message code for tinting the Drawable passed in msg.obj; 1000000 is the countdown tick code.
     */
    private final int tintMessageWhat = 1000001;
    private Handler uiHandler;

    /**
     * True while the description panel is clipped to 120dp with the down arrow, false while it
     * shows its full height.
     */
    private boolean descExpanded = false;
    /**
     * Set when a login completes on a pre-sale show with no countdown; onResume consumes it to
     * open the registration dialog.
     */
    private boolean pendingBuy;

    /**
     * Builds the main-looper handler before reading the Intent, so tick messages sent from the
     * Timer thread always run on the UI thread.
     */
    public ShowDetailPresenter(TkBaseActivity activity, Intent intent) {

        super(activity);
        this.hostActivity = activity;
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Each tick shows the current value and then decrements, so the button reads
                    // 3, 2, 1; the next tick at 0 clears the text and stops the timer.
                    case 1000000: {
                        if (remainingTime <= 0) {
                            binding.buyButton.setText("");
                            cancelCountdown();
                        } else {
                            binding.buyButton.setText("" + formatCountdown(remainingTime));
                            remainingTime--;
                        }
                    }
                    break;
                    // Tints the received Drawable with the 20%-alpha black colour resource, using
                    // SRC_OVER.
                    case tintMessageWhat: {
                        Drawable bg = (Drawable) msg.obj;
                        UiUtils.tintDrawable(bg, ColorStateList.valueOf(getActivity().getResources().getColor(ShowComponentResources.Color2.tk_color_black_alpha_20)), PorterDuff.Mode.SRC_OVER);
                    }
                    break;
                    default:
                        break;
                }
            }
        };

        // Only the product id is read here; the request itself waits for loadData.
        readIntent(intent);
    }

    @Override
    protected void initView() {

        // 抢票专家
        binding.strategyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                TicketGrabbingStrategyActivity.start(getActivity());
                PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.instance.getShowDetailB2R5Extra());
            }
        });
    }

    @Override
    protected void loadData() {

        initLoginObserver();

        bindHeaderButtons();

        bindScrollAndExpand();

        loadDetail();

        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        loginObserver.stopTracking();
        EventBusUtils.unregister(this);
    }

    private void readIntent(Intent intent) {
        productId = intent.getStringExtra("showProductId");
    }

    private void initLoginObserver() {
        // Reacts to logins started from the buy button: after a successful login it continues the
        // purchase the user intended.
        loginObserver = new UserStatusTracker(getActivity()) {
            @Override
            protected void onUserInfoChanged(UserInfo oldUser, UserInfo newUser) {
                if (PassportUtil2.isLogin() && detailData != null && detailData.data != null) {
                    // Pre-sale with no countdown means registration, not purchase; the dialog is
                    // deferred to onResume because this callback fires while the login screen may
                    // still be in front.
                    if (detailData.data.saleStatus == 1 && remainingTime < 0) {
                        pendingBuy = true;
                    }else
                        ShowNavigator.openSessionSelection(hostActivity,detailData.data.productId);
                }
            }
        };
    }

    /**
     * Both back buttons, the transparent one and the one on the opaque loading title bar, just
     * finish the activity and report the same pingback tag.
     */
    private void bindHeaderButtons() {

        binding.titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hostActivity.finish();
            }
        });

        binding.titleBackForLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hostActivity.finish();
            }
        });
        binding.titleBack.setPingbackData(PageTagTable.instance.getShowDetailB1R1());
        binding.titleBackForLoading.setPingbackData(PageTagTable.instance.getShowDetailB1R1());
    }

    private void bindScrollAndExpand() {

        // Scroll distance in pixels over which the opaque title bar fades in, e.g. 47dp at density
        // 3 gives 141px.
        final float threshold = UiUtils.dpToPx(hostActivity, 47);

        binding.scrollView.setMyScrollViewListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {

                // At or past the threshold the opaque bar is fully shown and the status bar
                // switches to dark icons.
                if (y >= threshold){
                    StatusBarUtils.setDarkStatusBar(hostActivity);
                    binding.titleBarForLoading.setAlpha(1f);
                    binding.titleBack.setAlpha(0);
                }
                else if (y <= 0){
                    StatusBarUtils.setLightStatusBar(hostActivity);
                    binding.titleBarForLoading.setAlpha(0f);
                    binding.titleBack.setAlpha(1);
                }
                else{

                    // Linear fade. With a threshold of 141px, y = 70 gives alpha 0.496, still
                    // under 0.5, so the status bar stays light; y = 71 gives 0.504 and switches it
                    // to dark.
                    float alpha = (float) y / threshold;
                    binding.titleBarForLoading.setAlpha(alpha);
                    binding.titleBack.setAlpha(0f);

                    if (alpha < 0.5){
                        StatusBarUtils.setLightStatusBar(hostActivity);
                    }
                    else{
                        StatusBarUtils.setDarkStatusBar(hostActivity);
                    }
                }
            }
        });

        // Both bars sit under a translucent status bar, so top padding equal to its height keeps
        // their content below it.
        binding.titleBarForLoading.setPadding(0, StatusBarUtils.getStatusBarHeight(hostActivity), 0, 0);
        binding.toolbarLayout.setPadding(0,StatusBarUtils.getStatusBarHeight(hostActivity),0,0);

        binding.arrowTag.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Panel is clipped, so it expands to WRAP_CONTENT and shows the up arrow; the mask
                // is hidden so the full text shows.
                if (descExpanded){
                    binding.expandCollapse.setImageDrawable(hostActivity.getResources().getDrawable(ShowComponentResources.Drawable2.tk_arrow_up));

                    ViewGroup.LayoutParams layoutParams = binding.detailInfoScroll.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.detailInfoScroll.setLayoutParams(layoutParams);
                    binding.arrowTagLayout.setVisibility(View.VISIBLE);
                    binding.arrowTagMask.setVisibility(View.INVISIBLE);

                    descExpanded = false;
                    binding.arrowTag.setPingbackData(PageTagTable.instance.getShowDetailB2R1());
                }else{
                    // Panel is full, so it collapses back to 120dp with the down arrow and the
                    // fade mask.
                    binding.expandCollapse.setImageDrawable(hostActivity.getResources().getDrawable(ShowComponentResources.Drawable2.tk_arrow_down));

                    ViewGroup.LayoutParams layoutParams = binding.detailInfoScroll.getLayoutParams();
                    layoutParams.height = UiUtils.dpToPx(hostActivity,120);
                    binding.detailInfoScroll.setLayoutParams(layoutParams);
                    binding.arrowTagLayout.setVisibility(View.VISIBLE);
                    binding.arrowTagMask.setVisibility(View.VISIBLE);


                    // If the header is taller than the screen, collapsing could leave the user
                    // scrolled past the shortened panel, so the page jumps back to the top.
                    if(getHeaderHeight()>UiUtils.getScreenHeight(getActivity())){
                        binding.scrollView.scrollTo(0,0);
                    }

                    descExpanded = true;
                    binding.arrowTag.setPingbackData(PageTagTable.instance.getShowDetailB2R2());
                }
            }
        });

        // Consuming every touch stops the inner description scroller from scrolling on its own;
        // the page scrolls only through the outer scroll view.
        binding.detailInfoScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        binding.detailInfoScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.detailInfoScroll.setHorizontalFadingEdgeEnabled(false);

        binding.locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String venueName,venueAddress;
                // Name and address fall back to empty strings when the venue or field is missing,
                // so the navigator always receives non-null text.
                if(detailData != null && detailData.data != null && detailData.data.venue!=null && !TextUtils.isEmpty(detailData.data.venue.name))
                    venueName = detailData.data.venue.name;
                else
                    venueName = "";
                if(detailData != null && detailData.data != null && detailData.data.venue!=null && !TextUtils.isEmpty(detailData.data.venue.address))
                    venueAddress = detailData.data.venue.address;
                else
                    venueAddress = "";
                // Navigation and its pingback run only when the venue has baiduCoord; the call
                // also reads autonaviCoord lat and lng.
                if(detailData.data.venue!=null && detailData.data.venue.baiduCoord != null) {
                    MapNavigator.navigate(getActivity(), venueName, venueAddress, detailData.data.venue.baiduCoord.lat, detailData.data.venue.baiduCoord.lng, detailData.data.venue.autonaviCoord.lat, detailData.data.venue.autonaviCoord.lng);
                    PingbackSender.getInstance().reportBlockClick(hostActivity, PageTagTable.instance.getShowDetailB2R5());
                }
            }
        });
    }

    private void loadDetail() {

        // Puts up the loading page and stops any running countdown, so a refresh never leaves a
        // stale timer ticking against new data.
        showLoading();
        cancelCountdown();

        if (TextUtils.isEmpty(productId)) {
            productId = "0";
        }

        // Request runs through the activity's schedulers and subscription; the callbacks below
        // update the views.
        hostActivity.subscribe(hostActivity.applySchedulers(hostActivity.getNetworkApi()
                .getShowDetail(ApiPaths.SHOW_DETAIL, productId)), new BaseCallback<ShowDetailData>() {
            @Override
            protected void handleData(ShowDetailData resp) {

                // Loading page is hidden before binding, and showDetail itself switches to the
                // error page when the body is empty.
                hideLoading();

                showDetail(resp);
                if(resp!=null && resp.data!=null && !TextUtils.isEmpty(resp.data.productName)){
                    // The page name is set for analytics only when a product name is present.
                    AnalyticsTracker.setPageNameWithCommodity(getActivity(),"",resp.data.productName);
                }
            }

            @Override
            protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                // Shows the retry page and logs the error code, message and request id as a
                // network error entry.
                hideLoading();
                showError();
                ShowDetailPresenter.this.logEvent("",
                        "ShowDetailActivity",
                        UserLogData.LogType.NETERROR,
                        "errorCode: " + errorCode + "; errorMsg: " + errorMsg + "; errorRequestId: " + errorRequestId);
            }
        });
    }

    private void showDetail(ShowDetailData data) {

        // Null response or body shows the retry page and keeps any earlier detailData.
        if (data == null || data.data == null) {
            showError();
            return;
        }

        // Stored before binding so click handlers and the login tracker see the new data.
        detailData = data;
        binding.setData(detailData);

        // An empty price range uses the smaller 16sp; any text gets 22sp.
        if (TextUtils.isEmpty(data.data.priceRange) || TextUtils.equals(data.data.priceRange, "")) {
            binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }

        // Line count is only known after layout, so the check waits for the first pre-draw, then
        // posts the margin change and removes itself; returning false skips that one frame so it
        // is redrawn with the new state.
        binding.venueAddress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                binding.venueAddress.post(new Runnable() {
                    @Override
                    public void run() {
                        // Two-line address: the flag's bottom margin grows by one line height,
                        // e.g. 19dp at density 2 (38px) plus a 40px line gives 78px; otherwise
                        // 17dp.
                        if (binding.venueAddress.getLineCount() == 2){
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.venueFlag.getLayoutParams();
                            int margin = UiUtils.dpToPxFloat(hostActivity,19);
                            layoutParams.setMargins(0, 0, 0, margin + binding.venueAddress.getLineHeight());
                            binding.venueFlag.setLayoutParams(layoutParams);
                        }else {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.venueFlag.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, UiUtils.dpToPxFloat(hostActivity,17));
                            binding.venueFlag.setLayoutParams(layoutParams);
                        }
                    }
                });


                binding.venueAddress.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        showDescription();

        // Cleared first so a reload or refresh doesn't append a second set of notice rows.
        binding.instructionLayout.removeAllViews();
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The HTML notice wins; the structured list is used only when the HTML is empty and the
        // list has entries, and the whole section is hidden when both are empty.
        if(!TextUtils.isEmpty(detailData.data.purchaseNoticeHtml)){
            binding.instructionRichLayout.setVisibility(View.VISIBLE);
            binding.instructionRichText.setVisibility(View.VISIBLE);
            binding.instructionLayout.setVisibility(View.GONE);
            loadNoticeImage(detailData.data.purchaseNoticeHtml, binding.instructionRichText);
        }else if(TextUtils.isEmpty(detailData.data.purchaseNoticeHtml) && (detailData.data.purchaseNotice!=null && detailData.data.purchaseNotice.size()!=0)){
            binding.instructionRichLayout.setVisibility(View.VISIBLE);
            binding.instructionRichText.setVisibility(View.GONE);
            binding.instructionLayout.setVisibility(View.VISIBLE);
            for(ShowDetailData.PurchaseNotice purchaseNotice : detailData.data.purchaseNotice){
                // Entries missing either a name or a content are skipped, so a title is never
                // added without its body.
                if(!TextUtils.isEmpty(purchaseNotice.name) && !TextUtils.isEmpty(purchaseNotice.content)){
                    TextView instructionTitle =new TextView(hostActivity);
                    instructionTitle.setText(purchaseNotice.name);
                    setTextColor(instructionTitle, "");
                    instructionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    instructionTitle.setTypeface(null, Typeface.BOLD);
                    Drawable drawableLeft= hostActivity.getResources().getDrawable(ShowComponentResources.Drawable2.show_detail_introduction_flag);
                    instructionTitle.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    instructionTitle.setCompoundDrawablePadding(UiUtils.dpToPxFloat(hostActivity,7));
                    instructionTitle.setPadding(0, UiUtils.dpToPxFloat(hostActivity,21), 0,0);

                    TextView instructionContent = new TextView(hostActivity);
                    instructionContent.setText(purchaseNotice.content);
                    setTextColor(instructionContent, "");
                    instructionContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    instructionContent.setPadding(UiUtils.dpToPxFloat(hostActivity,19),UiUtils.dpToPxFloat(hostActivity,10),0,0);
                    instructionContent.setLineSpacing(UiUtils.dpToPxFloat(hostActivity,7),1);

                    binding.instructionLayout.addView(instructionTitle, infoLayoutParams);
                    binding.instructionLayout.addView(instructionContent, infoLayoutParams);
                }
            }
        }else{
            binding.instructionRichLayout.setVisibility(View.GONE);
        }

        // 购票按钮状态处理
        if (detailData.data.shelfStatus == 0) {
            // 下架了
            binding.buyButton.setText("");
            setTextColor(binding.buyButton, "");
            setBackgroundColor(binding.buyButton, "");
            buyEnabled = false;
        }
        else {
            // Reached only for shelved shows. Codes 1 to 5 set the button, and any other code
            // leaves it and buyEnabled as they were.
            switch (detailData.data.saleStatus) {

                // Pre-sale: a non-negative onSaleRemainingTime starts the countdown, while a
                // negative one leaves it off, which makes the buy click open registration.
                case 1:
                    // 即将开售
                    remainingTime = detailData.data.onSaleRemainingTime;
                    setTextColor(binding.buyButton, "");
                    setBackgroundColor(binding.buyButton, "");
                    if (remainingTime < 0) {
                        binding.buyButton.setText("");
                    } else {
                        startCountdown();
                    }
                    buyEnabled = true;
                    binding.strategyLayout.setVisibility(View.VISIBLE);
                    PingbackSender.getInstance().reportBlockExposure(getActivity(), PageTagTable.instance.getPreDoseB1());
                    break;
                // Statuses 2, 3 and 4 share one buyable appearance.
                case 2:
                case 3:
                case 4:
                    binding.buyButton.setText("");
                    setTextColor(binding.buyButton, "");
                    setBackgroundColor(binding.buyButton, "");
                    buyEnabled = true;
                    break;
                // Status 5 shows a disabled button; clicks then return at once.
                case 5:
                    binding.buyButton.setText("");
                    setTextColor(binding.buyButton, "");
                    setBackgroundColor(binding.buyButton, "");
                    buyEnabled = false;
                    break;
                default:
                    break;

            }
        }

        // The listener is rebound on each successful load; it reads detailData when clicked, not
        // when bound.
        binding.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if (!buyEnabled)
                    return;
                if(PassportUtil2.isLogin()){
                    // Same split as the login tracker: pre-sale with no countdown opens
                    // registration, everything else opens session selection.
                    if (detailData.data.saleStatus == 1 && remainingTime < 0) {
                        showRegistDialog(detailData.data.productId);
                    }else{
                        ShowNavigator.openSessionSelection(hostActivity, detailData.data.productId);
                    }
                }else{
                    // Not logged in starts the login flow, and the login tracker continues the
                    // purchase after login.
                    PassportUtil2.startLogin(hostActivity);
                }
                binding.buyButton.setPingbackData(PageTagTable.instance.getShowDetailB2R3());
                // Passes the product name to the session selection screen through a static field.
                SessionSelectionPresenter.commodityId = detailData.data.productName;
            }
        });


        //活动详情页面背景
        loadBackground();
    }

    /** Sets the colour a string names; the blank colours of this build (hidden strings) leave the view's own. */
    private static void setTextColor(TextView view, String color) {
        // Color.parseColor throws IllegalArgumentException for text it can't parse, so only empty
        // text is skipped here.
        if (!TextUtils.isEmpty(color)) {
            view.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Same empty-string rule as setTextColor, applied to the background.
     */
    private static void setBackgroundColor(View view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Called last in showDetail, so it reads the detailData set there.
     */
    private void loadBackground() {
        TicketImageLoader.getInstance().fetchBitmapSized(detailData.data.imgUrl, hostActivity, 0, 0, null, new TicketImageLoader.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if(bitmap!=null){
                    // The grayscale copy fills the lower layer and the fixed background drawable
                    // sits above it; a null bitmap clears the lower layer.
                    Bitmap toGrayscale = TicketImageLoader.toGrayscale(bitmap);
                    Drawable drawable = new BitmapDrawable(null, toGrayscale);
                    binding.rootBgOne.setImageDrawable(drawable);
                    binding.rootBgTwo.setImageDrawable(hostActivity.getResources().getDrawable(ShowComponentResources.Drawable2.show_detail_activity_bg));
                }else{
                    binding.rootBgOne.setImageDrawable(null);
                    binding.rootBgTwo.setImageDrawable(hostActivity.getResources().getDrawable(ShowComponentResources.Drawable2.show_detail_activity_bg));
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

            @Override
            public void onFailure() {
                // On failure the fixed drawable becomes the root background instead of filling the
                // two image layers.
                binding.rootLayout.setBackground(hostActivity.getResources().getDrawable(ShowComponentResources.Drawable2.show_detail_activity_bg));
            }
        });
    }

    /**
     * Renders an HTML string into the TextView, loading inline images through the ticket image
     * loader with loading and failure placeholders; the images can't be clicked.
     */
    private void loadNoticeImage(String showDesc, TextView textView) {
        HtmlBuilder.of(showDesc).setConfig(new HtmlConfig() {
            @Override
            public Drawable getLoadingDrawable() {
                return ContextCompat.getDrawable(hostActivity, ShowComponentResources.Drawable2.image_placeholder_loading);
            }

            @Override
            public Drawable getFailDrawable() {
                return ContextCompat.getDrawable(hostActivity, ShowComponentResources.Drawable2.image_placeholder_fail);
            }

            @Override
            public boolean isClickable() {
                return false;
            }

            // Images are sized to the text column width so they fit between the page's side
            // paddings.
            @Override
            public int getImageWidth() {
                return getContentWidth();
            }

            @Override
            public void loadImage(String url, ImageResultListener2 listener2, int placeHolder) {
                // Decoded bitmaps are capped at the content width and the screen height, and the
                // results go back through the HtmlBuilder listener.
                TicketImageLoader.getInstance().fetchDecodedBitmap(url, hostActivity,
                        getContentWidth(), UiUtils.getScreenHeight(hostActivity),null,
                        new TicketImageLoader.ImageCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                listener2.onImageLoaded(bitmap);
                            }

                            @Override
                            public void onFailure() {
                                listener2.onImageFailed();
                            }
                        });
            }
        }).into(textView);
    }

    /**
     * Renders the description HTML, then after first layout decides whether the panel needs
     * clipping and the expand arrow.
     */
    private void showDescription() {

        // 详情
        loadNoticeImage(detailData.data.showDesc, binding.detailInfoText);

        // run() is called directly rather than start(), so the Runnable executes synchronously on
        // the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                binding.detailInfoText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {


                        // Height is read in pre-draw, then the layout change is posted so it
                        // happens outside the draw pass.
                        final int textHeight = binding.detailInfoText.getHeight();
                        binding.detailInfoText.post(new Runnable() {
                            @Override
                            public void run() {

                                // Example: at density 2 the limit is 240px; a 300px description
                                // clips to 240px and sets descExpanded true, while a 200px one
                                // hides the arrow and gets 15dp of bottom padding.
                                if (textHeight > UiUtils.dpToPxFloat(hostActivity,120)) {
                                    ViewGroup.LayoutParams layoutParams = binding.detailInfoScroll.getLayoutParams();
                                    layoutParams.height = UiUtils.dpToPx(hostActivity, 120);
                                    binding.detailInfoScroll.setLayoutParams(layoutParams);
                                    binding.arrowTagLayout.setVisibility(View.VISIBLE);
                                    binding.arrowTagMask.setVisibility(View.VISIBLE);
                                    binding.arrowTag.setVisibility(View.VISIBLE);
                                    binding.expandCollapse.setImageDrawable(hostActivity.getResources().getDrawable(ShowComponentResources.Drawable2.tk_arrow_down));
                                    descExpanded = true;
                                } else {
                                    binding.arrowTagLayout.setVisibility(View.GONE);
                                    binding.detailInfoText.setPadding(
                                            binding.detailInfoText.getPaddingLeft(),
                                            binding.detailInfoText.getPaddingTop(),
                                            binding.detailInfoText.getPaddingRight(),
                                            UiUtils.dpToPxFloat(hostActivity,15));
                                    descExpanded = false;
                                }

                            }
                        });

                        binding.detailInfoText.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });

            }
        }).run();
    }

    //screenWidth-14-14-15-15
    private int getContentWidth() {
        // Screen width minus 58dp of side padding, e.g. 1080px at density 3 gives 1080 - 174 =
        // 906px.
        return hostActivity.getResources().getDisplayMetrics().widthPixels - UiUtils.dpToPxFloat(hostActivity, 14) - UiUtils.dpToPxFloat(hostActivity, 14) - UiUtils.dpToPxFloat(hostActivity, 15) - UiUtils.dpToPxFloat(hostActivity, 15);
    }

    /**
     * Splits seconds into days, hours, minutes and seconds. Example: 90061 gives 1 day, 3661 %
     * 3600 = 61 so 1 hour, 1 minute, 1 second; with days above zero the seconds are dropped,
     * otherwise days are dropped.
     */
    private String formatCountdown(long remainingTime) {

        String countdownText = "";
        if (remainingTime <= 0) {
            countdownText = "";
        } else {
            long days = remainingTime / 86400;
            long hours = (remainingTime % 86400) / 3600;
            long minutes = ((remainingTime % 86400) % 3600) / 60;
            long seconds = ((remainingTime % 86400) % 3600) % 60;

            countdownText = days > 0 ? "(" + days + "" + hours + "" + minutes + "" : "(" + hours + "" + minutes + "" + seconds + "";
        }

        return countdownText;
    }

    /**
     * Fires at once and then every 1000ms on the Timer thread; each run only posts a tick message,
     * so the view updates and the decrement happen on the main thread.
     */
    private void startCountdown() {

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                Message message = uiHandler.obtainMessage(1000000);
                uiHandler.sendMessage(message);
            }
        };

        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Safe to call repeatedly: both references are cleared, so later calls do nothing, and any
     * exception from cancelling is ignored.
     */
    private void cancelCountdown() {
        try {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }catch (Exception e){

        }
    }

    /**
     * Sums the toolbar background, play info, description and notes heights plus the status bar
     * and 30dp; before layout these views report 0.
     */
    private int getHeaderHeight() {
        int indexHeight = binding.toolbarBg.getHeight() + binding.playInfoLayout.getHeight() +binding.descLayout.getHeight();
        int importantFlagHeight = binding.importantNotesText.getHeight();
        int titleBarHeight = UiUtils.getStatusBarHeight(getActivity())+ UiUtils.dpToPxFloat(getActivity(),30);
        return indexHeight + importantFlagHeight + titleBarHeight;
    }

    /**
     * The opaque title bar stays visible over the loading page so the back button works while
     * loading.
     */
    private void showLoading() {
        StatusBarUtils.setLightStatusBar(hostActivity);
        showLoadingPage(binding.tipPage);
        binding.titleBarForLoading.setAlpha(1);
    }

    /**
     * Resets the title bar to transparent to match a scroll position of 0.
     */
    private void hideLoading() {
        hideLoadingPage(binding.tipPage);
        binding.titleBarForLoading.setAlpha(0);
        StatusBarUtils.setLightStatusBar(hostActivity);
    }

    /**
     * Retry reruns loadDetail, which shows the loading page again and resets the countdown.
     */
    private void showError() {
        StatusBarUtils.setDarkStatusBar(hostActivity);
        showLoadErrorPage(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadDetail();
            }
        }, binding.tipPage);
        binding.titleBarForLoading.setAlpha(1);
    }

    /**
     * Delivered on the main thread; only events flagged for refresh reload the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecevieRefreshInfo(ShowDetailRefreshBean event) {
        if(event != null && event.isReFresh()){
            loadDetail();
        }
    }



    /**
     * The product id string is parsed to a long for the fragment arguments, and the flag marks
     * that the dialog was opened from this page.
     */
    private void showRegistDialog(String products) {
        ShowRegistFragment dialogFragment = new ShowRegistFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("product_id", ParseUtils.parseLong(products));
        bundle.putBoolean("is_from_detail_page",true);
        dialogFragment.setArguments(bundle);
        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        dialogFragment.show(fragmentManager, "ShortageRegistFragment");
        // The dialog has already been shown on the line above; this only reports it to the
        // analytics agent under the same tag.
        VdsAgent.showDialogFragment(dialogFragment,fragmentManager, "ShortageRegistFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pendingBuy){
            pendingBuy = false;
            if(detailData != null && detailData.data !=null){
                showRegistDialog(detailData.data.productId);
            }
        }
    }
}
