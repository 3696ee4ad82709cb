/*
 * Builds signed POST requests for the fingerprint status, open and close endpoints under the
 * wallet base URL. Each method gathers its parameters twice: once into a map that SdkConfig.sign
 * turns into the sign value, and once as request params, so a key added to one must be added to
 * the other with the same value. All values come from the listener given to FinanceSdk.init
 * through SdkConfig and are read when the request is built. The request is only built here, not
 * sent, and its body is parsed into an ApiResult by ApiResultParser.
 */
package com.iqiyi.finance.api;

import com.iqiyi.finance.base.ApiConfig;
import com.iqiyi.finance.config.SdkConfig;
import com.iqiyi.finance.model.ApiResult;
import com.iqiyi.finance.request.ApiResultParser;
import com.iqiyi.finance.request.RequestBuilder;
import com.velreren.net.request.HttpRequest2;

import java.util.HashMap;
import java.util.Map;

public class FingerprintApi extends RequestBuilder  {
    /**
     * Signs nine fields including the caller's authType, which goes into both the signed map and
     * the params unchanged; the auth cookie serves both as a signed field and as the signing
     * token.
     */
    public static HttpRequest2<ApiResult> fingerprintStatus(String authType) {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", SdkConfig.getAuthCookie());
        params.put("device_id", SdkConfig.getDeviceId());
        params.put("version", SdkConfig.getVersion());
        params.put("platform", SdkConfig.getPlatform());
        params.put("client_version", SdkConfig.getClientVersion());
        params.put("ptid", SdkConfig.getPtid());
        params.put("dfp", SdkConfig.getDfp());
        params.put("agenttype", SdkConfig.getAgentType());
        params.put("authType", authType);
        // applyDefaults sets timeouts, retries and caching before the endpoint-specific URL,
        // params, parser and POST method are added.
        return applyDefaults(new HttpRequest2.Builder<ApiResult>())
                .setUrl(ApiConfig.walletBaseUrl + "security/fingerprint/status")
                .addParam("authcookie", SdkConfig.getAuthCookie())
                .addParam("device_id", SdkConfig.getDeviceId())
                .addParam("version", SdkConfig.getVersion())
                .addParam("platform", SdkConfig.getPlatform())
                .addParam("client_version", SdkConfig.getClientVersion())
                .addParam("ptid", SdkConfig.getPtid())
                .addParam("dfp", SdkConfig.getDfp())
                .addParam("agenttype", SdkConfig.getAgentType())
                .addParam("authType", authType)
                .addParam("sign", SdkConfig.sign(params, SdkConfig.getAuthCookie()))
                .setResponseClass(ApiResult.class)
                .setParser(new ApiResultParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .build();
    }

    /**
     * Unlike the other two requests, this one adds phone_platform with the fixed value "2" and
     * omits ptid, dfp and agenttype; the sign map mirrors exactly these six fields.
     */
    public static HttpRequest2<ApiResult> openFingerprint() {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", SdkConfig.getAuthCookie());
        params.put("device_id", SdkConfig.getDeviceId());
        params.put("version", SdkConfig.getVersion());
        params.put("phone_platform", "2");
        params.put("platform", SdkConfig.getPlatform());
        params.put("client_version", SdkConfig.getClientVersion());
        return applyDefaults(new HttpRequest2.Builder<ApiResult>())
                .setUrl(ApiConfig.walletBaseUrl + "security/fingerprint/open")
                .addParam("authcookie", SdkConfig.getAuthCookie())
                .addParam("device_id", SdkConfig.getDeviceId())
                .addParam("version", SdkConfig.getVersion())
                .addParam("phone_platform", "2")
                .addParam("platform", SdkConfig.getPlatform())
                .addParam("client_version", SdkConfig.getClientVersion())
                .addParam("sign", SdkConfig.sign(params, SdkConfig.getAuthCookie()))
                .setResponseClass(ApiResult.class)
                .setParser(new ApiResultParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .build();
    }

    /**
     * Signs and includes the five common fields only; no caller input is involved, so the request
     * depends entirely on the SdkConfig values at build time.
     */
    public static HttpRequest2<ApiResult> closeFingerprint() {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", SdkConfig.getAuthCookie());
        params.put("device_id", SdkConfig.getDeviceId());
        params.put("version", SdkConfig.getVersion());
        params.put("platform", SdkConfig.getPlatform());
        params.put("client_version", SdkConfig.getClientVersion());
        return applyDefaults(new HttpRequest2.Builder<ApiResult>())
                .setUrl(ApiConfig.walletBaseUrl + "security/fingerprint/close")
                .addParam("authcookie", SdkConfig.getAuthCookie())
                .addParam("device_id", SdkConfig.getDeviceId())
                .addParam("version", SdkConfig.getVersion())
                .addParam("platform", SdkConfig.getPlatform())
                .addParam("client_version", SdkConfig.getClientVersion())
                .addParam("sign", SdkConfig.sign(params, SdkConfig.getAuthCookie()))
                .setResponseClass(ApiResult.class)
                .setParser(new ApiResultParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .build();
    }
}
