/*
 * Renders a full-screen overlay on the player for live broadcasts. It covers a broadcast that has
 * not started, has ended, is paused or is loading, has an authorization or network failure, or is
 * downloading the play core. The presenter given to setPresenter drives it through renderWithData.
 * Each button sends a fixed integer event code back to that presenter. The expanded living-tip
 * presenter supplies album info, buy info, the UGC circle and the player style. initView must run
 * before show or any render call, because every child view field is assigned there. Render paths
 * that read presenter data also need setPresenter to have run first.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.velreren.baselib.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.Date;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.bigcore.update.DLDownloadManager;
import org.velreren.android.coreplayer.bigcore.update.LibraryItem;

/**
 * Acts as its own view contract: getIView returns this. Besides the child views, it keeps the
 * state the click handlers read: the current buy mode and whether the user has reserved.
 */
public class PlayerLivingTipLayer extends AbsPlayerMaskLayer<PlayerLivingTipContract.IView> implements PlayerLivingTipContract.IView {
    /**
     * Compared with BuyInfo.preSaleFlag in showBuyUi to choose the pre-sale wording for the single
     * video purchase button.
     */
    private static final String IS_PRE_SALE = "1";
    private TextView mTipTx1;

    private TextView mTipTx2;
    /**
     * Receives the album image URL in setBackgroundView. The loaded bitmap is blurred and set as
     * the container background rather than shown as is.
     */
    public PlayerDraweView mBgImageView;
    private TextView mBtnReplay;
    private TextView mBtnRetry;
    private View mReplayLayout;
    private View mLoading;
    private TextView mBtnFeed;

    private TextView mBuyVipText;
    private TextView mBuyVip;
    private TextView mLiveReserveText;

    private ImageView mLiveShare;

    /**
     * The two buy modes showBuyUi can set. mLivingBuyFlag stays -1 until a matching buy entry is
     * found, and then the bottom-left text sends no event when tapped.
     */
    private static final int LIVING_BUY_VIP = 0;
    private static final int LIVING_BUY_VIDEO = 1;
    private int mLivingBuyFlag = -1;
    /**
     * Written only by updateReserveButtonState. The reserve button reads it to choose between two
     * event codes.
     */
    private boolean mIsHaveReserved = false;

    private AbsPlayerMaskPresenter mPresenter;
    /**
     * Set only when the base presenter's inner presenter implements the living-tip contract. The
     * circle, buy, album and player-style lookups all go through it.
     */
    private PlayerLivingTipContract.IPresenter mExpandPresenter;
    private BuyInfo mBuyInfo;
    /**
     * Holds the core download callback built in checkPlayCore. Each call to that method replaces
     * it.
     */
    private DLDownloadManager.IPlayCoreDownloadCallback mDownloadCallback;

    public PlayerLivingTipLayer(ViewGroup viewGroup) {
        super(viewGroup, null);
    }

