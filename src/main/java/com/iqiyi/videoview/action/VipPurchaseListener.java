/*
 * Click handler for the VIP purchase mask layer (type 114). It reports each click to the
 * dispatcher, then closes, opens login, starts a gold or fun VIP purchase, or shows a
 * coupon-consume dialog. Purchases look up a BuyData of the matching type in the player's BuyInfo
 * and fall back to fixed ids when none matches. Each buy button has its own cooldown flag, set on
 * click and cleared by a 3000 ms CountDownTimer. Confirming the dialog spends a coupon on the
 * current album through TicketUseRequest and reports the outcome with toasts.
 */
package com.iqiyi.videoview.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.basepay.api.info.VipInfoUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;
import org.velreren.basecore.widget.ToastUtils;

import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.ui.ActivityUtils;

public class VipPurchaseListener extends BaseMaskLayerListener {

    /**
     * True while the fun-VIP button is cooling down; cleared only by funTimer's onFinish.
     */
    private boolean funCooldown = false;
    private boolean goldCooldown = false;
    /**
     * Built once in the constructor and reused by calcValidTime.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Runs 3000 ms with 1000 ms ticks; onTick does nothing, and onFinish re-enables the gold
     * button.
     */
    private CountDownTimer goldTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            goldCooldown = false;
        }
    };

    private CountDownTimer funTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            funCooldown = false;
        }
    };

    public VipPurchaseListener(Context context, PlayerApi player, PlayerSizeListener eventDispatcher) {
        super(context, player, eventDispatcher);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public void onClickEvent(int layerClickEvent) {
        // The click is forwarded as (114, event) before it is handled, including clicks ignored
        // during cooldown.
        if (eventDispatcher != null) {
            eventDispatcher.onSizeChanged(114, layerClickEvent);
        }
        switch (layerClickEvent) {
            case 1:
                onClose();
                break;
            // Event 19 opens login, 18 buys gold VIP, 28 buys fun VIP and 20 shows the coupon
            // dialog.
            case 19:
                goLogin();
                break;
            // buy buttons are ignored for 3 seconds after a click
            case 18:
                if (!goldCooldown) {
                    buyGoldVip();
                    goldCooldown = true;
                    goldTimer.start();
                }
                break;
            case 28:
                // While the flag is true, repeat clicks fall to break without starting another
                // purchase or restarting the timer.
                if (!funCooldown) {
                    buyFunVip();
                    funCooldown = true;
                    funTimer.start();
                }
                break;
            case 20:
                showBuyDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClose() {
        super.onClose();
    }

    private void goLogin() {
        // The rpage pingback value depends on orientation: full-play in landscape and half-play
        // otherwise.
        String rpage = ActivityUtils.isLandscape(context) ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY
                : SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY;

        toLogin(rpage, "ply_screen", "bfq-ysvipdl");
    }

    private void toLogin(String rpage, String block, String rseat) {
        if (player != null) {
            // The login screen is told whether the current PlayerInfo is live; with no player, no
            // login is opened.
            boolean isLiveMode = PlayerInfoUtils.isLive(player.getPlayerInfo());
            PlayerPassportUtils.toLoginActivity(context, rpage, block, rseat, isLiveMode);
        }
    }

    private void buyFunVip() {
        // Takes the first BuyData of type 13. With none, the fixed pid and service code below are
        // used.
        BuyData funBuyData = findBuyData(13);
        PlayerInfo info = player.getPlayerInfo();
        // Without album info no purchase is started, since the album id is required.
        if (info != null && info.getAlbumInfo() != null) {
            String pid = "a0226bd958843452";
            String serviceCode = "lyksc7aq36aedndk";
            if (funBuyData != null) {
                pid = funBuyData.pid;
                serviceCode = funBuyData.serviceCode;
            }
            PlayerPayUtils.toFunVip(pid, serviceCode, info.getAlbumInfo().getId(), "P-VIP-0001",
                    "b39a704d12b11a74");
        }
    }

    /**
     * Fills the dialog with the album title, an expiry time and the remaining coupon count, then
     * shows it only for a live Activity context. Confirming it dismisses the dialog and spends a
     * coupon on the album; cancelling only dismisses it.
     */
    private void showBuyDialog() {
        if (context == null) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(PlayerResources.Layout2.player_tryseetip_consume_config_dialog, null);
        TextView buyinfoTitle = (TextView) contentView.findViewById(PlayerResources.IdRes.buyinfo_title);
        TextView buyinfoValidtime = (TextView) contentView.findViewById(PlayerResources.IdRes.buyinfo_validtime);
        TextView consumInfo = (TextView) contentView.findViewById(PlayerResources.IdRes.consume_info);
        TextView cancelBtn = (TextView) contentView.findViewById(PlayerResources.IdRes.buyinfo_cancel);
        TextView confirmBtn = (TextView) contentView.findViewById(PlayerResources.IdRes.buyinfo_confirm);
        BuyInfo buyinfo = player.getBuyInfo();

        // The validity period comes from the first BuyData of type 0. With none, 48 hours is used,
        // so a click at 10:00 shows an expiry two days later at 10:00.
        BuyData funBuyData = findBuyData(0);
        final PlayerInfo playerInfo = player.getPlayerInfo();

        String title = "";
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            title = playerInfo.getAlbumInfo().getTitle();
        }
        // The title falls back to an empty string when there is no album info.
        buyinfoTitle.setText(context.getString(PlayerResources.StringRes.player_buyinfo_dialog_watch_title, title));
        if (funBuyData != null) {
            buyinfoValidtime.setText(context.getString(PlayerResources.StringRes.player_buyinfo_tip_valid, calcValidTime(funBuyData.period, funBuyData.periodUnit)));
        } else {
            buyinfoValidtime.setText(context.getString(PlayerResources.StringRes.player_buyinfo_tip_valid, calcValidTime("48", "3")));
        }
        consumInfo.setText(Html.fromHtml(context.getString(PlayerResources.StringRes.player_tryseetip_dialog_vip_consume_coupon, buyinfo.leftCoupon)));

        // The views are filled before this check, but a non-Activity context returns here and no
        // dialog is shown.
        if(!(context instanceof Activity)){
            return;
        }

        final Dialog dialog = new Dialog(context, PlayerResources.StyleRes.common_dialog);
        dialog.setContentView(contentView);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Both buttons share one listener and are told apart by view id. Dismissal is
                // skipped while the Activity is finishing.
                if (view.getId() == PlayerResources.IdRes.buyinfo_cancel) {
                    if(!((Activity)context).isFinishing()){
                        dialog.dismiss();
                    }
                } else if (view.getId() == PlayerResources.IdRes.buyinfo_confirm) {
                    if(!((Activity)context).isFinishing()){
                        dialog.dismiss();
                    }

                    String albumId = "";
                    // The album id is read when confirm is clicked; an empty id makes useTicket do
                    // nothing.
                    if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
                        albumId = playerInfo.getAlbumInfo().getId();
                    }
                    useTicket(albumId);

                }
            }
        };
        cancelBtn.setOnClickListener(listener);
        confirmBtn.setOnClickListener(listener);
        if(!((Activity)context).isFinishing()) {
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    private void useTicket(String albumId) {
        // An empty album id sends no request and shows no toast.
        if (!TextUtils.isEmpty(albumId)) {
            ToastUtils.defaultToast(context,
                    PlayerResources.StringRes.ticket_buy_loading, 0);
            TicketUseRequest ticketUseRequest = new TicketUseRequest();
            // The coupon request is sent with album id and version "1.0"; the callback below
            // handles both outcomes.
            ticketUseRequest.requestUseCoupon(albumId, "1.0", new TicketUseRequest.CouponCallback() {
                @Override
                public void onSuccess(JSONObject jo) {
                    // A null response or context ends the callback silently.
                    if (context == null || jo == null) {
                        return;
                    }
                    String code = jo.optString("code");
                    String msg = jo.optString("msg");
                    // Only code "A00000" counts as success. Any other code shows the server's msg,
                    // or nothing when msg is empty.
                    if (!"A00000".equals(code)) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.defaultToast(context, msg, 0);
                        }
                    } else {
                        // The success message text depends on VipInfoUtils2.isTwMode.
                        if (VipInfoUtils2.isTwMode()) {
                            ToastUtils.defaultToast(context, context.getString(PlayerResources.StringRes.tw_player_use_ticket_success_tip), 1);
                        } else {
                            ToastUtils.defaultToast(context, context.getString(PlayerResources.StringRes.player_use_tiket_success_tip), 1);
                        }
                    }
                }

                @Override
                public void onError(Object e) {
                    // Any request error shows the generic ticket-buy error toast.
                    ToastUtils.defaultToast(context, PlayerResources.StringRes.ticket_buy_error, 0);
                }
            });
        }
    }

    // periodUnit: "1" days, "2" months, "3" hours
    private String calcValidTime(String period, String periodUnit) {
        // Starts from the current time; an unknown unit leaves it unchanged, so the result is now.
        Calendar calendar = Calendar.getInstance();
        if (periodUnit.equals("1")) {
            // A non-numeric period becomes 0 through toInt, so the time is not moved.
            calendar.add(Calendar.DAY_OF_MONTH, StringUtils2.toInt((Object) period, 0));
        } else if (periodUnit.equals("2")) {
            calendar.add(Calendar.MONTH, StringUtils2.toInt((Object) period, 0));
        } else if (periodUnit.equals("3")) {
            calendar.add(Calendar.HOUR_OF_DAY, StringUtils2.toInt((Object) period, 0));
        }
        // Formatted as yyyy-MM-dd HH:mm, for example 2 with unit "1" at 2024-05-01 09:30 gives
        // 2024-05-03 09:30.
        return dateFormat.format(calendar.getTime());
    }

    private void buyGoldVip() {
        // Takes the first BuyData of type 1, with the same fixed fallback ids as the fun purchase.
        BuyData goldBuyData = findBuyData(1);
        PlayerInfo info = player.getPlayerInfo();
        if (info != null && info.getAlbumInfo() != null) {
            String pid = "a0226bd958843452";
            String serviceCode = "lyksc7aq36aedndk";
            if (goldBuyData != null) {
                pid = goldBuyData.pid;
                serviceCode = goldBuyData.serviceCode;
            }
            PlayerPayUtils.toGoldVip(pid, serviceCode, info.getAlbumInfo().getId(), "P-VIP-0001",
                    "87d96697f6d11473");
        }
    }

    /**
     * Returns the first entry in mBuyDataList whose type equals buytype. It returns null when
     * BuyInfo or its list is absent, or when no entry matches.
     */
    private BuyData findBuyData(int buytype) {
        BuyData data = null;
        BuyInfo buyInfo = player.getBuyInfo();
        if (buyInfo != null) {
            if (buyInfo.mBuyDataList != null) {
                for (BuyData d : buyInfo.mBuyDataList) {
                    if (buytype == d.type) {
                        data = d;
                        break;
                    }
                }
            }
        }
        return data;
    }

}
