package com.iqiyi.basepay.api.client;

import android.app.Activity;
import android.content.res.Configuration;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.toast.ToastUtil;

import org.velreren.android.video.pay.R;

/** What the VIP cashier asks of the client app that hosts the pay SDK. */
public class PayClientUtils {

    /** A client shown in landscape (pad or TV layout) gets the landscape cashier. */
    public static boolean isLandscape() {
        return PayManager.getInstance().context != null
                && PayManager.getInstance().context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The SDK runs inside a partner host here, not inside the video maker's own client. */
    public static boolean isSelfOperated() {
        return false;
    }

    public static void handleBlockedAccount() {
        if (PayManager.getInstance().context != null) {
            ToastUtil.showToast(PayManager.getInstance().context, PayManager.getInstance().context.getString(R.string.p_vip_account_blocked));
        }
    }

    public static void openUrl(Activity activity, String url) {
        BaseInfoUtils.toWebview(activity, new WebParams.Builder().url(url).build());
    }
}
