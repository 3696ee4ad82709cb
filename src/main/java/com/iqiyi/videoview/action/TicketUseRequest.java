/*
 * Sends the coupon-use request for an album and reports the parsed JSON reply through
 * CouponCallback. requestUseCoupon builds a GET URL with buildCouponUrl and attaches the login
 * cookie. It parses the reply into a JSONObject, then hands either that object or the
 * HttpException to the callback.
 */
package com.iqiyi.videoview.action;

import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.IRequest;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.json.JSONObject;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.constants.pay.PayConstants;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

    public class TicketUseRequest implements IRequest {

        public void requestUseCoupon(String aid, String version, final CouponCallback callback) {
            String httpUrl = buildCouponUrl(aid, version);

            // The auth cookie is sent in a P00001 cookie header, and maxRetry is set to 1 for this
            // request.
            Request request = new Request.Builder<JSONObject>()
                    .url(httpUrl)
                    .method(Request.Method.GET)
                    .addHeader("Cookie", "P00001=" + PlayerPassportUtils.getAuthCookie() + ";")
                    .parser(new JsonResponseConverter())
                    .maxRetry(1)
                    .build(JSONObject.class);

            request.sendRequest(new IHttpCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject object) {
                    // A null callback is allowed; the response or error is then dropped.
                    if(callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onErrorResponse(HttpException e) {
                    if(callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }

    /**
     * Appends aid, platform and version as raw query values without URL encoding. For example, aid
     * 123 and version 1.0 produce ?aid=123&platform=<platform>&version=1.0 after the base path.
     * platform comes from PayConstants for the global player context.
     */
    private String buildCouponUrl(String aid, String version) {
        String platform = PayConstants.getBossPlatform(PlayerGlobalStatus.playerGlobalContext);
        StringBuffer sb = new StringBuffer("https://serv.vip.example/services/use_vodcoupon.action");
        sb.append("?");
        sb.append("aid");  //这条的aid，为专辑id
        sb.append("=");
        sb.append(aid);
        sb.append("&");
        sb.append("platform");
        sb.append("=");
        sb.append(platform);
        sb.append("&");
        sb.append("version");
        sb.append("=");
        sb.append(version);
        return sb.toString();
    }


    /**
     * onError receives the network layer's HttpException, typed as Object.
     */
    public interface CouponCallback {
            void onSuccess(JSONObject object);
            void onError(Object error);
        }
    }
