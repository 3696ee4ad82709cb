/*
 * Encodes a key/value map as an application/x-www-form-urlencoded body. Each key and value is
 * URL-encoded with paramsEncoding, and the pairs are joined by '&' in the map's order.
 */
package org.velreren.net.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A form-urlencoded body of key/value pairs, encoded with the params encoding. */
public class FormBody extends StringBody {

    private Map<String, String> params;

    public FormBody(Map<String, String> params) {
        super(null);
        this.params = params;
        // The type ends in "charset=", so getContentType appends paramsEncoding, giving "...;
        // charset=UTF-8" by default.
        contentType = "application/x-www-form-urlencoded; charset=";
    }

    @Override
    public RequestBody create() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Example: {a: "1", b: "x&y"} gives "a=1&b=x%26y". A null value is sent as "", and
                // an empty map gives an empty body.
                sb.append(URLEncoder.encode(entry.getKey(), paramsEncoding)).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), paramsEncoding));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Encoding not supported: " + paramsEncoding, e);
        }
        return RequestBody.create(MediaType.parse(getContentType()), sb.toString());
    }
}
