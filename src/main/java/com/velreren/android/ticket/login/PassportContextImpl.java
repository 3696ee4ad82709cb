/*
 * Gives the passport SDK the app's identity and device data. It returns fixed agent, platform and
 * app codes, device identifiers from QyContext and DeviceUtils, and fingerprint data from the
 * fingerprint module. Language and region come from ModeContext and GPS from the cached location.
 * Most methods read QyContext.sAppContext, while getQdsc uses Passport's application context.
 */
package com.velreren.android.ticket.login;

import android.support.v4.util.Pair;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IContext;
import com.velreren.Protect;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.utils.StringUtils2;

import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.DeviceUtils;
import org.velreren.context.utils.UrlAppendCommonParamTool;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class PassportContextImpl implements IContext {

    @Override
    public String getAgentType() {
        return "284";
    }

    @Override
    public String getAgentTypeForH5() {
        return "13";
    }

    @Override
    public String getPtid() {
        return "02023641010000000000";
    }

    @Override
    public String getDeviceId() {
        // The device id is the same value getQyidv2 returns.
        return this.getQyidv2();
    }

    @Override
    public String getQdsc(String params) {
        String qdsc = "";

        try {
            // Only Error subclasses are caught, in which case the empty string is returned; an
            // Exception would propagate to the caller.
            qdsc = Protect.a(Passport.getApplicationContext(), params);
        } catch (Error e) {
            e.printStackTrace();
        }

        return qdsc;
    }

    @Override
    public String getQdscAndQdec(String params) {
        return "";
    }

    @Override
    public String getDfp() {
        FingerPrintExBean fingerPrintBean = new FingerPrintExBean(101);
        fingerPrintBean.context = QyContext.sAppContext;
        // The request code picks what the module returns; the result is cast to String, so a
        // non-String result would throw ClassCastException.
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintBean);
    }

    @Override
    public String getEnvinfo() {
        FingerPrintExBean fingerPrintBean = new FingerPrintExBean(103);
        fingerPrintBean.context = QyContext.sAppContext;
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintBean);
    }

    @Override
    public String getRSAModulus() {
        return "8983556970082806072261113298370959076142893170423488416059191100210358114802049032983889493302173157165863643606239492524847800665553743035328512591065037";
    }

    @Override
    public String getLang() {
        return ModeContext.getSysLangString();
    }

    @Override
    public String getApp_lm() {
        // "tw" when ModeContext reports Taiwan mode, otherwise "cn"; this does not consult
        // PassportClient.isTaiwanMode.
        return ModeContext.isTaiwanMode() ? "tw" : "cn";
    }

    @Override
    public String getPingbackPlatform() {
        return "2_22_260";
    }

    @Override
    public String getIMEI() {
        return QyContext.getIMEI(QyContext.sAppContext);
    }

    /**
     * 获取GPS
     */
    @Override
    public Pair<String, String> getGPSInfo() {
        Pair<String, String> info = null;
        String latitude = "";
        String longitude = "";

        // The cached string is read as "latitude,longitude": "31.2,121.5" yields latitude "31.2"
        // and longitude "121.5". A blank string or one without a comma leaves both empty. "31.2,"
        // sets latitude, then indexing [1] throws and is swallowed, leaving longitude "".
        String location = LocationUtils.getCachedLocation().getLocationStr();
        if (!StringUtils2.isBlank(location) && location.contains(",")) {
            try {
                latitude = location.split(",")[0];
                longitude = location.split(",")[1];
            } catch (Exception e) {
            }
        }


        // The pair is ordered longitude first, then latitude, so callers must read first as
        // longitude.
        info = Pair.create(longitude, latitude);
        return info;
    }

    /**
     * 获取网络安全参数
     *
     * @return Map
     */
    @Override
    public Map<String, String> getNetworkSecurityParams() {
        return UrlAppendCommonParamTool.getNetworkSecurityParams(QyContext.sAppContext);
    }

    @Override
    public String getMacAddress() {
        return QyContext.getEncodedMacAddress(QyContext.sAppContext);
    }

    @Override
    public String getOpenUDID() {
        return QyContext.getOpenUDID(QyContext.sAppContext);
    }

    @Override
    public String getQyidv2() {
        return DeviceUtils.getQyIdV2(QyContext.sAppContext);
    }

    @Override
    public String getUnionApp() {
        return "061";
    }


}
