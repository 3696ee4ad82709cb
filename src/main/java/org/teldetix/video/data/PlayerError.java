/*
 * Holds a player error's int code, server code, response code, optional new-format code and
 * description, filled from a QYMctoPlayerErrorV1 or from a code and text.
 */
package org.teldetix.video.data;

import com.norvabex.player.mctoplayer.QYMctoPlayerErrorV1;

/**
 * 播放器错误的bean对象
 */
public class PlayerError {

    private String desc;

    /**
     * 错误码
     */
    private int           errorCode;
    /**
     * 服务端错误码
     */
    private String        serverCode;
    /**
     * 请求的Response错误码
     */
    private int           responseCode;
    /**
     * 新的错误码
     */
    private String        v2ErrorCode;

    public PlayerError() {
    }

    public PlayerError(int errorCode, String desc) {
        this.errorCode = errorCode;
        this.desc = desc;
    }

    /**
     * Copies code, response_code and server_code; desc and v2ErrorCode stay null, and a null error
     * throws NullPointerException.
     */
    public PlayerError(QYMctoPlayerErrorV1 error) {
        this.errorCode = error.code;
        this.responseCode = error.response_code;
        this.serverCode = error.server_code;
    }

    /**
     * Same copy as above, plus the new-format code given by the caller.
     */
    public PlayerError(QYMctoPlayerErrorV1 error, String v2ErrorCode) {
        this.errorCode = error.code;
        this.responseCode = error.response_code;
        this.serverCode = error.server_code;
        this.v2ErrorCode = v2ErrorCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getV2ErrorCode() {
        return v2ErrorCode;
    }

    public void setV2ErrorCode(String v2ErrorCode) {
        this.v2ErrorCode = v2ErrorCode;
    }

    public String getDesc() {
        return this.desc;
    }

    @Override
    public String toString() {
        return "PlayerError{" +
                "errorCode=" + errorCode +
                ", serverCode='" + serverCode + '\'' +
                ", responseCode=" + responseCode +
                ", desc='" + desc + '\'' +
                '}';
    }

    /**
     * Same as the two-argument constructor; the other codes keep their defaults.
     */
    public static PlayerError createCustomError(int errorCode, String desc) {
        return new PlayerError(errorCode, desc);
    }

}
