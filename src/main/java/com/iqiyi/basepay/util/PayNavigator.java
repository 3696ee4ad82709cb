/*
 * Opens the host app's cashier activities. Each public start method first calls
 * SdkReleaser.release(), then builds a URI from a PayConfiguration and passes it to
 * launchActivity. launchActivity resolves the context, targets a component in that context's
 * package and picks how to start it. The build methods only join configuration values into query
 * strings. Request codes are -1, except for the single and common cashiers, which use fromtype
 * raised to at least 0.
 */
package com.iqiyi.basepay.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.SdkReleaser;
import com.iqiyi.basepay.toast.ToastUtil;

import org.velreren.android.video.pay.configuration.PayConfiguration;

public class PayNavigator {

    public static void startOrderPay(Context context, final PayConfiguration cashierConfiguration) {
        SdkReleaser.release();
        // Opens the same activity as startGlobalCashier but sends only the order code and two
        // display flags.
        launchActivity("com.iqiyi.globalcashier.activity.GlobalPayActivity", context, null, buildOrderStatusUrl(cashierConfiguration), -1);
    }

    /**
     * Start PhonePayActivity (iqiyi://mobile/payment/order)
     * @param context
     */
    public static void startPhoneCashier(Context context, final PayConfiguration cashierConfiguration){
        // Same activity, URI builder and request code as startDefaultCashier, so the two calls do
        // the same thing.
        SdkReleaser.release();
        launchActivity("com.iqiyi.pay.vip.activity.PhonePayActivity", context, null, buildOrderUrl(cashierConfiguration), -1);
    }

    /**
     * Start SinglePayActivity(iqiyi://mobile/payment/single)
     * @param context
     */
    public static void startSingleCashier(final Context context, final PayConfiguration cashierConfiguration) {
        SdkReleaser.release();
        // cashierConfiguration must be non-null, because getFromtype is read directly on the next
        // line.
        Context contentFinal = null == context ? PayManager.getInstance().context : context;
        // A negative fromtype becomes request code 0, e.g. -5 gives 0, while the URI still carries
        // fromtype=-5 because buildSingleUrl reads the raw value; a code of 0 or more sends the
        // result to onActivityResult.
        int fromType = cashierConfiguration.getFromtype() < 0 ? 0 : cashierConfiguration.getFromtype();
        launchActivity("com.iqiyi.pay.common.activity.QYCommonPayActivity", contentFinal, null,
                buildSingleUrl(cashierConfiguration), fromType);
    }

    /**
     * Start PhonePayActvity
     * @param context
     */
    public static void startDefaultCashier(Context context, final PayConfiguration cashierConfiguration) {
        SdkReleaser.release();
        launchActivity("com.iqiyi.pay.vip.activity.PhonePayActivity", context, null,
                buildOrderUrl(cashierConfiguration), -1);
    }

    /**
     * Start QYCommonPayActivity(iqiyi://mobile/payment/common)
     * @param context
     */
    public static void startCommonCashier(Context context, final android.support.v4.app.Fragment fragment,
                                          final PayConfiguration cashierConfiguration) {
        SdkReleaser.release();
        Context contentFinal = null == context ? PayManager.getInstance().context : context;
        // An empty or "null" partner starts nothing and shows a fixed toast instead; showToast
        // returns without showing anything when contentFinal is null.
        if (!CommonUtil.isEmpty(cashierConfiguration.getPartner())) {
            int fromType = cashierConfiguration.getFromtype() < 0 ? 0 : cashierConfiguration.getFromtype();
            // With an Activity context and a non-null fragment, the fragment starts the activity,
            // so the result goes to that fragment; with any other context the fragment is ignored.
            launchActivity("com.iqiyi.commoncashier.activity.QYCommonPayActivity", contentFinal, fragment,
                    buildCommonUrl(cashierConfiguration), fromType);
        } else {
            ToastUtil.showToast(contentFinal, "请检查输入参数是否正常");
        }
    }

    /**
     * Start GlobalPayActivity
     * @param context
     */
    public static void startGlobalCashier(Context context, final PayConfiguration cashierConfiguration) {
        SdkReleaser.release();
        // Request code -1, so no result is delivered back to a calling activity.
        launchActivity("com.iqiyi.globalcashier.activity.GlobalPayActivity", context, null,
                buildGlobalUrl(cashierConfiguration), -1);
    }

