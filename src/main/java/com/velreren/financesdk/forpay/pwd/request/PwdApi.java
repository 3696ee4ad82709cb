/*
 * Builds the HTTP requests for the password and account-security flows. Each builder passes a new
 * HttpRequest2.Builder through the inherited applyTimeouts, sets the URL, parameters, parser and
 * response class, and returns the built request for the caller to enqueue. The SMS-send and
 * mobile-verify requests go to the passport host with form parameters; the rest go to the wallet
 * host. Most wallet calls take one content string the caller has already encrypted, plus w_h from
 * CryptoToolbox.getCryptoVersion. Every request uses POST.
 */
package com.velreren.financesdk.forpay.pwd.request;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.pwd.model.CardInfoQueryResult;
import com.velreren.financesdk.forpay.pwd.model.CardInfoResult;
import com.velreren.financesdk.forpay.pwd.model.CardSmsResult;
import com.velreren.financesdk.forpay.pwd.model.ForgetPwdInfo;
import com.velreren.financesdk.forpay.pwd.model.PwdResult;
import com.velreren.financesdk.forpay.pwd.model.SecurityInfoResult;
import com.velreren.financesdk.forpay.pwd.model.SendSmsResult;
import com.velreren.financesdk.forpay.pwd.model.VerifyMobileResult;
import com.velreren.financesdk.forpay.pwd.parser.CardInfoParser;
import com.velreren.financesdk.forpay.pwd.parser.CardInfoQueryParser;
import com.velreren.financesdk.forpay.pwd.parser.CardSmsParser;
import com.velreren.financesdk.forpay.pwd.parser.ForgetPwdInfoParser;
import com.velreren.financesdk.forpay.pwd.parser.PwdResultParser;
import com.velreren.financesdk.forpay.pwd.parser.SecurityInfoParser;
import com.velreren.financesdk.forpay.pwd.parser.SendSmsParser;
import com.velreren.financesdk.forpay.pwd.parser.VerifyMobileParser;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.RsaUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.HttpRequest2.HttpMethod;

import java.util.TreeMap;

public class PwdApi extends RequestHelper {

