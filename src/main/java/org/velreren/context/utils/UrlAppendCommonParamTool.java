package org.velreren.context.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.sysinfo.UserAgentUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.ModeContext;

/**
 * Appends the parameters that every interface request carries: app key and version, device, network
 * and ids, plus those of an installed {@link ICommonParamGetter}.
 */
public class UrlAppendCommonParamTool {
    /** 1 when the server lets this client play content outside its copyright area. */
    public static int mPassCopyright = 0;

    private static ICommonParamGetter sCommonParamGetter;

    /** Adds parameters of its own to the common ones. */
    public interface ICommonParamGetter {
        Map<String, String> getCommonParams(Context context);
    }

    public static void setCommonParamGetter(ICommonParamGetter getter) {
        sCommonParamGetter = getter;
    }

    public static ICommonParamGetter getCommonParamGetter() {
        return sCommonParamGetter;
    }

    /**
     * The common parameters, keyed as requests send them.
     *
     * @param appType the requesting client's kind, sent as app_t
     */
    public static LinkedHashMap<String, String> getCommonParams(Context context, int appType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("app_k", AppConstants.param_mkey_phone);
        params.put("app_v", QyContext.getClientVersion(context));
        params.put("app_t", String.valueOf(appType));
        params.put("dev_os", UserAgentUtils.getOsVersion());
        params.put("dev_ua", UserAgentUtils.getModel());
        params.put("net_sts", NetworkInfoUtils.getNetworkType(context));
        params.put("qyid", QyContext.getQiyiId(context));
        params.put("qyidv2", DeviceUtils.getQyIdV2(context));
        params.put("lang", ModeContext.getSysLangString());
        params.put("mod", ModeContext.getPingbackMode());
        if (sCommonParamGetter != null) {
            Map<String, String> extra = sCommonParamGetter.getCommonParams(context);
            if (extra != null) {
                params.putAll(extra);
            }
        }
        return params;
    }

    /** Appends the common parameters, starting the query with '?' when the url has none. */
    public static StringBuffer appendCommonParams(StringBuffer url, Context context, int appType) {
        for (Map.Entry<String, String> entry : getCommonParams(context, appType).entrySet()) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=')
                    .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return url;
    }

    public static StringBuffer appendCommonParams(String url, Context context, int appType) {
        return appendCommonParams(new StringBuffer(url), context, appType);
    }

    public static String appendCommonParamsToUrl(Context context, String url, int appType) {
        return appendCommonParams(url, context, appType).toString();
    }

    /** The url with key=value added, or replaced where the url holds key already. */
    public static String appendUrlQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        return builder.appendQueryParameter(key, value == null ? "" : value).build().toString();
    }

    /**
     * The parameters of the network security check (wsc_*): client time, device, screen size and
     * the ids of this install.
     */
    public static LinkedHashMap<String, String> getNetworkSecurityParams(Context context) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.put("wsc_tt", "02");
        params.put("wsc_st", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("wsc_ost", UserAgentUtils.getOsVersion());
        params.put("wsc_sm", UserAgentUtils.getModel());
        params.put("wsc_sp", metrics.widthPixels + "*" + metrics.heightPixels);
        params.put("wsc_iip", "");
        params.put("wsc_isc", QyContext.getQiyiId(context));
        params.put("wsc_sid", QyContext.getAQyId(context));
        return params;
    }
}