    private static void launchActivity(String activityName, Context context, android.support.v4.app.Fragment fragment,
                                       String url, int requestCode) {
        // A null context falls back to the context stored in PayManager, and nothing happens if
        // both are null. The explicit component uses that context's package name, so every
        // activity named by the callers must live in the calling app. Activities and fragments use
        // startActivityForResult, where a negative code such as -1 returns no result. Any other
        // context needs FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity.
        Context contentFinal = null == context ? PayManager.getInstance().context : context;
        if (contentFinal == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(contentFinal.getPackageName(), activityName));
        intent.setData(Uri.parse(url));
        if (contentFinal instanceof Activity) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                ((Activity) contentFinal).startActivityForResult(intent, requestCode);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentFinal.startActivity(intent);
        }
    }

    public static String buildOrderUrl(final PayConfiguration cashierConfiguration) {
        // Values are appended in string form with no URL encoding, so a value containing &, = or #
        // changes how the query splits, and a null getter result becomes the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append("iqiyi://mobile/payment/order?");
        sb.append("pid=").append(cashierConfiguration.getPid());
        sb.append("&serviceCode=").append(cashierConfiguration.getServiceCode());
        sb.append("&aid=").append(cashierConfiguration.getAlbumId());
        sb.append("&fr=").append(cashierConfiguration.getFr());
        sb.append("&fc=").append(cashierConfiguration.getFc());
        sb.append("&fv=").append(cashierConfiguration.getFv());
        sb.append("&test=").append(cashierConfiguration.getTest());
        sb.append("&expCard=").append(cashierConfiguration.getCouponCode());
        sb.append("&vipCashierType=").append(cashierConfiguration.getVipCashierType());
        sb.append("&autorenewtype=").append(cashierConfiguration.getAutoRenewType());
        sb.append("&amount=").append(cashierConfiguration.getAmount());//价格
        sb.append("&vippayautorenew=").append(cashierConfiguration.getVipPayAutoRenew());//是否自动续费
        sb.append("&googleappid=").append(cashierConfiguration.getGoogleAppid());//googleappid
        sb.append("&platform=").append(cashierConfiguration.getPlatform());
        sb.append("&rseat=").append(cashierConfiguration.getRseat());
        sb.append("&rpage=").append(cashierConfiguration.getRpage());
        return sb.toString();
    }

    public static String buildSingleUrl(final PayConfiguration cashierConfiguration) {
        // Carries the raw fromtype, including negative values, and carries partner even when it is
        // empty.
        StringBuilder sb = new StringBuilder();
        sb.append("iqiyi://mobile/payment/single?");
        sb.append("pid=").append(cashierConfiguration.getPid());
        sb.append("&aid=").append(cashierConfiguration.getAlbumId());
        sb.append("&fr=").append(cashierConfiguration.getFr());
        sb.append("&fc=").append(cashierConfiguration.getFc());
        sb.append("&partner=").append(cashierConfiguration.getPartner());
        sb.append("&fromtype=").append(cashierConfiguration.getFromtype());
        sb.append("&singleCashierType=").append(cashierConfiguration.getSingleCashierType());
        return sb.toString();
    }

    public static String buildCommonUrl(final PayConfiguration cashierConfiguration) {
        // Begins with packageName instead of pid; partner is known to be non-empty only when this
        // is reached through startCommonCashier.
        StringBuilder sb = new StringBuilder();
        sb.append("iqiyi://mobile/payment/common?");
        sb.append("packageName=").append(cashierConfiguration.getPackageName());
        sb.append("&platform=").append(cashierConfiguration.getPlatform());
        sb.append("&partner_order_no=").append(cashierConfiguration.getPartnerOrderNo());
        sb.append("&partner=").append(cashierConfiguration.getPartner());
        sb.append("&fromtype=").append(cashierConfiguration.getFromtype());
        sb.append("&needRechargeQD=").append(cashierConfiguration.getNeedRechargeQD());
        sb.append("&rpage=").append(cashierConfiguration.getRpage());
        sb.append("&block=").append(cashierConfiguration.getBlock());
        sb.append("&rseat=").append(cashierConfiguration.getRseat());
        sb.append("&cashierType=").append(cashierConfiguration.getCommonCashierType());
        return sb.toString();
    }

    public static String buildGlobalUrl(final PayConfiguration cashierConfiguration) {
        // Shares pid, serviceCode, aid, fr, fc, fv, amount and vippayautorenew with buildOrderUrl,
        // but uses the global path and adds globalCashierType and viptype.
        StringBuilder sb = new StringBuilder();
        sb.append("iqiyi://mobile/payment/global?");
        sb.append("pid=").append(cashierConfiguration.getPid());
        sb.append("&serviceCode=").append(cashierConfiguration.getServiceCode());
        sb.append("&aid=").append(cashierConfiguration.getAlbumId());
        sb.append("&fr=").append(cashierConfiguration.getFr());
        sb.append("&fc=").append(cashierConfiguration.getFc());
        sb.append("&fv=").append(cashierConfiguration.getFv());
        sb.append("&globalCashierType=").append(cashierConfiguration.getGlobalCashierType());
        sb.append("&viptype=").append(cashierConfiguration.getVipType());
        sb.append("&amount=").append(cashierConfiguration.getAmount());//价格
        sb.append("&vippayautorenew=").append(cashierConfiguration.getVipPayAutoRenew());//是否自动续费
        return sb.toString();
    }

    public static String buildOrderStatusUrl(PayConfiguration cashierConfiguration) {
        // Uses the same path as buildGlobalUrl with only three parameters; e.g. order code A1,
        // show-pop 1 and to-result 0 give that path followed by
        // ?orderCode=A1&isShowPop=1&isToResultPage=0.
        StringBuilder sb = new StringBuilder();
        sb.append("iqiyi://mobile/payment/global?");
        sb.append("orderCode=").append(cashierConfiguration.getOrderCode());
        sb.append("&isShowPop=").append(cashierConfiguration.getIsShowPop());
        sb.append("&isToResultPage=").append(cashierConfiguration.getIsToResultPage());
        return sb.toString();
    }
}
