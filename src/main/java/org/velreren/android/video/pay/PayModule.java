/*
 * Handles PayExBean requests in one shared module instance. sendDataToModule masks the bean's
 * action and picks a target. It builds a PayConfiguration from the bean's fields for a VIP or
 * single cashier, or opens a URL within the app. Every non-null bean is released at the end,
 * whichever branch ran.
 */
package org.velreren.android.video.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.util.PayNavigator;

import org.velreren.android.video.pay.configuration.PayConfiguration;
import org.velreren.android.video.pay.router.QYPayTask;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.BaseCommunication;

/**
 * The "pay" module: opens the cashier that a PayExBean from the player or the router asks for.
 * PayManager.init registers it.
 */
public class PayModule extends BaseCommunication<PayExBean> {
    public static final String NAME = "pay";
    private static final PayModule INSTANCE = new PayModule();

    public static PayModule get() {
        return INSTANCE;
    }

    @Override
    public String getModuleName() {
        return NAME;
    }

    /**
     * 100/107/115 open the gold, tennis and fun VIP cashier, 102/103/104 the educate, demand and
     * live single cashier, 113 the pay url. The bean is released afterwards.
     */
    @Override
    public void sendDataToModule(PayExBean bean) {
        // A null bean returns early and is not released.
        if (bean == null) {
            return;
        }
        // Falls back to PayManager's context when the bean has none. The result may still be null,
        // and here only openUrl checks for that.
        Context context = bean.context != null ? bean.context : PayManager.getInstance().context;
        // Masking keeps the low 22 bits, so higher bits don't change the case. For example,
        // 0x400064 & 0x3fffff is 0x64, which is 100, the gold VIP cashier.
        switch (bean.getAction() & 0x3fffff) {
            case 100:
                QYPayTask.toVipCashier(context, vip(bean, PayConfiguration.VIP_CASHIER_TYPE_GOLD));
                break;
            case 107:
                QYPayTask.toVipCashier(context, vip(bean, PayConfiguration.VIP_CASHIER_TYPE_TENNIS));
                break;
            case 115:
                QYPayTask.toVipCashier(context, vip(bean, PayConfiguration.VIP_CASHIER_TYPE_FUN));
                break;
            case 102:
                PayNavigator.startSingleCashier(context, single(bean, PayConfiguration.SINGLE_CASHIER_TYPE_EDUCATE));
                break;
            case 103:
                PayNavigator.startSingleCashier(context, single(bean, PayConfiguration.SINGLE_CASHIER_TYPE_DEMAND));
                break;
            case 104:
                PayNavigator.startSingleCashier(context, single(bean, PayConfiguration.SINGLE_CASHIER_TYPE_LIVE));
                break;
            case 113:
                openUrl(context, bean.url);
                break;
            default:
                // Logs the unmasked action so the higher bits stay visible.
                PayLog.log("PayModule", "no handler for action ", bean.getAction());
                break;
        }
        // Runs after every case, including unknown actions, so the bean must not be used after
        // this method returns.
        PayExBean.release(bean);
    }

    /**
     * VIP cashiers get the amount, fv, test and auto-renew fields on top of the shared ids, but no
     * partner or coupon.
     */
    private static PayConfiguration vip(PayExBean bean, String vipCashierType) {
        return new PayConfiguration.Builder().setPid(bean.pid).setAlbumId(bean.albumId).setFr(bean.fr)
                .setFc(bean.fc).setFv(bean.fv).setTest(bean.test).setAmount(bean.amount)
                .setVipPayAutoRenew(bean.vipPayAutoRenew).setFromtype(bean.fromtype)
                .setVipCashierType(vipCashierType).build();
    }

    /**
     * Single cashiers get the partner and coupon instead of the VIP amount, fv, test and
     * auto-renew fields.
     */
    private static PayConfiguration single(PayExBean bean, String singleCashierType) {
        return new PayConfiguration.Builder().setPid(bean.pid).setAlbumId(bean.albumId).setFr(bean.fr)
                .setFc(bean.fc).setPartner(bean.partner).setCouponCode(bean.coupon).setFromtype(bean.fromtype)
                .setSingleCashierType(singleCashierType).build();
    }

    private static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limits the view intent to this app's package, so only its own activities can receive the
        // URL.
        intent.setPackage(context.getPackageName());
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }
}
