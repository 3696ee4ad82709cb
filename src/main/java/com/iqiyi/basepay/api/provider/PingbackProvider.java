package com.iqiyi.basepay.api.provider;

/**
 * The host's device and pingback values, read through PingbackInfoUtils.
 */
public interface PingbackProvider {

    String getKey();

    String getQiyiIdV2();

    String getP1();

    String getDeviceInfo();

    String getMode();

    String getHuid();

    String getIqid();

    String getBIqid();
}
