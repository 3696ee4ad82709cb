/*
 * Drives the player's MRAID ad overlay. It binds the control widgets inside a container view,
 * hosts a QYMraidView that loads the ad URL, and reports lifecycle and user actions back through
 * an IAdInvoker as numeric commands and UI events. showMraidView refreshes the controls, starts
 * the load and arms a timeout on a CountTimeHandler; a load callback or the timeout then cancels
 * the timer and sends a result command. The QYMraidView is shared state: hideAdViews destroys and
 * nulls it, and the next showMraidView rebuilds it through createMraidAdView. While an ad is
 * showing, changeVideoSize resends the show statistic and recomputes the paddings, and release
 * tears everything down.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.cupid.view.IMraidAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.CutoutCompat;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkStatus;

import java.lang.ref.WeakReference;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.tools.PlayerTools;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;

public class GPhoneMraidAdView implements IMraidAdView {
    private static final String TAG = "GPhoneMraidAdView";

    /**
     * Used for the status-bar height, the orientation checks and the stored mute preference, and
     * passed to each new QYMraidView.
     */
    private Context mContext;
    /**
     * 广告承载容器
     */
    private final View mMraidAdViewContainer;
    /**
     * Its icon depends on the invoker's show policy (see checkBackBehavior), and clicking it sends
     * UI event 1 to the invoker.
     */
    private TextView mAdBackBtn;
    /**
     * 广告倒计时
     */
    private TextView mAdCountTime;
    /**
     * 顶部区域上的跳过/关闭广告按钮
     */
    private TextView mAdSkipText;
    /**
     * 播放或暂停按钮
     */
    private TextView mAdPlayBtn;
    /**
     * Sends UI event 8 when clicked. Under UI strategy 0 it is shown only in portrait, and
     * strategies 1, 2 and 3 hide it.
     */
    private TextView mAdScreenConfigBtn;
    private TextView mAdVolumeBtn;
    /**
     * 横竖屏两种状态下都有区域图层。这里是底部区域
     */
    private RelativeLayout mBottomArea;
    /**
     * 横竖屏两种状态下都有区域图层。这里是顶部区域
     */
    private RelativeLayout mTopArea;
    /**
     * 广告视图 QYMraidView 的实际承载布局
     */
    private RelativeLayout mMraidViewContainer;
    /**
     * mraid 广告渲染引擎；也是我们播放器自定义的控件
     */
    private QYMraidView mQyMraidView;
    /**
     * 用于承载mraid广告扩展开发者的自由渲染控件的容器
     */
    private RelativeLayout mEmbeddedViewLayout;

    /**
     * It must be set before createMraidAdView runs, because initAdView queries it for immersive
     * mode, UI strategy and show policy.
     */
    private IAdInvoker mAdInvoker;
    /**
     * 当前广告是否静音
     */
    private boolean mIsMute;
    /**
     * Play and volume clicks notify this subject with codes 2 and 1, the same codes that updateVr
     * handles.
     */
    private VRSubject mVrSubject;
    /**
     * 广告时长：单位ms；默认5s
     */
    private long mAdDuration = 5000;
    /**
     * 当前展示的mraid广告Id，点击、关闭、加载结果等事件回调时使用
     */
    private int mMraidAdId;
    /**
     * Kept with mMraidAdId so that the timeout handler and both load callbacks can report the ad
     * without using their own arguments.
     */
    private String mLastUrl;
    /**
     * 广告是否正在展示；为true时在{@link #changeVideoSize(boolean, boolean, int, int)}中发送见面打点
     */
    private boolean isMraidShowing = false;

    /**
     * The invoker and the orientation are assigned before createMraidAdView, because initAdView
     * reads both. The timer is created last, and nothing before it uses the timer.
     */
    public GPhoneMraidAdView(Context context, View mraidAdViewContainer, IAdInvoker invoker, boolean isLand) {
        this.mContext = context;
        this.mMraidAdViewContainer = mraidAdViewContainer;
        this.mAdInvoker = invoker;

        mIPlayerStatisticsTool = new GPhoneStatisticsTool();

        this.mIsLand = isLand;

        createMraidAdView();

        mCountTimer = new CountTimeHandler(this);
    }

    /**
     * 加载超时后按加载失败处理
     */
    public static class CountTimeHandler extends Handler {
        /**
         * A weak reference, so a pending delayed timeout message does not keep the ad view
         * reachable. If the view has been collected, the message is simply dropped.
         */
        private WeakReference<GPhoneMraidAdView> mGPhoneMraidAdViewWeakReference;

        public CountTimeHandler(GPhoneMraidAdView gPhoneMraidAdView) {
            mGPhoneMraidAdViewWeakReference = new WeakReference<>(gPhoneMraidAdView);
        }

        /**
         * Every message is treated as a timeout, whatever its what value. The class only ever
         * posts what = 0, and removeMessages(0) cancels it.
         */
        @Override
        public void handleMessage(Message msg) {
            if (mGPhoneMraidAdViewWeakReference != null) {
                GPhoneMraidAdView adView = mGPhoneMraidAdViewWeakReference.get();
                if (null != adView) {
                    // The handler passes the view's own fields, so the failure report names
                    // whichever ad was last loaded.
                    adView.onMraidAdLoadFailed(adView.mMraidAdId, adView.mLastUrl);
                }
            }
        }
    }

    /**
     * Updated only by changeVideoSize. It is false at construction, and that is the value
     * initAdView passes back into changeVideoSize.
     */
    private boolean mIsVR = false;

    private boolean mIsLand;
    /**
     * Each instance has its own timeout handler, created in the constructor and cleared by
     * release().
     */
    private Handler mCountTimer;

    /**
     * The url and adId are stored before loadUrl reads them. The countdown text comes from the
     * invoker's duration, while the timeout uses the duration argument.
     */
    @Override
    public void showMraidView(int adId, String url, int duration) {
        DebugLog.log("PLAY_SDK_AD", TAG, "showMraidView : adid = ", adId , " ; duration = " , duration);
        // hideAdViews leaves mQyMraidView null, so after a hide this rebuilds the view and rebinds
        // every control before showing the container.
        if (mQyMraidView == null){
            createMraidAdView();
        }
        mMraidAdId = adId;
        mLastUrl = url;
        mMraidAdViewContainer.setVisibility(View.VISIBLE);
        this.showMraidAdUi(mAdInvoker.getAdDuration());

        // Detaches the existing view and attaches it again with full-size layout params. This only
        // happens while it already sits in this container.
        if (mQyMraidView.getParent() != null && mQyMraidView.getParent() == mMraidViewContainer) {
            mMraidViewContainer.removeAllViews();
            mMraidViewContainer.addView(mQyMraidView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        isMraidShowing = true;
        mQyMraidView.onResume();
        // The duration has to be stored before loadUrl, because loadUrl computes the timeout delay
        // from this field.
        mAdDuration = duration;
        loadUrl();

        //设置全屏切换按钮状态和全屏模式状态
        boolean isLand = ActivityUtils.isLandscape(mContext);
        // The UI strategy value 0 is the only case in which the full-screen button's visibility
        // follows the orientation here.
        if (mAdInvoker.getAdUIStrategy() == 0) {
            mAdScreenConfigBtn.setVisibility(isLand ? View.GONE : View.VISIBLE);
        }
        sendShowPingback(isLand);
    }

    /**
     * Starts the load and schedules a what = 0 timeout message. If neither load callback cancels
     * it, that message later calls onMraidAdLoadFailed.
     */
    private void loadUrl(){
        DebugLog.log("PLAY_SDK_AD", TAG, "loadMraidAd");
        mQyMraidView.loadMraidAd(mMraidAdId,mLastUrl);
        if (mCountTimer != null){
            //利用handler自己处理超时,2s是安全补偿时长
            mCountTimer.sendEmptyMessageDelayed(0, mAdDuration - 2000);
        }
    }

    /**
     * 见面打点
     * @param isLand
     */
    private void sendShowPingback(boolean isLand) {
        if (isLand) {
            mIPlayerStatisticsTool.onStatisticShowLandAd();
        } else {
            // In portrait the statistic also carries the channel, album and video IDs taken from
            // the current PlayerInfo.
            PlayerInfo playerInfo = mAdInvoker.getPlayerInfo();
            String aid = PlayerInfoUtils.getAlbumId(playerInfo);
            String tid = PlayerInfoUtils.getTvId(playerInfo);
            // The empty-string concatenation turns whatever getCid returns into a String for the
            // statistics call.
            String cid = "" + PlayerInfoUtils.getCid(playerInfo);
            mIPlayerStatisticsTool.onStatisticShowPortraitAd(cid, aid, tid);
        }
    }

    /**
     * Created in the constructor before createMraidAdView, and used for every show, click and
     * volume statistic.
     */
    private IPlayerStatisticsTool mIPlayerStatisticsTool;

    @Override
    public void onActivityPause() {
    }

    /**
     * Puts the MRAID view back into its container only if it has no parent at all; a view that is
     * already attached is left as it is.
     */
    @Override
    public void onActivityResume() {
        if (mQyMraidView != null) {
            if (mQyMraidView.getParent() == null) {
                mMraidViewContainer.addView(mQyMraidView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * The VR and orientation flags are always recorded, but statistics, button and layout updates
     * happen only while an ad is showing.
     */
    @Override
    public void changeVideoSize(boolean is360Video, boolean isToLandscape, int w, int h) {
        DebugLog.log("PLAY_SDK_AD", TAG, "changeVideoSize:isToLandscape = " + isToLandscape);
        mIsVR = is360Video;
        mIsLand = isToLandscape;
        // Each orientation change during display sends a new show statistic for the new
        // orientation, like the one showMraidView sends.
        if (isMraidShowing){
            if (isToLandscape) {
                mIPlayerStatisticsTool.onStatisticShowLandAd();
            } else {
                PlayerInfo playerInfo = mAdInvoker.getPlayerInfo();
                String aid = PlayerInfoUtils.getAlbumId(playerInfo);
                String tid = PlayerInfoUtils.getTvId(playerInfo);
                String cid = "" + PlayerInfoUtils.getCid(playerInfo);
                mIPlayerStatisticsTool.onStatisticShowPortraitAd(cid, aid, tid);
            }

            if (mMraidAdViewContainer != null) {
                //设置全屏切换按钮状态和全屏模式状态
                if (mAdInvoker.getAdUIStrategy() == 0) {
                    mAdScreenConfigBtn.setVisibility(isToLandscape ? View.GONE : View.VISIBLE);
                }

                if (mQyMraidView != null) {
                    // Removing and re-adding the view with fresh MATCH_PARENT params makes it lay
                    // out again at the container's new size.
                    if (mQyMraidView.getParent() != null && mQyMraidView.getParent() == mMraidViewContainer) {
                        mIsVR = is360Video;
                        mMraidViewContainer.removeView(mQyMraidView);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mMraidViewContainer.addView(mQyMraidView, lp);
                    }
                }

                setPlayAreaPadding();
            }
        }
    }

    /**
     * Holds the status-bar height, assigned in initAdView before the first setPlayAreaPadding
     * call; -1 is the value before that.
     */
    private int mTopImmersive = -1;
    /**
     * The default top inset is 8 dp, converted to pixels once when the instance is created.
     */
    private int mTopDefault = PlayerTools.dpTopx(8);
    private boolean mIsEnableImmersive = false; //是否开启沉浸式状态栏
    private boolean mIsCutout = false;
    /**
     * Picks one of three padding layouts. Immersive portrait pushes the top bar down by the
     * status-bar height. Landscape on a cutout device insets both bars from the sides by the
     * status-bar height, keeping the 8 dp top. Every other case keeps only the 8 dp top.
     */
    private void setPlayAreaPadding(){
        if (mTopArea == null || mBottomArea == null) {
            return;
        }

        if (mIsEnableImmersive && !mIsLand) {//开启了沉浸式状态栏，且当前是竖屏
            mTopArea.setPadding(0, mTopImmersive, 0, 0);
            mBottomArea.setPadding(0, 0, 0, 0);
        } else if (mIsCutout && mIsLand) {
            mTopArea.setPadding(mTopImmersive, mTopDefault, mTopImmersive, 0);
            mBottomArea.setPadding(mTopImmersive, 0, mTopImmersive, 0);
        } else {
            mTopArea.setPadding(0, mTopDefault, 0, 0);
            mBottomArea.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void adjustTranslucentStatusBarUI() {

    }

    @Override
    public void setVRSubject(VRSubject vrSubject) {
        this.mVrSubject = vrSubject;
    }

    /**
     * Handles the codes that the play and volume listeners broadcast. It refreshes the buttons
     * with needUpdatePreferenceUI false, so nothing is persisted, counted or broadcast again.
     */
    @Override
    public void updateVr(int vrEvent) {
        switch (vrEvent){
            case 1:
                // Re-reads the stored mute flag first, so the icon matches what the other view
                // just saved.
                mIsMute = PlayerSPUtility.isAdsSilenceStatus(mContext);
                updateVolumeBtnStatus(mIsMute, false);
                break;
            case 2:
                updatePlayBtnStatus(false);
                break;
        }
    }

    /**
     * Cancels any pending timeout before destroying the view, so a stale message cannot report a
     * failure for an ad that was hidden.
     */
    @Override
    public void hideAdViews() {
        isMraidShowing = false;
        if (mCountTimer != null) {
            mCountTimer.removeMessages(0);
        }
        if (mQyMraidView != null){
            mQyMraidView.destroy();
            mQyMraidView = null;

            // The container is hidden only when a view existed to destroy; after a second call it
            // is left as it is.
            if (mMraidAdViewContainer != null) {
                mMraidAdViewContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void memberStatusChange() {
        // Reports a skip event only while an MRAID view exists, that is, between a show and a
        // hide.
        if (mQyMraidView != null) {
            Cupid.onAdEvent(mMraidAdId, AdEvent.AD_EVENT_SKIP.value());
        }
    }

    /**
     * Sends the same command, 17, as a touch, but with user_action 2 instead of 1, then sets the
     * player's ad state to the fixed pair 3 and 102.
     */
    @Override
    public void closeMraidAd(int adId) {
        if (mAdInvoker != null){
            mAdInvoker.invokeQYPlayerAdCommand(17, "{\"ad_type\":1,\"user_action\":2}");
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker,3,102);
        }
    }

    @Override
    public void onTouchMraidAd(int adId, String fv) {
        DebugLog.log("PLAY_SDK_AD", TAG, " onTouchMraidAd ");
        // The fv value is saved before the click is delivered, then command 17 reports the touch
        // with user_action 1.
        CupidAdUtils.getAndSaveFV(fv);
        CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_CLICK);
        if (mAdInvoker != null){
            mAdInvoker.invokeQYPlayerAdCommand(17, "{\"ad_type\":1,\"user_action\":1}");
        }
    }

    @Override
    public void showWebView(String url, int adId) {
        // Opens the page with the global player context rather than mContext.
        WebviewTool.openAdWebviewContainer(PlayerGlobalStatus.playerGlobalContext, url, null);
        mIPlayerStatisticsTool.onStatisticsClickAdContent(ActivityUtils.isLandscape(mContext), 2);
    }

    /**
     * The timeout handler calls this method as well. The report is built from the stored ad id and
     * URL, with action_type 3 and failure 5.
     */
    @Override
    public void onMraidAdLoadFailed(int adId, String url) {
        DebugLog.log("PLAY_SDK_AD", TAG, " onMraidAdLoadFailed ");
        // Cancelling the timeout here stops a later timer message from sending a second failure
        // report.
        if(mCountTimer != null) {
            // 移除超时计时handler
            mCountTimer.removeMessages(0);
        }
        if (mAdInvoker != null) {
            JSONObject jsonObject = new JSONObject();
            // A JSONException is only printed, so command 16 is still sent with whatever fields
            // were put before it.
            try {
                jsonObject.put("ad_id", mMraidAdId);
                jsonObject.put("action_type", "3");
                jsonObject.put("url", mLastUrl);
                jsonObject.put("failure", "5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAdInvoker.invokeQYPlayerAdCommand(16, jsonObject.toString());
        }
    }

    /**
     * Reports the same command, 16, as a failure, but with action_type 1 and failure -1.
     * Cancelling the timer first stops the timeout from later sending a failure for an ad that
     * loaded.
     */
    @Override
    public void onMraidAdLoadCompletion(int adId, String url) {
        DebugLog.log("PLAY_SDK_AD", TAG, " onMraidAdLoadCompletion ");
        if(mCountTimer != null) {
            // 移除超时计时handler
            mCountTimer.removeMessages(0);
        }
        if (mAdInvoker != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_id", mMraidAdId);
                jsonObject.put("action_type", "1");
                jsonObject.put("url", mLastUrl);
                jsonObject.put("failure", "-1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAdInvoker.invokeQYPlayerAdCommand(16, jsonObject.toString());
        }
    }

    @Override
    public void showCloseAdButton() {
        DebugLog.i(TAG, "showCloseAdButton");
        // This replaces any listener set by setAdSkipTxt. A later showMraidAdUi call runs
        // setAdSkipTxt again and restores the skip behaviour.
        mAdSkipText.setText(R.string.close_ad_tips);
        mAdSkipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.i(TAG, "click skip marid ad");
                if(mQyMraidView != null){
                    // The view is paused before the close command, so it stops while the player
                    // handles command 17.
                    mQyMraidView.onPause();
                }
                closeMraidAd(mMraidAdId);
            }
        });
    }

    @Override
    public void onMraidAdEnd() {
        DebugLog.i(TAG, "onMraidAdEnd");
    }

    @Override
    public void setAdInvoker(IAdInvoker invoker) {
        this.mAdInvoker = invoker;
    }

    @Override
    public void updateAdCountDownTime() {
        // Reads the remaining duration from the invoker, the same source showMraidAdUi uses for
        // its initial text.
        mAdCountTime.setText(StringUtils2.toStr(mAdInvoker.getAdDuration(), ""));
    }

    @Override
    public void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams lp) {
        // A View can have only one parent, so the view is first detached from any other ViewGroup.
        // If it is already in this layout, nothing changes.
        if (mEmbeddedViewLayout != null) {
            if (embeddedView != null
                    && embeddedView.getParent() != null) {
                //已挂在mEmbeddedViewLayout上则直接返回
                if (embeddedView.getParent() == mEmbeddedViewLayout){
                    return;
                }
                ((ViewGroup)embeddedView.getParent()).removeView(embeddedView);
            }
            // With null params, the view is added with the layout's default layout params.
            if (lp != null) {
                mEmbeddedViewLayout.addView(embeddedView, lp);
            } else {
                mEmbeddedViewLayout.addView(embeddedView);
            }
        }
    }

    /**
     * {@link #mMraidAdViewContainer}为播放器里用来承载mraid广告视图（和{@link #mEmbeddedViewLayout}）的容器
     */
    private void createMraidAdView() {
        DebugLog.log("PLAY_SDK_AD", TAG, "createMraidAdView");
        initAdView();
        // Each call discards the previous MRAID view and creates a new one attached to this
        // instance as its listener. The outer container stays hidden until showMraidView makes it
        // visible.
        if (mQyMraidView != null){//将上一条广告渲染所用的view，释放
            mMraidViewContainer.removeView(mQyMraidView);
            mQyMraidView.destroy();
            mQyMraidView = null;
        }
        mQyMraidView = new QYMraidView(mContext, this);
        mMraidViewContainer.addView(mQyMraidView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMraidAdViewContainer.setVisibility(View.GONE);
    }

    /**
     * Looks up every control again and installs new listeners each time it runs, so all field
     * references point into the current container.
     */
    private void initAdView() {
        mMraidViewContainer = mMraidAdViewContainer.findViewById(R.id.mraid_view_container);
        mTopArea = mMraidAdViewContainer.findViewById(R.id.top_area_mraid_ad);
        mBottomArea = mMraidAdViewContainer.findViewById(R.id.bottom_area_mraid_ad);
        mAdPlayBtn = mMraidAdViewContainer.findViewById(R.id.btn_ads_player_mraid_ad);
        mAdVolumeBtn = mMraidAdViewContainer.findViewById(R.id.btn_ads_silence_mraid_ad);
        mAdScreenConfigBtn = mMraidAdViewContainer.findViewById(R.id.btn_ads_to_landscape_mraid_ad);
        mAdCountTime = mMraidAdViewContainer.findViewById(R.id.account_ad_time_mraid_ad);
        mAdSkipText = mMraidAdViewContainer.findViewById(R.id.skip_mraid_ad);
        mEmbeddedViewLayout = mMraidAdViewContainer.findViewById(R.id.embedded_view);
        mAdBackBtn = mMraidAdViewContainer.findViewById(R.id.player_ads_back_mraid_ad);

        //初始化广告音量状态
        mIsMute = PlayerSPUtility.isAdsSilenceStatus(mContext);

        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The play state and icon are updated first, then observers get code 2, the same
               // code updateVr answers to.
               updatePlayBtnStatus(true);
                if (mVrSubject != null) {
                    mVrSubject.notifyObservers(2);
                }
            }
        });
        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the mute flag and persists it, then notifies observers with code 1 so
                // another view can re-read the stored flag.
                updateVolumeBtnStatus(!mIsMute, true);
                if (mVrSubject != null) {
                    mVrSubject.notifyObservers(1);
                }
            }
        });

        mAdBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdInvoker.adUIEvent(1, null);
            }
        });

        mAdScreenConfigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdInvoker.adUIEvent(8, null);
            }
        });


        // The immersive, cutout and status-bar values must be set before setPlayAreaPadding, which
        // reads all three.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mMraidViewContainer);
        mIsCutout = CutoutCompat.hasCutout(mMraidViewContainer);
        mTopImmersive = PlayerTools.getStatusBarHeight(mContext);
        setPlayAreaPadding();

        setAdSkipTxt();
        checkBackBehavior();
        // Syncs the stored VR and orientation flags with the current screen. At construction no ad
        // is showing yet, so nothing else happens.
        changeVideoSize(mIsVR, ActivityUtils.isLandscape(mContext),0,0);
    }

    /**
     * UI event 4 mutes and 5 unmutes. For example, a click while unmuted passes true, sends 4, and
     * shows the mute icon only if the invoker returns true. When persisting, the flag and the
     * statistic are written even if the invoker reports no change.
     */
    private void updateVolumeBtnStatus(boolean isMute, boolean needUpdatePreferenceUI) {
        boolean uiChanged = false;
        if (mAdInvoker != null) {
            int uiEvent = isMute ? 4 : 5;
            uiChanged = mAdInvoker.adUIEvent(uiEvent, null);
            if (needUpdatePreferenceUI) {
                mIsMute = isMute;
                PlayerSPUtility.setAdsSilenceStatus(mContext, mIsMute);
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(ActivityUtils.isLandscape(mContext),mIsMute,0);
            }
        }
        if (mAdVolumeBtn != null && uiChanged) {
            mAdVolumeBtn.setBackgroundResource(isMute? R.drawable.qiyi_sdk_player_btn_mute : R.drawable.qiyi_sdk_player_btn_volume);
        }
    }

    /**
     * The playing state is read before any command is sent. When persisting, a playing ad gets
     * event 3 and then shows the play icon; a paused ad gets event 2 and then shows the pause
     * icon. Without persisting, the icon only mirrors the current state.
     */
    private void updatePlayBtnStatus(boolean needUpdatePreferenceUI) {
        if (mAdInvoker != null) {
            boolean tagClickBeforeSetting = mAdInvoker.getCurrentState().isOnPlaying();
            if (needUpdatePreferenceUI) {
                boolean success = mAdInvoker.adUIEvent(tagClickBeforeSetting? 3 : 2, null);
                if (success) {
                    mIPlayerStatisticsTool.onStatisticPlayPauseClick(ActivityUtils.isLandscape(mContext));
                    mAdPlayBtn.setBackgroundResource(tagClickBeforeSetting ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
                }
            } else {
                mAdPlayBtn.setBackgroundResource(tagClickBeforeSetting ? R.drawable.qiyi_sdk_play_ads_pause : R.drawable.qiyi_sdk_play_ads_player);
            }
        }
    }

    private void checkBackBehavior() {
        // Show policy 1 selects the landscape back-to-third selector; any other policy uses the
        // portrait back icon.
        if (mAdInvoker.getAdShowPolicy() == 1) {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_landscape_back_to_third_selector);
        } else {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back);
        }
    }

    /**
     * 根据广告数据以及控制接口的信息，确定广告形式以及相应功能可操作性
     */
    private void showMraidAdUi(int adDuration) {
        DebugLog.i(TAG, "showMaridAdUi. adDuration. " ,adDuration, "");
        //更新广告播放、暂停按钮状态
        mAdPlayBtn.setBackgroundResource(mAdInvoker.getCurrentState().isOnPaused() ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
        mAdCountTime.setText(String.valueOf(adDuration));
        //更新音量按钮状态
        updateVolumeBtnStatus(mIsMute, false);

        //按广告UI策略更新按钮组显示状态
        if (1 == mAdInvoker.getAdUIStrategy()
             || 2 == mAdInvoker.getAdUIStrategy()) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
        } else if (3 ==  mAdInvoker.getAdUIStrategy()) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
        } else {
            checkBackBehavior();
        }

        setAdSkipTxt();
    }

    private void setAdSkipTxt(){
        DebugLog.i(TAG, "setAdSkipTxt. isMraidClose ? " );
        // The close text and listener are installed first, but under strategy 1 only the text is
        // then cleared, so that close listener stays active. Every other strategy replaces both
        // with the skip-to-VIP behaviour.
        mAdSkipText.setText(R.string.close_ad_tips);
        mAdSkipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mQyMraidView != null){
                    mQyMraidView.onPause();
                }
                closeMraidAd(mMraidAdId);
            }
        });
        if (1 == mAdInvoker.getAdUIStrategy()) {
            mAdSkipText.setText("");
        } else if (mAdSkipText != null) {
            mAdSkipText.setText(R.string.player_ad_skip);
            mAdSkipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //无网络时不响应
                    if (NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext) != NetworkStatus.OFF) {
                        PlayerPayUtils.toGoldVip("a0226bd958843452",
                                "lyfeh7jy54ogokdz",
                                PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo()),
                                "P-VIP-0003",
                                "a3aa77e4bb08fdd9");
                        Cupid.onAdEvent(mMraidAdId, AdEvent.AD_EVENT_SKIPBTN_CLICK.value());
                        mIPlayerStatisticsTool.onStatisticsClickAdContent(ActivityUtils.isLandscape(mContext), 2);
                    }
                }
            });
        }
    }


    @Override
    public void release() {
        // The view is destroyed through a main-looper post, so it runs on the UI thread whichever
        // thread calls release.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mQyMraidView != null) {
                    mQyMraidView.destroy();
                    mQyMraidView = null;
                }
            }
        });

        // Pending timeouts are dropped at once and the timer is set to null. Every later timer use
        // checks for null, so after release a load arms no timeout.
        if (mCountTimer != null){
            mCountTimer.removeCallbacksAndMessages(null);
            mCountTimer = null;
        }
    }
}
