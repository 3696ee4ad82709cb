package com.iqiyi.pay.vip.jump;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.user.LoginLauncher;
import com.iqiyi.payment.activity.H5PayActivity;

/** The pages the VIP cashier sends the user to: login, exchange code, coupons, web pay. */
public class VipJumpHelper {

    private static final String VIP_PAY_PAGE = "https://vip.example/pay/dopay.action?";

    public static void toLoginPage(Fragment fragment) {
        LoginLauncher.toLogin(fragment.getActivity());
    }

    /** The exchange-code page of the VIP server for this partner and VIP type. */
    public static void toExchangePage(Fragment fragment, String partnerCode, String appId, String aid, String fr, String fc) {
        Uri uri = Uri.parse("https://vip.example/exchange.html").buildUpon()
                .appendQueryParameter("partner", partnerCode).appendQueryParameter("appId", appId)
                .appendQueryParameter("aid", aid).appendQueryParameter("fr", fr).appendQueryParameter("fc", fc)
                .build();
        BaseInfoUtils.toWebview(fragment.getActivity(), new WebParams.Builder().url(uri.toString()).build());
    }

    /** The coupon list for the product; it answers requestCode with the chosen couponKey. */
    public static void toCouponPage(Activity activity, Fragment fragment, String appId, String amount, String couponCode,
                                    String autoRenew, int requestCode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), "com.iqiyi.pay.coupon.activities.VipCouponListActivity"));
        intent.putExtra("pid", appId);
        intent.putExtra("amount", amount);
        intent.putExtra("vippayautorenew", autoRenew);
        intent.putExtra("expCard", couponCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Web pay (310/312): the VIP server's pay page for the order parameters. */
    public static void toH5Pay(Fragment fragment, String payParams) {
        fragment.startActivity(H5PayActivity.newIntent(fragment.getActivity(), "vip", VIP_PAY_PAGE + payParams));
    }

    /** Phone-bill contract pay (70): the VIP server's pay page for the contract. */
    public static void toContractPay(Fragment fragment, String amount, String payExtra, String payParams, String aid,
                                     String fr, String fc, String appId, String partnerCode) {
        Uri uri = Uri.parse(VIP_PAY_PAGE).buildUpon().appendQueryParameter("payType", "70")
                .appendQueryParameter("amount", amount).appendQueryParameter("extra", payExtra)
                .appendQueryParameter("payParams", payParams).appendQueryParameter("aid", aid)
                .appendQueryParameter("fr", fr).appendQueryParameter("fc", fc)
                .appendQueryParameter("appId", appId).appendQueryParameter("partner", partnerCode).build();
        fragment.startActivity(H5PayActivity.newIntent(fragment.getActivity(), "vip", uri.toString()));
    }
}
