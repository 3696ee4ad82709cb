/*
 * Response converter that turns a raw byte body and charset into a JSONObject through ConvertTool,
 * and treats any non-null result as success data.
 */
package com.iqiyi.videoview.action;

import org.json.JSONObject;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.toolbox.ConvertTool;

public class JsonResponseConverter implements IResponseConvert<JSONObject> {

    @Override
    public JSONObject convert(byte[] bytes, String charset) throws Exception {
        return convertToJson(bytes, charset);
    }

    @Override
    public boolean isSuccessData(JSONObject o) {
        // Success depends only on non-null; the object's contents are not inspected.
        return isNotNull(o);
    }

    public JSONObject convertToJson(byte[] bytes, String charset) throws Exception {
        return ConvertTool.convertToJSONObject(bytes, charset);
    }

    public boolean isNotNull(JSONObject jsonObject) {
        return null != jsonObject;
    }

}
