package com.iqiyi.pay.vip.utils;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.pay.result.models.ResultData;

/** Shares a pay result, and opens the VIP server's phone-binding page for a sign. */
public class ShareHelper {

    private static final String BIND_PAGE = "https://vip.example/bindPhone.html?sign=";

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
}