    /**
     * Takes the map prepared by BindPhonePresenter and encrypts the whole map into qd_sc. The
     * fixed fields and the auth and device values are also added one by one, re-read from
     * AuthCookieUtils and PayBaseInfoUtil rather than taken from the map. Only cellphoneNumber is
     * copied from the map as given.
     */
    public static HttpRequest2<SendSmsResult> buildSendSmsRequest(Context context, TreeMap<String, String> params) {

        // The builder is held in a raw-typed variable so vcode can be added conditionally after
        // the chain.
        HttpRequest2.Builder builder = new HttpRequest2.Builder<SendSmsResult>();
        applyTimeouts(builder)
                .setUrl(UrlConfig.passportUrl + "apis/phone/secure_send_cellphone_authcode.action")
                .addParam("qd_sc", RsaUtils.encryptParams(context, params))
                .addParam("requestType", "19")
                .addParam("cellphoneNumber", params.get("cellphoneNumber"))
                .addParam("authcookie", AuthCookieUtils.getAuthCookie())
                .addParam("serviceId", "1")
                .addParam("area_code", "86")
                .addParam("agenttype", PayBaseInfoUtil.getSource())
                .addParam("QC005", PayBaseInfoUtil.getDeviceToken())
                .addParam("ptid", PayBaseInfoUtil.getBizId())
                .setParser(new SendSmsParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(SendSmsResult.class);

        // vcode is added only when non-empty. A missing key also skips it, because get returns
        // null and TextUtils.isEmpty accepts null.
        if (!TextUtils.isEmpty(params.get("vcode"))) {
            builder.addParam("vcode", params.get("vcode"));
        }

        return builder.build();
    }

    /**
     * The mobile and SMS code are sent as given, with no qd_sc field and no encryption, unlike the
     * send request above.
     */
    public static HttpRequest2<VerifyMobileResult> buildVerifyMobileRequest(Context context, String mobile, String smsCode) {

        return applyTimeouts(new HttpRequest2.Builder<VerifyMobileResult>())
                .setUrl(UrlConfig.passportUrl + "apis/phone/verify_mobile_authcode.action?")
                .addParam("authcookie", AuthCookieUtils.getAuthCookie())
                .addParam("cellphoneNumber", mobile)
                .addParam("authCode", smsCode)
                .addParam("QC005", PayBaseInfoUtil.getDeviceToken())
                .addParam("requestType", "19")
                .addParam("serviceId", "1")
                .addParam("agenttype", PayBaseInfoUtil.getSource())
                .setParser(new VerifyMobileParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(VerifyMobileResult.class)
                .build();
    }

    /**
     * content is the signed and encrypted string from VerifyIdPresenter.buildVerifyParams; w_h
     * carries CryptoToolbox's crypto version alongside it.
     */
    public static HttpRequest2<PwdResult> buildValidateIdentityRequest(String content) {
        return applyTimeouts(new HttpRequest2.Builder<PwdResult>())
                .setUrl(UrlConfig.walletUrl + "services/sec/validateIdentity.action?")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new PwdResultParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(PwdResult.class)
                .build();
    }

    /**
     * The set, modify and retrieve builders have the same content and w_h shape as the identity
     * call and differ only in the action path. Content must already be encrypted by the caller.
     */
    public static HttpRequest2<PwdResult> buildSetPasswordRequest(String content) {
        return applyTimeouts(new HttpRequest2.Builder<PwdResult>())
                .setUrl(UrlConfig.walletUrl + "services/sec/set.action")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new PwdResultParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(PwdResult.class)
                .build();
    }

    /**
     * Same shape as the set request; only the modify action path changes.
     */
    public static HttpRequest2<PwdResult> buildModifyPasswordRequest(String content) {
        return applyTimeouts(new HttpRequest2.Builder<PwdResult>())
                .setUrl(UrlConfig.walletUrl + "services/sec/modify.action")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new PwdResultParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(PwdResult.class)
                .build();
    }

    /**
     * Same shape again; the retrieve action shares PwdResultParser with the other password
     * actions.
     */
    public static HttpRequest2<PwdResult> buildRetrievePasswordRequest(String content) {
        return applyTimeouts(new HttpRequest2.Builder<PwdResult>())
                .setUrl(UrlConfig.walletUrl + "services/sec/retrieve.action")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new PwdResultParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(PwdResult.class)
                .build();
    }

    /**
     * Same content and w_h pattern, parsed into PwdResult like the other password actions.
     */
    public static HttpRequest2<PwdResult> buildValidatePasswordRequest(String content) {
        return applyTimeouts(new HttpRequest2.Builder<PwdResult>())
                .setUrl(UrlConfig.walletUrl + "services/sec/validate.action?")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new PwdResultParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(PwdResult.class)
                .build();
    }

    /**
     * Unlike the content-based calls, every argument goes out as a separate plain parameter, so
     * the caller supplies the auth cookie and device id instead of this class reading them.
     */
    public static HttpRequest2<ForgetPwdInfo> buildCardPasswordRequest(String authCookie, String uid, String deviceId, String version) {

        return applyTimeouts(new HttpRequest2.Builder<ForgetPwdInfo>())
                .setUrl(UrlConfig.walletUrl + "security/card/pwd")
                .addParam("authcookie", authCookie)
                .addParam("user_id", uid)
                .addParam("device_id", deviceId)
                .addParam("version", version)
                .setParser(new ForgetPwdInfoParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(ForgetPwdInfo.class)
                .build();
    }

    /**
     * card/get and card/sendsms follow the content and w_h pattern but parse into card-specific
     * result types with their own parsers.
     */
    public static HttpRequest2<CardInfoQueryResult> buildGetCardRequest(String content) {
        return applyTimeouts(new HttpRequest2.Builder<CardInfoQueryResult>())
                .setUrl(UrlConfig.walletUrl + "security/card/get")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new CardInfoQueryParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(CardInfoQueryResult.class)
                .build();
    }

    public static HttpRequest2<CardInfoResult> buildSendCardSmsRequest(String content) {
        return applyTimeouts(new HttpRequest2.Builder<CardInfoResult>())
                .setUrl(UrlConfig.walletUrl + "security/card/sendsms")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new CardInfoParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(CardInfoResult.class)
                .build();
    }

    /**
     * Seven plain parameters are passed through unchanged. Nothing here is encrypted or read from
     * shared utilities, so every value comes from the caller.
     */
    public static HttpRequest2<CardSmsResult> buildVerifyCardCodeRequest(String uid, String userCardId, String smsKey, String smsCode, String userMobile, String device_id, String version) {

        return applyTimeouts(new HttpRequest2.Builder<CardSmsResult>())
                .setUrl(UrlConfig.walletUrl + "security/card/verifyCode")
                .addParam("user_id", uid)
                .addParam("user_card_id", userCardId)
                .addParam("sms_key", smsKey)
                .addParam("sms_code", smsCode)
                .addParam("user_mobile", userMobile)
                .addParam("device_id", device_id)
                .addParam("version", version)
                .setParser(new CardSmsParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(CardSmsResult.class)
                .build();
    }

    /**
     * Called by VerifyIdPresenter.validateIdentity with the encrypted bundle from
     * encryptAuthParams. SecurityInfoParser turns the reply into the SecurityInfoResult whose
     * SUC00000 code the presenter checks.
     */
    public static HttpRequest2<SecurityInfoResult> buildGetInfoRequest(String param) {

        return applyTimeouts(new HttpRequest2.Builder<SecurityInfoResult>())
                .setUrl(UrlConfig.walletUrl + "security/info/get")
                .addParam("content", param)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new SecurityInfoParser())
                .setMethod(HttpMethod.POST)
                .setResponseClass(SecurityInfoResult.class)
                .build();
    }

}
