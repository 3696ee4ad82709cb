/*
 * Builds HTTP request objects for the bank-card payment flow: card lists, card BIN lookup,
 * identity checks, SMS codes, signing and paying, order queries, password set-up, unbinding and
 * fingerprint challenges. Each static factory starts from a builder carrying the shared timeouts
 * from RequestHelper.applyTimeouts and points it at a path under UrlConfig.payUrl,
 * UrlConfig.walletUrl or ApiConfig.walletBaseUrl. It then attaches POST form fields, a response
 * parser and a result class, and returns the built request to the caller. Most factories take a
 * sign the caller has already computed. payByCard and fingerprintChallenge instead gather session
 * and device data themselves and compute the sign over the same values they send. The class keeps
 * no state, and no method here calls anything on the request it returns.
 */
package com.velreren.financesdk.forpay.bankcard.api;

import android.content.Context;

import com.iqiyi.finance.base.ApiConfig;
import com.iqiyi.finance.config.SdkConfig;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.base.config.SdkManager;
import com.velreren.financesdk.forpay.bankcard.model.ActivityDocResponse;
import com.velreren.financesdk.forpay.bankcard.models.CardOrderResponse;
import com.velreren.financesdk.forpay.bankcard.models.BankCardInfoResponse;
import com.velreren.financesdk.forpay.bankcard.models.BindCardResponse;
import com.velreren.financesdk.forpay.bankcard.model.CardBinResponse;
import com.velreren.financesdk.forpay.bankcard.model.CardListModel;
import com.velreren.financesdk.forpay.bankcard.model.ChallengeResponse;
import com.velreren.financesdk.forpay.bankcard.models.PayResponse;
import com.velreren.financesdk.forpay.bankcard.model.PrepareOrderResponse;
import com.velreren.financesdk.forpay.bankcard.model.SignStatusResult;
import com.velreren.financesdk.forpay.bankcard.models.CardPayInfoResponse;
import com.velreren.financesdk.forpay.bankcard.models.CardSubmitResponse;
import com.velreren.financesdk.forpay.bankcard.model.BankCardBindResult;
import com.velreren.financesdk.forpay.bankcard.models.OrderQueryResponse;
import com.velreren.financesdk.forpay.bankcard.models.SmsCodeResponse;
import com.velreren.financesdk.forpay.bankcard.models.WalletPwdTokenResponse;
import com.velreren.financesdk.forpay.bankcard.parser.ActivityDocParser;
import com.velreren.financesdk.forpay.bankcard.parser.ActivityOrderParser;
import com.velreren.financesdk.forpay.bankcard.parser.BankCardInfoParser;
import com.velreren.financesdk.forpay.bankcard.parser.CardBinParser;
import com.velreren.financesdk.forpay.bankcard.parser.CardListParser;
import com.velreren.financesdk.forpay.bankcard.parser.FingerprintChallengeParser;
import com.velreren.financesdk.forpay.bankcard.parser.OrderQueryParser;
import com.velreren.financesdk.forpay.bankcard.parser.OrderStatusParser;
import com.velreren.financesdk.forpay.bankcard.parser.PayParser;
import com.velreren.financesdk.forpay.bankcard.parser.PaySmsParser;
import com.velreren.financesdk.forpay.bankcard.parser.PrepareOrderParser;
import com.velreren.financesdk.forpay.bankcard.parser.QuerySignParser;
import com.velreren.financesdk.forpay.bankcard.parser.SecondCheckParser;
import com.velreren.financesdk.forpay.bankcard.parser.SendSmsParser;
import com.velreren.financesdk.forpay.bankcard.parser.SetPwdParser;
import com.velreren.financesdk.forpay.bankcard.parser.WalletPwdTokenParser;
import com.velreren.financesdk.forpay.config.PayChannelHelper;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.pwd.model.PwdResult;
import com.velreren.financesdk.forpay.pwd.parser.PwdResultParser;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.PayDeviceInfoUtil;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.HttpRequest2.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds static factories only; it extends RequestHelper to reach applyTimeouts and addParams.
 */
