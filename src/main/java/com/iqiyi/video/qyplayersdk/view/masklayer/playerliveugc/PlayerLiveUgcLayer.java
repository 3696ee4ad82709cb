/*
 * Shows a live host's avatar, name and a follow button over the player, and keeps the follow
 * status in mSubscribeStatus. renderWithData loads a LiveHostInfo and draws the button without
 * animation. A follow tap sends one of two event codes to the mask presenter, based on the current
 * status. The request result later comes back through onFriendshipTaskResponseUpdateUI, which
 * flips the status on success, tells the expanded presenter and redraws the button with animation.
 * The status values are NOT_SUBSCRIBE and HAVE_SUBSCRIBE.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.teldetix.video.utils.ScreenUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.widget.SubscribeButton;

/**
 * 直播UGC显示的布局
 */
public class PlayerLiveUgcLayer extends AbsPlayerMaskLayer<PlayerLiveUgcContract.IView> implements PlayerLiveUgcContract.IView {

    /*
     * 未关注
     */
    static final int NOT_SUBSCRIBE = 0;
    /*
     * 已关注
     */
    static final int HAVE_SUBSCRIBE = 1;

    private static final String TAG = "PlayerLiveUgcLayer";
    /**
     * Set in setPresenter only when the mask presenter also implements the UGC presenter contract;
     * status changes are not passed on while it is null.
     */
    private PlayerLiveUgcContract.IPresenter mExpandPresenter;
    private ViewGroup mTipLayout;
    //头像
    private PlayerDraweView mHeadImag;
    //昵称
    private TextView mUserName;
    //订阅按钮
    private SubscribeButton mSubscribe;
    //当前订阅状态
    private int mSubscribeStatus = NOT_SUBSCRIBE;
    /**
     * Hold the last rendered host data; they stay empty until renderWithData runs.
     */
    private String mName = "";
    private String mHeadUrl = "";
    private String mUid = "";
    /**
     * Receives the tap codes; the click handlers call it without a null check, so it must be set
     * before the user taps.
     */
    private AbsPlayerMaskPresenter mPresenter;

    public PlayerLiveUgcLayer(ViewGroup parent) {
        super(parent, null);
    }

