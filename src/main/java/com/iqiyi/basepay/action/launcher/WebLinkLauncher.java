package com.iqiyi.basepay.action.launcher;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;

/** Opens a link that the VIP server sent with its type; every type is shown as a web page. */
public class WebLinkLauncher {

    public static void open(Context context, String linkType, String url) {
        if (!TextUtils.isEmpty(url)) {
            BaseInfoUtils.toWebview(context, new WebParams.Builder().url(url).build());
        }
    }
}
