/*
 * A deprecated player overlay that inflates a purchase-prompt layout and, on each show(), decides
 * which buy controls to reveal from a BuyInfo response. show() first hides the controls, validates
 * the response and checks the content's allowed areas. It then routes either to a
 * coupon/VIP-category branch (showBuyInfoV74) or to a bitmask branch (showBuyInfo). Both call
 * init* helpers that each reveal and label a subset of views. Click handlers wired in initUi()
 * dispatch to pay, login, coupon-redemption and course-purchase actions and send statistics
 * pingbacks. initUi() must run before show(), because show() dereferences the views it assigns,
 * and the sub-link action and pay channel code set during show() are read later on click.
 */
package com.iqiyi.video.qyplayersdk.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.cupid.util.CupidTransmitData;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.utils.res.ResourceUtil;

import java.text.DecimalFormat;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.impl.IfacePlayerUseTickTask;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.ContentArea;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.android.coreplayer.utils.PlaySDKDlnaUtils;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Layer will display when buy info need
 */

@Deprecated
public class PanelMsgLayerVipBuyInfo {

    private final static String TAG = "PanelMsgLayerImplBuyInfo";

    private final Context mContext;
    /**
     * Root of the inflated layout; null until initUi() runs, which hidden() and getView()
     * tolerate.
     */
    private View mViewContainer;
    /**
     * Area container whose left offset is added to the button layout's offset when positioning the
     * promotion text.
     */
    private LinearLayout mPayButtonSuperParent;
    private RelativeLayout mPayButtonParent;
    private TextView mBuyInfoTx, mBuyPromotionText, mBuyTicketMsgText, mBuySubLink, mBuyEduSubLink;
    private ImageView mBuySubLinkIcon;
    private ImageView mBuyLoginTipIcon;
    private TextView mBuyLoginTipText;
    private Button mVipBtn, mBuyBtn, mTicketBtn, mEducationBtn, mExitCastButton;
    /**
     * Chooses what a sub-link click does: 1 buys VIP, 2 opens login, and anything else, including
     * the default 0, buys the video. The coupon branches and initLoginVipTip set it, and
     * hiddenAllBuyLayout does not reset it, so a value from an earlier show() persists until a
     * branch overwrites it.
     */
    private int subLinkBuyType = 0;
    private static final int SUB_LINK_CLICK_TYPE_BUY_VIDEO = 0;
    private static final int SUB_LINK_CLICK_TYPE_BUY_VIP = 1;
    private static final int SUB_LINK_CLICK_TYPE_LOGIN = 2;

    /**
     * Album ctype value treated as live content by doBuyVideo and doLogin.
     */
    private static final int LIVE_TYPE = 3;

    /**
     * Pay channel passed to every purchase call; filled with a default when empty on first
     * purchase, overwritten by initFcByFromType for from type 66, and kept across show() calls.
     */
    private String payChannelCode;

    /**
     * Player instance key passed to the cast-mode checks and cast pingbacks.
     */
    private final int hashCode;

    private final QYVideoView mQYVideoView;

    /**
     * Content type refreshed on each show() and attached to the statistics pingbacks.
     */
    private int ctype;

    /**
     * Bit flags that getSupportType ORs together; each value is a distinct bit, so combinations
     * are sums, e.g. VIP|PAY = 3, PAY|TICKET = 6, VIP|PAY|TICKET = 7, PACKAGE|PAY = 10.
     */
    private enum SupportPlayType {

        VIP(1),PAY(2),TICKET(4),PACKAGE(8);

        private final int id;

        SupportPlayType(int id) {
            this.id = id;
        }

        public int getID() {
            return id;
        }

    }

    /**
     * Only stores collaborators; no views exist until initUi() is called.
     */
    public PanelMsgLayerVipBuyInfo(Context context, int hashCode, QYVideoView qyVideoView) {
        mContext = context;
        this.hashCode = hashCode;
        mQYVideoView = qyVideoView;
    }

    /**
     * Re-runs promotion positioning, since the button containers' offsets change when the layout
     * is re-measured.
     */
    public void onScreenChanged() {
        setPromotionTextPosition();
    }

    /**
     * Places the promotion tip so its left edge sits at the horizontal centre of the pay-button
     * layout, measured from the area container's left. It quietly does nothing before initUi() or
     * when the tip's parent is not a RelativeLayout.
     */
    private void setPromotionTextPosition() {
        if (mBuyPromotionText == null || mPayButtonSuperParent == null
                || mPayButtonParent == null) {
            return;
        }

        ViewGroup.LayoutParams p = mBuyPromotionText.getLayoutParams();

        if (!(p instanceof RelativeLayout.LayoutParams)) {
            return;
        }

        // getLeft() and getWidth() are 0 before the first layout pass, which is why show() defers
        // this call with post().
        int left1 = mPayButtonSuperParent.getLeft();
        int left2 = mPayButtonParent.getLeft();
        int width2 = mPayButtonParent.getWidth();

        // Example: area left 40, button layout left 100 inside it, width 300 gives 40 + 100 + 150
        // = 290 pixels.
        int left = left1 + left2 + width2 / 2;

        ((RelativeLayout.LayoutParams) p).leftMargin = left;
        mBuyPromotionText.setLayoutParams(p);

        // The tip is revealed only after its margin is set, so show() can hide it first and let
        // this call show it in place.
        mBuyPromotionText.setVisibility(View.VISIBLE);

    }

