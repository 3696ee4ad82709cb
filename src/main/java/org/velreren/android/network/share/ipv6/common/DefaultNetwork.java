/*
 * Adds app and device details as query parameters to a URL, sends the request through
 * HttpRequest2, and passes the string body or the exception to an INetworkCallback. fetch fills a
 * fresh map with appendParams(Map), then joins it onto the URL with appendParams(String, Map),
 * which picks the separator from what the URL already contains.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.velreren.android.network.share.ipv6.common.utils.ApkUtils;

public class DefaultNetwork implements INetwork {

    /**
     * Used to read the package name and version name; it is kept exactly as passed to the
     * constructor.
     */
    Context context;

    public DefaultNetwork(Context context){
        this.context = context;
    }

    @Override
    public void fetch(String url, final INetworkCallback callback){

        // A new map on each call means the query string holds only the four values added by
        // appendParams.
        Map<String, String> params = new HashMap<String, String>();
        appendParams(params);
        url = appendParams(url, params);

        new HttpRequest2.Builder<String>()
                .setUrl(url)
                .setResponseClass(String.class)
                .build()
                .enqueue(new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // With a null callback the response or error is dropped.
                        if(callback != null){
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        if(callback != null){
                            callback.onFail(e);
                        }
                    }
                });
    }

    @Override
    public void appendParams(Map<String, String> params) {
        // A null map is left alone.
        if (params != null) {
            params.put("pkg", context.getPackageName());
            params.put("app_v", ApkUtils.getVersionName(context));
            // Only the OS release and the model are URL-encoded; the package name and version name
            // go in unchanged.
            params.put("dev_os", URLEncoder.encode(android.os.Build.VERSION.RELEASE));
            params.put("dev_ua", URLEncoder.encode(android.os.Build.MODEL));
        }
    }

    public String appendParams(String url, Map<String, String> params){
        StringBuilder result = new StringBuilder();
        if (params != null) {
            Set<String> keys = params.keySet();
            // HashMap iteration sets the order, so parameter order in the URL is not fixed.
            // Entries with empty or null keys are skipped, and a null value is appended as the
            // text "null".
            for(String key : keys){
                if(!TextUtils.isEmpty(key)){
                    result.append(key)
                            .append("=")
                            .append(params.get(key))
                            .append("&");
                }
            }
        }

        // strip the trailing separator
        int index = result.lastIndexOf("&");
        // Example: "pkg=a&app_v=1&" has length 14 and its last '&' at index 13, so 13 + 1 == 14
        // and the trailing '&' is deleted.
        if(index >= 0 && index + "&".length() == result.length()) {
            result = result.delete(index, result.length());
        }

        // If there are no parameters, or the URL is null or empty, the URL is returned unchanged.
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(url)) {
            // Example: "h/p?x=1" becomes "h/p?x=1&pkg=...", "h/p?" becomes "h/p?pkg=...", and
            // "h/p" becomes "h/p?pkg=...".
            if (url.contains("?")) {
                if (url.endsWith("?") || url.endsWith("&")) {
                    url = url + result.toString();
                } else {
                    url = url + "&" + result.toString();
                }

            } else {
                url = url + "?" + result.toString();
            }
        }

        return url;
    }

    public Context getContext(){
        return context;
    }

}
