/*
 * Builds a purchase dialog once, in the constructor, and fills it on each show call with the
 * title, validity period and button texts chosen by the tip type. show looks up the BuyData at
 * index 0 of the given BuyInfo, keeps it in a field and opens the dialog only when that lookup is
 * non-null. Clicks go back through the ConsumeCallback: the normal button hands over the stored
 * BuyData or asks for a VIP purchase depending on login state, the VIP button asks for login, and
 * cancel just closes. show relies on the views that initView creates from the constructor.
 */
package com.iqiyi.videoview.tips.trywatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.adapter.PassportAdapter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.PlayerContextUtils;

import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;

public class BuyInfoDialog implements View.OnClickListener {

    private Activity activity;

    private TextView titleView;
    private TextView couponView;
    private TextView validTimeView;

    private TextView normalBuyView;
    private TextView vipBuyView;
    private TextView cancelView;

    private Dialog dialog;

    /**
     * Last BuyData that show found; handlePurchase passes it to onBuyData, so it is null until a
     * show call has found data.
     */
    private BuyData buyData;

    private TrySeeTipCallbacks.ConsumeCallback callback;

    public BuyInfoDialog(Activity activity, TrySeeTipCallbacks.ConsumeCallback callback) {
        this.activity = activity;
        this.callback = callback;

        initView();
    }