    @Override
    public void initView() {
        if (mContext != null) {
            // Inflated without a parent; show attaches it to mParentView at match-parent size.
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_live_ugc, null);
            mTipLayout = findViewById("ugc_tip_layout");
            mHeadImag = findViewById("head_img");
            mUserName = findViewById("ugc_name");
            mSubscribe = findViewById("subscribe_ugc");
            mBackImg = findViewById("close_ugc_tip");
            // Consuming every touch keeps taps from reaching the player views underneath the mask.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Code 6 is sent when not yet followed and 23 when followed; any other status
                    // value sends nothing.
                    if (mSubscribeStatus == NOT_SUBSCRIBE) {
                        mPresenter.onClickEvent(6);
                    } else if (mSubscribeStatus == HAVE_SUBSCRIBE) {
                        mPresenter.onClickEvent(23);
                    }
                }
            });
            // Tapping the tip area and tapping the close icon send the same code, 7.
            mTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.onClickEvent(7);
                }
            });
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.onClickEvent(7);
                }
            });
        }
    }

    /**
     * Looks up ids by resource name through PlayerResourcesTool; before inflation it returns null,
     * and the unchecked cast means a wrong id name shows up only where the result is used.
     */
    private <T> T findViewById(String id) {
        return (T) (null == mViewContainer ? null : mViewContainer.findViewById(PlayerResourcesTool.getResourceIdForID(id)));
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        this.mPresenter = presenter;
        // Stores the UGC presenter when the mask presenter's IPresenter implements it.
        if (null != mPresenter && mPresenter.getIPresenter() instanceof PlayerLiveUgcContract.IPresenter) {
            mExpandPresenter = (PlayerLiveUgcContract.IPresenter) mPresenter.getIPresenter();
        }
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // Detaching first keeps the container from being added twice, since addView throws
            // when the child already has a parent.
            hide();
            super.show();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Set only once attached, so hide removes only what was really added.
                mIsShowing = true;
            }
        }

    }

    @Override
    public void hide() {
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public int getSubscribeStatus() {
        return mSubscribeStatus;
    }

    /**
     * 设置关注
     *
     * @param subscribeStatus
     */
    private void setSubscribeStatus(int subscribeStatus) {
        // Does nothing until a UGC presenter has been stored by setPresenter.
        if (null != mExpandPresenter) {
            mExpandPresenter.setSubscribeStatus(subscribeStatus);
        }
    }

    /**
     * 获取Activity
     */
    @Override
    public Activity getActivity() {
        // Returns null when the parent's context is not an Activity itself.
        Context context = mParentView.getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * 获取网络更新状态结果，更新UI
     *
     * @param operate
     */
    @Override
    public void onFriendshipTaskResponseUpdateUI(Object operate) {
        if (operate != null) {
            DebugLog.log(TAG, "onPostExecuteCallBack: operateFriendshipTask, result = ", operate);
            // Only the exact string "success" flips the status; any other result keeps it as it
            // was.
            if (operate.equals("success")) {
                if (mSubscribeStatus == NOT_SUBSCRIBE) {
                    mSubscribeStatus = HAVE_SUBSCRIBE;
                } else {
                    mSubscribeStatus = NOT_SUBSCRIBE;
                }
                // The new status is passed on so the presenter side stays in step with the button.
                setSubscribeStatus(mSubscribeStatus);
            }
        }
        // Runs on every result, even a null one: after success from status 0 the status becomes 1
        // and this call draws the followed style with animation, and after a failure it redraws
        // the unchanged state.
        resetSubscribeStatus(mSubscribeStatus == NOT_SUBSCRIBE, true);
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void renderWithData(LiveHostInfo liveHostInfo) {
        mName = liveHostInfo.getHostName();
        mHeadUrl = liveHostInfo.getHostImgUrl();
        mUid = liveHostInfo.getHostId();
        // The status comes straight from the host info, so it is expected to hold one of the two
        // constants.
        mSubscribeStatus = liveHostInfo.getSubscribeStatus();
        mUserName.setText(mName);
        //更新头像
        mHeadImag.setImageURI(mHeadUrl, null, true, 0, false);
        //更新关注状态
        resetSubscribeStatus(mSubscribeStatus == NOT_SUBSCRIBE, false);
    }

    @Override
    public void resetSubscribeStatus(boolean finalIsSubscribed, final boolean mayAnimate) {
        // Both labels are set up front so the button can switch between them during its animation.
        mSubscribe.setText(mContext.getString(R.string.ugc_subscribe_follow), mContext.getString(R.string.ugc_subscribe_done));
        // True draws the not-followed style: a white label with the plus icon on the clickable
        // background.
        if (finalIsSubscribed) {//没有关注
            mSubscribe.setSubscribeState(false);
            TextView txt = mSubscribe.getTxt();
            txt.setText(R.string.ugc_subscribe_follow);
            txt.setTextColor(Color.WHITE);
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ugc_plus_icon, 0, 0, 0);
            txt.setCompoundDrawablePadding(6);
            mSubscribe.setBackgroud(R.drawable.bg_btnclick);
            mSubscribe.setSelected(true);
        } else// 已关注
        {
            // Drawing without animation, as renderWithData asks for, applies the followed style at
            // once and returns before any resize or animation.
            if (!mayAnimate) {
                mSubscribe.setSubscribeState(false);
                mSubscribe.setBackgroud(R.drawable.player_video_tip_ugc_live_subscrib_button);
                TextView txt = mSubscribe.getTxt();
                txt.setText(R.string.ugc_subscribe_done);
                txt.setTextColor(Color.parseColor("#23d41e"));
                txt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent_bg));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.pxToPx(26));
                txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyi_sdk_player_subscribe_success, 0, 0, 0);
                txt.setCompoundDrawablePadding(6);
                return;
            }
            // The button gets a fixed 85 by 30 dp size before the animation, and requestLayout
            // applies it.
            mSubscribe.setBtnWh(ScreenUtils.dipToPx(85), ScreenUtils.dipToPx(30));
            mSubscribe.requestLayout();
            // Posting waits for that layout pass, so the animation starts with the new size.
            mSubscribe.post(new Runnable() {
                @Override
                public void run() {
                    mSubscribe.setSubscribeAnimationListen(new SubscribeButton.SubscribeAnimatinolisten() {
                        @Override
                        public void interceptA3Style(View target, TextView txt) {
                            // The followed text style and icon are applied on the button's own
                            // label at this animation step.
                            super.interceptA3Style(target, txt);
                            TextView txt1 = mSubscribe.getTxt();
                            txt1.setText(R.string.ugc_subscribe_done);
                            txt1.setTextColor(Color.parseColor("#23d41e"));
                            txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.pxToPx(26));
                            txt1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent_bg));
                            txt1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyi_sdk_player_subscribe_success, 0, 0, 0);
                            txt1.setCompoundDrawablePadding(6);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    // The animation flag and background are set before setSubscribeState(true)
                    // starts the change.
                    mSubscribe.setToAnima(true);
                    mSubscribe.setBackgroud(R.drawable.player_video_tip_ugc_live_subscrib_button);
                    mSubscribe.setSubscribeState(true);
                }
            });
        }
    }

    @Override
    public PlayerLiveUgcContract.IView getIView() {
        return this;
    }
}