public class BankCardApi  extends RequestHelper {
    /**
     * Requests the user's bound card list. This method adds only the URL, parser, method and
     * result type. Every form field, including any sign, comes from the caller's map through
     * addParams.
     */
    public static HttpRequest2<CardListModel> queryCardList(Map<String, String> params) {

        // A typed builder, so CardListParser and CardListModel.class are checked against the
        // declared return type.
        HttpRequest2.Builder<CardListModel> builder = new HttpRequest2.Builder<>();
        BankCardApi.applyTimeouts(builder)
                .url(UrlConfig.payUrl + "pay-web-frontend/bank/cardList")
                .parser(new CardListParser())
                .method(HttpMethod.POST)
                .genericType(CardListModel.class);

        // addParams runs after the builder is configured, so the map's entries are the only form
        // fields the request carries.
        addParams(params, builder);
        return builder.build();
    }

    /**
     * Unbinds a card. authcookie, uid, platform and the sign all come from the caller; nothing
     * here recomputes or checks the sign against the other fields. PwdResultParser turns the reply
     * into a PwdResult.
     */
    public static HttpRequest2<PwdResult> unbindCard(String authcookie, String cardId
            , String uid, String platform, String sign) {
        // A raw Builder leaves the request's type unchecked. genericType and the parser are what
        // have to agree with the declared HttpRequest2<PwdResult>.
        return RequestHelper.applyTimeouts(new HttpRequest2.Builder())
                .url(UrlConfig.payUrl + "pay-web-frontend/frontend/unbind?")
                .addParam("authcookie", authcookie)
                .addParam("card_id", cardId)
                .addParam("uid", uid)
                .addParam("platform", platform)
                .addParam("sign", sign)
                .parser(new PwdResultParser())
                .genericType(PwdResult.class)
                .method(HttpMethod.POST)
                .build();

    }


