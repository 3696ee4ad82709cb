package org.teldetix.video.playernetwork.response;

import org.json.JSONObject;

/**
 * Turns a player request's body (JSON, text or bytes) into the callback's result.
 */
public abstract class BaseResponseAdapter<T> {

    public abstract T convert(byte[] data, String charset);

    public abstract T parse(JSONObject jsonObject);

    public abstract T parse(String content);

    public abstract boolean isSuccessData(T result);
}
