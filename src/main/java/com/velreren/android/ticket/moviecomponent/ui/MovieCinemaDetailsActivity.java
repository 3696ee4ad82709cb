/*
 * Cinema detail screen. It reads the cinema's id, name, address, phone and saved state from the
 * launching Intent, and shows them in a data-bound title bar. When the React Native check passes,
 * it hosts the detail content in an RnCinemaDetailsFragment. onCreate must call initViews and
 * initRnFragment only after the binding and extras are set, because both depend on them. The right
 * title icon toggles saved state through a network call, one request at a time, and reports page
 * view, stay time and clicks to PingbackSender. The icon's tag string is the single source of the
 * current saved state that toggleCollect reads.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.base.binding.ObservableViewState;
import com.velreren.android.ticket.databinding.ActivityRnBinding;
import com.velreren.android.ticket.databinding.TicketCardBinding;
import com.velreren.android.ticket.eventbean.ChangeCinemaCollectBean;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaFragment2;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaListPresenter;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.CancleStoreCinemaData;
import com.velreren.android.ticket.network.bean.StoreCinemaData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.rn.RnCinemaDetailsFragment;
import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.android.ticket.rn.TkRnBaseActivity;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.ViewAnimations;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.utils.QYReactChecker;

import org.velreren.basecore.utils.ColorUtil;
import org.velreren.basecore.utils.StringUtils;

public class MovieCinemaDetailsActivity extends TkRnBaseActivity {
    /**
     * This stays null when the React Native check fails in initRnFragment, and onActivityResult
     * guards against that case.
     */
    private RnCinemaDetailsFragment rnFragment;
    private ActivityRnBinding detailBinding;
    private TicketCardBinding titleBar;
    /**
     * The "" defaults hold only when no Intent is present. getStringExtra returns null for a
     * missing key, which replaces the default.
     */
    private String cinemaId = "";
    private String cinemaName = "";
    private String cinemaAddress = "";
    private String cinemaPhone = "";
    //当前界面是否是收藏
    private boolean isStored = false;
    //是否可以点击收藏按钮
    private boolean collectIdle = true;
    /**
     * Wall-clock millis of the last onResume. onStop subtracts it to get the time spent on the
     * page.
     */
    private long resumeTime;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set through data binding here, and the title bar and fragment frame
        // are reached later through this binding.
        detailBinding = DataBindingUtil.setContentView(this, AppResources.LayoutRes.activity_rn_fragment);
        Intent intent = getIntent();
        if (intent != null) {
            cinemaId = intent.getStringExtra("cinemaId");
            cinemaName = intent.getStringExtra("cinemaName");
            cinemaAddress = intent.getStringExtra("cinemaAddress");
            cinemaPhone = intent.getStringExtra("cinemaPhone");
            // The key "cinemaIsStroe" must match the sender exactly, or the screen starts as not
            // saved.
            isStored = intent.getBooleanExtra("cinemaIsStroe", false);
        }
        //第一次创建时初始化View
        initViews();
        // The React fragment is added after initViews, so the title bar is already showing while
        // the fragment loads.
        initRnFragment();
        PingbackSender.getInstance().reportPageView(this, PageTagTable.PingbackKeys.getCinemaDetailRoot());
    }

    @Override
    protected boolean isRNEnable() {
        // Returns false, so any React Native setup the base gates on this flag is skipped. The
        // React content here comes from the fragment that initRnFragment adds.
        return false;
    }

    @Override
    public void handleEvent(String event, ReadableMap readableMap, Promise promise) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stay time is the stop time minus the last resume. For example, a resume at 10000 ms and
        // a stop at 25000 ms reports 15000 ms.
        PingbackSender.getInstance().reportStayTime(this, System.currentTimeMillis() - resumeTime, PageTagTable.PingbackKeys.getCinemaDetailRoot());
    }

    private void initViews() {
        titleBar = detailBinding.titleBar;
        // The tag written next to the icon encodes the saved state: "1" means saved, "0" means not
        // saved. toggleCollect reads this tag instead of the isStored field.
        titleBar.setClickListener(titleBarClickListener);
        if (isStored) {
            titleBar.cardArrowImage.setImageResource(LayoutIds.DrawableIds.tk_cinema_collected);
            titleBar.cardArrowImage.setTag("1");
        } else {
            titleBar.cardArrowImage.setImageResource(LayoutIds.DrawableIds.tk_cinema_collect);
            titleBar.cardArrowImage.setTag("0");
        }
        ObservableViewState titleBarItem = new ObservableViewState();
        // Falls back to the fixed text "影院详情" when the extra is missing or empty.
        titleBarItem.setQuery(StringUtils.isEmpty(cinemaName) ? "影院详情" : cinemaName);
        // The title item starts in its loading state, and nothing in this class clears it.
        titleBarItem.setLoading(true);
        titleBar.setCardItem(titleBarItem);

    }

    private void initRnFragment() {
        HostParamsParcel params = HostParamsParcel.create(RnLauncher.bizName, RnLauncher.bundleUrl, RnLauncher.debugEnabled);
        // When the check fails, no fragment is added and the frame stays empty.
        if (QYReactChecker.isEnable(this, params)) {
            detailBinding.rnFragmentFrame.setBackgroundColor(ColorUtil.parseColor("#ffffff"));
            rnFragment = new RnCinemaDetailsFragment();
            // Cinema info and React params are set before the transaction commits, so both are in
            // place when the fragment is attached.
            rnFragment.setCinemaInfo(cinemaId, cinemaName, cinemaAddress, cinemaPhone);
            rnFragment.initReactParams(params);
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            // The add runs as an argument expression, so the fragment is already queued on the
            // transaction when the analytics hook receives it.
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, AppResources.IdRes.activity_rn_fragment_frame, rnFragment,
                    fragmentTransaction.add(AppResources.IdRes.activity_rn_fragment_frame, rnFragment));
            // commit is asynchronous, so the fragment is attached on a later main-thread pass, not
            // within this call.
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand so the React fragment can handle results from screens it
        // started.
        if (rnFragment != null) {
            rnFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 标题栏click事件
    private View.OnClickListener titleBarClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Left icon: the click is reported before the activity finishes.
            if (v.getId() == AppResources.IdRes.iv_tk_title_left) {
                PingbackSender.getInstance().reportBlockClick(MovieCinemaDetailsActivity.this, PageTagTable.PingbackKeys.getCinemaDetailB1R1());
                finish();
            } else if (v.getId() == AppResources.IdRes.iv_tk_title_right && titleBar != null) {
                toggleCollect(titleBar.cardArrowImage);
            }
        }
    };

    //切换收藏
    private void toggleCollect(final ImageView icon) {
        // Busy flag: while a request is in flight, further taps return at once. handleData and
        // handleError both reset it, so a request that never completes leaves the button locked.
        if (collectIdle) {
            collectIdle = false;
        } else {
            return;
        }
        // The tag always has a value here because initViews sets it and both success paths update
        // it.
        String tag = icon.getTag().toString();
        if (!TextUtils.isEmpty(tag)) {
            if ("1".equals(tag)) {
                //取消收藏
                RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().cancelStoreCinema(cinemaId)).subscribe(new BaseCallback<CancleStoreCinemaData>() {
                    // Cancel path. Only the code "A00000" counts as success. On success the icon,
                    // tag, static refresh flags and event all switch to not saved. On any other
                    // code the state stays as it was and the failure toast is shown.
                    @Override
                    protected void handleData(CancleStoreCinemaData cancleStoreCinemaData) {
                        collectIdle = true;
                        if (cancleStoreCinemaData.getCode() != null && "A00000".equals(cancleStoreCinemaData.getCode())) {
                            icon.setImageResource(LayoutIds.DrawableIds.tk_cinema_collect);
                            ViewAnimations.startAnimation(MovieCinemaDetailsActivity.this, icon, LayoutIds.AnimRes.like_operation_anim);
                            icon.setTag("0");
                            showCollectToast(false, true);
                            //更新影院列表接口
                            CinemaListPresenter.debugFlag = true;
                            CinemaFragment2.needRefresh = true;
                            //更新收藏状态
                            ChangeCinemaCollectBean data = new ChangeCinemaCollectBean();
                            data.setStored(false);
                            // Posted on the default EventBus so subscribers elsewhere learn the
                            // new saved state without holding a reference to this screen.
                            org.greenrobot.eventbus.EventBus.getDefault().post(data);

                        } else {
                            showCollectToast(false, false);
                        }

                    }

                    @Override
                    protected void handleError(String errorCode, String errorMsg, String extra) {
                        showCollectToast(false, false);
                        collectIdle = true;
                    }
                });
                // The click is reported as soon as the request is sent, whatever its outcome.
                PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.getCinemaDetailB1R3());
            } else {
                /**
                 * 收藏影院
                 */
                RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().getStoreCinema(cinemaId)).subscribe(new BaseCallback<StoreCinemaData>() {
                    // Save path. It mirrors the cancel path with the states reversed: success sets
                    // the tag to "1", the saved icon and the refresh flags.
                    @Override
                    protected void handleData(StoreCinemaData storeCinemaData) {
                        collectIdle = true;
                        // Same success rule as cancel. On any other code, icon and tag are left as
                        // they were and the failure toast is shown.
                        if (storeCinemaData.getCode() != null && "A00000".equals(storeCinemaData.getCode())) {
                            icon.setImageResource(LayoutIds.DrawableIds.tk_cinema_collected);
                            ViewAnimations.startAnimation(MovieCinemaDetailsActivity.this, icon, LayoutIds.AnimRes.like_operation_anim);
                            showCollectToast(true, true);
                            icon.setTag("1");
                            //更新影院列表接口
                            CinemaListPresenter.debugFlag = true;
                            CinemaFragment2.needRefresh = true;
                            //更新收藏状态
                            ChangeCinemaCollectBean data = new ChangeCinemaCollectBean();
                            data.setStored(true);
                            org.greenrobot.eventbus.EventBus.getDefault().post(data);
                        } else {
                            showCollectToast(true, false);
                        }

                    }

                    @Override
                    protected void handleError(String errorCode, String errorMsg, String extra) {
                        collectIdle = true;
                        showCollectToast(true, false);
                    }
                });
                // The save click is likewise reported when the request is sent.
                PingbackSender.getInstance().reportBlockClick(this, PageTagTable.PingbackKeys.getCinemaDetailB1R2());
            }
        }
    }

    private void showCollectToast(boolean collected, boolean success) {
        // collected tells which action ran (save or cancel). Each action has its own success
        // message, and both actions share one failure message.
        if (collected && success) {
            ToastUtils2.showToastRes(this, LayoutIds.MovieStrings.tk_collect_cinema_success);
        } else if (collected && !success) {
            ToastUtils2.showToastRes(this, LayoutIds.MovieStrings.tk_operate_fail);
        } else if (!collected && success) {
            ToastUtils2.showToastRes(this, LayoutIds.MovieStrings.tk_cancle_collect_cinema_success);
        } else {
            ToastUtils2.showToastRes(this, LayoutIds.MovieStrings.tk_operate_fail);
        }
    }
}