    /**
     * Verifies the wallet password. The whole payload arrives as one pre-built content string.
     * This method adds the CryptoToolbox crypto version but no auth cookie or sign of its own.
     */
    public static HttpRequest2<WalletPwdTokenResponse> verifyWalletPassword(String content){

        HttpRequest2.Builder<WalletPwdTokenResponse> builder = new HttpRequest2.Builder<>();
        // The chained calls configure the builder in place, so the later build() picks up
        // everything set here.
        RequestHelper.applyTimeouts(builder)
                .url(UrlConfig.payUrl + "card/verifyWalletPassword.action?")
                .addParam("content",content)
                .addParam("", CryptoToolbox.getCryptoVersion())
                .parser(new WalletPwdTokenParser())
                .genericType(WalletPwdTokenResponse.class)
                .method(HttpMethod.POST);
        return builder.build();
    }
    //查询订单
    public static HttpRequest2<CardOrderResponse> queryOrderActivity(String cardId, String userId,
                                                                         String orderCode, String platform, String authcookie, String sign) {

        // Queries an activity order for a card. card_id, user_id and order_code identify it, and
        // ActivityOrderParser produces the CardOrderResponse.
        return RequestHelper.applyTimeouts(new HttpRequest2.Builder())
                .url(UrlConfig.payUrl + "bank/order/activity")
                .addParam("card_id", cardId)
                .addParam("user_id", userId)
                .addParam("order_code", orderCode)
                .addParam("platform", platform)
                .addParam("authcookie", authcookie)
                .addParam("sign", sign)
                .parser(new ActivityOrderParser())
                .method(HttpMethod.POST)
                .genericType(CardOrderResponse.class)
                .build();

    }
    //支付
    public static HttpRequest2<PayResponse> payByCard(String card_id, String password, String order_code
            , String sms_key, String sms_code, String challenge, String authType) {
        // Application context from the SdkManager singleton. The channel code and the OS, Android
        // ID and IMEI lookups below all read from it.
        Context context = SdkManager.getInstance().context;
        // The channel code is sent as the platform field, both in the signed map and in the
        // request.
        String others = PayChannelHelper.getChannelCode(context);

        // uid and the auth cookie come from the current session rather than from parameters, so
        // the request reflects whoever is signed in when this method runs.
        String uid = AuthCookieUtils.getUserId();

        // This map is the only input to the sign. A field added to the request but not put here
        // with the same value is not covered by the sign.
        Map<String, String> params = new HashMap<>();
        params.put("card_id", card_id);
        params.put("uid", uid);
        params.put("password", password);
        params.put("order_code", order_code);
        params.put("sms_key", sms_key);
        params.put("sms_code", sms_code);
        params.put("platform", others);
        String authCookie = AuthCookieUtils.getAuthCookie();
        params.put("authcookie", authCookie);
        String clientId = SdkConfig.getDfp();
        params.put("", clientId);
        String appId = PayBaseInfoUtil.getAppKey();
        params.put("appid", appId);
        String extraDeviceId = SdkConfig.getDeviceId();
        params.put("", extraDeviceId);
        String deviceId = SdkConfig.getDeviceId();
        params.put("device_id", deviceId);
        String clientVersion = SdkConfig.getClientVersion();
        params.put("client_version", clientVersion);
        String clientCode = PayBaseInfoUtil.getChannelId();
        params.put("client_code", clientCode);
        // plugin_version is the fixed string "unknown" in both the map and the request.
        String pluginVersion = "unknown";
        params.put("plugin_version", pluginVersion);
        String osVersion = PayDeviceInfoUtil.getOsVersion(context);
        params.put("client_os_version", osVersion);
        String androidId = PayDeviceInfoUtil.getAndroidId(context);
        params.put("android_id", androidId);
        String imei = PayDeviceInfoUtil.getImei(context);
        params.put("android_imei", imei);
        // authType and challenge come straight from the caller and, like every map entry, feed
        // into the sign.
        params.put("authType", authType);
        params.put("challenge", challenge);
        // agenttype and ptid are read from SdkConfig here and read again when added to the
        // request. The sent values match the signed ones only if SdkConfig returns the same value
        // both times.
        params.put("agenttype", SdkConfig.getAgentType());
        params.put("ptid", SdkConfig.getPtid());

        // The sign is computed from the complete map and the auth cookie before any request field
        // is set, and it is added last under sign.
        String sign = SignUtils.signWithFilter(params, authCookie, true);
        HttpRequest2.Builder<PayResponse> builder = new HttpRequest2.Builder<>();
        // Each addParam repeats a map entry through the same local variable, except agenttype and
        // ptid, which are re-read. Only sign is extra.
        RequestHelper.applyTimeouts(builder)
                .url(UrlConfig.payUrl + "pay-web-frontend/bank/pay?")
                .addParam("card_id", card_id)
                .addParam("uid", uid)
                .addParam("password", password)
                .addParam("order_code", order_code)
                .addParam("sms_key", sms_key)
                .addParam("sms_code", sms_code)
                .addParam("platform", others)
                .addParam("authcookie", authCookie)
                .addParam("", clientId)
                .addParam("appid", appId)
                .addParam("", extraDeviceId)
                .addParam("device_id", deviceId)
                .addParam("client_version", clientVersion)
                .addParam("plugin_version", pluginVersion)
                .addParam("client_os_version", osVersion)
                .addParam("client_code", clientCode)
                .addParam("android_id", androidId)
                .addParam("android_imei", imei)
                .addParam("authType", authType)
                .addParam("agenttype", SdkConfig.getAgentType())
                .addParam("ptid", SdkConfig.getPtid())
                .addParam("challenge", challenge)
                .addParam("sign", sign)
                .parser(new PayParser())
                .method(HttpMethod.POST)
                .genericType(PayResponse.class);

        return builder.build();
    }
    //查询银行文档
    public static HttpRequest2<ActivityDocResponse> queryBankDoc(String authcookie, String order_code
            , String platform, String userid, String sign) {
        // Fetches the bank activity document for an order. Every identifying field and the sign
        // come from the caller, and ActivityDocParser builds the ActivityDocResponse.
        return RequestHelper.applyTimeouts(new HttpRequest2.Builder())
                .url(UrlConfig.payUrl + "bank/activity/doc?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", order_code)
                .addParam("platform", platform)
                .addParam("user_id", userid)
                .addParam("sign", sign)
                .parser(new ActivityDocParser())
                .method(HttpMethod.POST)
                .genericType(ActivityDocResponse.class)
                .build();
    }

