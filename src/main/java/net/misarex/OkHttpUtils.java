/*
 * Null-tolerant helpers that turn OkHttp calls and protocols into strings and response bytes into
 * a JSONObject.
 */
package net.misarex;

import okhttp3.Call;
import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtils {

    public static String protocolToString(Protocol protocol) {
        return (protocol != null) ? protocol.toString() : null;
    }

    public static String getCallUrl(Call call) {
        // Null when the call, its request or its URL is missing.
        if (call != null && call.request() != null && call.request().url() != null) {
            return call.request().url().toString();
        }
        return null;
    }

    /**
     * Returns null for null data, an OutOfMemoryError while decoding, or invalid JSON; an
     * unsupported charset falls back to the platform default.
     */
    public static JSONObject parseJsonBody(byte[] data, String charset) {
        String body = null;
        JSONObject jsonObject = null;
        if (data != null) {
            try {
                body = new String(data, charset);
            } catch (Exception ex) {
                body = new String(data);
            } catch (OutOfMemoryError oom) {
                return null;
            }
            try {
                jsonObject = new JSONObject(body);
            } catch (JSONException e) {
            }
        }
        return jsonObject;
    }
}
