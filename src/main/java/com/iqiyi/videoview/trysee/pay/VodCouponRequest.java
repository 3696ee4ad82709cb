/*
 * HTTP request for using a VOD coupon. buildRequestUrl appends the aid, platform and version query
 * parameters, getRequestHeader sends the auth cookie, and responses are typed as String.
 */
package com.iqiyi.videoview.trysee.pay;

import android.content.Context;

import java.util.Hashtable;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.constants.pay.PayConstants;

public class VodCouponRequest extends PlayerRequestImpl {

    public VodCouponRequest() {
        // The String response type matches the cast to String in TrySeePresenter.onClose.
        setGenericType(String.class);
    }

    @Override
    public String buildRequestUrl(Context context, Object... params) {
        // The platform value comes from PayConstants for the global player context and not from
        // params.
        String bossPlatform = PayConstants.getBossPlatform(PlayerGlobalStatus.playerGlobalContext);
        StringBuffer url = new StringBuffer("https://serv.vip.example/services/use_vodcoupon.action");
        url.append('?');
        // params must hold at least two Strings, the album id at index 0 and the version at index
        // 1.
        url.append("aid").append('=').append((String) params[0]);
        url.append('&');
        url.append("platform").append('=').append(bossPlatform);
        url.append('&');
        url.append("version").append('=').append((String) params[1]);
        return url.toString();
    }

    @Override
    public Map<String, String> getRequestHeader() {
        Hashtable<String, String> headerMap = new Hashtable<>();
        // The cookie header is rebuilt from the current auth cookie each time the header is
        // requested.
        String cookieStr = "P00001=" + PlayerPassportUtils.getAuthCookie() + ";";
        headerMap.put("Cookie", cookieStr);
        return headerMap;
    }

    @Override
    public boolean autoAddNetSecurityParams() {
        return true;
    }

}
