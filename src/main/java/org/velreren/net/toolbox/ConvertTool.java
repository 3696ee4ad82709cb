package org.velreren.net.toolbox;

import org.json.JSONObject;

public class ConvertTool {

    /** Bytes in the given charset (UTF-8 when null) to a JSONObject; bad JSON throws. */
    public static JSONObject convertToJSONObject(byte[] bytes, String charset) throws Exception {
        if (bytes == null) {
            return null;
        }
        return new JSONObject(new String(bytes, charset == null ? "UTF-8" : charset));
    }
}
