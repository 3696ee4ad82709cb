/*
 * Shows every short review of one movie inside a React Native fragment, under a native title bar
 * whose right icon opens the write-review screen. Work is driven by events on the default
 * EventBus, which is registered in onCreate and unregistered in onDestroy. An AllCommentsBean
 * starts a fresh query whose results are sorted into four lists and pushed to the React side
 * through RnCommentsManager. An AllCommentsAgreeBean sends a like request and reports the
 * resulting type back the same way. The React fragment is added only when QYReactChecker reports
 * its bundle enabled, so rnFragment can stay null.
 */
package com.velreren.android.ticket.moviecomponent.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.model.TitleBarBean;
import com.velreren.android.ticket.common.R;
import com.velreren.android.ticket.common.databinding.ActivityRnFragmentBinding;
import com.velreren.android.ticket.common.databinding.TitleBarView;
import com.velreren.android.ticket.eventbean.AllCommentsAgreeBean;
import com.velreren.android.ticket.eventbean.AllCommentsBean;
import com.velreren.android.ticket.moviecomponent.router.MovieRouter;
import com.velreren.android.ticket.network.NetworkManager;
import com.velreren.android.ticket.network.bean.me.AgreeCommentData;
import com.velreren.android.ticket.network.bean.movie.AllCommentsData;
import com.velreren.android.ticket.network.callback.RequestCallback;
import com.velreren.android.ticket.rn.RnCommentsFragment;
import com.velreren.android.ticket.rn.RnCommentsManager;
import com.velreren.android.ticket.statistics.StatisticsKeys;
import com.velreren.android.ticket.statistics.StatisticsManager;
import com.velreren.android.ticket.utils.ActivityUtils;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.activity.ReactBaseActivity;
import com.velreren.qyreact.utils.QYReactChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.utils.ColorUtil;

/**
 * 全部短评
 */
public class MovieCommentsActivity extends ReactBaseActivity {
    /**
     * Starts empty and is replaced by the intent extra; the movie id is used by the comment query,
     * the agree request and the write-comment route.
     */
    private String movieId = "";
    private String movieName = "";
    private RnCommentsFragment rnFragment;

    /**
     * Holds references to the four lists below, in the order loadComments adds them: all, bought,
     * high score, low score.
     */
    private List<List<AllCommentsData.DataBean>> groupedComments = new ArrayList<>();
    private List<AllCommentsData.DataBean> allComments = new ArrayList<>();
    private List<AllCommentsData.DataBean> buyComments = new ArrayList<>();
    private List<AllCommentsData.DataBean> highScoreComments = new ArrayList<>();
    /**
     * Together with highScoreComments this splits every comment by score, while buyComments
     * overlaps both.
     */
    private List<AllCommentsData.DataBean> lowScoreComments = new ArrayList<>();
    private ActivityRnFragmentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupActivity(this);
        // Registration must happen before events arrive; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        StatisticsManager.getInstance().trackPage(this, StatisticsKeys.Page.allComments());

        // The binding is set before initTitleBar and initRnFragment run, because both read views
        // from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rn_fragment);

        Intent i = getIntent();
        if(i!= null){
            movieId = i.getStringExtra("movieId");
            movieName =i.getStringExtra("movieName");
        }

        initTitleBar();

        initRnFragment();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TitleBarView titleView = binding.titleBar;

        // The one listener serves both title icons and tells them apart by view id.
        titleView.setClickListener(titleClickListener);
        //设置编辑图标
        titleView.ivTkTitleRight.setImageResource(R.drawable.tk_seat_edit_icon);


        TitleBarBean bean = new TitleBarBean();
        bean.setTitle("全部短评");
        // The right icon must be shown for the edit icon set above to be visible.
        bean.setShowRightIcon(true);

