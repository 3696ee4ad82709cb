package org.velreren.basecore.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Finds a page's icon for sharing: the page's own icon link (the script gets it), else the site's
 * /favicon.ico.
 */
public class GetFaviconUtil {
    private static final GetFaviconUtil sInstance = new GetFaviconUtil();

    public interface ICallBack {
        void onResponse(String iconUrl);
    }

    public static GetFaviconUtil getInstance() {
        return sInstance;
    }

    /** Defines getImagesStyle(), which gives the href of the page's first icon link, or "". */
    public static String getIconJS() {
        return "javascript:function getImagesStyle(){var l=document.querySelector(\"link[rel~='icon']\");"
                + "return l?l.href:'';}";
    }

    /** Tells the callback the site's icon address; "" for a url without a host. */
    public void getFaviconByUrl(String url, ICallBack callBack) {
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        String icon = uri == null || TextUtils.isEmpty(uri.getHost()) ? ""
                : uri.getScheme() + "://" + uri.getAuthority() + "/favicon.ico";
        if (callBack != null) {
            callBack.onResponse(icon);
        }
    }
}
