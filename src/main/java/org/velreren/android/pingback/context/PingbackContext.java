package org.velreren.android.pingback.context;

import android.content.Context;

/**
 * DESC：Pingback所需的环境接口
 */
public interface PingbackContext {
    /**
     * 获取用户Sid
     *
     * @return Sid
     */
    String getSid();

    /**
     * 获取当前设备的QIYI_ID
     *
     * @return QIYI_ID
     */
    String getQiyiId();

    /**
     * 获取应用的上下文信息
     *
     * @return Context
     */
    Context getContext();

    /**
     * 模式
     */
    String getMode();

    /**
     * 用户UID
     */
    String getUid();

    /**
     * HU
     */
    String getHu();

    /**
     * dfp
     */
    String getDfp();

    /**
     * param mkey phone
     */
    String getParamKeyPhone();

    /**
     * qyid
     */
    String getQyIdV2();

    /**
     * mac
     */
    String getMacAddress();

    /**
     * version
     */
    String getClientVersion();

    /**
     * P1
     */
    String getP1();

    /**
     * lang
     */
    String getLang();

    /**
     * gps
     */
    String getGpsString();

    /*
     * 平台id
     * */
    String getPlatformId();

    /**
     * imei
     */
    String getImei();

    /**
     * getAndroidId
     */
    String getAndroidId();
}