        titleView.setTitleBean(bean);

    }

    private void initRnFragment() {
        HostParamsParcel parcel = HostParamsParcel.create(RnCommentsManager.BIZ_ID,
                RnCommentsManager.COMPONENT_NAME, RnCommentsManager.BUNDLE_NAME);
        boolean rnEnable = QYReactChecker.isEnable(this, parcel);
        // When the bundle is disabled, no fragment is added, the container keeps its default
        // background and rnFragment stays null.
        if(!rnEnable)
            return;
        binding.container.setBackgroundColor(ColorUtil.parseColor("#ffffff"));

        rnFragment = new RnCommentsFragment();
        rnFragment.initReactParams(parcel);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The VdsAgent hook receives the result of transaction.add, so the add runs once, as an
        // argument, and the hook only observes it.
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.activity_rn_fragment_frame, rnFragment,
                transaction.add(R.id.activity_rn_fragment_frame, rnFragment));
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are handed to the React fragment, and skipped when no fragment was
        // added.
        if(rnFragment != null){
            rnFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * No React events are handled here; data reaches the React side through RnCommentsManager
     * instead.
     */
    @Override
    public void handleEvent(String eventName, ReadableMap data, Promise promise) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除接收点赞、短评等消息
        EventBus.getDefault().unregister(this);
    }

    //监听 toolbar点击事件
    private View.OnClickListener titleClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if(v.getId() == R.id.iv_tk_title_left){
                finish();
            }else if(v.getId() == R.id.iv_tk_title_right){
                //编辑
                MovieRouter.openWriteComment(MovieCommentsActivity.this,movieId,movieName);
            }
        }
    };


    /**
     * MAIN thread mode delivers the event on the UI thread, where the lists are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAllComments(AllCommentsBean bean) {
        if (bean != null) {

            // The lists are cleared before reloading because loadComments only appends; without
            // this, repeated events would duplicate every comment.
            groupedComments.clear();
            allComments.clear();
            buyComments.clear();
            highScoreComments.clear();
            lowScoreComments.clear();
            loadComments();

        }
    }


    private void loadComments() {
        NetworkManager.getInstance().request(NetworkManager.getInstance().getApiService().queryComments(movieId, 2))
                .subscribe(new RequestCallback<AllCommentsData>() {
                    @Override
                    protected void onSuccess(AllCommentsData allCommentsData) {
                        List<AllCommentsData.DataBean> temps = allCommentsData.getData();
                        // An empty response sends nothing, so the lists stay empty after the clear
                        // above.
                        if (temps.size() > 0) {
                            for (int i = 0; i < temps.size(); i++) {
                                AllCommentsData.DataBean temp = temps.get(i);
                                // A bought comment is added here in addition to its score list, so
                                // it appears in three lists.
                                if (temp.getIsBuy() == 1) {
                                    buyComments.add(temp);
                                }
                                // Scores of 5 and above count as high; for example a score of 5
                                // goes to highScoreComments and a score of 4 goes to
                                // lowScoreComments.
                                if (temp.getScore() >= 5) {
                                    highScoreComments.add(temp);
                                } else {
                                    lowScoreComments.add(temp);
                                }
                                allComments.add(temp);
                            }
                            // The outer list is cleared again so that it always holds exactly the
                            // four inner lists when it is sent.
                            groupedComments.clear();
                            groupedComments.add(allComments);
                            groupedComments.add(buyComments);
                            groupedComments.add(highScoreComments);
                            groupedComments.add(lowScoreComments);
                            RnCommentsManager.getInstance().sendComments(groupedComments);
                        }

                    }

                    @Override
                    protected void onFailure(String errorCode, String msg) {

                    }
                });
    }

    /**
     * 点赞
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestAgree(AllCommentsAgreeBean event) {
        if (event != null) {

            int type;
            // The request type inverts the event type: 0 becomes 1, and any other value, such as 1
            // or 2, becomes 0.
            if (event.getType() == 0) {
                type = 1;
            } else {
                type = 0;
            }
            // The anonymous callback can only capture an effectively final local, and type is
            // assigned in two branches, so it is copied here.
            final int finalType = type;
            NetworkManager.getInstance().request(NetworkManager.getInstance().getApiService()
                    .agreeComment(String.valueOf(event.getFeedId()), movieId, type))
                    .subscribe(new RequestCallback<AgreeCommentData>() {
                        @Override
                        protected void onSuccess(AgreeCommentData agreeCommentData) {

                            // Reports the type that was sent, not a value read from the response.
                            RnCommentsManager.getInstance().sendAgreeType(finalType);
                        }

                        @Override
                        protected void onFailure(String errorCode, String msg) {

                        }
                    });
        }
    }
}