    //调用银行卡
    public static HttpRequest2<CardPayInfoResponse> routeBankCard(String authCookie, String order_code
            , String card_num, String platform, String uid, String is_contract, String sign) {
        // Routes a card number for an order to get its pay info. is_contract and the sign are
        // passed through as given, and BankCardInfoParser turns the reply into a
        // CardPayInfoResponse.
        return RequestHelper.applyTimeouts(new HttpRequest2.Builder())
                .url(UrlConfig.payUrl + "pay-web-frontend/bank/route?")
                .addParam("authcookie", authCookie)
                .addParam("order_code", order_code)
                .addParam("card_num", card_num)
                .addParam("platform", platform)
                .addParam("uid", uid)
                .addParam("is_contract", is_contract)
                .addParam("sign", sign)
                .parser(new BankCardInfoParser())
                .method(HttpMethod.POST)
                .genericType(CardPayInfoResponse.class)
                .build();
    }
    /**
     * Submits the cardholder's and card's details for an order: number, type, validity, bound
     * mobile, certificate number and name. The caller's sign is sent unchanged, and PaySmsParser
     * parses the reply into a BankCardInfoResponse.
     */
    public static HttpRequest2<BankCardInfoResponse> checkIdentity(String authcookie, String order_code, String uid, String card_num, String card_type
            , String card_validity, String empty, String card_mobile, String cert_num, String platform, String user_name, String sign) {
        return RequestHelper.applyTimeouts(new HttpRequest2.Builder())
                .url(UrlConfig.payUrl + "pay-web-frontend/bank/checkIdentity?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", order_code)
                .addParam("uid", uid)
                .addParam("card_num", card_num)
                .addParam("card_type", card_type)
                .addParam("card_validity", card_validity)
                .addParam("", empty)
                .addParam("card_mobile", card_mobile)
                .addParam("cert_num", cert_num)
                .addParam("platform", platform)
                .addParam("user_name", user_name)
                .addParam("sign", sign)
                .parser(new PaySmsParser())
                .method(HttpMethod.POST)
                .genericType(BankCardInfoResponse.class)
                .build();

    }
    //获取验证码
    public static HttpRequest2<SmsCodeResponse> sendSms(String authcookie, String order_code, String cache_key
            , String platform, String sign) {
        // Requests an SMS code for an order. cache_key and the sign are passed through from the
        // caller, and SendSmsParser yields the SmsCodeResponse.
        return RequestHelper.applyTimeouts(new HttpRequest2.Builder())
                .url(UrlConfig.payUrl + "pay-web-frontend/bank/sendsms?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", order_code)
                .addParam("cache_key", cache_key)
                .addParam("platform", platform)
                .addParam("sign", sign)
                .parser(new SendSmsParser())
                .method(HttpMethod.POST)
                .genericType(SmsCodeResponse.class)
                .build();
    }
    //签约并支付
    public static HttpRequest2<BindCardResponse> signAndPay(String authCookie, String order_code, String cache_key, String platform,
                                                            String trans_seq, String uid, String sms_key, String sms_code, String empty, String appid,
                                                            String empty2, String device_id, String client_version, String client_code, String plugin_version,
                                                            String client_os_version, String android_id, String android_imei, String sign) {
        // Signs the card and pays in one call, using the SMS key and code. Unlike payByCard, every
        // device field and the sign are supplied by the caller. OrderStatusParser is the same
        // parser queryOrder uses, so both return a BindCardResponse.
        return RequestHelper.applyTimeouts(new HttpRequest2.Builder())
                .url(UrlConfig.payUrl + "pay-web-frontend/bank/signAndPay?")
                .addParam("authcookie", authCookie)
                .addParam("order_code", order_code)
                .addParam("cache_key", cache_key)
                .addParam("platform", platform)
                .addParam("trans_seq", trans_seq)
                .addParam("uid", uid)
                .addParam("sms_key", sms_key)
                .addParam("sms_code", sms_code)
                .addParam("", empty)
                .addParam("appid", appid)
                .addParam("", empty2)
                .addParam("device_id", device_id)
                .addParam("client_version", client_version)
                .addParam("plugin_version", plugin_version)
                .addParam("client_os_version", client_os_version)
                .addParam("client_code", client_code)
                .addParam("android_id", android_id)
                .addParam("android_imei", android_imei)
                .addParam("sign", sign)
                .parser(new OrderStatusParser())
                .method(HttpMethod.POST)
                .genericType(BindCardResponse.class)
                .build();
    }

