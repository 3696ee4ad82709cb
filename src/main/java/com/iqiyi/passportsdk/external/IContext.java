/*
 * Declares the values an implementation must supply to the passport SDK: environment, device and
 * app identity values, mostly as Strings. It also supplies location as a pair and signing
 * parameters as a map.
 */
package com.iqiyi.passportsdk.external;

import android.support.v4.util.Pair;

import java.util.Map;

public interface IContext {
    /*  获取环境信息  */
    String getEnvinfo();

    /**
     * These two methods share the same parameter and return types, and nothing in the interface
     * says how their results relate.
     */
    String getQdscAndQdec(String bitmap);

    String getQdsc(String bitmap);

    /*  获取当前的agent_type  */
    String getAgentType();

    /*  获取当前的agenttype_h5 */
    String getAgentTypeForH5();

    String getApp_lm();

    String getPtid();

    String getRSAModulus();

    String getPingbackPlatform();

    /*  获取当前的IMEI  */
    String getIMEI();

    /* 获取当前OPENUDID */
    String getOpenUDID();

    /*  获取当前的MAC  */
   String getMacAddress();

    /*  获取当前的语言  */
    String getLang();

    /* 是否是奇艺内  */
    String getUnionApp();

    // get qyidValue
    String getQyidv2();

    String getDfp();

    // device_id  公版不使用其
    String getDeviceId();

    /*  springboard中获取localex和longitude */
    Pair<String, String> getGPSInfo();

    /**
     * 获取验证码接口需要的参数，签名相关的东西
     * rpage, block, ptid, lm_ip, sw_ver，agent_version
     */
    Map<String, String> getNetworkSecurityParams();
}
