package com.iqiyi.payment.res;

import com.iqiyi.payment.R;

/**
 * View ids of the H5 pay page.
 */
public class PayIdRes {
    public static final int loadingview = R.id.loadingview;
    public static final int text_loading = R.id.text_loading;
    public static final int webview_baifubao = R.id.webview_baifubao;
}
