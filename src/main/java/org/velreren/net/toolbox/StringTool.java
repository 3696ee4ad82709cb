/*
 * Helpers that turn okhttp protocol, call and URL values into strings, giving an empty string for
 * null input instead of throwing.
 */
package org.velreren.net.toolbox;

import okhttp3.Call;
import okhttp3.Protocol;

public class StringTool {

    public static String getProtocol(Protocol protocol) {
        return protocol == null ? "" : protocol.toString();
    }

    public static String getUrl(Call call) {
        return call == null ? "" : call.request().url().toString();
    }

    /** The URL without its query string. */
    public static String getUrlWithoutParam(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf('?');
        // For example, a/b?x=1 gives a/b, and a URL with no '?' comes back unchanged.
        return index < 0 ? url : url.substring(0, index);
    }
}
