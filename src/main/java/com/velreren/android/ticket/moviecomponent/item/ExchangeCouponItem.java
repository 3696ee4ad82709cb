/*
 * Binds one exchange coupon to a row whose status button is styled from the coupon's status code;
 * for the exchangeable status, a tap opens a PackageExchangeDialog. The constructor flag decides
 * whether the status button and pay tip are shown, but the status styling runs either way. Each
 * dialog outcome dismisses the dialog, shows a toast and posts a GiftPacketExchangeSuccessBean on
 * the default EventBus.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BaseDataItem;
import com.velreren.android.ticket.eventbean.GiftPacketExchangeSuccessBean;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.ExchangeCouponItemBinding;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageDetailData;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.view.PackageExchangeDialog;

import org.greenrobot.eventbus.EventBus;

public class ExchangeCouponItem extends BaseDataItem<ExchangeCouponItemBinding, DiscountPackageDetailData.DataBean.ExchangeCoupon> {

    /**
     * Fixed at construction; false hides statusText and payTipText with GONE, so they take no
     * space.
     */
    private boolean showExchangeButton;
    public ExchangeCouponItem(boolean showExchangeButton) {
        this.showExchangeButton = showExchangeButton;
    }
    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_dp_exclusive_activity_item;
    }

    @Override
    protected void onBind(ExchangeCouponItemBinding binding) {
        binding.statusText.setVisibility(showExchangeButton ? View.VISIBLE : View.GONE);
        binding.payTipText.setVisibility(showExchangeButton ? View.VISIBLE : View.GONE);
        int statusCode = data.getStatus();
        // Cleared before the switch so that, if this view is bound again with status 1 or 3, a
        // listener left by an earlier status-2 bind does not keep the button tappable.
        binding.statusText.setOnClickListener(null);
        // Status codes outside 1 to 3 match no case, so the button keeps whatever text, colour and
        // background it already had.
        switch (statusCode) {
            case 1:
                // 已兑
                binding.statusText.setBackgroundResource(LayoutIds.DrawableIds.gift_package_exchange_btn_disable);
                binding.statusText.setTextColor(Color.parseColor("#999999"));
                binding.statusText.setText("已兑");
                break;
            case 2:
                // 兑换
                binding.statusText.setBackgroundResource(LayoutIds.DrawableIds.gift_package_exchange_btn_enable);
                binding.statusText.setTextColor(Color.parseColor("#F01139"));
                binding.statusText.setText("兑换");
                binding.statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Checked at tap time, not bind time: when exchange is not allowed, the
                        // tip from data.getTip() is toasted and no dialog opens.
                        if (data.isCanExchange()) {
                            // The dialog receives the coupon price text, the coupon value, the
                            // exchange id turned into a string and the exchange tip; its listener
                            // handles the three outcomes below.
                            PackageExchangeDialog packageExchangeDialog = new PackageExchangeDialog(context, data.getCouponPriceSrc(), data.getCouponValue(), String.valueOf(data.getExchangeId()), data.getExchangeTip(), new PackageExchangeDialog.OnExchangeListener() {
                                @Override
                                public void onSuccess(Dialog dialog, String couponStr) {
                                    // The dialog is dismissed before the toast; the posted event
                                    // carries no data, so subscribers get no coupon detail from
                                    // it.
                                    dialog.dismiss();
                                    ToastUtils2.showShortToast(context, "兑换成功");
                                    EventBus.getDefault().post(new GiftPacketExchangeSuccessBean());
                                }

                                @Override
                                public void onFailure(Dialog dialog, String apiMessage, String exception1, String exception2) {
                                    ToastUtils2.showShortToast(context, "兑换失败，请重试");
                                    dialog.dismiss();
                                    EventBus.getDefault().post(new GiftPacketExchangeSuccessBean());

                                }

                                @Override
                                public void onError(Dialog dialog) {
                                    dialog.dismiss();
                                    ToastUtils2.showShortToast(context, "兑换失败，请重试");
                                    EventBus.getDefault().post(new GiftPacketExchangeSuccessBean());

                                }
                            });
                            packageExchangeDialog.show();
                            // Reports the dialog to VdsAgent once show() has been called.
                            VdsAgent.showDialog((Dialog) packageExchangeDialog);
                        } else {
                            ToastUtils2.showShortToast(context, data.getTip());
                        }
                    }
                });
                break;
            case 3:
                // 已抢光
                binding.statusText.setBackgroundResource(LayoutIds.DrawableIds.gift_package_exchange_btn_disable);
                binding.statusText.setTextColor(Color.parseColor("#999999"));
                binding.statusText.setText("已抢光");
                break;
        }
    }
}