    @Override
    public void initView() {
        // Without a context nothing is inflated, so mViewContainer stays null and show() returns
        // early.
        if (mContext == null) {
            return;
        }
        // Inflated with attachToRoot false. The container joins mParentView only in show().
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_living_tip, mParentView, false);
        mBgImageView = (PlayerDraweView) mViewContainer.findViewById(R.id.living_background_view);
        // These lookups resolve ids by name through PlayerResourcesTool. Only the background view
        // above uses a compile-time id.
        mLiveShare = (ImageView)findViewById("live_not_begin_share");
        mTipTx1 = findViewById("player_msg_layer_tip1");
        mTipTx2 = findViewById("player_msg_layer_tip2");
        mBackImg = findViewById("player_msg_layer_tip_back");
        mBtnReplay = findViewById("player_btn_replay");
        mBuyVip = findViewById("buy_vip_tip");
        mBtnFeed = findViewById("player_btn_feed");
        mReplayLayout = findViewById("replay_layout");
        mLoading = findViewById("loading");
        mBtnRetry = findViewById("player_btn_retry");
        mBuyVipText = findViewById("bottom_left");
        mLiveReserveText = findViewById("bottom_right");
        // Consuming every touch stops taps from reaching the player views underneath while the
        // overlay is attached.
        mViewContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Each handler forwards an integer code to the presenter and does nothing itself. The
        // meaning of the code is decided on the presenter side.
        mBackImg.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mPresenter != null) {
                    mPresenter.onClickEvent(1);
                }
            }
        });
        mBtnReplay.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mPresenter != null) {
                    mPresenter.onClickEvent(2);
                }
            }
        });
        mBtnFeed.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mPresenter != null) {
                    mPresenter.onClickEvent(3);
                }
            }
        });
        mLiveReserveText.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mPresenter != null) {
                    // The same button sends a different code depending on the reserved state that
                    // updateReserveButtonState last applied.
                    if (!mIsHaveReserved) {
                        mPresenter.onClickEvent(4);
                    } else {
                        mPresenter.onClickEvent(24);
                    }
                }
            }
        });
        mBuyVipText.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // If no buy entry was found, mLivingBuyFlag is still -1, neither branch matches,
                // and the tap is ignored.
                if (mLivingBuyFlag == LIVING_BUY_VIP) {
                    mPresenter.onClickEvent(5);
                } else if (mLivingBuyFlag == LIVING_BUY_VIDEO) {
                    mPresenter.onClickEvent(14);
                }
            }
        });
        mLiveShare.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mPresenter.onClickEvent(15);
            }
        });
    }

    /**
     * Generic lookup by resource name. The cast is unchecked, so a wrong target type throws
     * ClassCastException at the caller's assignment. It returns null while mViewContainer is null.
     */
    private <T> T findViewById(String id) {
        return (T) (mViewContainer == null ? null : mViewContainer.findViewById(PlayerResourcesTool.getResourceIdForID(id)));
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        this.mPresenter = presenter;
        // If the inner presenter belongs to another contract, mExpandPresenter keeps its previous
        // value, which starts as null.
        if (mPresenter != null && mPresenter.getIPresenter() instanceof PlayerLivingTipContract.IPresenter) {
            mExpandPresenter = (PlayerLivingTipContract.IPresenter) mPresenter.getIPresenter();
        }
    }

    @Override
    public void show() {
        if (mViewContainer == null) {
            return;
        }

        // Detaching first lets show() run repeatedly. Adding a container that still has a parent
        // would make addView throw IllegalStateException.
        hide();
        super.show();
        if (mParentView != null) {
            // Matching the parent in both directions makes the overlay cover the whole player
            // area.
            mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mIsShowing = true;
        }
    }

    @Override
    public void hide() {
        // The mIsShowing guard makes hide() a no-op when the container was never added.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void renderWithData(int state, EPGLiveData data) {
        // State 4 carries EPG data and branches further on its message type. States 1 to 3 put a
        // fixed message in the second tip line. Any other state only hides the retry and replay
        // controls and leaves the text unchanged.
        if (state == 4) {
            showViewWithEPGLiveData(data);
        } else if (1 == state) {
            // Besides setting this message, state 1 starts the play core check. Its callbacks
            // later overwrite mTipTx2 with progress or the outcome.
            mTipTx2.setText(R.string.play_control_living_simplecore_ugc_not_play);
            mTipTx1.setVisibility(View.GONE);
            mTipTx2.setVisibility(View.VISIBLE);
            mBtnRetry.setVisibility(View.GONE);
            mReplayLayout.setVisibility(View.GONE);
            checkPlayCore();//直播起播检查播放内核
        }else if (2 == state) {
            mTipTx2.setText(R.string.play_control_living_tips_not_play);
            mTipTx1.setVisibility(View.GONE);
            mTipTx2.setVisibility(View.VISIBLE);

        } else if (3 == state) {
            mTipTx2.setText(R.string.play_control_living_end_replay);
            mTipTx1.setVisibility(View.GONE);
            mTipTx2.setVisibility(View.VISIBLE);

        } else {
            mBtnRetry.setVisibility(View.GONE);
            mReplayLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Falls back to the bundled live tip drawable when the image load produced no bitmap, so the
     * blur step still gets an input.
     */
    private void setTipBackgroundBitmap(Bitmap bitmap){
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(PlayerGlobalStatus.playerGlobalContext.getResources(), R.drawable.player_live_tip_background);
            DebugLog.d("blurbitmap", "not begin live default background bitmap = " + (bitmap != null ? bitmap.hashCode() : "null"));
        }
        setTipBackgroundFromBitmap(bitmap);
    }
    /**
     * Null data changes nothing. An empty msgType or cannotPlayEposide is routed by failType. An
     * unknown or empty failType only hides mTipTx1. For example, msgType cannotPlayEposide with
     * failType networkError ends in showRetry.
     */
    private void showViewWithEPGLiveData(EPGLiveData data) {
        if (data != null) {
            mTipTx1.setVisibility(View.GONE);
            if (TextUtils.isEmpty(data.getMsgType()) || "cannotPlayEposide".equals(data.getMsgType())) {
                if ("cannotPlayEposide".equals(data.getMsgType()) && !TextUtils.isEmpty(data.getFailType())) {
                    if (data.getFailType().equals("networkError")) {
                        showRetry();
                    } else if (data.getFailType().equals("vrsNotAuthorized")) {
                        showVrsNotAuthorized(data.getVrsResult());
                    } else if (data.getFailType().equals("eposideNotBegin")) {
                        showNotBegin(data.getStartTime());
                    } else if (data.getFailType().equals("eposideEnd")) {
                        showEndCanReplay(data.isCanReplay());
                    } else if (data.getFailType().equals("validityFailure")) {
                        showValidityFailure();
                    }
                }
            } else if (data.getMsgType().equals("allEposidePlayComplete") || data.getMsgType().equals("eposideStopPlay")) {
                showEndCanReplay(data.isCanReplay());
            } else if ("eposidePausePlay".equals(data.getMsgType())) {
                showLivePause();
            } else if ("eposideBeginPlay".equals(data.getMsgType())) {
                showLiveLoading();
            }
        }
    }

    /**
     * Shows the replay row. The replay button inside it appears only when canReplay is true. The
     * circle button appears only when the circle has both an id and a name, and it carries the
     * circle name as its label.
     */
    private void showEndCanReplay (boolean canReplay) {
        mBtnRetry.setVisibility(View.GONE);
        mReplayLayout.setVisibility(View.VISIBLE);
        if (canReplay) {
            mBtnReplay.setVisibility(View.VISIBLE);
        } else {
            mBtnReplay.setVisibility(View.GONE);
        }
        // Reads mExpandPresenter without a check, so setPresenter must already have supplied a
        // living-tip presenter.
        UgcCircle ugcCircle = mExpandPresenter.getUgcCircle();
        if (ugcCircle == null || TextUtils.isEmpty(ugcCircle.getCircleId()) || TextUtils.isEmpty(ugcCircle.getCircleName())) {
            mBtnFeed.setVisibility(View.GONE);
        } else {
            mBtnFeed.setVisibility(View.VISIBLE);
            mBtnFeed.setText(ugcCircle.getCircleName());
        }

        mTipTx2.setText(canReplay ? R.string.play_control_living_end_replay : R.string.play_control_living_end_noreplay);
    }

    /**
     * Shows the loading indicator under the pause message and hides the retry and replay controls.
     * Other views keep whatever state earlier renders left.
     */
    private void showLivePause() {
        mTipTx2.setText(R.string.play_control_living_pause);
        mLoading.setVisibility(View.VISIBLE);
        mBtnRetry.setVisibility(View.GONE);
        mReplayLayout.setVisibility(View.GONE);
    }

    /**
     * player_msg_layer_tip3 is looked up each time instead of being cached, and the layout may
     * lack it, so the text is set only when it exists.
     */
    private void showLiveLoading() {
        TextView tips3 = findViewById("player_msg_layer_tip3");
        if (tips3 != null) {
            tips3.setText(R.string.play_control_living_loading_title);
            tips3.setVisibility(View.VISIBLE);
        }
        mTipTx2.setText(R.string.play_control_living_loading);
        mLoading.setVisibility(View.VISIBLE);
        mTipTx2.setVisibility(View.VISIBLE);
        // Uses the same green as the reserved-state text in updateReserveButtonState.
        mTipTx2.setTextColor(Color.parseColor("#0bbe06"));
        mReplayLayout.setVisibility(View.GONE);
        mLiveShare.setVisibility(View.GONE);
        // Hides the share, reserve, start-time and buy views that showNotBegin may have made
        // visible, so a move from not-started to loading clears them.
        mLiveReserveText.setVisibility(View.GONE);
        mTipTx1.setVisibility(View.GONE);
        mBuyVipText.setVisibility(View.GONE);
        mBuyVip.setVisibility(View.GONE);
    }

    private void showRetry() {
        mTipTx2.setText(R.string.play_control_living_play_error);
        mBtnRetry.setText(R.string.player_getData_refresh);
        mBtnRetry.setVisibility(View.VISIBLE);
        mReplayLayout.setVisibility(View.GONE);
    }

    /**
     * Each template is formatted with the code itself. A00013 and A00111 use the area text.
     * A00110, Q00202 and Q00201 use the not-allowed text. Any other code uses the generic error
     * template. For example, A00111 gives play_control_living_not_allow_area with A00111
     * substituted.
     */
    private void showVrsNotAuthorized(String errorCode){
        mBtnRetry.setVisibility(View.GONE);
        mReplayLayout.setVisibility(View.GONE);
        Context context=PlayerGlobalStatus.playerGlobalContext;
        if (StringUtils2.isEmpty(errorCode)) {
            mTipTx2.setText(context.getString(R.string.error_code1, errorCode));
        } else if (errorCode.equals("A00013") || errorCode.equals("A00111")) {
            mTipTx2.setText(context.getString(R.string.play_control_living_not_allow_area, errorCode));
        } else if (errorCode.equals("A00110") || errorCode.equals("Q00202") || errorCode.equals("Q00201")) {
            mTipTx2.setText(context.getString(R.string.play_control_living_not_allow, errorCode));
        } else {
            mTipTx2.setText(context.getString(R.string.error_code1, errorCode));
        }
    }

    /**
     * Shows the same end row as showEndCanReplay with canReplay false, but mTipTx2 visibility is
     * left as it was.
     */
    private void showValidityFailure() {
        mTipTx2.setText(R.string.play_control_living_end_noreplay);
        mBtnRetry.setVisibility(View.GONE);
        mBtnReplay.setVisibility(View.GONE);
        mReplayLayout.setVisibility(View.VISIBLE);
        UgcCircle ugcCircle = mExpandPresenter.getUgcCircle();
        if (ugcCircle == null || TextUtils.isEmpty(ugcCircle.getCircleId())
                || TextUtils.isEmpty(ugcCircle.getCircleName())) {
            mBtnFeed.setVisibility(View.GONE);
        } else {
            mBtnFeed.setVisibility(View.VISIBLE);
            mBtnFeed.setText(ugcCircle.getCircleName());
        }
    }


    /**
     * Does nothing unless player info with album info exists. A non-empty album title replaces the
     * default not-started text.
     */
    private void showNotBegin(long startTime) {
        PlayerInfo playerInfo = mExpandPresenter.getPlayerInfo();
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            String title = playerInfo.getAlbumInfo().getTitle();
            if (TextUtils.isEmpty(title)) {
                mTipTx2.setText(R.string.play_control_living_tips_not_play);
            } else {
                mTipTx2.setText(title);
            }

            // new Date reads startTime as epoch milliseconds. The pattern keeps minute precision,
            // so seconds are dropped.
            String time = StringUtils2.formatDate(new Date(startTime), "yyyy-MM-dd HH:mm");
            mTipTx1.setText(PlayerGlobalStatus.playerGlobalContext.getString(R.string.play_control_living_startime, time));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mTipTx1.getLayoutParams();
            // Clears any layout margins on the start-time line. The cast requires its parent to be
            // a LinearLayout.
            params.setMargins(0,0,0,0);
            mTipTx1.setLayoutParams(params);
            mTipTx1.setVisibility(View.VISIBLE);
            mLiveShare.setVisibility(View.VISIBLE);
            mLiveReserveText.setVisibility(View.VISIBLE);
            // This icon is set again by updateReserveButtonState below, matching the state that is
            // actually read.
            mLiveReserveText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player_liviing_order, 0, 0, 0);
            mBtnRetry.setVisibility(View.GONE);
            mReplayLayout.setVisibility(View.GONE);
            showBuyUi();
            String reserveProvider = playerInfo.getAlbumInfo().getLiveSubState();
            if (!TextUtils.isEmpty(reserveProvider)) {
                // An empty or non-numeric liveSubState becomes 0, which shows the default look.
                // Only 1 shows the reserved look.
                updateReserveButtonState(StringUtils2.toInt((Object) reserveProvider, 0));
            } else {
                updateReserveButtonState(0);
            }
            DebugLog.d("livereserve", "reserve state = ", reserveProvider);
            //设置直播未开始背景图
            setBackgroundView();
        }
    }

    /**
     * Loads the album V2 image by URL. The success and failure callbacks both end in
     * setTipBackgroundBitmap, so the layer gets a background either way. The failure path uses the
     * bundled drawable.
     */
    private void setBackgroundView() {
        PlayerInfo playerInfo = mExpandPresenter.getPlayerInfo();
        String pic = "";
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            pic = playerInfo.getAlbumInfo().getV2Img();
        }
        if (!TextUtils.isEmpty(pic)) {
            mBgImageView.setImageURI(pic, new ImageResultListener() {
                @Override
                public void success(Bitmap bitmap, int w, int h, String url) {
                    setTipBackgroundBitmap(bitmap);
                }

                @Override
                public void fail(int err, String msg) {
                    setTipBackgroundBitmap(null);
                }
            });
        } else {
            //图片为空，直接使用默认直播提示背景
            setTipBackgroundBitmap(null);
        }
    }

    /**
     * Hides both buy views, then checks every buy entry. Type 1 sets up the VIP purchase, type 0
     * sets up a priced single purchase, and other types are only logged. If both types are
     * present, the later entry overwrites the text, icon and mLivingBuyFlag.
     */
    private void showBuyUi() {
        mBuyVipText.setVisibility(View.GONE);
        mBuyVip.setVisibility(View.GONE);

        mBuyInfo = mExpandPresenter.getBuyInfo();
        if (mBuyInfo != null && mBuyInfo.mBuyDataList != null) {
            for (BuyData data : mBuyInfo.mBuyDataList) {
                if (data.type == 1) {
                    mBuyVipText.setText(R.string.play_control_living_buy_vip);
                    mBuyVip.setText(R.string.player_control_living_buy_vip);
                    mBuyVipText.setVisibility(View.VISIBLE);
                    mBuyVipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyi_sdk_player_btn_buy_vip_left, 0, 0, 0);
                    mBuyVip.setVisibility(View.VISIBLE);
                    mLivingBuyFlag = LIVING_BUY_VIP;
                } else if (data.type == 0) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // price is in hundredths. For example, 1990 becomes 19.9 and then "19.90"
                    // through the 0.00 pattern.
                    String money = df.format(data.price * 1.0 / 100);
                    mBuyVipText.setText(mContext.getString(R.string.play_control_living_buy_video, money));
                    mBuyVipText.setVisibility(View.VISIBLE);
                    mBuyVipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyi_sdk_player_btn_buy_all_left, 0, 0, 0);
                    mLivingBuyFlag = LIVING_BUY_VIDEO;
                    DebugLog.d("livetip", "buyinfo money = ", money);
                    // The pre-sale flag is read from BuyInfo, not from the entry, so it applies to
                    // every type 0 entry alike.
                    if (IS_PRE_SALE.equals(mBuyInfo.preSaleFlag)){
                        mBuyVip.setText(R.string.player_control_living_pre_buy_video);
                    } else {
                        mBuyVip.setText(R.string.player_control_living_buy_video);
                    }
                    mBuyVip.setVisibility(View.VISIBLE);
                    DebugLog.d("livetip", "buyinfo preSaleFlag = ", mBuyInfo.preSaleFlag);
                }
                DebugLog.d("livetip", "buydata type = ", data.type);
            }
        }
    }

    /**
     * Only state 1 counts as reserved. Any other value restores the default text, background, icon
     * and white text. Both branches record mIsHaveReserved for the click handler. A null button
     * makes the call a no-op.
     */
    @Override
    public void updateReserveButtonState(int state) {
        if (mLiveReserveText != null) {
            if (state == 1) {
                mLiveReserveText.setText(R.string.player_control_living_reserve_success);
                mLiveReserveText.setBackgroundResource(R.drawable.live_reserve_success_background);
                mLiveReserveText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player_liviing_order_success, 0, 0, 0);
                mLiveReserveText.setTextColor(Color.parseColor("#0bbe06"));
                mLiveReserveText.setSelected(true);
                mIsHaveReserved = true;
            } else {//state = 0 没有预约或者取消预约
                mLiveReserveText.setText(R.string.player_control_living_reserve);
                mLiveReserveText.setBackgroundResource(R.drawable.live_reserve_background);
                mLiveReserveText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player_liviing_order, 0, 0, 0);
                mLiveReserveText.setTextColor(Color.parseColor("#ffffff"));
                mIsHaveReserved = false;
            }
        }
    }

    /**
     * 检查播放内核是否已经下载
     * 未下载自动启动下载
     */
    private void checkPlayCore() {
        // Only completion, failure and progress update the tip. Partial library downloads are
        // ignored.
        mDownloadCallback = new DLDownloadManager.IPlayCoreDownloadCallback() {

            @Override
            public void onPartCoreDownloadSuccess(LibraryItem libraryItem) {

            }

            @Override
            public void downloadCoreSuccess() {
                // Under the SIMPLE style only the text changes. Otherwise the native libraries are
                // reloaded before event 13 goes to the presenter.
                if (mExpandPresenter.getPlayerStyle() == PlayerStyle.SIMPLE) {
                    mTipTx2.setText(R.string.player_bigcore_need_exit);
                } else {
                    mTipTx2.setText(R.string.player_bigcore_partiaload);
                    BigCoreModuleManager.getInstance().reloadSo(PlayerGlobalStatus.playerGlobalContext);
                    mPresenter.onClickEvent(13);
                }
            }

            @Override
            public void downloadCoreFailure() {
                requestLibsFailed();
            }

            @Override
            public void onDownloadProgressChange(float percent) {
                // percent is a fraction, and the int cast truncates. For example, 0.456 becomes
                // 45.6 and is shown as "45%".
                mTipTx2.setText(PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_download_bigcore, (int)(percent * 100) + "%"));
            }

        };
        // The request failure and the download failure both end in requestLibsFailed. A successful
        // request changes nothing here, so the download callback is what updates the text
        // afterwards.
        DLController.getInstance().checkAndUpdateLibs(new IPlayerRequestCallBack() {
            @Override
            public void onSuccess(int what, Object object) {

            }

            @Override
            public void onFail(int what, Object object) {
                requestLibsFailed();
            }
        }, mDownloadCallback, false);
    }

    /**
     * Replaces the tip with the kernel request failure message. It hides the start time, retry and
     * replay controls so only that message remains.
     */
    private void requestLibsFailed() {
        if (mTipTx2 != null) {
            mTipTx2.setText(PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_request_kenel_faile));
            mTipTx2.setVisibility(View.VISIBLE);
        }
        mTipTx1.setVisibility(View.GONE);
        mBtnRetry.setVisibility(View.GONE);
        mReplayLayout.setVisibility(View.GONE);
    }

    /**
     * 提供的bitmap进行模糊化 并 设置为整个直播提示层的背景
     *
     * @param b 被模糊化的bitmap
     */
    private void setTipBackgroundFromBitmap(Bitmap b) {
        // A null bitmap leaves the current background in place. On API 17 and above blurBitmap
        // recycles the input bitmap, so callers must not use it afterwards.
        if (b != null) {

            DebugLog.d("blurbitmap", "start blurBitmap  time:", System.currentTimeMillis());
            Bitmap bBlurred = blurBitmap(b, 10);
            DebugLog.d("blurbitmap", "end blurBitmap  time:", System.currentTimeMillis());
            Resources resources = PlayerGlobalStatus.playerGlobalContext.getResources();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bBlurred);
            //设置背景透明度
            bitmapDrawable.setAlpha(200);
            if (mViewContainer != null) {

                mViewContainer.setBackgroundDrawable(bitmapDrawable);
            }
        }
    }

    /**
     * Below API 17 it returns the input unblurred and unrecycled. Otherwise it blurs into a new
     * ARGB_8888 bitmap of the same size, recycles the input and destroys the RenderScript context.
     * ScriptIntrinsicBlur accepts radii above 0 up to 25, and 10 is passed here.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blurBitmap(Bitmap inbitmap, int radius) {
        if (Build.VERSION.SDK_INT >= 17) {
            DebugLog.d("blurbitmap","blurBitmap inbitmap destiny:" + inbitmap.getDensity() + " byte count:" + inbitmap.getByteCount());
            Bitmap outBitmap = Bitmap.createBitmap(inbitmap.getWidth(), inbitmap.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(PlayerGlobalStatus.playerGlobalContext);
            // U8_4 matches the four 8-bit channels of the ARGB_8888 output bitmap.
            ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation input = Allocation.createFromBitmap(rs, inbitmap);
            Allocation output = Allocation.createFromBitmap(rs, outBitmap);
            intrinsicBlur.setRadius(radius);
            intrinsicBlur.setInput(input);
            intrinsicBlur.forEach(output);
            // Copies the result from the output allocation back into outBitmap. Without this step
            // outBitmap would stay blank.
            output.copyTo(outBitmap);
            inbitmap.recycle();
            rs.destroy();
            DebugLog.d("blurbitmap","blurBitmap outbitmap destiny:", outBitmap.getDensity(), " byte count:", outBitmap.getByteCount());
            return outBitmap;
        }
        return inbitmap;
    }

    /**
     * Returns itself, because this layer implements the view contract directly.
     */
    @Override
    public PlayerLivingTipContract.IView getIView() {
        return this;
    }

}
