package com.iqiyi.pay.vip.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.pay.result.models.ResultData;

/** Shares a pay result, and opens the VIP server's phone-binding page for a sign. */
public class ShareHelper {

    private static final String BIND_PAGE = "https://vip.example/bindPhone.html?sign=";
    private static final String EXP_CODE_PAGE = "https://vip.example/expCode.html";

    public static void share(Activity activity, ResultData.ShareInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, info.firstLine + " " + info.secondLine + (info.url == null ? "" : " " + info.url));
        activity.startActivity(Intent.createChooser(intent, info.buttonText));
    }

    public static void openBindPage(Activity activity, String sign) {
        BaseInfoUtils.toWebview(activity, new WebParams.Builder().url(BIND_PAGE + sign).build());
    }

    /** The binding page over the cashier; the web page is the same one. */
    public static void openBindDialog(Activity activity, String sign) {
        openBindPage(activity, sign);
    }

    /** The VIP server's page that pays a content product (payKey, pid) with an experience code. */
    public static void startExpCodePay(Fragment fragment, String payKey, String pid, String userName, String extra,
                                       String productName) {
        Uri page = Uri.parse(EXP_CODE_PAGE).buildUpon().appendQueryParameter("payKey", payKey)
                .appendQueryParameter("pid", pid).appendQueryParameter("uid", userName)
                .appendQueryParameter("extra", extra).build();
        BaseInfoUtils.toWebview(fragment.getActivity(), new WebParams.Builder().url(page.toString()).title(productName).build());
    }
}
