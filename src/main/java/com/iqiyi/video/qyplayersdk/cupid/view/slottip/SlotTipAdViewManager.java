/*
 * Shows a countdown tip before a mid-roll ad and reports to the player when the tip starts and
 * ends. updateAdModel reads mid_time from the ad JSON, attaches the tip view and starts a runnable
 * that checks the playback position once a second. The runnable shows the remaining seconds only
 * when 5 or fewer are left, and it hides the tip and stops when the time is up or more than 20
 * seconds away. Seeking is off while the tip is visible. Picture-in-picture hides the tip, and
 * pause and resume cancel and restart the polling.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.slottip;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.CupidPresenter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;

import org.teldetix.video.tools.PlayerTools;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class SlotTipAdViewManager implements IQYAdContract.IQYSlotTipView {

    private static final String TAG = "SlotTipAdViewManager";

    /**
     * Seconds of lead time; above this the countdown is dropped.
     */
    private static final int PRE_MAX = 20;
    /**
     * The tip text appears only once the remaining seconds are at or below this value.
     */
    private static final int DURATION_MAX = 5;

    /**
     * The heights are in dp; setViewLocal adds one of the two top heights to the tip height.
     */
    private static final int TOP_VIEW_HEIGHT_DP_PORTRAIT = 65;
    private static final int TOP_VIEW_HEIGHT_DP_LAND = 70;
    private static final int TIP_VIEW_HEIGHT_DP = 27;//提示区域

    private FitWindowsRelativeLayout mSlotTipRootView;
    private TextView mSlotTipTxt;

    private ViewGroup mAllAdContainer;
    private RelativeLayout mAdContainer;

    private Context mContext;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;

    private boolean mIsInterceptor = false;//外部是否拦截广告
    private long mStartTime = 0;//中插广告的时间点
    /**
     * True from the first text update until hideAdView. It guards the start and end notifications
     * so that each is sent once per tip.
     */
    private boolean mHasShowTip = false;
    /**
     * Set once a usable mid_time is parsed and cleared by hideAdView; pause and resume touch the
     * runnable only while it is set.
     */
    private boolean mHasDataTip = false;

    private boolean mIsPip = false;
    private boolean mIsLand = false;

    private boolean mIsShowTip = false;

    public SlotTipAdViewManager(Context context, ViewGroup rootView, IAdInvoker invoker, IScheduledAsyncTask scheduledAsyncTask){
        mContext = context;
        mAllAdContainer = rootView;
        mAdInvoker = invoker;
        mScheduledAsyncTask = scheduledAsyncTask;

        initView();
    }

    private void initView(){
        mAdContainer = mAllAdContainer.findViewById(R.id.player_module_slot_tip_container);
        mSlotTipRootView = (FitWindowsRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_slot_tip, null);
        mSlotTipTxt = mSlotTipRootView.findViewById(R.id.slot_tip_txt);

        // The root's fit-windows flags follow whether the invoker enables immersive mode for the
        // root.
        boolean isLandscape = mAdInvoker.isEnableImmersive(mSlotTipRootView);
        mSlotTipRootView.setFitWindows(isLandscape, isLandscape, isLandscape, false);
    }

    @Override
    public void setPresenter(CupidPresenter presenter) {
    }

    @Override
    public void updateAdModel(String adDesc) {

        //获取广告信息
        DebugLog.log(TAG, adDesc, " ; mIsInterceptor :", mIsInterceptor);
        mIsShowTip = mAdInvoker.getAdConfig().isShowSlotTip();
        // Nothing happens while an interceptor is set or slot tips are turned off in the ad
        // config.
        if(!mIsInterceptor && mIsShowTip) {

            try {
                JSONObject jsonObject = new JSONObject(adDesc);
                // A missing mid_time gives 0. Malformed JSON is only printed, and mStartTime then
                // keeps its previous value.
                mStartTime = jsonObject.optLong("mid_time", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.log(TAG, adDesc, " ; startTime :", mStartTime);
            //提示时间太短的不需要显示
            if(mStartTime < 1){
                return;
            }
            mHasDataTip = true;

            //更新view
            if(mAdContainer != null && mSlotTipRootView != null) {
                mAdContainer.removeAllViews();
                mAdContainer.addView(mSlotTipRootView);
            }

            // The runnable runs at once on the main thread and then schedules its own next run.
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable);
            // This depends on the root having LayoutParams, which it gets when it is added to
            // mAdContainer above.
            setViewLocal();
        }
    }

    private void udpateTipTxt(long accountime){
        DebugLog.log(TAG, " udpateTipTxt : ", accountime);
        mSlotTipTxt.setText(Html.fromHtml(mContext.getString(R.string.player_slot_tip_accountime, String.valueOf(accountime))));

        // Only the first text update of a tip sends the start notice and shows the container;
        // later ticks only change the text.
        if(!mHasShowTip) {
            notifySlotTipStartOrEnd(true);
            showOrHidenAdView(true);
            mHasShowTip = true;
        }
    }

    @Override
    public void notifyObservers(int action) {

    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void unregisterVRObserver() {

    }

    public void setInterceptor(boolean isInterceptor){
        mIsInterceptor = isInterceptor;
    }

    @Override
    public void hideAdView() {

        DebugLog.log(TAG, " hideAdView ");

        mHasDataTip = false;
        // The end notice and the hiding happen only if the tip was shown, so repeated calls send
        // 102 once.
        if(mHasShowTip) {
            notifySlotTipStartOrEnd(false);
            mHasShowTip = false;
            showOrHidenAdView(false);
        }
    }

    @Override
    public void switchToPip(boolean isPip) {
        DebugLog.log(TAG, " switchToPip : ", isPip);
        mIsPip = isPip;
        // Only a tip that is already shown is toggled, and leaving picture-in-picture shows it
        // again.
        if(mHasShowTip) {
            if (mIsPip) {
                showOrHidenAdView(false);
            } else {
                showOrHidenAdView(true);
            }
        }
    }

    @Override
    public void onActivityPause() {
        // Pausing stops the countdown; onActivityResume restarts it immediately, and the remaining
        // time is recomputed from the playback position.
        if(mHasDataTip && mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
        }
    }

    @Override
    public void onActivityResume() {
        if(mHasDataTip && mScheduledAsyncTask != null) {
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable);
        }
    }

    @Override
    public void changeVideoSize(boolean isLand, boolean isVerticalType, int alignTop, int boundary) {
        DebugLog.log(TAG, " changeVideoSize : ", isLand);
        mIsLand = isLand;

        //只有横竖屏才做各自布局
        if(mHasShowTip && mSlotTipRootView != null){
            setViewLocal();
        }
    }

    /**
     * Sets the root height to the top area plus the tip strip, converted to pixels: 70 + 27 = 97
     * dp in landscape and 65 + 27 = 92 dp in portrait. The existing LayoutParams object is changed
     * in place.
     */
    private void setViewLocal(){
        ViewGroup.LayoutParams lp = mSlotTipRootView.getLayoutParams();
        int viewHeight = mIsLand ? TOP_VIEW_HEIGHT_DP_LAND : TOP_VIEW_HEIGHT_DP_PORTRAIT;
        viewHeight += TIP_VIEW_HEIGHT_DP;
        lp.height = PlayerTools.dpTopx(viewHeight);
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {
        if(mSlotTipRootView != null) {
            // The tip shows only when asked to and picture-in-picture is off; any other case hides
            // it and turns seeking back on.
            if (isShow && !mIsPip) {
                DebugLog.log(TAG, " showOrHidenAdView : VISIBLE");
                mAdInvoker.setEnableSeek(false);
                mAdContainer.setVisibility(View.VISIBLE);
            } else {
                DebugLog.log(TAG, " showOrHidenAdView : GONE");
                mAdInvoker.setEnableSeek(true);
                mAdContainer.setVisibility(View.GONE);
            }
        }
    }

    private void notifySlotTipStartOrEnd(boolean isStart){
        DebugLog.log(TAG, " notify business ", isStart);
        // Both cases pass the same first argument; the start sends 101 and the end sends 102.
        if(isStart){
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, -2, 101);
        }else{
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, -2, 102);
        }
    }

    /**
     * Divides the gap between mStartTime and the current position by 1000, rounding toward zero.
     * For example, 600000 - 594500 = 5500 gives 5, so the tip reads 5 and the check runs again in
     * 1000 ms. A gap of 999 gives 0, so the tip is hidden during the last second.
     */
    private Runnable mAdCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            long curPosition = mAdInvoker.getCurrentPosition();
            long accountTime = (mStartTime - curPosition)/1000;
            if(accountTime <= 0) {
                SlotTipAdViewManager.this.hideAdView();
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            }else if(accountTime > PRE_MAX){
                SlotTipAdViewManager.this.hideAdView();//>20clear
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            }else{
                if(accountTime <= DURATION_MAX) {
                    udpateTipTxt(accountTime);
                    mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
                }else{
                    mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
                }
            }
        }
    };

    /**
     * A visible tip is hidden first, which sends 102 and clears mHasDataTip. Then only these
     * fields are reset; mIsPip and the scheduled runnable are left as they are.
     */
    public void release(){
        hideAdView();
        mIsInterceptor = false;
        mIsLand = false;
        mHasShowTip = false;
        mStartTime = 0;
    }
}