    //预下单
    public static HttpRequest2<PrepareOrderResponse> prepareOrder(String content) {

        // Pre-places an order. Like verifyWalletPassword, it sends one caller-built content string
        // plus the crypto version, with no sign computed here.
        HttpRequest2.Builder<PrepareOrderResponse> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .url(UrlConfig.payUrl + "card/prepareOrder.action?")
                .addParam("content",content)
                .addParam("", CryptoToolbox.getCryptoVersion())
                .parser(new PrepareOrderParser())
                .method(HttpMethod.POST)
                .genericType(PrepareOrderResponse.class);
        return builder.build();
    }




    /**
     * Sets the wallet password against an order. Unlike the other card calls, it targets
     * UrlConfig.walletUrl. The password goes out as given under the password field, and
     * SetPwdParser yields a BankCardBindResult.
     */
    public static HttpRequest2<BankCardBindResult> setPasswordByOrder(String authcookie, String order_code
            , String pwd, String platform, String sign) {
        return RequestHelper.applyTimeouts(new HttpRequest2.Builder())
                .url(UrlConfig.walletUrl + "security/pwd/set_by_order?")
                .addParam("authcookie", authcookie)
                .addParam("order_code", order_code)
                .addParam("password", pwd)
                .addParam("platform", platform)
                .addParam("sign", sign)
                .parser(new SetPwdParser())
                .method(HttpMethod.POST)
                .genericType(BankCardBindResult.class)
                .build();
    }


    /**
     * Queries a card's signing status for a user through QuerySignParser. All four fields,
     * including the sign, come from the caller.
     */
    public static HttpRequest2<SignStatusResult> querySign(String cardId, String userId
            , String authcookie, String sign) {
        return RequestHelper.applyTimeouts(new HttpRequest2.Builder())
                .url(UrlConfig.payUrl + "pay-web-frontend/frontend/query/sign")
                .addParam("card_id", cardId)
                .addParam("user_id", userId)
                .addParam("authcookie", authcookie)
                .addParam("sign", sign)
                .parser(new QuerySignParser())
                .method(HttpMethod.POST)
                .genericType(SignStatusResult.class)
                .build();
    }

    /**
     * Looks up card BIN data from the leading digits sent as card_num_first. type and the sign are
     * passed through. cversion is added here from SdkConfig rather than taken from the caller.
     */
    public static HttpRequest2<CardBinResponse> queryCardBin(String authcookie, String card
            , String type, String sign) {
        return RequestHelper.applyTimeouts(new HttpRequest2.Builder())
                .url(UrlConfig.payUrl + "bank/cardBin")
                .addParam("authcookie", authcookie)
                .addParam("card_num_first", card)
                .addParam("type", type)
                .addParam("sign", sign)
                .addParam("cversion", SdkConfig.getClientVersion())
                .parser(new CardBinParser())
                .method(HttpMethod.POST)
                .genericType(CardBinResponse.class)
                .build();
    }


