/*
 * Declares the main-device, online-device, trusted-device and login-protection HTTP calls. Each is
 * described only by @Url, @Method and @Param annotations, and ClientDelegate.addHttpApi gives this
 * interface to ApiProxyFactory.create to build a working proxy. Callers get that proxy through
 * getHttpApi, call a method to get an HttpRequest, attach a callback, and pass the request to the
 * HTTP proxy, as PassportLogoutApi does with its own interface. Most calls return a raw
 * JSONObject, but the device-list calls return typed models.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.Method;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import org.json.JSONObject;

/**
 * 主设备注册的相应接口
 */
public interface IMdeviceApi {

    @Url("https://passport.iqiyi.com/apis/user/check_mdevice_condition.action")
    @Method(1)
    HttpRequest<JSONObject> canSetMdevice(@Param("authcookie") String authcookie, @Param("type") String type);

    /**
     * Here the Java name areaCode is sent as "area_code", and serviceId is an int.
     */
    @Url("https://passport.iqiyi.com/apis/user/set_mdevice.action")
    @Method(1)
    HttpRequest<JSONObject> setMdevice(@Param("authcookie") String authcookie, @Param("requestType") String requestType, @Param("serviceId") int serviceId,
                                       @Param("authCode") String authCode, @Param("area_code") String areaCode, @Param("cellphoneNumber") String cellphoneNumber,
                                       @Param("envinfo") String envinfo);

    /**
     * The reply is typed as MdeviceInfo, so the proxy has to turn the JSON into that model.
     */
    @Url("https://passport.iqiyi.com/apis/user/account_mdevice_info.action")
    @Method(1)
    HttpRequest<MdeviceInfo> getMdeviceInfo(@Param("authcookie") String authcookie);

    /**
     * Unlike in setMdevice, serviceId is a String here. The device to remove is named by its id
     * together with its agent type.
     */
    @Url("https://passport.iqiyi.com/apis/user/kick_device.action")
    @Method(1)
    HttpRequest<JSONObject> offlineDevice(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo, @Param("kick_device_id") String kick_device_id,
                                          @Param("kick_agenttype") String kick_agenttype, @Param("cellphoneNumber") String cellphoneNumber,
                                          @Param("authCode") String authCode, @Param("serviceId") String serviceId, @Param("requestType") String requestType);

    @Url("https://passport.iqiyi.com/apis/user/unbind_mdevice.action")
    @Method(1)
    HttpRequest<JSONObject> unbindMdevice(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo);

    /**
     * The show_playing_device flag is sent as an int.
     */
    @Url("https://passport.iqiyi.com/apis/user/get_online_device.action")
    @Method(1)
    HttpRequest<OnlineDeviceInfo> getOnlineDeviceInfo(@Param("authcookie") String authcookie, @Param("show_playing_device") int show_playing_device);

    @Url("https://passport.iqiyi.com/apis/user/notice_mdevice_req.action")
    @Method(1)
    HttpRequest<JSONObject> noticeMdevice(@Param("authcookie") String authcookie);

    @Url("https://passport.iqiyi.com/apis/user/undo_modify_mdevice.action")
    @Method(1)
    HttpRequest<JSONObject> undoModifyMdevice(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo);

    /**
     * Trusted devices come back in the same OnlineDeviceInfo model as online devices.
     */
    @Url("https://passport.iqiyi.com/apis/user/list_trust_device.action")
    @Method(1)
    HttpRequest<OnlineDeviceInfo> getTrustDevice(@Param("authcookie") String authcookie);

    /**
     * This follows offlineDevice's phone, auth code, service id and request type fields, with
     * serviceId as a String, but it has no agent type.
     */
    @Url("https://passport.iqiyi.com/apis/user/del_trust_device.action")
    @Method(1)
    HttpRequest<JSONObject> deleteDevice(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo,
                                         @Param("del_device_id") String del_device_id, @Param("cellphoneNumber") String cellphoneNumber,
                                         @Param("authCode") String authCode, @Param("serviceId") String serviceId, @Param("requestType") String requestType);

    /**
     * Lists the online devices that can be added to the trusted list. Its result is meant for
     * addDeviceToTrustList.
     */
    @Url("https://passport.iqiyi.com/apis/user/get_online_devices_for_add_trust_list.action")
    @Method(1)
    HttpRequest<OnlineDeviceInfo> getOnlineDeviceForAddToTrustList(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo);

    /**
     * The device id and agent type are both sent as Strings.
     */
    @Url("https://passport.iqiyi.com/apis/user/add_trust_device.action")
    @Method(1)
    HttpRequest<JSONObject> addDeviceToTrustList(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo,
                                                 @Param("add_device_id") String add_device_id, @Param("add_agenttype") String add_agenttype);

    @Url("https://passport.iqiyi.com/apis/user/open_device_protect.action")
    @Method(1)
    HttpRequest<JSONObject> openLoginProtect(@Param("authcookie") String authcookie, @Param("envinfo") String envInfo);

    /**
     * This status query sends only the authcookie, with no envinfo.
     */
    @Url("https://passport.iqiyi.com/apis/user/device_protect_status.action")
    @Method(1)
    HttpRequest<JSONObject> getDeviceProtectStatus(@Param("authcookie") String authcookie);

    @Url("https://passport.iqiyi.com/apis/user/close_device_protect.action")
    @Method(1)
    HttpRequest<JSONObject> closeDeviceProtect(@Param("authcookie") String authcookie, @Param("envinfo") String envinfo);

    /**
     * safe_list goes out as one String, so the caller must encode the list first.
     */
    @Url("https://passport.iqiyi.com/apis/user/set_safe_device.action")
    @Method(1)
    HttpRequest<JSONObject> setSafeDevice(@Param("authcookie") String authcookie, @Param("safe_list") String safe_list, @Param("envinfo") String envinfo);

}
