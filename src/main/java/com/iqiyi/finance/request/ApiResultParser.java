/*
 * Maps a response JSON object's code, msg and data keys onto an ApiResult.
 */
package com.iqiyi.finance.request;

import com.iqiyi.finance.base.BaseModel;
import com.iqiyi.finance.base.JsonParser;
import com.iqiyi.finance.model.ApiResult;

import org.json.JSONObject;

/**
 * Api Result Parser
 * 通用结果解析器
 */

public class ApiResultParser extends JsonParser {

    @Override
    public BaseModel parseObject(JSONObject object) {
        return parseResult(object);
    }

    /**
     * object to ApiResult
     */
    public ApiResult parseResult(JSONObject object) {
        // getString defaults to an empty string, so missing keys leave these fields as empty
        // strings rather than absent.
        ApiResult apiResult = new ApiResult();
        apiResult.code = getString(object, "code");
        apiResult.message = getString(object, "msg");
        apiResult.data = getString(object, "data");
        return apiResult;
    }
}
