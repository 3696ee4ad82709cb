package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * The switches that move a web feature from the old load path to the new one; each is a boolean
 * setting "webview_new_load_" + feature, off unless set.
 */
public class CommonOldWebViewHelper {

    private static CommonOldWebViewHelper sInstance;
    private final Context mContext;

    private CommonOldWebViewHelper(Context context) {
        mContext = context;
    }

    public static synchronized CommonOldWebViewHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommonOldWebViewHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isUseNewWebView2Load(String feature) {
        return SharedPreferencesFactory.get(mContext, "webview_new_load_" + feature, false);
    }
}