    /**
     * Queries the bind or pay order status. All fields come from the caller's map, and the
     * OrderStatusParser and BindCardResponse pairing matches signAndPay.
     */
    public static HttpRequest2<BindCardResponse> queryOrder(Map<String, String> params) {

        HttpRequest2.Builder<BindCardResponse> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .url(UrlConfig.payUrl + "pay-web-frontend/bank/order/query")
                .parser(new OrderStatusParser())
                .method(HttpMethod.POST)
                .genericType(BindCardResponse.class);
        // This method adds no form field itself, so the map has to hold every field the endpoint
        // needs, including the sign.
        addParams(params, builder);
        return builder.build();
    }

    /**
     * Runs the second identity check. All fields come from the caller's map, and SecondCheckParser
     * builds the CardSubmitResponse.
     */
    public static HttpRequest2<CardSubmitResponse> secondCheckIdentity(Map<String, String> params) {

        HttpRequest2.Builder<CardSubmitResponse> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .url(UrlConfig.payUrl + "pay-web-frontend/bank/secondCheckIdentity")
                .parser(new SecondCheckParser())
                .method(HttpMethod.POST)
                .genericType(CardSubmitResponse.class);
        addParams(params, builder);
        return builder.build();
    }

    /**
     * Pays with an SMS-confirmed card. All fields come from the caller's map, and OrderQueryParser
     * builds the OrderQueryResponse.
     */
    public static HttpRequest2<OrderQueryResponse> smsCardPay(Map<String, String> params) {

        HttpRequest2.Builder<OrderQueryResponse> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .url(UrlConfig.payUrl + "pay-web-frontend/bank/smsCardPay")
                .parser(new OrderQueryParser())
                .method(HttpMethod.POST)
                .genericType(OrderQueryResponse.class);
        addParams(params, builder);
        return builder.build();
    }
    /**
     * Asks the wallet security service under ApiConfig.walletBaseUrl for a fingerprint challenge.
     * Like payByCard, it fills a map with session and device fields, signs it with SdkConfig.sign
     * keyed by the auth cookie, and then adds the same fields to the request.
     */
    public static HttpRequest2<ChallengeResponse> fingerprintChallenge(String authType) {
        // Used only as the sign input. Each entry is added again below, with every SdkConfig
        // getter called a second time.
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", SdkConfig.getAuthCookie());
        params.put("device_id", SdkConfig.getDeviceId());
        params.put("version", SdkConfig.getVersion());
        params.put("platform", SdkConfig.getPlatform());
        params.put("client_version", SdkConfig.getClientVersion());
        params.put("", SdkConfig.getDfp());
        params.put("agenttype", SdkConfig.getAgentType());
        params.put("ptid", SdkConfig.getPtid());
        // phone_platform is the fixed string "2" in both the map and the request.
        params.put("phone_platform", String.valueOf(2));
        params.put("authType", authType);
        HttpRequest2.Builder<ChallengeResponse> builder = new HttpRequest2.Builder<>();
        // The sign is computed inline from the map filled above, so every put has to happen before
        // this chain runs.
        RequestHelper.applyTimeouts(builder)
                .url(ApiConfig.walletBaseUrl + "security/fingerprint/challenge")
                .addParam("authcookie", SdkConfig.getAuthCookie())
                .addParam("device_id", SdkConfig.getDeviceId())
                .addParam("version", SdkConfig.getVersion())
                .addParam("platform", SdkConfig.getPlatform())
                .addParam("client_version", SdkConfig.getClientVersion())
                .addParam("", SdkConfig.getDfp())
                .addParam("agenttype", SdkConfig.getAgentType())
                .addParam("ptid", SdkConfig.getPtid())
                .addParam("phone_platform", String.valueOf(2))
                .addParam("authType", authType)
                .addParam("sign", SdkConfig.sign(params, SdkConfig.getAuthCookie()))
                .genericType(ChallengeResponse.class)
                .parser(new FingerprintChallengeParser())
                .method(HttpMethod.POST);

        return builder.build();
    }
}
