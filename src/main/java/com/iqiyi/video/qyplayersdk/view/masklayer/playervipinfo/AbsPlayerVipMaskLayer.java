/*
 * Base for the VIP/purchase mask layers drawn over the player. It attaches and detaches its
 * container in the parent view and fills promotion tips and their click handling. It sends
 * exposure and click pingbacks built from BuyInfo and the current video's ids, plays the welcome
 * image and audio, shows the cast button guide bubble and switches the DLNA back buttons.
 * setPresenter derives mExpandPresenter and mHashCode. Pingback ids, the audio controller key and
 * the DLNA check all read these two, so they fall back to "" or 0 until a VIP-contract presenter
 * is set. Subclasses build the layout and call the protected helpers with their own views.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PassportAdapter;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPlayerMaskPresenter;
import com.velreren.baselib.util.ui.ActivityUtils;

import java.util.HashMap;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PlayerPingbackController;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.teldetix.video.utils.ScreenUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.coreplayer.utils.PlaySDKDlnaUtils;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.PlayerAnimationUtils;
import org.velreren.basecore.widget.bubble.Bubble;
import org.velreren.basecore.widget.bubble.IBubbleAction;
import org.velreren.context.QyContext;
import org.velreren.video.router.router.ActivityRouter;

public abstract class AbsPlayerVipMaskLayer extends AbsPlayerMaskLayer implements AbsPlayerVipMaskContract.IView {

    private static final String TAG = "AbsPlayerVipMaskLayer";

    /**
     * 业务返回的成功状态码
     */
    private static final String SUCCESS_CODE = "A00000";

    /**
     * 用于判断是否横屏
     */
    private final ILandScapePolicy mCallback;


    /**
     * Identity hash of the presenter's video view, or 0 without one. It is set only in
     * setPresenter and keys both SimpleAudioPlayerController and the DLNA mode check.
     */
    protected int mHashCode;

    /**
     * Cast button set by subclasses. syncPadding copies the back image's padding onto it whenever
     * both exist.
     */
    protected ImageView mBtnCast;
    protected AbsPlayerMaskPresenter mPresenter;
    protected AbsPlayerVipMaskContract.IPresenter mExpandPresenter;
    /**
     * The bubble currently on screen. It is cleared when its hide animation ends or by
     * directRemoveCastBtnFirstShowGuide.
     */
    private Bubble mGuideBubbleCastBtnFirstShow;
    protected IPassportAdapter mPassportAdapter;

    /**
     * The base gets a null presenter; the real one arrives later through setPresenter. The
     * callback is kept here for isScreenLandscape and is also given to the base as its landscape
     * policy.
     */
    AbsPlayerVipMaskLayer(ViewGroup container, ILandScapePolicy callback) {
        super(container, null);
        mCallback = callback;
        setLandScapePolicy(callback);
        mPassportAdapter = new PassportAdapter();
    }

    @Override
    public void setPresenter(AbsPlayerMaskPresenter presenter) {
        mPresenter = presenter;
        // Only a presenter implementing the VIP contract fills mExpandPresenter and mHashCode.
        // With any other presenter they keep null and 0, so cid and aid in pingbacks become "".
        if (mPresenter != null && mPresenter.getIPresenter() instanceof AbsPlayerVipMaskContract.IPresenter) {
            mExpandPresenter = (AbsPlayerVipMaskContract.IPresenter) mPresenter.getIPresenter();
            mHashCode = mExpandPresenter.getVideoView() != null ? mExpandPresenter.getVideoView().hashCode() : 0;
        }
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // 已经展示过了，先隐藏掉 containerView
            hide();

            super.show();

            // 完成 containView 的显示
            syncPadding();
            if (null != mParentView) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // mIsShowing turns true only when a parent view exists to hold the container.
                mIsShowing = true;
            }

        }
    }

    @Override
    public void hide() {
        // view 层的隐藏
        if (null != mParentView && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }

        // Audio is released only when a controller already exists for this key, so hiding never
        // creates one.
        if (SimpleAudioPlayerController.hasInstance(mHashCode)) {
            SimpleAudioPlayerController.getInstance(mHashCode).relaeas();
        }

    }

    @Override
    public boolean isShowing() {

        return mIsShowing;
    }

    protected <T> T findViewById(String id) {

        // Resolves the id by resource name through PlayerResourcesTool. The cast is unchecked, so
        // a wrong T fails at the caller's assignment. Returns null while the container is not
        // built.
        return mViewContainer == null ? null : (T) mViewContainer.findViewById(PlayerResourcesTool.getResourceIdForID(id));
    }

    protected void setPromotionTextPosition(final View mPayButtonSuperParent, final View mPayButtonParent, final View mBuyPromotionText) {
        // Does nothing when any of the three views is missing. The margin is applied only when the
        // text sits in a RelativeLayout.
        if (mBuyPromotionText == null || mPayButtonSuperParent == null || mPayButtonParent == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = mBuyPromotionText.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            // Posted so the math runs after layout, when getLeft and getWidth hold real values
            // instead of 0.
            mBuyPromotionText.post(new Runnable() {
                @Override
                public void run() {
                    int leftParent = mPayButtonSuperParent.getLeft();
                    int leftChild = mPayButtonParent.getLeft();
                    int width = mPayButtonParent.getWidth();
                    ((RelativeLayout.LayoutParams) layoutParams).leftMargin = leftParent + leftChild + width / 4 - ScreenUtils.dipToPx(6);
                    mBuyPromotionText.setLayoutParams(layoutParams);
                    // Made visible only when it holds text; otherwise its visibility is left as it
                    // was.
                    if (mBuyPromotionText instanceof TextView && !TextUtils.isEmpty(((TextView) mBuyPromotionText).getText())) {
                        mBuyPromotionText.setVisibility(View.VISIBLE);
                        DebugLog.d(TAG, "promotion text = " + ((TextView) mBuyPromotionText).getText());
                    }
                }
            });
        }
    }

    /**
     * 设置福利提示文案
     *
     * @param mPromotionText
     * @param btnCastMask
     * @param buyInfo
     */
    protected void setPromotionTipText(TextView mPromotionText, Button btnCastMask, final BuyInfo buyInfo) {
        if (buyInfo == null) {
            return;
        }
        BuyInfo.NewPromotionTips newPromotionTips = buyInfo.newPromotionTips;
        // Here code and respCode only need to contain SUCCESS_CODE, while promotionIsValid, used
        // for the pingback fields, compares respCode for equality.
        if (newPromotionTips != null && newPromotionTips.code.contains(SUCCESS_CODE) && newPromotionTips.respCode.contains(SUCCESS_CODE)) {
            final BuyInfo.Cover cover = newPromotionTips.cover;
            if (cover != null) {
                mPromotionText.setText(cover.text1);
                // An exposure pingback goes out every time the tip is set. Its block is null when
                // any code is missing.
                sendMarketingShowPingback(buyInfo, getPromotionTipPingbackBlock(buyInfo));
                // The handler goes on btnCastMask rather than on the text view, and each call
                // replaces the previous handler.
                btnCastMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        sendMarketingClickPingback(buyInfo, getPromotionTipPingbackBlock(buyInfo), getPromotionTipPingbackRseat(buyInfo));
                        // The fixed string is passed as the rseat; only the type 0 branch uses it.
                        onPromotionClicked(cover, "9342e1e7c5469e8b");
                    }
                });
            }
        }
    }

    private boolean promotionIsValid(BuyInfo buyInfo) {
        // True only with a BuyInfo, its tips, a respCode exactly equal to SUCCESS_CODE, and a
        // cover.
        return (buyInfo != null
                && buyInfo.newPromotionTips != null
                && SUCCESS_CODE.equals(buyInfo.newPromotionTips.respCode)
                && buyInfo.newPromotionTips.cover != null);
    }

    private String getPromotionTipPingbackBlock(BuyInfo buyInfo) {
        String block = null;
        if (promotionIsValid(buyInfo)) {
            String interfaceCode = buyInfo.newPromotionTips.interfaceCode;
            String strategyCode = buyInfo.newPromotionTips.strategyCode;
            String coverCode = buyInfo.newPromotionTips.cover.coverCode;
            if (!TextUtils.isEmpty(interfaceCode) && !TextUtils.isEmpty(strategyCode) && !TextUtils.isEmpty(coverCode)) {
                // Joins the three codes with underscores plus a "block" suffix: codes a, b and c
                // give "a_b_c_block". Returns null when the tip is invalid or any code is empty.
                block = new StringBuilder(interfaceCode).append("_").append(strategyCode).append("_").append(coverCode).append("_").append("block")
                        .toString();
            }
        }
        return block;
    }

    private String getPromotionTipPingbackRseat(BuyInfo buyInfo) {
        String rseat = null;
        if (promotionIsValid(buyInfo)) {
            String interfaceCode = buyInfo.newPromotionTips.interfaceCode;
            String strategyCode = buyInfo.newPromotionTips.strategyCode;
            String coverCode = buyInfo.newPromotionTips.cover.coverCode;
            if (!TextUtils.isEmpty(interfaceCode) && !TextUtils.isEmpty(strategyCode) && !TextUtils.isEmpty(coverCode)) {
                // Same join as the block but with an "rseat" suffix: a, b and c give
                // "a_b_c_rseat".
                rseat = new StringBuilder(interfaceCode).append("_").append(strategyCode).append("_").append(coverCode).append("_").append("rseat")
                        .toString();
            }
        }
        return rseat;
    }

    protected String getMarketingButtonPingbackRseat(int buttonStyle) {
        String rseat = "";
        // Styles 1 to 4 each map to a fixed click seat. Any other style returns "", not null, and
        // the two mappings below follow the same rule.
        switch (buttonStyle) {
            case 1:
                rseat = "layerbutton_qy_click";
                break;
            case 2:
                rseat = "layerbutton_vip_click";
                break;
            case 3:
                rseat = "layerbutton_dbq_click";
                break;
            case 4:
                rseat = "layerbutton_db_click";
                break;
            default:
                break;
        }
        return rseat;
    }

    protected String getMarketingQpPingbackBlock(int buttonStyle) {
        String qp = "";
        // Bubble (qp) block names for the same four styles.
        switch (buttonStyle) {
            case 1:
                qp = "layerqp_qy";
                break;
            case 2:
                qp = "layerqp_vip";
                break;
            case 3:
                qp = "layerqp_dbq";
                break;
            case 4:
                qp = "layerqp_db";
                break;
            default:
                break;
        }
        return qp;
    }

    protected String getMarketingButtonPingbackBlock(int buttonStyle) {
        String block = "";
        // Button block names for the same four styles.
        switch (buttonStyle) {
            case 1:
                block = "layerbutton_qy";
                break;
            case 2:
                block = "layerbutton_vip";
                break;
            case 3:
                block = "layerbutton_dbq";
                break;
            case 4:
                block = "layerbutton_db";
                break;
            default:
                break;
        }
        return block;
    }

    //营销位曝光，发longyuan
    protected void sendMarketingShowPingback(BuyInfo buyInfo, String block) {
        // Exposure event, sent with t=21. rpage picks full or half play from the full-screen
        // state, and block may be null.
        if (buyInfo == null) {
            return;
        }
        HashMap<String, String> longyuanParams = new HashMap<>();
        longyuanParams.put("rpage", ActivityUtils.isFullScreen() ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY : SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        longyuanParams.put("block", block);
        longyuanParams.put("t", "21");
        // Cover fc and fv are added only when a cover exists. bstp and mcnt are added only when
        // promotionIsValid passes.
        if (buyInfo.newPromotionTips != null && buyInfo.newPromotionTips.cover != null) {
            longyuanParams.put("v_fc", buyInfo.newPromotionTips.cover.fc);
            longyuanParams.put("v_fv", buyInfo.newPromotionTips.cover.fv);
        }
        longyuanParams.put("p1", "2_22_222");
        longyuanParams.put("u", QyContext.getQiyiIdV2(mContext));
        longyuanParams.put("c1", getCurrentPlayVideoCid());
        longyuanParams.put("aid", getCurrentPlayVideoAlbumId());
        if (promotionIsValid(buyInfo)) {
            longyuanParams.put("bstp", "56");
            longyuanParams.put("mcnt", "qiyue_interact");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, longyuanParams);
    }

    protected void sendMarketingClickPingback(BuyInfo buyInfo, String block, String rseat) {
        // Unlike the exposure pingback, nothing is sent without a cover, since fc and fv are read
        // from it unconditionally.
        if (buyInfo == null || buyInfo.newPromotionTips == null || buyInfo.newPromotionTips.cover == null) {
            return;
        }
        BuyInfo.Cover cover = buyInfo.newPromotionTips.cover;
        HashMap<String, String> longyuanParams = new HashMap<>();
        longyuanParams.put("rpage", ActivityUtils.isFullScreen() ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY : SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        longyuanParams.put("block", block);
        // Click event: t=20 plus the rseat; the other fields match the exposure.
        longyuanParams.put("t", "20");
        longyuanParams.put("rseat", rseat);
        longyuanParams.put("v_fc", cover.fc);
        longyuanParams.put("v_fv", cover.fv);
        longyuanParams.put("p1", "2_22_222");
        longyuanParams.put("u", QyContext.getQiyiIdV2(mContext));
        longyuanParams.put("c1", getCurrentPlayVideoCid());
        longyuanParams.put("aid", getCurrentPlayVideoAlbumId());
        if (promotionIsValid(buyInfo)) {
            longyuanParams.put("bstp", "56");
            longyuanParams.put("mcnt", "qiyue_interact");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, longyuanParams);
    }

    private String getCurrentPlayVideoCid() {
        // Returns "" without a presenter or video view. Otherwise it returns the cid from the
        // possibly null player info as a string.
        if (null == mExpandPresenter) {
            return "";
        }
        QYVideoView videoView = mExpandPresenter.getVideoView();
        if (videoView == null) {
            return "";
        }
        return String.valueOf(PlayerInfoUtils.getCid(videoView.getNullablePlayerInfo()));
    }

    private String getCurrentPlayVideoAlbumId() {
        if (null == mExpandPresenter) {
            return "";
        }
        QYVideoView videoView = mExpandPresenter.getVideoView();
        if (videoView == null) {
            return "";
        }
        // The album id is read through PlayerInfoUtils, unlike getAlbumId below, which walks the
        // album info itself.
        return PlayerInfoUtils.getAlbumId(videoView.getNullablePlayerInfo());
    }

    private void onPromotionClicked(BuyInfo.Cover cover, String rseat) {
        if (mContext == null || cover == null) {
            return;
        }

        String albumId = getAlbumId();

        // Dispatches on cover.type. Types 0 and 5 open the VIP purchase with the album id, and 5
        // also passes fc, the converted product, the auto-renew flag and fv. Type 4 opens
        // cover.url in a webview, type 10 routes to cover.url, and any other type does nothing.
        if (cover.type == 0) {
            PlayerPayUtils.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", albumId, "", rseat);
        } else if (cover.type == 4) {
            // 4-走客户端webview的h5方式
            WebviewTool.openWebviewContainer(mContext, cover.url, null);
        } else if (cover.type == 10) {
            // 10-走客户端router路由跳转逻辑
            ActivityRouter.getInstance().start(mContext, cover.url);
        } else if (cover.type == 5) {
            PlayerPayUtils.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", albumId, "", cover.fc, "", CouponsUtils.transferProduct(cover.vipProduct),
                    CouponsUtils.transferAutoRenew(cover.autoRenew), cover.fv);
        }
    }

    /**
     * 展示欢迎引导图,并播放声音
     */
    protected void showImageTipAndPlayAudio(TextView mBuyInfoTip, ImageView mBuyInfoImage, BuyInfo buyInfo) {
        if (buyInfo == null || mBuyInfoImage == null || mBuyInfoTip == null) {
            return;
        }

        // Each of these fields counts as absent when empty or when it equals the literal text
        // "null".
        String copy = buyInfo.copy;
        String pictureUrl = buyInfo.pictureUrl;
        String audioUrl = buyInfo.audioUrl;
        String abTestCode = buyInfo.vipTestCode;

        // Without a test code nothing below runs: no copy, picture, audio or statistics.
        if (TextUtils.isEmpty(abTestCode) || abTestCode.equals("null")) {
            mBuyInfoTip.setPadding(mBuyInfoTip.getPaddingLeft(), 0, mBuyInfoTip.getPaddingRight(), 0);
            //abtest 为空时不展示任何文案
            return;
        }
        if (!TextUtils.isEmpty(copy) && !copy.equals("null")) {
            // The copy is capped at 235dp wide and is only set when present, so otherwise the old
            // text stays.
            mBuyInfoTip.setMaxWidth(ScreenUtils.dipToPx(235));
            mBuyInfoTip.setText(copy);
        }
        if (!TextUtils.isEmpty(pictureUrl) && !pictureUrl.equals("null")) {
            // The URL goes into the tag before loading, because loadImage receives only the view.
            mBuyInfoImage.setTag(pictureUrl);
            ImageLoader.loadImage(mBuyInfoImage);
            mBuyInfoImage.setVisibility(View.VISIBLE);
            // The tip's bubble background is used only alongside a picture.
            mBuyInfoTip.setBackgroundDrawable(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(R.drawable.bg_vip_buy_info_tip));
        } else {
            //没有图时去掉文案的上下内边距
            mBuyInfoTip.setPadding(mBuyInfoTip.getPaddingLeft(), 0, mBuyInfoTip.getPaddingRight(), 0);
        }
        if (!TextUtils.isEmpty(audioUrl) && !audioUrl.equals("null")) {
            // Gets or creates the controller keyed by mHashCode; hide later releases it.
            SimpleAudioPlayerController.getInstance(mHashCode).playerAudio(audioUrl);
        }

        // The AB statistic is sent whenever a test code exists, whether or not copy, picture or
        // audio were present.
        QYPlayerSDKPingBackTool.onStatisticsShowABLogic(ActivityUtils.isLandscape(mBuyInfoImage.getContext()), buyInfo.getTestString());
    }

    /**
     * 展示投屏按钮首次出现时的引导，默认不处理
     */
    @Override
    public void showCastBtnFirstShowGuide() {
        // do nothing
    }

    /**
     * 显示投屏按钮首次出现的引导气泡
     *
     * @param anchorView
     */
    protected void actualShowCastBtnFirstShowGuide(View anchorView) {
        // Inflated with mParentView only for layout params and not attached; the bubble places it
        // on the canvas view.
        View view = LayoutInflater.from(PlayerGlobalStatus.playerGlobalContext).inflate(R.layout.qiyi_sdk_guide_cast_in_vip_first_show, mParentView, false);
        // Anchored to anchorView and drawn on mParentView for 3000 ms, with x and y offsets taken
        // from dimension resources.
        mGuideBubbleCastBtnFirstShow = new Bubble.Builder()
                .setBubbleAction(new IBubbleAction() {

                    @Override
                    public void showAction(Bubble bubble) {
                        PlayerAnimationUtils.showBubble(bubble.getBubbleView(), 1, 0.9f, 1, 0);
                    }

                    @Override
                    public void hideAction(final ViewGroup parent, final Bubble bubble) {
                        final View bubbleView = bubble.getBubbleView();
                        PlayerAnimationUtils.hideBubble(bubbleView, 1, 0.9f, 1, 0, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The view is removed and the field cleared only when the
                                // animation ends. A direct removal during the animation still
                                // reaches the bubble.
                                parent.removeView(bubbleView);
                                mGuideBubbleCastBtnFirstShow = null;
                            }
                        });
                    }
                }).setAnchorView(anchorView)
                .setBubbleView(view)
                .setCanvasView(mParentView)
                .setShowDuration(3000L)
                .setAlignBasePoint(1)
                .setAlignQuadrant(2)
                .setBubbleXOffsetPx(PlayerGlobalStatus.playerGlobalContext.getResources().getDimensionPixelSize(R.dimen.player_mask_cast_icon_guide_margin_right))
                .setBubbleYOffsetPx(PlayerGlobalStatus.playerGlobalContext.getResources().getDimensionPixelSize(R.dimen.player_mask_cast_icon_guide_margin_top))
                .build();
        mGuideBubbleCastBtnFirstShow.show();
    }

    /**
     * 直接隐藏投屏按钮的引导
     */
    @Override
    public void directRemoveCastBtnFirstShowGuide() {
        // Releases the bubble at once, without the hide animation.
        if (mGuideBubbleCastBtnFirstShow != null) {
            mGuideBubbleCastBtnFirstShow.release();
            mGuideBubbleCastBtnFirstShow = null;
        }
    }

    /**
     * 初始化地区提示
     *
     * @param mTodayRestrictionView
     * @param buyInfo
     */
    protected void initAreaTip(TextView mTodayRestrictionView, BuyInfo buyInfo) {
        if (mTodayRestrictionView == null || buyInfo == null) {
            return;
        }
        String areas = buyInfo.getAreasStr();
        // Vertical padding is dropped and the text centred. The text is the formatted area tip
        // built from the areas and region strings.
        mTodayRestrictionView.setPadding(mTodayRestrictionView.getPaddingLeft(), 0, mTodayRestrictionView.getPaddingRight(), 0);
        mTodayRestrictionView.setGravity(Gravity.CENTER);
        mTodayRestrictionView.setText(PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_buy_area_tip, areas, buyInfo.getRegionStr()));
    }


    private String getAlbumId() {
        // Walks presenter, video view, player info and album info, and returns "" at the first
        // missing link.
        if (null == mExpandPresenter) {
            return "";
        }
        QYVideoView videoView = mExpandPresenter.getVideoView();
        if (videoView == null) {
            return "";
        }
        PlayerInfo info = videoView.getNullablePlayerInfo();
        if (info == null) {
            return "";
        }
        PlayerAlbumInfo playerAlbumInfo = info.getAlbumInfo();
        if (playerAlbumInfo == null) {
            return "";
        }
        return playerAlbumInfo.getId();
    }


    protected boolean isScreenLandscape() {
        // False when no policy was given.
        return mCallback != null && mCallback.isScreenLandscape();
    }

    public interface ILandScapePolicy {
        boolean isScreenLandscape();
    }

    /**
     * ------------------其他的 UI 刷新时机---------------------
     */
    @Override
    public void onInPipShow() {
        super.onInPipShow();
        // Replaces the picture-in-picture text with the VIP purchase tip after the base has shown
        // it.
        if (mPipViewContextTxt != null) {
            mPipViewContextTxt.setText(R.string.player_pip_vip_buy_tips);
        }
    }

    /**
     * 根据是否投屏切换dlan和正常返回按钮的显示
     *
     * @param controlTopBackButton
     * @param topBackButton
     * @param topBackButtonLayout
     */
    protected void showOrHiddenDLanEixtButton(Button controlTopBackButton, Button topBackButton, LinearLayout topBackButtonLayout) {
        // Nothing changes without the control button. In DLNA mode, the control button and the
        // back layout show and the normal back button hides; otherwise the reverse.
        if (controlTopBackButton != null) {
            if (PlaySDKDlnaUtils.isDlanModel(mHashCode)) {
                controlTopBackButton.setVisibility(View.VISIBLE);
                if (topBackButton != null) {
                    topBackButton.setVisibility(View.GONE);
                }
                if (topBackButtonLayout != null) {
                    topBackButtonLayout.setVisibility(View.VISIBLE);
                }
            } else {
                controlTopBackButton.setVisibility(View.GONE);
                if (topBackButton != null) {
                    topBackButton.setVisibility(View.VISIBLE);
                }
                if (topBackButtonLayout != null) {
                    topBackButtonLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public AbsPlayerVipMaskContract.IView getIView() {
        // The layer is its own view contract, which lets the presenter's constructor cast it.
        return this;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        super.onScreenSizeChanged(isFullScreen, width, height);
        // Re-syncs after the base handles the resize, so the cast button keeps the back image's
        // padding.
        syncPadding();
    }

    private void syncPadding() {
        // Skipped until both buttons exist.
        if (mBtnCast != null && mBackImg != null) {
            mBtnCast.setPadding(
                mBackImg.getPaddingLeft(),
                mBackImg.getPaddingTop(),
                mBackImg.getPaddingRight(),
                mBackImg.getPaddingBottom()
            );
        }
    }

}
