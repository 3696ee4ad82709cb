/*
 * Handles clicks from the player's purchase mask layer and turns them into purchase, coupon, login
 * and payment flows. onClickEvent first forwards every click id to eventDispatcher, then routes it
 * to a handler. The buy and coupon paths read the player's BuyInfo and pick a BuyData entry by
 * type through findBuyData or BuyInfoUtils. They then show a dialog whose confirm button leads to
 * startPay, useCoupon or goToLogin. The buy dialog and its TextView fields are built once by
 * createBuyDialog and reused on later shows, while the coupon dialog is built anew on each call; a
 * successful coupon use ends in refreshPlayData, which hands the player a rebuilt PlayData.
 */
package com.iqiyi.videoview.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;
import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.res.ResourcesTool;
import com.velreren.baselib.util.ui.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.mode.ModeContext;

public class PlayerBuyController extends BaseMaskLayerListener {

    /**
     * Views of the buy dialog, assigned by createBuyDialog and reused by showBuyDialog; they stay
     * null until the first build succeeds.
     */
    private Dialog buyDialog;
    private TextView titleView;
    private TextView priceView;
    private TextView oriPriceView;
    private TextView validTimeView;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * Used only by formatExpireTime to render an expiry time to the minute; SimpleDateFormat keeps
     * mutable state, so calls sharing this instance must not overlap across threads.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public PlayerBuyController(Context context, PlayerApi player, PlayerSizeListener listener) {
        super(context, player, listener);
    }

    /**
     * The click id goes to eventDispatcher before routing, so ids with no case below still reach
     * the dispatcher and then do nothing here.
     */
    @Override
    public void onClickEvent(int clickId) {
        if (eventDispatcher != null) {
            eventDispatcher.onSizeChanged(102, clickId);
        }
        
        switch (clickId) {
            case 1:
                onClose();
                break;
            case 14:
                sendBuyPingback();
                break;
            case 17:
                onPlaceholderAction();
                break;
            case 18:
                onGoldVipClick();
                break;
            case 19:
                sendVipPingback();
                break;
            case 20:
                showTrySeeConsumeDialog();
                break;
            case 25:
                onTipShown();
                break;
            case 35:
                openPayWebview();
                break;
            default:
                break;
        }
    }

    private void onTipShown() {

    }

