/*
 * Shows a confirmation dialog for buying the current video or using a coupon on it, and acts on
 * the choice through the ConsumeCallback. show picks the BuyData at index 0 of the BuyInfo; only
 * when that is found and the dialog is not already open does it store the data and the type, fill
 * the title, validity and consume text, and open the dialog. Confirm closes the dialog first and
 * then runs handleConfirm, which reads the stored type and data; cancel only closes it.
 */
package com.iqiyi.videoview.tips.trywatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.PlayerContextUtils;

import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class ConsumeConfigDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView validTimeView;
    private TextView consumeInfoView;

    private TextView cancelView;
    private TextView confirmView;

    private Activity activity;
    private Dialog dialog;
    private TrySeeTipCallbacks.ConsumeCallback callback;
    private BuyData buyData;
    /**
     * Type stored by the last accepted show call; it is 0 until then, which makes confirm do
     * nothing beyond closing.
     */
    private int type;

    public ConsumeConfigDialog(Activity activity, TrySeeTipCallbacks.ConsumeCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initView();
    }

    private void initView() {
        if (dialog == null) {
            Context context = PlayerContextUtils.getOriginalContext(activity);
            View view = LayoutInflater.from(context)
                    .inflate(PlayerResources.Layout.player_video_view_tryseetip_consume_config_dialog, null);

            titleView = (TextView) view.findViewById(PlayerResources.IdRes.buyinfo_title);

            validTimeView = (TextView) view.findViewById(PlayerResources.IdRes.buyinfo_validtime);
            consumeInfoView = (TextView) view.findViewById(PlayerResources.IdRes.consume_info);

            cancelView = (TextView) view.findViewById(PlayerResources.IdRes.buyinfo_cancel);
            cancelView.setOnClickListener(this);

            confirmView = (TextView) view.findViewById(PlayerResources.IdRes.buyinfo_confirm);
            confirmView.setOnClickListener(this);

            dialog = new Dialog(activity, PlayerResources.Styles.common_dialog);
            // The content view is given MATCH_PARENT in both directions, unlike the bare
            // setContentView(view) in BuyInfoDialog.
            dialog.setContentView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == cancelView) {
            dialog.dismiss();
        } else if (v == confirmView) {
            // The dialog is dismissed before the callback runs, so the callback sees this dialog
            // already closed.
            dismiss();
            handleConfirm();
        }
    }

    /**
     * Only types 5 and 6 act: 5 hands the stored BuyData to onBuyData, 6 shows a short toast and
     * calls onClose. Type 16 can be shown, but confirming it only closes the dialog; a null
     * callback does the same.
     */
    private void handleConfirm() {
        if (callback != null) {
            if (type == 5) {
                callback.onBuyData(buyData);

            } else if (type == 6) {
                ToastUtils.defaultToast(activity, "VIP用户使用点播券", Toast.LENGTH_SHORT);
                callback.onClose();
            }

        }
    }

    public void show(int type, String title, BuyInfo buyInfo) {
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, buyInfo);

        // A call while the dialog is open is ignored, so the stored type and data cannot change
        // under a visible dialog; a null lookup also leaves everything untouched.
        if (buyData != null && !dialog.isShowing()) {
            // Type 6 uses the watch title; every other type, including 16, uses the buy title.
            if (type == 6) {
                titleView.setText(activity.getString(PlayerResources.StringRes.player_buyinfo_dialog_watch_title, title));
            } else {
                titleView.setText(activity.getString(PlayerResources.StringRes.player_buyinfo_dialog_buy_title, title));
            }

            this.buyData = buyData;
            this.type = type;

            validTimeView.setText(
                    activity.getString(PlayerResources.StringRes.player_buyinfo_tip_valid,
                            BuyInfoUtils.calculateDeallineTime(buyData.period, buyData.periodUnit)));

            if (type == 5) {
                // Type 5 shows a discounted price as spanned text with both prices and an equal
                // price as plain text; a price above originPrice leaves the previous consume text
                // in place.
                if (buyData.price < buyData.originPrice) {
                    String text = activity.getString(PlayerResources.StringRes.player_tryseetip_dialog_vip_consume_info,
                            BuyInfoUtils.fromatPrice(buyData.price), BuyInfoUtils.fromatPrice(buyData.originPrice));
                    // Here the span styles get the context from ContextUtils.getOriginalContext
                    // and use discountPrice1, where BuyInfoDialog uses discountPrice2.
                    SpannableString formatTxt = BuyInfoUtils.formatVipText(ContextUtils.getOriginalContext(activity),
                            text, PlayerResources.Styles.player_buyinfo_discountPrice1,
                            PlayerResources.Styles.player_buyinfo_originalPrice);
                    consumeInfoView.setText(formatTxt, TextView.BufferType.SPANNABLE);
                } else if (buyData.price == buyData.originPrice) {
                    consumeInfoView.setText(
                            activity.getString(PlayerResources.StringRes.player_normal_buy_video,
                                    BuyInfoUtils.fromatPrice(buyData.price)));
                }
            } else if (type == 6 || type == 16) {
                // Types 6 and 16 render the coupon message as HTML with the remaining coupon count
                // inserted; other types keep the previous consume text.
                consumeInfoView.setText(Html.fromHtml(activity.getString(
                        PlayerResources.StringRes.player_tryseetip_dialog_vip_consume_coupon, buyInfo.leftCoupon)));
            }

            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