    /**
     * Inflates with the player's global context rather than mContext and resolves every layout, id
     * and string by name through ResourceUtil. It also wires the click handlers, which read
     * subLinkBuyType and ctype at click time.
     */
    public void initUi() {
        mViewContainer = View.inflate(
                PlayerGlobalStatus.playerGlobalContext,
                ResourceUtil.getResourceIdForLayout("qiyi_sdk_player_video_buyinfo"),
                null
        );
        mPayButtonParent = (RelativeLayout) mViewContainer
                .findViewById(ResourceUtil.getResourceIdForID("play_buy_button_layout"));
        mPayButtonSuperParent = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("play_buy_button_area"));
        ImageView mBackBtn = mViewContainer
                .findViewById(ResourceUtil.getResourceIdForID("player_msg_layer_buy_info_back"));
        mBuyInfoTx = mViewContainer
                .findViewById(ResourceUtil.getResourceIdForID("player_msg_layer_buy_info_tip"));
        mBuyPromotionText = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("promotion_tip"));
        mBuyTicketMsgText = mViewContainer
                .findViewById(ResourceUtil.getResourceIdForID("play_buy_ticket_info"));
        mBuySubLink = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("sub_link"));
        mBuyEduSubLink = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("buy_edu_sub_link"));
        mBuySubLinkIcon = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("sub_link_icon"));
        mVipBtn = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("play_buy_vip_button"));
        mBuyBtn = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("play_buy_video_button"));
        mTicketBtn = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("play_buy_ticiket_button"));
        mEducationBtn = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("play_buy_package_button"));
        mExitCastButton = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("player_video_buy_exit_cast_btn"));

        mBuyLoginTipText = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("vip_login_tip"));
        mBuyLoginTipIcon = mViewContainer.findViewById(ResourceUtil.getResourceIdForID("login_vip_tip_icon"));

        // The back control stays hidden; its handler only sends a back-click pingback.
        mBackBtn.setVisibility(View.GONE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        // Starts the VIP purchase, logs the click, and adds a cast-specific pingback when the
        // player is in cast mode.
        mVipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBuyVip();
                QYPlayerSDKPingBackTool.onStatisticBuyinfoPanelBuyVipClick(false, ctype);
                if (PlaySDKDlnaUtils.isDlanModel(hashCode)) {
                    QYPlayerSDKPingBackTool.onLongyuanCastClickVipMember(hashCode, "cast_buy", null, "cast_vip");
                }
            }
        });

        // Buy-video starts login instead of payment for logged-out users, inside doBuyVideo.
        mBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBuyVideo(SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY, "ply_screen", "BFQ-5ygmbp");
                QYPlayerSDKPingBackTool.onStatisticBuyinfoPanelBuyVideoClick(false, ctype);
                if (PlaySDKDlnaUtils.isDlanModel(hashCode)) {
                    QYPlayerSDKPingBackTool.onLongyuanCastClickVipMember(hashCode, "cast_buy", null, "cast_ticket");
                }
            }
        });

        // Coupon redemption is asynchronous; the result arrives later in doUseTicket's callback.
        mTicketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUseTicket();
                if (PlaySDKDlnaUtils.isDlanModel(hashCode)) {
                    QYPlayerSDKPingBackTool.onLongyuanCastClickVipMember(hashCode, "cast_buy", null, "cast_voucher");
                }
            }
        });

        mEducationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBuyEducation();
                QYPlayerSDKPingBackTool.onStatisticBuyinfoPanelBuyPackageClick(false, ctype);
            }
        });

        // Routing depends on the subLinkBuyType left by the last show(), so the same link can buy
        // VIP, log in or buy the video.
        mBuySubLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subLinkBuyType == SUB_LINK_CLICK_TYPE_BUY_VIP) {
                    doBuyVip();
                    QYPlayerSDKPingBackTool.onStatisticBuyinfoPanelSubLinkBuyVipClick(false, ctype);
                } else if (subLinkBuyType == SUB_LINK_CLICK_TYPE_LOGIN) {
                    doLogin(SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY, "ply_screen", "bfq-ysvipdl");
                } else {
                    doBuyVideo(SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY, "ply_screen", "BFQ-5ygmbp");
                    QYPlayerSDKPingBackTool.onStatisticBuyinfoPanelSubLinkBuyVideoClick(false, ctype);
                }
            }
        });

        // Only records the exit-cast click in the statistics.
        mExitCastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QYPlayerSDKPingBackTool.onLongyuanCastClickVipExit(hashCode, "cast_buy", null, "cast_quit");
            }
        });

        mBuyLoginTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin(SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY, "ply_screen", "bfq-ysvipdl");
                DebugLog.d(TAG, "Click login tip to login!");
            }
        });

    }

    public void update(Object... args) {
    }


    public View getView() {
        return mViewContainer;
    }

    /**
     * args[0] must be a BuyInfo or null; any other type fails the cast, and an empty args array
     * fails the index.
     */
    public void show(Object... args) {
        // Resets the controls so only the branch chosen below decides what is visible; mBuyInfoTx
        // is not reset here because every path below sets its text.
        hiddenAllBuyLayout();

        BuyInfo buyInfo = (BuyInfo) args[0];

        // ctype is refreshed before the branches run, since initUseTicket sends a pingback that
        // carries it.
        if (mQYVideoView != null) {
            ctype = PlayerInfoUtils.getCtype(mQYVideoView.getNullablePlayerInfo());
        }

        DebugLog.d(TAG, "buyInfo:", buyInfo);
        // A response is usable only with code "A00000" and a non-null data list. Otherwise the
        // server message is shown with " :(" appended, e.g. msg "x" gives "x :(", or a generic
        // error string when there is no message.
        if (buyInfo == null || !"A00000".equals(buyInfo.code) || buyInfo.mBuyDataList == null) {
            DebugLog.d(TAG, "buyInfo 信息不正确!!!!!!!!");
            if (buyInfo != null && !StringUtils2.isEmpty(buyInfo.msg)) {
                mBuyInfoTx.setText(buyInfo.msg + " :(");
            } else {
                mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buyinfo_error_tip"));
            }
            return;
        }

        // Content not offered in the current area shows only the area tip and no buttons.
        if (!checkAreaMode(buyInfo)) {
            initAreaTip(buyInfo);
            return;
        }

        // Outside the TW area, contentChannel 1 takes the category-aware routing; every other case
        // goes straight to the bitmask routing.
        if (Utility.getAreaMode() != AreaMode.Mode.TW && buyInfo.contentChannel == 1) {
            DebugLog.d(TAG, "buyInfo 电影频道");
            if (buyInfo.contentCategory == 1) {
                DebugLog.d(TAG, "全员点播片库");
                mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buyinfo_infotx_contentchannel1_contentcategory1"));
                // initBuy(false) may reveal a struck original-price sub-link; the two lines that
                // follow hide it again, so their order after this call matters.
                initBuy(false);
                mBuyBtn.setText(ResourceUtil.getResourceIdForString("player_buyinfo_buybtn_contentchannel1_contentcategory1"));
                mBuySubLink.setVisibility(View.GONE);
                mBuySubLinkIcon.setVisibility(View.GONE);
            } else {
                showBuyInfoV74(buyInfo);
            }
        } else {
            showBuyInfo(buyInfo);
        }

        // Cast mode adds the exit button after the branch's own controls and logs that it was
        // shown.
        if (PlaySDKDlnaUtils.isDlanModel(hashCode)) {
            mExitCastButton.setText("退出投屏");
            mExitCastButton.setVisibility(View.VISIBLE);

            QYPlayerSDKPingBackTool.onLongyuanCastVipExitShow(hashCode, null, "cast_n_quit", null);
        }

        // A visible tip is hidden and repositioned after the next layout pass, when the offsets
        // are valid. A tip left INVISIBLE by initOpenVip fails this check and stays invisible.
        if (mBuyPromotionText != null && mBuyPromotionText.getVisibility() == View.VISIBLE) {
            mBuyPromotionText.setVisibility(View.GONE);
            mBuyPromotionText.post(new Runnable() {
                @Override
                public void run() {
                    setPromotionTextPosition();
                }
            });
        }
    }

    /**
     * Picks a layout from three inputs: whether a valid coupon exists, contentCategory (2, 3 or
     * 4), and vipType, where 0 or 3 form one group and 1 or 4 another. Any combination not
     * matched, e.g. coupon true, category 2, vipType 1, falls back to showBuyInfo.
     */
    private void showBuyInfoV74(BuyInfo buyInfo) {
        final int vipType = buyInfo.vipType;
        final int contentCategory = buyInfo.contentCategory;
        final boolean hasValidCoupon = buyInfo.hasValidCoupon;
        final String vodCouponCount = buyInfo.vodCouponCount;

        // 有券 非会员/白银 会员片库
        if (hasValidCoupon && contentCategory == 2
                && (vipType == 0 || vipType == 3)) {
            DebugLog.d(TAG, "有券 非会员/白银 会员片库");
            // initUseTicket sets the ticket button and count line; the lines below override the
            // tip and add a sub-link that buys VIP.
            initUseTicket();
            mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buyinfo_tip_contentcategory2_viptype0"));
            mBuySubLink.setVisibility(View.VISIBLE);
            mBuySubLink.setText(ResourceUtil.getResourceIdForString("player_buyinfo_sublink_contentcategory2_vip0"));
            mBuySubLinkIcon.setVisibility(View.VISIBLE);
            // Set visible here so show() detects it and repositions it after layout.
            mBuyPromotionText.setVisibility(View.VISIBLE);
            mBuyPromotionText.setText(ResourceUtil.getResourceIdForString("player_buyinfo_promotion_after_use_ticket"));
            subLinkBuyType = SUB_LINK_CLICK_TYPE_BUY_VIP;
        } else if (hasValidCoupon && contentCategory == 3) { // 有券 所有用户 点播券片库
            DebugLog.d(TAG, "有券 所有用户 点播券片库");
            initUseTicket();
            mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buyinfo_tip_contentcategory3_viptype0"));
            mBuySubLink.setVisibility(View.VISIBLE);
            // The sub-link text is a format string filled with the coupon count.
            mBuySubLink.setText(mContext.getString(ResourceUtil.getResourceIdForString("player_buyinfo_sublink_contentcategory3_viptype0"), vodCouponCount));
            mBuyPromotionText.setVisibility(View.VISIBLE);
            mBuyPromotionText.setText(ResourceUtil.getResourceIdForString("player_buyinfo_promotion_after_use_ticket"));
            mBuySubLinkIcon.setVisibility(View.VISIBLE);
            subLinkBuyType = SUB_LINK_CLICK_TYPE_BUY_VIP;
        } else if (hasValidCoupon && contentCategory == 4 // 有券非会员/白银 点播片库 用券
                && (vipType == 0 || vipType == 3)) {
            DebugLog.d(TAG, "有券非会员/白银 点播片库");
            initUseTicket();
            mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buyinfo_tip_contentcategory4_viptype0"));
            mBuySubLink.setVisibility(View.VISIBLE);
            mBuyPromotionText.setVisibility(View.VISIBLE);
            mBuyPromotionText.setText(ResourceUtil.getResourceIdForString("player_buyinfo_promotion_after_use_ticket"));
            mBuySubLink.setText(ResourceUtil.getResourceIdForString("player_buyinfo_sublink_contentcategory4_viptype0"));
            mBuySubLinkIcon.setVisibility(View.VISIBLE);
            subLinkBuyType = SUB_LINK_CLICK_TYPE_BUY_VIP;
        } else if (!hasValidCoupon && contentCategory == 2
                && (vipType == 0 || vipType == 3)) {
            // 无券 非会员/白银 会员片库
            DebugLog.d(TAG, "无券 非会员/白银 会员片库");
            // initOpenVip(false) hides the coupon line; the check below may show it again, so it
            // must run after that call.
            initOpenVip(false);
            // Passing true lets cast mode turn the sub-link into a login link.
            initLoginVipTip(true);
            mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buyinfo_tip_contentcategory2_viptype0_noticket"));
            // A non-empty count is parsed as an integer and the coupon line appears only above
            // zero, e.g. "3" shows it and "0" does not.
            if (!TextUtils.isEmpty(vodCouponCount) && Integer.valueOf(vodCouponCount) > 0) {
                mBuyTicketMsgText.setVisibility(View.VISIBLE);
                mBuyTicketMsgText.setText(mContext.getString(ResourceUtil.getResourceIdForString("player_buyinfo_ticketmsg_contentcategory2_viptype0"), vodCouponCount));
            }
        } else if (!hasValidCoupon && contentCategory == 3
                && (vipType == 0 || vipType == 3)) {
            // 无券 非会员/白银 点播券片库
            DebugLog.d(TAG, "无券 非会员/白银 点播券片库");
            initOpenVip(false);
            // initBuy(true) puts the price on the sub-link; subLinkBuyType is not set here, so its
            // click follows whatever value the field already holds.
            initBuy(true);
            initLoginVipTip(false);
            mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buyinfo_tip_contentcategory3_viptype1"));
            if(!TextUtils.isEmpty(vodCouponCount) && Integer.valueOf(vodCouponCount) > 0){
                mBuyTicketMsgText.setVisibility(View.VISIBLE);
                mBuyTicketMsgText.setText(mContext.getString(ResourceUtil.getResourceIdForString("player_buyinfo_ticketmsg_contentcategory2_viptype0"),vodCouponCount));
            }
        } else if(!hasValidCoupon && contentCategory == 3
                && (vipType == 1 || vipType == 4)){
            // 无券 黄金/白金会员 点播券片库
            DebugLog.d(TAG, "无券 黄金/白金会员 点播券片库");
            initOpenVip(false);
            initBuy(true);
            initLoginVipTip(false);
            mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buyinfo_infotx_contentcategory3_viptype1"));
            if(!TextUtils.isEmpty(vodCouponCount) && Integer.valueOf(vodCouponCount) > 0){
                mBuyTicketMsgText.setVisibility(View.VISIBLE);
                mBuyTicketMsgText.setText(mContext.getString(ResourceUtil.getResourceIdForString("player_buyinfo_ticketmsg_contentcategory2_viptype0"),vodCouponCount));
            }
            // Overrides the default label that initOpenVip set just above.
            mVipBtn.setText(ResourceUtil.getResourceIdForString("player_buyinfo_vipbtn_contentcategory3_viptype1"));
        } else if(!hasValidCoupon && contentCategory == 4
                && (vipType == 0 || vipType == 3)){
            // 无券 非会员/白银 点播片库
            DebugLog.d(TAG, "无券 非会员/白银 点播片库");
            initOpenVip(false);
            initBuy(true);
            initLoginVipTip(false);
            mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buyinfo_tip_contentcategory4_viptype0_noticket"));
            if(!TextUtils.isEmpty(vodCouponCount) && Integer.valueOf(vodCouponCount) > 0){
                mBuyTicketMsgText.setVisibility(View.VISIBLE);
                mBuyTicketMsgText.setText(mContext.getString(ResourceUtil.getResourceIdForString("player_buyinfo_ticketmsg_contentcategory2_viptype0"),vodCouponCount));
            }
        } else {
            // Any unmatched combination uses the bitmask routing below.
            DebugLog.d(TAG, "其他，线上旧逻辑");
            showBuyInfo(buyInfo);
        }
    }

    /**
     * Shows the personal tip or a default, then reveals controls by the bitmask from
     * getSupportType. Example: data types [0, 1] with supportVodCoupon "1" give 2|1|4 = 7.
     */
    private void showBuyInfo(BuyInfo buyInfo) {
        if (!StringUtils2.isEmpty(buyInfo.personalTip)) {
            mBuyInfoTx.setText(buyInfo.personalTip);
        } else {
            mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buy_vip_tip"));
        }


        switch (getSupportType(buyInfo)) {

            // 1 means VIP only; login tip handling may also replace the sub-link in cast mode.
            case 1: //会员
                initOpenVip(false);
                initLoginVipTip(true);
                break;
            case 2: //点播

                initBuy(false);
                break;
            // 3 means VIP and pay: VIP button plus price on the sub-link.
            case 3: //会员+点播
                initOpenVip(false);
                initBuy(true);
                initLoginVipTip(false);
                break;

            // 6 and 7 both include the coupon bit, so couponType alone decides: "2" shows
            // redemption, "1" shows buy with a zero left-coupon count, "0" shows VIP with the
            // coupon count and price on the sub-link. Any other value leaves only the tip text.
            case 6: //点播+券
            case 7: //会员+点播+券
                if ("2".equals(buyInfo.couponType)) {
                    initUseTicket();
                } else if ("1".equals(buyInfo.couponType)) {
                    initBuy(false);
                    initLeftTicketNum();
                } else if ("0".equals(buyInfo.couponType)) {
                    initOpenVip(true);
                    initBuy(true);
                    initLoginVipTip(false);
                }
                break;

            // 8 means course package only.
            case 8: //课程会员
                initEducationBuy();
                break;

            // 10 means course package plus pay, with the price on the sub-link.
            case 10: //课程会员+点播
                initEducationBuy();
                initBuy(true);
                break;

            // Masks with no case here, such as 0, 4, 9 or 14, replace the tip text set above with
            // the no-purchase message.
            default:
                mBuyInfoTx.setText(ResourceUtil.getResourceIdForString("player_buyinfo_no_tip"));
                break;
        }
    }


    /**
     * A null area list means no restriction. Otherwise the current area string must match one
     * entry ignoring case, so an empty list always fails.
     */
    private boolean checkAreaMode(BuyInfo buyInfo) {
        if (buyInfo.contentAreaList != null) {
            String curAreaMode = ModeContext.getAreaModeString4CN();
            for (ContentArea area : buyInfo.contentAreaList) {
                if (curAreaMode.equalsIgnoreCase(area.area)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Reads the BuyInfo held by the video view rather than the one passed to show(), and returns
     * the first entry whose type matches. It returns null without a view, without a BuyInfo or
     * without a match.
     */
    private BuyData getBuyDataByType(int type) {
        if (mQYVideoView == null) {
            return null;
        }

        BuyInfo buyInfo = mQYVideoView.getBuyInfo();
        if (buyInfo != null) {
            for (BuyData buyData : buyInfo.mBuyDataList) {
                if (type == buyData.type) {
                    return buyData;
                }
            }
        }

        return null;
    }


    /**
     * Prices are in hundredths. Whole amounts drop the decimals, e.g. 1200 gives "12", while
     * others keep two places, e.g. 1250 gives "12.50".
     */
    private String fromatPreice(int price) {
        if (price % 100 == 0) {
            return String.valueOf(price / 100);
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            double fprice = price * 1.0 / 100;
            return df.format(fprice);
        }
    }


    private void doBack() {
        QYPlayerSDKPingBackTool.onStatisticsClickPlayerLeftTopBackButton(4, ctype);
    }


    /**
     * Uses the type-1 entry's pid and service code, or built-in defaults when there is none. It
     * expects a non-null video view and stops before paying when there is no album info.
     */
    private void doBuyVip() {
        BuyData buyData = getBuyDataByType(1);
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();

        if (playerInfo == null || playerInfo.getAlbumInfo() == null) {
            return;
        }

        String vipPid = "a0226bd958843452";
        String vipServCode = "lyfeh7jy54ogokdz";

        // The default is stored in the field, so later purchases reuse it unless initFcByFromType
        // replaces it.
        if (TextUtils.isEmpty(payChannelCode)) {
            payChannelCode = "9598a412ec1e16f9";
        }

        if (buyData != null) {
            vipPid = buyData.pid;
            vipServCode = buyData.serviceCode;
        }
        PlayerPayUtils.toGoldVip(vipPid, vipServCode, playerInfo.getAlbumInfo().getId(), "P-VIP-0001", payChannelCode);
    }


    /**
     * Logged-out users are sent to login with the same statistics arguments instead of paying.
     * Without a type-0 entry or album info, nothing happens.
     */
    private void doBuyVideo(String rpage, String block, String rseat) {

        if (!PlayerPassportUtils.isLogin()) {
            //判断跳的登陆页面
            doLogin(rpage, block, rseat);
            return;
        }

        BuyData buyData = getBuyDataByType(0);
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();

        if (buyData == null || playerInfo == null || playerInfo.getAlbumInfo() == null) {
            return;
        }

        if (TextUtils.isEmpty(payChannelCode)) {
            payChannelCode = "9598a412ec1e16f9";
        }

        // Stays empty without video info, which selects the album id below.
        String liveType = "";
        if (playerInfo.getVideoInfo() != null) {
            liveType = playerInfo.getVideoInfo().getLiveType();
        }

        String id;

        // "PPC_TYPE" and "UGC_TYPE" content is paid for by video id; everything else by album id.
        if ("PPC_TYPE".equals(liveType) || "UGC_TYPE".equals(liveType)) {
            id = playerInfo.getVideoInfo().getId();
        } else {
            id = playerInfo.getAlbumInfo().getId();
        }

        // Album ctype 3 selects the live payment flow; any other ctype selects on-demand payment.
        boolean isLive = playerInfo.getAlbumInfo().getCtype() == LIVE_TYPE;
        if (isLive) {
            PlayerPayUtils.toLivePay(buyData.pid, buyData.serviceCode, id, "P-VIP-0001", payChannelCode);
        } else {
            PlayerPayUtils.toDemandPay(buyData.pid, buyData.serviceCode, id, "P-VIP-0001", payChannelCode);
        }
    }

    /**
     * Sends a pingback and a loading toast, then posts the redemption request with the album id
     * and "1.0". Without album info, only the toast and pingback happen.
     */
    private void doUseTicket() {

        QYPlayerSDKPingBackTool.onStatisticsClickUseTicket(ctype);

        ToastUtils.defaultToast(mContext, ResourceUtil.getResourceIdForString("ticket_buy_loading"), Toast.LENGTH_SHORT);
        IfacePlayerUseTickTask useTick = new IfacePlayerUseTickTask();
        PlayerAlbumInfo albumInfo = getPlayerAlbumInfo();
        if (null != albumInfo) {
            PlayerRequestManager.getInstance().sendRequest(mContext, useTick, new IPlayerRequestCallBack() {
                @Override
                public void onSuccess(int requestTag, Object response) {
                    if (mContext == null) {
                        return;
                    }
                    if (response == null) {
                        ToastUtils.defaultToast(mContext, ResourceUtil.getResourceIdForString("ticket_buy_error"), Toast.LENGTH_SHORT);
                    } else {
                        try {
                            // The response is parsed from its string form. Missing "code" or "msg"
                            // keys make getString throw, which lands in the catch below and shows
                            // the generic error toast.
                            JSONObject jsonObject = new JSONObject(response + "");
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (!"A00000".equals(code)) {
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.defaultToast(mContext, msg, Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtils.defaultToast(mContext, ResourceUtil.getResourceIdForString("ticket_buy_error"), Toast.LENGTH_SHORT);
                                }
                            } else {
                                // 弹出提示用券成功
                                if (Utility.getAreaMode() == AreaMode.Mode.TW) {
                                    ToastUtils.defaultToast(mContext, mContext.getString(ResourceUtil.getResourceIdForString("tw_player_use_ticket_success_tip")));
                                } else {
                                    ToastUtils.defaultToast(mContext, mContext.getString(ResourceUtil.getResourceIdForString("player_use_tiket_success_tip")));
                                }
                                // After a successful redemption, playback restarts through
                                // continuePlay.
                                continuePlay();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.defaultToast(mContext, ResourceUtil.getResourceIdForString("ticket_buy_error"), Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onFail(int requestTag, Object errorCode) {
                    if (mContext != null) {
                        ToastUtils.defaultToast(mContext, ResourceUtil.getResourceIdForString("ticket_buy_error"), Toast.LENGTH_SHORT);
                    }
                }
            }, albumInfo.getId(), "1.0");
        }
    }

    private void doLogin(String rpage, String block, String rseat) {
        PlayerAlbumInfo playerAlbumInfo = getPlayerAlbumInfo();
        // A missing album counts as not live.
        boolean isLive = playerAlbumInfo != null && LIVE_TYPE == playerAlbumInfo.getCtype();
        PlayerPassportUtils.toLoginActivity(mContext, rpage, block, rseat, isLive);
    }

    /**
     * Rebuilds a play request from the current player info, copying its statistics with from type
     * 71, and replays it on the same view. The ctype is -1 when there is no video info; play
     * address and type default to "" and 0 without extra info.
     */
    private void continuePlay() {
        if (mQYVideoView != null) {
            PlayerInfo info = mQYVideoView.getNullablePlayerInfo();
            if (info == null) {
                return;
            }

            PlayData.Builder builder = new PlayData.Builder();
            PlayerExtraInfo extraInfo = info.getExtraInfo();
            PlayerStatistics.Builder statistics = new PlayerStatistics.Builder();

            PlayerStatistics playerStatistics = statistics.copyFrom(info.getStatistics()).
                    fromType(71).build();

            builder.albumId(PlayerInfoUtils.getAlbumId(info))
                    .tvId(PlayerInfoUtils.getTvId(info))
                    .ctype(info.getVideoInfo() == null ? -1 : info.getAlbumInfo().getCtype())
                    .playAddr(extraInfo == null ? "" : extraInfo.getPlayAddress())
                    .playAddressType(extraInfo == null ? 0 : extraInfo.getPlayAddressType())
                    .playerStatistics(playerStatistics);

            mQYVideoView.doPlay(builder.build());
        }
    }

    /**
     * Launches the course purchase through an implicit intent carrying the player info.
     * FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
     */
    private void doBuyEducation() {

        Intent intent = new Intent();
        intent.setAction("android.intent.action.qiyivideo.player");
        intent.putExtra("EXTRA_NAME_FORSTATISTICS", mQYVideoView.getNullablePlayerInfo());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Always reveals the VIP button; the label, promotion tip and coupon line are set only when a
     * video view exists. Without promotion tips the tip becomes INVISIBLE, keeping its space,
     * instead of GONE.
     */
    private void initOpenVip(boolean bCoupon) {
        mVipBtn.setVisibility(View.VISIBLE);
        if (mQYVideoView != null) {
            BuyInfo buyInfo = mQYVideoView.getBuyInfo();
            mVipBtn.setText(ResourceUtil.getResourceIdForString("player_buyinfo_vip_tip"));

            if (buyInfo != null && buyInfo.newPromotionTips != null) {
                mBuyPromotionText.setVisibility(View.VISIBLE);
                setPromotionTipText(mBuyPromotionText, buyInfo);
            } else {
                mBuyPromotionText.setVisibility(View.INVISIBLE);
            }

            // With bCoupon false the coupon line is hidden, which is why callers that want it must
            // set it after this call.
            if (bCoupon) {
                mBuyTicketMsgText.setVisibility(View.VISIBLE);
                if (buyInfo != null) {
                    mBuyTicketMsgText.setText(PlayerGlobalStatus.playerGlobalContext.getString(ResourceUtil.getResourceIdForString("player_buyinfo_vip_ticket"), buyInfo.vodCouponCount));
                }
            } else {
                mBuyTicketMsgText.setVisibility(View.GONE);
            }
        }
    }

    private PlayerAlbumInfo getPlayerAlbumInfo() {
        if (null != mQYVideoView) {
            PlayerInfo info = mQYVideoView.getNullablePlayerInfo();
            if (info != null
                    && info.getAlbumInfo() != null) {
                return info.getAlbumInfo();
            }
        }
        return null;
    }

    /**
     * Shows the redeem button and the remaining-coupon line from leftCoupon, and logs that the
     * coupon notice was shown.
     */
    private void initUseTicket() {
        mTicketBtn.setVisibility(View.VISIBLE);
        if (mQYVideoView != null) {
            BuyInfo buyInfo = mQYVideoView.getBuyInfo();
            mTicketBtn.setText(ResourceUtil.getResourceIdForString("player_buyinfo_ticket_tip"));
            mBuyTicketMsgText.setVisibility(View.VISIBLE);
            if (buyInfo != null) {
                mBuyTicketMsgText.setText(PlayerGlobalStatus.playerGlobalContext.getString(ResourceUtil.getResourceIdForString("player_buyinfo_ticket_count"), buyInfo.leftCoupon));
            }
            QYPlayerSDKPingBackTool.onStatisticsShowTicketNotice(ctype);
        }

    }


    /**
     * Shows the remaining-coupon line with a fixed count of 0.
     */
    private void initLeftTicketNum() {
        mBuyTicketMsgText.setVisibility(View.VISIBLE);
        mBuyTicketMsgText.setText(PlayerGlobalStatus.playerGlobalContext.getString(ResourceUtil.getResourceIdForString("player_buyinfo_ticket_count"), 0));
    }

    /**
     * Drops vertical padding and fills the area tip with the allowed areas and the region string
     * from BuyInfo.
     */
    private void initAreaTip(BuyInfo buyInfo) {
        String reginStr = buyInfo.getAreasStr();
        mBuyInfoTx.setPadding(mBuyInfoTx.getPaddingLeft(), 0, mBuyInfoTx.getPaddingRight(), 0);
        mBuyInfoTx.setText(PlayerGlobalStatus.playerGlobalContext.getString(
                ResourceUtil.getResourceIdForString("player_buy_area_tip"), reginStr, buyInfo.getRegionStr()));
    }

    /**
     * Builds the price label from the type-0 entry and does nothing, including the channel check,
     * when that entry is missing. With addSubLink the price goes on a clickable sub-link with the
     * original price appended when they differ. Otherwise it goes on the buy button.
     */
    private void initBuy(boolean addSubLink) {
        final BuyData buyData = getBuyDataByType(0);

        if (buyData != null) {

            final Context context = PlayerGlobalStatus.playerGlobalContext;
            String buyString = context.getString(ResourceUtil.getResourceIdForString("player_buyinfo_buy_tip"), fromatPreice(buyData.price));


            if (addSubLink) { //需要从子标题添加购买信息

                // Example: price 990 and originPrice 1990 give "9.90" followed by the "19.90"
                // original-price text.
                if (buyData.price != buyData.originPrice) {
                    mBuySubLink.setVisibility(View.VISIBLE);
                    mBuySubLink.setClickable(true);
                    mBuySubLink.setText(buyString
                            + context.getString(ResourceUtil.getResourceIdForString("player_buyinfo_buy_price"), fromatPreice(buyData.originPrice)));
                    mBuySubLinkIcon.setVisibility(View.VISIBLE);
                } else {
                    mBuySubLink.setVisibility(View.VISIBLE);
                    mBuySubLink.setClickable(true);
                    mBuySubLink.setText(buyString);
                    mBuySubLinkIcon.setVisibility(View.VISIBLE);
                }

            } else {
                mBuyBtn.setVisibility(View.VISIBLE);
                mBuyBtn.setText(buyString);

                if (buyData.price != buyData.originPrice) {
                    mBuySubLink.setVisibility(View.VISIBLE);
                    // The non-clickable state and grey colour are not undone by
                    // hiddenAllBuyLayout; only the addSubLink path sets clickable back to true.
                    mBuySubLink.setClickable(false);
                    mBuySubLink.setTextColor(0xff999999);
                    mBuySubLink.setText(context.getString(ResourceUtil.getResourceIdForString("player_buyinfo_buy_price"), fromatPreice(buyData.originPrice)));
                    mBuySubLinkIcon.setVisibility(View.GONE);
                }
            }
            initFcByFromType();
        }
    }

    /**
     * From type 66 switches the pay channel; any other type leaves the field as it was, possibly
     * holding a value from an earlier show().
     */
    private void initFcByFromType() {
        if (mQYVideoView != null) {
            PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
            if (playerInfo != null && playerInfo.getStatistics() != null) {
                if (playerInfo.getStatistics().getFromType() == 66) {
                    payChannelCode = "873f0a9c530a5a8a";
                }
            }
        }
    }

    /**
     * Shows or keeps space for the promotion tip, then reveals the course button, but only when a
     * video view exists.
     */
    private void initEducationBuy() {
        if (mQYVideoView != null) {
            BuyInfo buyInfo = mQYVideoView.getBuyInfo();
            if (buyInfo != null && buyInfo.newPromotionTips != null) {
                mBuyPromotionText.setVisibility(View.VISIBLE);
                setPromotionTipText(mBuyPromotionText, buyInfo);
            } else {
                mBuyPromotionText.setVisibility(View.INVISIBLE);
            }

            mEducationBtn.setVisibility(View.VISIBLE);
            mEducationBtn.setText(ResourceUtil.getResourceIdForString("player_buyinfo_buy_plan"));
        }
    }

    /**
     * Outside cast mode, a separate login tip appears only for logged-out users. In cast mode that
     * tip stays hidden, and when hasSubLink is true the sub-link itself becomes the login link, or
     * is hidden for logged-in users.
     */
    private void initLoginVipTip(boolean hasSubLink) {
        if (!PlaySDKDlnaUtils.isDlanModel(hashCode)) {
            if (PlayerPassportUtils.isLogin()) {
                mBuyLoginTipText.setVisibility(View.GONE);
                mBuyLoginTipIcon.setVisibility(View.GONE);
            } else {
                mBuyLoginTipText.setVisibility(View.VISIBLE);
                mBuyLoginTipIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (hasSubLink) {
                if (PlayerPassportUtils.isLogin()) {
                    mBuySubLink.setVisibility(View.GONE);
                    mBuySubLinkIcon.setVisibility(View.GONE);
                } else {
                    mBuySubLink.setText(ResourceUtil.getResourceIdForString("player_buy_panel_login_vip_tip"));
                    mBuySubLink.setVisibility(View.VISIBLE);
                    mBuySubLinkIcon.setVisibility(View.VISIBLE);
                    subLinkBuyType = SUB_LINK_CLICK_TYPE_LOGIN;
                }
            }
        }
    }

    /**
     * ORs one flag per data entry: type 0 adds PAY, 1 or 6 adds VIP, 2 adds PACKAGE, and other
     * types add nothing. Duplicate entries add nothing more.
     */
    private int getSupportType(BuyInfo buyInfo) {

        int type = 0;

        for (BuyData buyData : buyInfo.mBuyDataList) {
            if (0 == buyData.type) {
                type |= SupportPlayType.PAY.getID();
            } else if (1 == buyData.type || 6 == buyData.type) {
                type |= SupportPlayType.VIP.getID();
            } else if (2 == buyData.type) {
                type |= SupportPlayType.PACKAGE.getID();
            }
        }

        // The coupon flag is added only alongside PAY and only when supportVodCoupon is "1".
        if ((type & SupportPlayType.PAY.getID()) != 0 && "1".equals(buyInfo.supportVodCoupon)) {
            type |= SupportPlayType.TICKET.getID();
        }

        DebugLog.d(TAG, "支付类型：", type);
        return type;
    }

    /**
     * Requires initUi() first, since every view here is dereferenced unchecked.
     */
    private void hiddenAllBuyLayout() {
        mBuyBtn.setVisibility(View.GONE);
        mVipBtn.setVisibility(View.GONE);
        mTicketBtn.setVisibility(View.GONE);
        mBuyPromotionText.setVisibility(View.GONE);
        mBuyTicketMsgText.setVisibility(View.GONE);
        mBuySubLink.setVisibility(View.GONE);
        mBuyEduSubLink.setVisibility(View.GONE);
        mBuySubLinkIcon.setVisibility(View.GONE);

        mExitCastButton.setVisibility(View.GONE);

        mBuyLoginTipIcon.setVisibility(View.GONE);
        mBuyLoginTipText.setVisibility(View.GONE);
    }

    public void hidden() {
        if (mViewContainer != null) {
            mViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the tip to the cover's first text and makes it open the cover's target; it does nothing
     * without promotion tips or a cover.
     */
    private void setPromotionTipText(TextView textView, BuyInfo buyInfo) {
        if (buyInfo == null) {
            return;
        }

        if (buyInfo.newPromotionTips == null || buyInfo.newPromotionTips.cover == null) {
            return;
        }

        final BuyInfo.Cover cover = buyInfo.newPromotionTips.cover;


        textView.setText(cover.text1);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPromotionClicked(cover);
            }
        });
    }


    /**
     * Cover type 4 opens a web container with "[CUPID_CLTIME]" replaced by the current time in
     * milliseconds, type 10 goes through the router, and type 5 starts a VIP purchase using the
     * cover's fc. Other types are ignored.
     */
    private void onPromotionClicked(BuyInfo.Cover cover) {
        if (mContext == null || cover == null) {
            return;
        }

        if (cover.type == 4) {
            String url = cover.url.replace("[CUPID_CLTIME]", System.currentTimeMillis() + "");
            CupidTransmitData cupidTransmitData = new CupidTransmitData();
            cupidTransmitData.setUrl(url);
            WebviewTool.openWebviewContainer(mContext, url, cupidTransmitData);
        } else if (cover.type == 10) {
            ActivityRouter.getInstance().start(mContext, cover.url);
        } else if (cover.type == 5) {
            PlayerPayUtils.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", cover.fc, "P-VIP-0003", "a3aa77e4bb08fdd9");
        }
    }

}
