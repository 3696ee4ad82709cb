/*
 * Runs the main screen's bottom tab bar, keeping five tab fragments (movie, cinema, chat, show,
 * me) in one frame and showing one at a time. A tab tap first goes to reportPageView, which builds
 * analytics tags from the fragment shown before the switch. It then goes to switchTab, which
 * restyles the bar, creates the fragment through the router on first use, hides the others and
 * shows it. loadData registers with EventBus, gets the FragmentManager that all fragment work
 * needs, adds the movie fragment and starts the location, update and patch checks. onDestroy
 * unregisters and clears location and the login-initialised flag.
 */
package com.velreren.android.ticket.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.TicketMainActivity;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.main.databinding.ActivityMainBinding;
import com.velreren.android.ticket.eventbean.MainTabBean;
import com.velreren.android.ticket.eventbean.MovieMainEventBean;
import com.velreren.android.ticket.eventbean.UserLoginSuccessCallbackBean;
import com.velreren.android.ticket.hotfix.PatchManager;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.location.TKLocData;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.PopResourceData;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.service.showmodule.ShowModuleService;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.service.movie.MovieService;
import com.velreren.android.ticket.service.show.ShowService;
import com.velreren.android.ticket.ui.CouponPopDialog;
import com.velreren.android.ticket.update.UpdateManager;
import com.velreren.android.ticket.utils.ActivityStack;
import com.velreren.android.ticket.utils.DeviceUtils3;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.FloatingLayerManager;
import com.velreren.android.ticket.utils.NotificationDialogUtils;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.webview.WebViewConfigurator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketMainPresenter extends BasePresenter<ActivityMainBinding> {

    /**
     * Each field stays null until its tab is first opened (movieFragment is also created in
     * initFragment); showTabFragment skips null ones when hiding.
     */
    private TkBaseFragment movieFragment, showFragment, chatFragment, meFragment, cinemaFragment;
    /**
     * Set in loadData only when the activity is a FragmentActivity; while it is null, initFragment
     * and switchTab just log, and detachFragments does nothing.
     */
    private FragmentManager fragmentManager;
    /**
     * 当前Fragment
     */
    private TkBaseFragment currentFragment;

    /**
     * Captured from movieText in initView; setTabIconSize changes only its top margin, so no tab
     * switch may happen before initView has run.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    /**
     * 当前所在的二级tab
     */
    private int currentPage;

    /**
     * True when a chat-tab intent arrived before chatFragment existed; dispatchTabIntent then does
     * not forward that intent, which was instead marked with chatmaincreate.
     */
    private boolean chatCreatePending;

    /**
     * Always 0, so initFragment always takes the movie branch.
     */
    private final int initialIndex = 0;
    private final String TAG = "TicketMainPresenter";
    /**
     * Set as the binding's click handler in initView. Each case reports the page view before
     * switching, so reportPageView still sees the fragment that was showing.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Tab indexes: 0 movie, 1 cinema, 2 chat, 3 show, 4 me. switchTab, updateTabState and
            // reportPageView share this numbering.
            switch (v.getId()) {
                case R.id.activity_main_movie_linear://点击电影
                    // Tapping the movie tab while it is already visible also posts an event asking
                    // the movie screens to scroll back to the top.
                    if (null != movieFragment && !movieFragment.isHidden()) {//点击当前电影tab,回到顶部
                        MovieMainEventBean event = new MovieMainEventBean();
                        event.setAppBarScrollToFirst(true);
                        event.setScrollToFirst(true);
                        EventBus.getDefault().post(event);
                    }

                    reportPageView(0);
                    switchTab(0);
                    break;
                case R.id.activity_main_chat_rela://点击齐谈
                    reportPageView(2);
                    switchTab(2);
                    break;
                case R.id.activity_main_my_linear://点击我的
                    reportPageView(4);
                    switchTab(4);
                    break;
                case R.id.activity_main_show_linear://点击演出票
                    reportPageView(3);
                    switchTab(3);
                    break;
                case R.id.activity_main_cinema_linear://点击影院
                    reportPageView(1);
                    switchTab(1);
                    break;
            }
        }
    };

    public TicketMainPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {

        binding.setClickHandler(tabClickListener);
        binding.tabMovieLinear.setSelected(true);
        tabLayoutParams = (LinearLayout.LayoutParams) binding.movieText.getLayoutParams();
        // Starts the movie tab with its selected look, a 28dp icon and no text top margin,
        // matching case 0 of updateTabState.
        setTabIconSize(28, 0);
    }

    @Override
    protected void loadData() {

        TicketLogger.logFormatted(TAG, "initData");
        SpUtils.putInt("KEY_LAST_VIDEOID", 0);
        // Lets getCurrentPage and onLoginSuccessCallback receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Activity activity = getActivity();
        // Any other Activity leaves fragmentManager null, so no tab fragment is ever added.
        if (activity instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        PassportUtil2.refreshAccountState(activity);
        // Must follow the fragmentManager lookup above, or it only logs.
        initFragment();
        requestLocationPermission();
        // 检查版本更新
        UpdateManager.checkUpdateManually(getActivity());

        // Passes the current time in milliseconds as text; the other arguments are fixed.
        PatchManager.checkUpdate(true, Long.toString(System.currentTimeMillis()), context, 0);

        WebViewConfigurator.configureWebSettings(getActivity());
    }


    private void initFragment() {
        TicketLogger.logFormatted(TAG, "initFragment");
        if (fragmentManager != null) {
            if (initialIndex == 0) {
                // Creates the movie fragment, marks the first movie sub-page (currentPage 1) and
                // records it as current before any tap.
                movieFragment = ((MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation()).getMovieFragment(false);
                currentPage = 1;
                currentFragment = movieFragment;
                // Detaches every fragment the manager already holds, in a separate transaction, so
                // only the newly added movie fragment occupies the frame.
                detachFragments();

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                FragmentTransaction addTransaction = transaction.add(R.id.activity_main_frame, movieFragment);
                //手动注册aspect
                VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_main_frame, movieFragment, addTransaction);

                addTransaction.commit();

            }
        } else {
            TicketLogger.logFormatted(TAG, "fragmentManager is null");
        }
    }

    /**
     * Restyles the tab bar, then in a single transaction adds the target fragment if it is new,
     * hides the others and shows it, and sets the status bar. Index 2 gets the chat status-bar
     * style and the rest get the default. An index outside 0–4 deselects the tab bar but commits
     * an empty transaction.
     */
    private void switchTab(int index) {
        TicketLogger.logFormatted(TAG, "index:" + index);
        updateTabState(index);
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            switch (index) {
                case 0://影片tab
                    if (movieFragment == null) {
                        movieFragment = ((MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation()).getMovieFragment(false);
                        VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_main_frame, movieFragment, transaction.add(R.id.activity_main_frame, movieFragment));
                    }
                    showTabFragment(transaction, movieFragment);
                    StatusBarUtils.applyDefaultStyle(getActivity());
                    break;
                case 2://齐谈tab
                    if (chatFragment == null) {
                        chatFragment = ((ShowModuleService) RouterHolder.getInstance().buildRoute("/chat/ChatServiceImpl").navigation()).getFragment();
                        VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_main_frame, chatFragment, transaction.add(R.id.activity_main_frame, chatFragment));
                    }

                    showTabFragment(transaction, chatFragment);
                    StatusBarUtils.applyChatStyle(getActivity());
                    break;
                case 3:// 演出票tab
                    if (showFragment == null) {
                        showFragment = ((ShowService) RouterHolder.getInstance().buildRoute("/show/ShowServiceImpl").navigation()).getFragment();
                        VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_main_frame, showFragment, transaction.add(R.id.activity_main_frame, showFragment));
                    }
                    showTabFragment(transaction, showFragment);
                    StatusBarUtils.applyDefaultStyle(getActivity());
                    break;
                case 4://我Tab
                    if (meFragment == null) {
                        meFragment = ((MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation()).getFragment();
                        VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_main_frame, meFragment, transaction.add(R.id.activity_main_frame, meFragment));
                    }

                    showTabFragment(transaction, meFragment);
                    StatusBarUtils.applyDefaultStyle(getActivity());

                    break;
                case 1:// 影院tab
                    if (cinemaFragment == null) {
                        // The cinema tab reuses the movie service route but takes its getFragment
                        // rather than getMovieFragment.
                        cinemaFragment = ((MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation()).getFragment();
                        VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_main_frame, cinemaFragment, transaction.add(R.id.activity_main_frame, cinemaFragment));
                    }
                    showTabFragment(transaction, cinemaFragment);
                    StatusBarUtils.applyDefaultStyle(getActivity());
                    break;
            }
            // One commit covers the add, the hides and the show, so the frame changes in one step.
            transaction.commit();
        } else {
            TicketLogger.logFormatted(TAG, "fragmentManager is null");
        }
    }

    /**
     * Hides each existing tab fragment that is neither the target nor already hidden, then shows
     * the target. currentFragment is updated while the transaction is still uncommitted.
     */
    private void showTabFragment(FragmentTransaction transaction, TkBaseFragment newFragment) {
        TicketLogger.logFormatted(TAG, "showFragment:" + newFragment.getClass().getSimpleName());
        if (null != movieFragment && movieFragment != newFragment && !movieFragment.isHidden()) {
            transaction.hide(movieFragment);
        }

        if (null != cinemaFragment && cinemaFragment != newFragment && !cinemaFragment.isHidden()) {
            transaction.hide(cinemaFragment);
        }

        if (null != showFragment && showFragment != newFragment && !showFragment.isHidden()) {
            transaction.hide(showFragment);
        }

        if (null != chatFragment && chatFragment != newFragment && !chatFragment.isHidden()) {
            transaction.hide(chatFragment);
        }

        if (null != meFragment && meFragment != newFragment && !meFragment.isHidden()) {
            transaction.hide(meFragment);
        }
        FragmentTransaction showTransaction = transaction.show(newFragment);
        VdsAgent.onFragmentShow(transaction, newFragment, showTransaction);
        currentFragment = newFragment;
    }

    /**
     * Clears the selected state of the four linear tabs and sets the movie icon to 24dp with a 3px
     * text margin, then selects only the tab for index. chatLinear is not cleared up front,
     * because case 2 reads its previous state.
     */
    private void updateTabState(int index) {
        binding.tabMovieLinear.setSelected(false);
        setTabIconSize(24, 3);
        binding.tabLeftLinear.setSelected(false);
        binding.tabMiddleLinear.setSelected(false);
        binding.tabLinear.setSelected(false);
        switch (index) {
            case 0:
                binding.tabMovieLinear.setSelected(true);
                setTabIconSize(28, 0);
                binding.chatLinear.setSelected(false);
                TicketImageLoader.getInstance().loadResourceImage(binding.chatImage, R.drawable.app_tabbar_comment_qi_normal);
                break;
            case 1:
                binding.tabLinear.setSelected(true);
                binding.chatLinear.setSelected(false);
                TicketImageLoader.getInstance().loadResourceImage(binding.chatImage, R.drawable.app_tabbar_comment_qi_normal);
                break;
            case 2:
                // Loads the qt drawable only when coming from another tab; the other cases restore
                // the normal chat icon.
                if (!binding.chatLinear.isSelected()) {
                    TicketImageLoader.getInstance().loadResourceImage(binding.chatImage, R.drawable.qt);
                }
                binding.chatLinear.setSelected(true);
                break;
            case 3:
                binding.tabLeftLinear.setSelected(true);
                binding.chatLinear.setSelected(false);
                TicketImageLoader.getInstance().loadResourceImage(binding.chatImage, R.drawable.app_tabbar_comment_qi_normal);
                break;
            case 4:
                binding.tabMiddleLinear.setSelected(true);
                binding.chatLinear.setSelected(false);
                TicketImageLoader.getInstance().loadResourceImage(binding.chatImage, R.drawable.app_tabbar_comment_qi_normal);
                break;
            default:
                break;
        }
    }

    /**
     * On API 23 and above, LocationUtils checks the permission first. Below API 23, location is
     * only stopped.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationPermission() {
        // 定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationUtils.checkLocationPermission(getActivity(), null);
            ArrayList<String> permissions = new ArrayList<String>();

            // Request code 0 is the one onPermissionsResult acts on.
            if (permissions.size() > 0) {
                String[] perArray = permissions.toArray(new String[permissions.size()]);
                requestPermissions(perArray, 0);
            } else {
                LocationUtils.stopLocation();
                TicketLogger.logTagged("main-location", LocationUtils.getCachedLocation().getLocationStr());
            }
        } else {
            LocationUtils.stopLocation();
        }

    }

    /**
     * Does nothing when no activity is attached.
     */
    public void requestPermissions(String[] permissions, int requestCode) {
        if (getActivity() != null) {
            getActivity().requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // Looks only at the first permission in the result and confirms the grant through
            // checkSelfPermission rather than grantResults.
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && context.checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                // 首次定位
                LocationUtils.registerLocationListener(new LocationUtils.CityChangeCallback() {
                    @Override
                    public void onLocationChanged(TKLocData data) {
                        TicketLogger.logTagged("main-location-result", data.getCityid());
                    }

                    @Override
                    public void onSkip() {

                    }
                });
                // Records the grant as a business log entry.
                logEvent("其他问题及建议","TicketMainActivity", UserLogData.LogType.BIZLOG,"[permission] ACCESS_FINE_LOCATION:true");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in loadData so EventBus stops delivering to this presenter.
        EventBus.getDefault().unregister(this);
        LocationUtils.clearLocation();
        PassportUtil2.sInitialized = false;
    }


    /**
     * Only intents carrying main_tab_index switch tabs. For example, index 2 with no chat fragment
     * yet marks the intent with chatmaincreate and sets chatCreatePending. switchTab then creates
     * the chat fragment, and dispatchTabIntent does not forward the intent to it.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (null == intent || !intent.hasExtra("main_tab_index")) {
            return;
        }
        int index = intent.getIntExtra("main_tab_index", 0);
        // Reset for each intent so a flag left from an earlier one cannot block forwarding.
        chatCreatePending = false;
        if (index == 2) {
            if (null == chatFragment) {
                intent.putExtra("chatmaincreate", true);
                chatCreatePending = true;
            }
        }
        switchTab(index);
        dispatchTabIntent(index, intent);
    }

    /**
     * Only the movie (0) and chat (2) tabs receive the intent; other indexes drop it. It must run
     * after switchTab, which creates the fragment used here.
     */
    private void dispatchTabIntent(int index, Intent intent) {

        switch (index) {
            case 0:
                movieFragment.handleNewIntent(intent);
                break;

            case 2:
                if (!chatCreatePending) {
                    chatFragment.handleNewIntent(intent);
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 110 only logs whether notifications are enabled now; all other results go to
        // movieFragment once it exists.
        if (requestCode == 110) {
            boolean isOpenNotification = NotificationDialogUtils.isNotificationEnabled(getActivity());
            NotificationDialogUtils.logNotificationPermission(isOpenNotification);
        } else if (null != movieFragment) {
            movieFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shown tab fragment decides whether the key was consumed; returns false before any
        // fragment is current.
        if (currentFragment != null) {
            return currentFragment.dispatchKeyEvent(keyCode, event);
        }
        return false;
    }

    /**
     * 分离全部fragment
     */
    private void detachFragments() {
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.detach(fragment);
                }
                // Allowing state loss lets the detach commit even after the activity has saved its
                // state.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Runs on the main thread and records the movie screen's sub-page, which reportPageView uses
     * to pick the root tag; null beans are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCurrentPage(MainTabBean tabBean) {
        if (tabBean != null) {
            currentPage = tabBean.getCurrentPage();
        }
    }

    /**
     * Takes the tag array for the tapped tab (unknown indexes fall back to the movie tab), then
     * overwrites element 0 with the root tag of the screen shown before the switch. For example,
     * tapping cinema while the movie tab shows sub-page 2 sends the cinema tab tags with the
     * upcoming-list root first. Movie sub-pages other than 1, 2 and 4 leave element 0 unchanged.
     */
    private void reportPageView(int index) {
        String[] pageDesc;
        //0 影片，1影院，2齐谈，3演出，4我的
        if (index == 0) {
            pageDesc = PageTagTable.instance.getTabYingpian();
        } else if (index == 1) {
            pageDesc = PageTagTable.instance.getTabYingyuan();
        } else if (index == 2) {
            pageDesc = PageTagTable.instance.getTabQitan();
        } else if (index == 3) {
            pageDesc = PageTagTable.instance.getTabYanchu();
        } else if (index == 4) {
            pageDesc = PageTagTable.instance.getTabWode();
        } else {
            pageDesc = PageTagTable.instance.getTabYingpian();
        }
        if (currentFragment == movieFragment) {
            if (currentPage == 1) {
                pageDesc[0] = PageTagTable.instance.getHotMovieListRoot2()[0];
            } else if (currentPage == 2) {
                pageDesc[0] = PageTagTable.instance.getUpcomingListRoot()[0];
            } else if (currentPage == 4) {
                pageDesc[0] = PageTagTable.instance.getMovieTicketRoot()[0];
            }
        } else if (currentFragment == cinemaFragment) {
            pageDesc[0] = PageTagTable.instance.getCinemaListRoot()[0];
        } else if (currentFragment == chatFragment) {
            pageDesc[0] = PageTagTable.instance.getQitanCardListRoot()[0];
        } else if (currentFragment == showFragment) {
            pageDesc[0] = PageTagTable.instance.getShowHomeRoot()[0];
        } else if (currentFragment == meFragment) {
            pageDesc[0] = PageTagTable.instance.getMineHomepageRoot()[0];
        }
        // Sends the combined tags as a block click for the current activity.
        PingbackSender.getInstance().reportBlockClick(getActivity(), pageDesc);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra gives -1, so only an explicit 2 can change orientation.
            int index = intent.getIntExtra("sub_page_level_one_index", -1);
            if (index == 2 && getActivity().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) { //一级导航切换到齐谈，需要切换成竖屏
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 判断movieFragment是否在展示
     */
    public boolean isMovieFragmentShown() {
        // Also true before any fragment exists, since both fields start null.
        return currentFragment == movieFragment;
    }

    /**
     * For each login-success event, requests pop-up resources with device ids attached. On success
     * it may queue a coupon dialog and then hands the floating layers to FloatingLayerManager.
     * Network errors and exceptions during handling are dropped without effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessCallback(UserLoginSuccessCallbackBean bean) {
        HashMap<String, String> params = new HashMap<String, String>();
        ApiParams.putParam(params, "imei", DeviceUtils3.getImei(getActivity()));
        ApiParams.putParam(params, "androidid", DeviceUtils3.getAndroidId(getActivity()));
        ApiParams.putParam(params, "mac", DeviceUtils3.getMacAddress(getActivity()));
        RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().getPopResource(1, params))
                .subscribe(new BaseCallback<PopResourceData>() {
                    @Override
                    protected void handleData(PopResourceData data) {
                        try {
                            if (data == null || data.getData() == null) {
                                return;
                            }
                            if (data.getData().getCouponPop() != null) {//优惠券
                                // Finds the main activity on the activity stack by class simple
                                // name; if it is absent, no dialog is queued.
                                Activity activity = ActivityStack.getInstance().findActivityByPage(TicketMainActivity.class.getSimpleName());
                                if (activity != null) {
                                    CouponPopDialog dialog = new CouponPopDialog(activity, data.getData().getCouponPop());
                                    DialogUtils.enqueue(new DialogUtils.DialogRequest(dialog));
                                }
                            }
                            // Runs whether or not a coupon dialog was queued.
                            FloatingLayerManager.setFloatingLayers(data.getData().getFloatingLayers());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    protected void handleError(String code, String msg, String apiName) {
                    }
                });
    }

    // 设置电影tab图标大小(dp)及文字上边距
    public void setTabIconSize(int dp, int layoutParamsSize) {
        // Converts the icon size from dp to pixels for both width and height; layoutParamsSize is
        // used unconverted as the text's top margin in pixels, e.g. 3 from updateTabState.
        binding.movieIcon.setLayoutParams(new LinearLayout.LayoutParams
                (UiUtils.dpToPxFloat(getActivity(), dp), UiUtils.dpToPxFloat(getActivity(), dp)));
        tabLayoutParams.topMargin = layoutParamsSize;
        binding.movieText.setLayoutParams(tabLayoutParams);
    }

}
