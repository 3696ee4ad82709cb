package org.teldetix.video.playernetwork.httprequest;

/**
 * Result of a player request: success with the parsed body, or failure with the HTTP code (0 when
 * there was no response) and the error message.
 */
public interface IPlayerRequestCallBack<T> {

    void onSuccess(int httpCode, T result);

    void onFail(int httpCode, Object errorMsg);
}
