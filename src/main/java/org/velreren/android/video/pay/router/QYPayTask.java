/*
 * Static entry points that each pass a Context and a PayConfiguration to PayNavigator to open a
 * cashier. toVipCashier and toSingleCashier make the same startPhoneCashier call, and
 * toCommonCashier calls startCommonCashier with null as its second argument.
 */
package org.velreren.android.video.pay.router;

import android.content.Context;

import com.iqiyi.basepay.util.PayNavigator;

import org.velreren.android.video.pay.configuration.PayConfiguration;

/**
 * 
 * @Description 一键式启动收银台
 */
public class QYPayTask {



    /**
     * 购买会员
     */
    public static final void toVipCashier(Context context, PayConfiguration payConfiguration) {
        PayNavigator.startPhoneCashier(context, payConfiguration);
    }

    /**
     * 普通收银台支付，普通收银台 包括充值 续费 签约等
     */
    public static final void toCommonCashier(Context context, PayConfiguration payConfiguration) {
        PayNavigator.startCommonCashier(context, null, payConfiguration);
    }

    /**
     * 单点付费 直播，随视付费视频等
     */
    public static final void toSingleCashier(Context context, PayConfiguration payConfiguration) {
        PayNavigator.startPhoneCashier(context, payConfiguration);
    }
}