    /**
     * Builds a new dialog offering to unlock the album with a coupon. The title carries the album
     * title, or an empty string when there is none. The validity line shows when the type-0
     * BuyData would expire. The body shows buyInfo.leftCoupon rendered as HTML. Nothing is shown
     * when BuyInfo is missing or the context is not an Activity.
     */
    private void showTrySeeConsumeDialog() {
        if (null == context) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(
                PlayerResources.Layout2.player_tryseetip_consume_config_dialog, null);
        TextView titleTv = (TextView) contentView.findViewById(getResourceId("buyinfo_title"));
        TextView validTimeTv = (TextView) contentView.findViewById(getResourceId("buyinfo_validtime"));
        TextView consumeTv = (TextView) contentView.findViewById(getResourceId("consume_info"));
        TextView cancelTv = (TextView) contentView.findViewById(getResourceId("buyinfo_cancel"));
        TextView confirmTv = (TextView) contentView.findViewById(getResourceId("buyinfo_confirm"));
        BuyInfo buyInfo = player.getBuyInfo();
        if (buyInfo == null) {
            return;
        }
        // Type 0 is the same entry showBuyDialog prices; when it is absent the validity line keeps
        // its layout text.
        BuyData buyData = findBuyData(0);
        final PlayerInfo curInfo = player.getPlayerInfo();
        String albumTitle = "";
        if (curInfo != null && curInfo.getAlbumInfo() != null) {
            albumTitle = curInfo.getAlbumInfo().getTitle();
        }
        titleTv.setText(context.getString(PlayerResources.StringRes.player_buyinfo_dialog_watch_title, albumTitle));
        if (buyData != null) {
            validTimeTv.setText(context.getString(PlayerResources.StringRes.player_buyinfo_tip_valid, formatExpireTime(buyData.period, buyData.periodUnit)));
        }
        consumeTv.setText(Html.fromHtml(context.getString(PlayerResources.StringRes.player_tryseetip_dialog_vip_consume_coupon, buyInfo.leftCoupon)));
        if (context instanceof Activity) {
            final Dialog dialog = new Dialog(context, PlayerResources.Styles.common_dialog);
            dialog.setContentView(contentView);
            // One listener serves both buttons and tells them apart by view id; dismiss is skipped
            // while the Activity is finishing.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (v.getId() == getResourceId("buyinfo_cancel")) {
                        if (!((Activity) context).isFinishing()) {
                            dialog.dismiss();
                        }
                    } else if (v.getId() == getResourceId("buyinfo_confirm")) {
                        if (!((Activity) context).isFinishing()) {
                            dialog.dismiss();
                        }
                        // The album id comes from the PlayerInfo captured when the dialog was
                        // built; an empty id makes useCoupon return right after the dialog closes.
                        String albumId = "";
                        if (curInfo != null && curInfo.getAlbumInfo() != null) {
                            albumId = curInfo.getAlbumInfo().getId();
                        }
                        useCoupon(albumId);
                    }
                }
            };
            cancelTv.setOnClickListener(listener);
            confirmTv.setOnClickListener(listener);
            if (!((Activity)context).isFinishing()) {
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        }
    }

    /**
     * Spends a coupon on the album. It shows a loading toast and sends the request. On success it
     * shows a confirmation toast and reloads the play data.
     */
    private void useCoupon(String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        ToastUtils.defaultToast(context, PlayerResources.StringRes.ticket_buy_loading, Toast.LENGTH_SHORT);
        TicketUseRequest request = new TicketUseRequest();
        request.requestUseCoupon(albumId, "1.0", new TicketUseRequest.CouponCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                if (context == null) {
                    return;
                }
                if (object == null) {
                    return;
                }
                String code = object.optString("code");
                String msg = object.optString("msg");
                // Only this response code counts as success; any other code shows the server's
                // msg, or nothing when msg is empty.
                if ("A00000".equals(code)) {
                    if(VipInfoUtils2.isTwMode()){
                        ToastUtils.defaultToast(context, context.getString(ResourcesTool.getResourceIdForString("tw_player_use_ticket_success_tip")), Toast.LENGTH_LONG);
                    }
                    else{
                        ToastUtils.defaultToast(context, context.getString(ResourcesTool.getResourceIdForString("player_use_tiket_success_tip")), Toast.LENGTH_LONG);
                    }
                    refreshPlayData();
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    ToastUtils.defaultToast(context, msg, Toast.LENGTH_SHORT);
                }
            }

            // Any transport failure shows the same generic error toast; the error object is not
            // inspected.
            @Override
            public void onError(Object error) {
                ToastUtils.defaultToast(context, PlayerResources.StringRes.ticket_buy_error, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Reloads the current video only when DLController reports the big core or the simplified big
     * core; otherwise the call does nothing. The new PlayData repeats the current album id, tv id,
     * ctype and play address. It copies the existing statistics when present and sets fromType 71
     * on them. Segment videos get the extendParam cut_video=1.
     */
    private void refreshPlayData() {
        if (DLController.getInstance().checkIsBigCore() || DLController.getInstance().checkIsSimplifiedBigCore()) {
            PlayerInfo info = player.getPlayerInfo();
            if (info != null) {
                PlayData.Builder builder = new PlayData.Builder();
                PlayerExtraInfo extraInfo = info.getExtraInfo();
                PlayerStatistics oriStatistics = info.getStatistics();
                PlayerStatistics.Builder statisticsBuilder;
                if (oriStatistics != null) {
                    statisticsBuilder = new PlayerStatistics.Builder().copyFrom(oriStatistics).fromType(71);
                } else {
                    statisticsBuilder = new PlayerStatistics.Builder().fromType(71);
                }
                PlayerStatistics statistics = statisticsBuilder.build();
                // When extra info is missing, the play address falls back to an empty string and
                // the address type and play source fall back to 0.
                builder.albumId(PlayerInfoUtils.getAlbumId(info))
                        .tvId(PlayerInfoUtils.getTvId(info))
                        .ctype(info.getAlbumInfo().getCtype())
                        .playAddr(extraInfo == null ? "" : extraInfo.getPlayAddress())
                        .playAddressType(extraInfo == null ? 0 : extraInfo.getPlayAddressType())
                        .playerStatistics(statistics)
                        .playSource(extraInfo == null ? 0 : extraInfo.getCupidSource())
                        .extendParam(PlayerInfoUtils.isSegmentVideo(info) ? "cut_video=1" : "");
                QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                        .build();
                new QYPlayerConfig.Builder()
                        .controlConfig(controlConfig);
                player.setPlayData(builder.build());
            }
        }
    }

    /**
     * After the base close handling, sends the back-button statistic with the current ctype, or -1
     * when there is no PlayerInfo.
     */
    @Override
    protected void onClose() {
        super.onClose();
        PlayerInfo playerInfo = player.getPlayerInfo();
        int ctype = playerInfo != null ? PlayerInfoUtils.getCtype(playerInfo) : -1;
        QYPlayerSDKPingBackTool.onStatisticsClickPlayerLeftTopBackButton(
                4,
                ctype);
    }

    private void onPlaceholderAction() {

    }

    /**
     * Only opens the login screen. rpage is the full-play value in landscape and the half-play
     * value otherwise; rseat and block are fixed.
     */
    private void sendVipPingback() {
        String rpage = ActivityUtils.isLandscape(context) ?
                SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY :
                SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY;
        String rseat = "ply_screen";
        String block = "bfq-ysvipdl";
        goToLogin(rpage, rseat, block);
    }

    private void onGoldVipClick() {
        openGoldVip();
    }

    /**
     * Opens the gold VIP purchase for the current album. The pid and service code come from the
     * type-1 BuyData, with the built-in values used when that entry is absent. Without album info
     * nothing happens.
     */
    private void openGoldVip() {
        BuyData goldVipData = findBuyData(1);
        PlayerInfo playerInfo = player.getPlayerInfo();
        if (playerInfo == null || playerInfo.getAlbumInfo() == null) {
            return;
        }
        String pid = "a0226bd958843452";
        String serviceCode = "lyksc7aq36aedndk";
        if (goldVipData != null) {
            pid = goldVipData.pid;
            serviceCode = goldVipData.serviceCode;
        }
        PlayerPayUtils.toGoldVip(pid, serviceCode, playerInfo.getAlbumInfo().getId(), "P-VIP-0001", "9342e1e7c5469e8b");
    }

    /**
     * Opens the pay page in a webview only for a type-2 BuyData whose packageType is 3 and whose
     * payUrl is non-null; any other case ignores the click.
     */
    private void openPayWebview() {
        BuyData payWebviewData = findBuyData(2);
        if (payWebviewData != null && payWebviewData.packageType == 3) {
            if (payWebviewData.payUrl != null) {
                WebviewTool.openWebviewContainer(context, payWebviewData.payUrl, null);
            }
        }
    }

    /**
     * Scans the list in order and returns the first BuyData whose type matches, so with duplicate
     * types the earliest one wins. Returns null when BuyInfo, its list or a match is missing.
     */
    private BuyData findBuyData(int type) {
        BuyInfo buyInfo = player.getBuyInfo();
        if (buyInfo != null && buyInfo.mBuyDataList != null) {
            for (BuyData data : buyInfo.mBuyDataList) {
                if (type == data.type) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Opens the buy dialog with an orientation-dependent rpage; rseat and block are carried
     * through to goToLogin if a logged-out user confirms.
     */
    private void sendBuyPingback() {
        String rpage = ActivityUtils.isLandscape(context) ?
                SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY :
                SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY;
        String rseat = "ply_screen";
        String block = "BFQ-5ygmbp";
        showBuyDialog(rpage, rseat, block);
    }

    /**
     * Shows the cached buy dialog priced from the type-0 BuyData. Nothing is shown if the activity
     * is null or finishing, or if BuyInfo or that entry is missing. The confirm listener is
     * replaced on every show so that it captures this call's rpage, rseat and block.
     */
    private void showBuyDialog(final String rpage, final String rseat, final String block) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        createBuyDialog();
        BuyInfo buyInfo = player.getBuyInfo();
        BuyData data = BuyInfoUtils.getBuyDataByType(0, buyInfo);
        if (buyInfo != null && data != null) {
            validTimeView.setText(context.getString(PlayerResources.StringRes.player_buyinfo_tip_valid, formatExpireTime(data.period, data.periodUnit)));
            oriPriceView.setVisibility(View.GONE);
            // The two-price text is used only when contentCategory is 1, the user is logged in and
            // price differs from originPrice. It puts halfPrice and originPrice into one string
            // styled with the discount and original-price styles. Otherwise the single price is
            // shown in a fixed text color.
            if (buyInfo.contentCategory == 1 && PlayerPassportUtils.isLogin() && data.price != data.originPrice) {
                String text = context.getString(PlayerResources.StringRes.player_tryseetip_dialog_vip_consume_info,
                        BuyInfoUtils.fromatPrice(data.halfPrice), BuyInfoUtils.fromatPrice(data.originPrice));
                SpannableString spannableString = BuyInfoUtils.formatVipText(
                        context, text,
                        PlayerResources.Styles.player_buyinfo_discountPrice1,
                        PlayerResources.Styles.player_buyinfo_originalPrice);
                priceView.setVisibility(View.VISIBLE);
                priceView.setText(spannableString, TextView.BufferType.SPANNABLE);
            } else {
                priceView.setVisibility(View.VISIBLE);
                priceView.setText(
                        context.getString(
                                PlayerResources.StringRes.player_buyinfo_tip_price,
                                BuyInfoUtils.fromatPrice(data.price)));
                priceView.setTextColor(Color.parseColor("#DDB685"));
            }

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    buyDialog.dismiss();
                    onBuyClick(rpage, rseat, block);
                }
            });
            Dialog dialog = buyDialog;
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Inflates the buy dialog and stores it and its TextViews in the fields. Later calls return at
     * once because buyDialog is already set, so the title built here from the album title is set
     * only during this first build.
     */
    private void createBuyDialog() {
        if (activity == null || buyDialog != null) {
            return;
        }
        if (null == context) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(PlayerResources.Layout2.player_video_view_buy_info_dialog_buy, null);
        confirmButton = (TextView) contentView.findViewById(getResourceId("buyinfo_confirm"));
        cancelButton = (TextView) contentView.findViewById(getResourceId("buyinfo_cancel"));
        titleView = (TextView) contentView.findViewById(getResourceId("buyinfo_title"));
        priceView = (TextView) contentView.findViewById(getResourceId("buyinfo_price"));
        oriPriceView = (TextView) contentView.findViewById(getResourceId("buyinfo_price_ori"));
        validTimeView = (TextView) contentView.findViewById(getResourceId("buyinfo_validtime"));
        PlayerInfo curInfo = player.getPlayerInfo();
        String albumTitle = null;
        if (curInfo != null && curInfo.getAlbumInfo() != null) {
            albumTitle = curInfo.getAlbumInfo().getTitle();
        }
        titleView.setText(context.getResources().getString(PlayerResources.StringRes.player_buyinfo_dialog_buy_title, albumTitle));

        // This local shadows the buyDialog field; it is copied into the field below and captured
        // by the cancel listener.
        final Dialog buyDialog = new Dialog(activity, PlayerResources.Styles.common_dialog);
        contentView.setOnClickListener(null);
        contentView.setOnTouchListener(null);
        buyDialog.setContentView(contentView);
        buyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        this.buyDialog = buyDialog;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!activity.isFinishing()) {
                    buyDialog.dismiss();
                }
            }
        });
    }

    /**
     * Looks up a view id by its resource name, so the dialog layouts need ids with exactly these
     * names.
     */
    private int getResourceId(String type) {
        return PlayerResourcesTool.getResourceIdForID(type);
    }

    /**
     * Adds period to the current time in the unit that periodUnit names: "1" for days, "2" for
     * months, "3" for hours; any other unit leaves the current time. For example, period "7" with
     * unit "1" gives now plus seven days, formatted as yyyy-MM-dd HH:mm. A period that toInt
     * cannot parse uses the fallback 0 passed in, which also gives the current time.
     */
    private String formatExpireTime(String period, String periodUnit) {
        Calendar c = Calendar.getInstance();
        if (periodUnit.equals("1")) {
            c.add(Calendar.DAY_OF_MONTH, StringUtils2.toInt((Object) period, 0));
        } else if (periodUnit.equals("2")) {
            c.add(Calendar.MONTH, StringUtils2.toInt((Object) period, 0));
        } else if (periodUnit.equals("3")) {
            c.add(Calendar.HOUR_OF_DAY, StringUtils2.toInt((Object) period, 0));
        }
        return dateFormat.format(c.getTime());
    }

    /**
     * Logged-in users go straight to payment with the type-0 BuyData and a pay type chosen by
     * ModeContext.isTaiwanMode(); everyone else is sent to login with the dialog's rpage, rseat
     * and block.
     */
    private void onBuyClick(String rpage, String rseat, String block) {
        if (PlayerPassportUtils.isLogin()) {
            BuyInfo buyInfo = player.getBuyInfo();
            BuyData buyData = BuyInfoUtils.getBuyDataByType(0, buyInfo);
            startPay(buyData, ModeContext.isTaiwanMode() ? "898024411408fa73" : "P-VIP-0001", buyInfo.getTestString());
        } else {
            goToLogin(rpage, rseat, block);
        }
    }

    /**
     * Needs PlayerInfo with both album and video info, otherwise it does nothing. The content id
     * sent is the video id for the PPC_TYPE and UGC_TYPE live types and the album id otherwise.
     * Living content goes to toLivePay and the rest to toDemandPay, both with the BuyData's pid
     * and service code.
     */
    private void startPay(BuyData data, String payType, String testString) {
        PlayerInfo info = player.getPlayerInfo();
        if (info != null) {
            PlayerAlbumInfo album = info.getAlbumInfo();
            PlayerVideoInfo videoInfo = info.getVideoInfo();
            if (album != null && videoInfo != null) {
                String pid;
                String serviceCode;
                String liveType = videoInfo.getLiveType();
                if ("PPC_TYPE".equals(liveType) || "UGC_TYPE".equals(liveType)) {
                    pid = videoInfo.getId();
                } else {
                    pid = album.getId();
                }
                if (PlayerInfoUtils.isLiving(info)) {
                    serviceCode = data.serviceCode;
                    PlayerPayUtils.toLivePay(data.pid, serviceCode, pid, payType, "9598a412ec1e16f9");
                } else {
                    serviceCode = data.serviceCode;
                    PlayerPayUtils.toDemandPay(data.pid, serviceCode, pid, payType, "9598a412ec1e16f9");
                }
            }
        }
    }


    /**
     * Tells the login screen whether the current video is live, along with the page, seat and
     * block values the caller picked.
     */
    private void goToLogin(String rpage, String rseat, String block) {
        PlayerInfo info = player.getPlayerInfo();
        boolean isLive = PlayerInfoUtils.isLive(info);
        PlayerPassportUtils.toLoginActivity(context, rpage, rseat, block, isLive);
    }
}
