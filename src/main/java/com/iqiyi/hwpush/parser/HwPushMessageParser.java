/*
 * Turns raw Huawei push text into a PushMessage through the base parser's parseJson.
 */
package com.iqiyi.hwpush.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import com.iqiyi.pushcore.message.PushMessage;
import com.iqiyi.pushcore.parser.PushMessageParser;

/**
 * 华为消息解析类，取数组中的第一个对象交给基类解析
 */

public class HwPushMessageParser extends PushMessageParser {

    @Override
    public PushMessage parse(String content) {
        JSONObject object = null;
        try {
            JSONArray array = new JSONArray(content);
            if (array != null && array.length() > 0 ) {
                object = (JSONObject) array.get(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes null when the array is empty, or when the text is not a JSON array or element 0
        // is not an object; those exceptions are only printed.
        return super.parseJson(object);
    }
}