    private void initView() {
        // initView is private and called only from the constructor, where dialog is still null, so
        // the views and the dialog are built once per instance.
        if (dialog == null) {
            // The layout is inflated with the context that getOriginalContext returns for the
            // activity, while the Dialog below is built on the activity itself.
            Context context = PlayerContextUtils.getOriginalContext(activity);
            View view = LayoutInflater.from(context)
                    .inflate(PlayerResources.Layout.player_dialog_tryseetip_buy_info, null);

            titleView = (TextView) view.findViewById(PlayerResources.IdRes.buyinfo_title);

            couponView = (TextView) view.findViewById(PlayerResources.IdRes.buyinfo_coupon_info);
            validTimeView = (TextView) view.findViewById(PlayerResources.IdRes.buyinfo_validtime);

            normalBuyView = (TextView) view.findViewById(PlayerResources.IdRes.buyinfo_normal_operation);
            normalBuyView.setOnClickListener(this);
            vipBuyView = (TextView) view.findViewById(PlayerResources.IdRes.buyinfo_vip_operation);
            vipBuyView.setOnClickListener(this);

            cancelView = (TextView) view.findViewById(PlayerResources.IdRes.buyinfo_cancel);
            cancelView.setOnClickListener(this);

            dialog = new Dialog(activity, PlayerResources.Styles.common_dialog);
            dialog.setContentView(view);
            // The window background is an ARGB color with zero alpha, so only the inflated layout
            // is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Cancel closes the dialog without any callback; the purchase and VIP buttons report to
        // the callback before closing.
        if (v == cancelView) {
            dialog.dismiss();

        } else if (v == normalBuyView) {
            handlePurchase();

        } else if (v == vipBuyView) {
            // The VIP button asks the callback to log in, and closes the dialog even when callback
            // is null.
            if (callback != null) {
                callback.onLogin();
            }
            dismiss();
        }
    }

    /**
     * With a null callback nothing happens and the dialog stays open. Logged-out users are routed
     * to onVipBuy; logged-in users get onBuyData with the data stored by the last show.
     */
    private void handlePurchase() {
        if (callback != null) {
            if (!new PassportAdapter().isLogin()) {
                callback.onVipBuy();

            } else {
                callback.onBuyData(buyData);
            }

            dismiss();
        }
    }

    public void show(int type, String title, BuyInfo buyInfo) {
        // The buy title is set before the lookup, so it changes even when no BuyData is found and
        // the dialog is not opened.
        titleView.setText(activity.getString(PlayerResources.StringRes.player_buyinfo_dialog_buy_title, title));

        // Only the entry selected with type 0 is used; when it is null the method ends without
        // touching any other view.
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, buyInfo);
        if (buyData != null) {
            this.buyData = buyData;

            validTimeView.setText(activity.getString(PlayerResources.StringRes.player_buyinfo_tip_valid,
                    BuyInfoUtils.calculateDeallineTime(buyData.period, buyData.periodUnit)));

            // Types 2 and 4 show the regular price on the normal button and hide the coupon line.
            // The VIP button shows the VIP price only when it is strictly lower, e.g. price 600
            // and vipPrice 300 shows 300, while 300 and 300 hides the button.
            if (type == 2 || type == 4) {
                titleView.setText(activity.getString(PlayerResources.StringRes.player_buyinfo_dialog_buy_title, title));
                normalBuyView.setText(
                        activity.getString(PlayerResources.StringRes.player_normal_buy_video,
                                BuyInfoUtils.fromatPrice(buyData.price)));

                if (buyData.price > buyData.vipPrice) {
                    vipBuyView.setText(activity.getString(PlayerResources.StringRes.player_tryseetip_dialog_vip_buy_video,
                            BuyInfoUtils.fromatPrice(buyData.vipPrice)));
                } else if (buyData.price <= buyData.vipPrice) {
                    vipBuyView.setVisibility(View.GONE);
                }
                couponView.setVisibility(View.GONE);

            } else if (type == 6) {
                titleView.setText(activity.getString(PlayerResources.StringRes.player_buyinfo_dialog_watch_title, title));

                if (buyData.price < buyData.originPrice) {
                    String text = activity.getString(PlayerResources.StringRes.player_tryseetip_dialog_vip_consume_info,
                            BuyInfoUtils.fromatPrice(buyData.price), BuyInfoUtils.fromatPrice(buyData.originPrice));
                    // The text carries both formatted prices; formatVipText applies the discount
                    // style and the original-price style to them.
                    SpannableString formatTxt = BuyInfoUtils.formatVipText(activity, text,
                            PlayerResources.Styles.player_buyinfo_discountPrice2,
                            PlayerResources.Styles.player_buyinfo_originalPrice);
                    normalBuyView.setText(formatTxt, TextView.BufferType.SPANNABLE);

                } else if (buyData.price == buyData.originPrice) {
                    // Equal prices are formatted with fromatPriceNew instead of fromatPrice.
                    normalBuyView.setText(activity.getString(PlayerResources.StringRes.player_normal_buy_video,
                            BuyInfoUtils.fromatPriceNew(buyData.price)));
                }

                couponView.setVisibility(View.VISIBLE);
                // A coupon count of exactly "0" selects the text without a count; any other string
                // is inserted into the coupon text as it is.
                if (buyInfo.vodCouponCount.equals("0")) {
                    vipBuyView.setText(PlayerResources.StringRes.player_continue_bue_vip_get_no_coupoun);
                } else {
                    vipBuyView.setText(activity.getString(PlayerResources.StringRes.player_continue_bue_vip_get_coupoun,
                            buyInfo.vodCouponCount));
                }

            } else if (type == 16) {
                titleView.setText(activity.getString(PlayerResources.StringRes.player_buyinfo_dialog_watch_title, title));

                normalBuyView.setText(
                        activity.getString(PlayerResources.StringRes.player_normal_buy_video,
                                BuyInfoUtils.fromatPrice(buyData.originPrice)));
                if (buyInfo.vodCouponCount.equals("0")) {
                    vipBuyView.setText(PlayerResources.StringRes.player_buy_vip_get_no_coupoun);
                } else {
                    vipBuyView.setText(activity.getString(PlayerResources.StringRes.player_buy_vip_get_coupoun,
                            buyInfo.vodCouponCount));
                }

            } else if (type == 15) {
                titleView.setText(activity.getString(PlayerResources.StringRes.player_buyinfo_dialog_watch_title, title));
                normalBuyView.setText(
                        activity.getString(PlayerResources.StringRes.player_normal_buy_video,
                                BuyInfoUtils.fromatPrice(buyData.originPrice)));
                vipBuyView.setText(PlayerResources.StringRes.tw_player_tryseetip_buy_vip_dialog);
            }
            // VdsAgent.showDialog is called after the dialog is shown, matching the
            // VdsAgent.onClick call at the start of onClick.
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }


    /**
     * Close with a null check, used by the purchase and VIP paths and open to callers outside the
     * class.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
